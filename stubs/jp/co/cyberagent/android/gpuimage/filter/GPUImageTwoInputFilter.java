// Stand-in for GPUImage's two-input filters: the second input, a bitmap, is blended over the
// picture with a Porter-Duff mode in place of the real filter's shader.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

public class GPUImageTwoInputFilter {

    private final PorterDuff.Mode blendMode;
    private Bitmap bitmap;

    public GPUImageTwoInputFilter(PorterDuff.Mode blendMode) {
        this.blendMode = blendMode;
    }

    /** The overlay to blend. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PorterDuff.Mode getBlendMode() {
        return blendMode;
    }
}
