// Stand-in for Facebook Audience Network's AdSize: c is the banner size the main screen asks for.
package com.facebook.ads;

public class AdSize {

    public static final AdSize c = new AdSize();
}
