// Stand-in for Facebook Audience Network's AdError: the failure handed to AdListener.onError.
package com.facebook.ads;

public class AdError {
}
