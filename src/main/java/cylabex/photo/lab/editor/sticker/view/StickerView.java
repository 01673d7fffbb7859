package cylabex.photo.lab.editor.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker picture placed by a matrix. In edit mode it shows a frame, a delete handle at the
 * top-left corner and a resize/rotate handle at the bottom-right corner.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();
        void onEdit(StickerView view);
        void onTop(StickerView view);
    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    // The frame's four edges as point pairs in bitmap coordinates, and mapped onto the view.
    private float[] frame;
    private final float[] points = new float[16];
    private final float radius;
    private boolean inEdit, resizing;
    private float lastX, lastY;
    private OperationListener listener;

    public StickerView(Context context) {
        super(context);
        radius = 14 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 7);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        frame = new float[] {0, 0, w, 0, w, 0, w, h, w, h, 0, h, 0, h, 0, 0};
        // Centred on the view's origin until onSizeChanged moves it to the view's centre.
        matrix.setTranslate(-w / 2, -h / 2);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The picture keeps its offset from the view's centre, so it is centred when the size
        // is first known.
        matrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            matrix.mapPoints(points, frame);
            paint.setColor(Color.GRAY);
            canvas.drawLines(points, paint);
            paint.setColor(Color.RED);
            canvas.drawCircle(points[0], points[1], radius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(points[6], points[7], radius, paint);
            // White X on the delete handle
            float d = radius / 2;
            paint.setColor(Color.WHITE);
            canvas.drawLine(points[0] - d, points[1] - d, points[0] + d, points[1] + d, paint);
            canvas.drawLine(points[0] - d, points[1] + d, points[0] + d, points[1] - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        matrix.mapPoints(points, frame);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean deleting = inEdit && Math.hypot(x - points[0], y - points[1]) <= radius;
                resizing = inEdit && Math.hypot(x - points[6], y - points[7]) <= radius;
                if (!deleting && !resizing && !onPicture(x, y)) {
                    // Not consumed, so the stickers below and the photo get the touch.
                    return false;
                }
                // onTop comes first, because the delete handler takes the view out of the list.
                listener.onTop(this);
                if (deleting) {
                    listener.onDeleteClick();
                } else if (!inEdit) {
                    listener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // Scaled and turned about the picture's centre, the middle of opposite corners.
                    float cx = (points[0] + points[6]) / 2, cy = (points[1] + points[7]) / 2;
                    double d0 = Math.hypot(lastX - cx, lastY - cy), d1 = Math.hypot(x - cx, y - cy);
                    if (d0 > 0 && d1 > 0) {
                        float s = (float) (d1 / d0);
                        matrix.postScale(s, s, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                                - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                } else {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // The point is mapped back into bitmap coordinates and tested against the bitmap's bounds.
    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] < bitmap.getWidth() && p[1] < bitmap.getHeight();
    }
}
