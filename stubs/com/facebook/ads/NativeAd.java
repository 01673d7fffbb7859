// Stand-in for Facebook Audience Network's NativeAd: its load always fails (see NoFillAd).
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NoFillAd {

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }
}
