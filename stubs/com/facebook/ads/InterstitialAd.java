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

    /** Loads the ad. */
    public void a() {
        load();
    }

    /** Shows the loaded ad; there is none. */
    public void d() {
    }
}
