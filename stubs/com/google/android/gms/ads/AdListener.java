// Stand-in for Google Mobile Ads' AdListener: callbacks for an interstitial, all empty here.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
