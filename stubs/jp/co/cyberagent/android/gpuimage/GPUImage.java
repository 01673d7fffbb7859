// Stand-in for GPUImage: the real library renders with OpenGL ES, which has no host here, so the
// filter's overlay is blended over the picture on the CPU instead.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class GPUImage {

    private GPUImageTwoInputFilter filter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageTwoInputFilter filter) {
        this.filter = filter;
    }

    /** A new bitmap: the picture with the filter's overlay scaled over it and blended. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(filter.getBlendMode()));
        new Canvas(result).drawBitmap(filter.getBitmap(), null,
                new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }
}
