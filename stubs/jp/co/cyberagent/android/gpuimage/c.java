// Stand-in for GPUImage's blend filter of the effects list: screens its overlay over the picture.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

public class c {

    Bitmap overlay;
    PorterDuff.Mode mode = PorterDuff.Mode.SCREEN;

    /** The overlay to blend. */
    public void a(Bitmap overlay) {
        this.overlay = overlay;
    }
}
