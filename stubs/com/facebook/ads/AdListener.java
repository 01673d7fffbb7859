// Stand-in for Facebook Audience Network's AdListener.
package com.facebook.ads;

public interface AdListener {

    /** The ad loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad was seen. */
    void c(Ad ad);
}
