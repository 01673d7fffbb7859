// Stand-in for Facebook Audience Network's ad loading: the ad service is not rebuilt here, so
// every load fails later, on the main thread, to the listener set by then.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFillAd implements Ad {

    AdListener listener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoFillAd.this, new AdError());
                }
            }
        });
    }
}
