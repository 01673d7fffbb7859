// Stand-in for Lottie's LottieAnimationView: the animation renderer is not rebuilt here, so it is
// a plain ImageView that shows its android:src and plays nothing.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the animation loops. */
    public void b(boolean loop) {
    }

    /** Plays the animation. */
    public void b() {
    }
}
