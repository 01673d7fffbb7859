// Stand-in for Facebook Audience Network's InterstitialAd: its load always fails (see NoFillAd),
// so there is never one to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    /** There is no loaded ad to show. */
    public void show() {
    }
}
