// Stand-in for Google Mobile Ads' AdListener: callbacks for an interstitial, all empty here.
package com.google.android.gms.ads;

public class AdListener {

    /** The ad loaded. */
    public void a() {
    }

    /** The ad was closed. */
    public void b() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
