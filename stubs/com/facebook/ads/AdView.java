// Stand-in for Facebook Audience Network's banner AdView: an empty layout, as no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Loads the banner; nothing comes, and no listener is told. */
    public void loadAd() {
    }
}
