package cylabex.photo.lab.editor.text.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A text placed on the editor's text layer and moved by its margins. initControls adds a zoom
 * handle at the bottom right and a delete handle at the top left; these and the border (the
 * text's background) show only while the text is selected. Touches are reported to the Context
 * it was made with, which must be a TextLayerListener.
 */
public class DragTextView extends FrameLayout {

    /**
     * The TextView of the newest DragTextView.
     */
    public static TextView textView;
    // The last text whose selection was shown.
    private static DragTextView selected;

    private final TextLayerListener listener;
    private final TextView label;
    private final GestureDetector gestureDetector;
    private ImageView zoom, delete;
    private int borderRes;
    // Touch position minus margins while moving, touch position and text size while zooming.
    private float startX, startY, startSize;

    public DragTextView(Context context, String text) {
        super(context);
        listener = (TextLayerListener) context;
        textView = label = new TextView(context);
        label.setText(text);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onTapListener(DragTextView.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onTextEdit();
                return true;
            }
        });
    }

    // The text is inset by half a handle on each side, so the handles sit on the border's
    // corners and the view's size does not change when they hide.
    public void initControls(int zoomRes, int deleteRes, int borderRes, int handleSizePx) {
        this.borderRes = borderRes;
        int inset = handleSizePx / 2;
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(inset, inset, inset, inset);
        label.setPadding(inset, inset, inset, inset);
        addView(label, labelParams);
        zoom = addHandle(zoomRes, handleSizePx, Gravity.BOTTOM | Gravity.RIGHT);
        delete = addHandle(deleteRes, handleSizePx, Gravity.TOP | Gravity.LEFT);
        showControls(false);

        zoom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startX = event.getRawX();
                    startY = event.getRawY();
                    startSize = label.getTextSize();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Dragging the handle out grows the text by the mean of the two distances
                    // moved, in pixels; dragging it in shrinks it to no less than one pixel.
                    float grow = (event.getRawX() - startX + event.getRawY() - startY) / 2;
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, startSize + grow));
                }
                return true;
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeSelectedText();
            }
        });
    }

    private ImageView addHandle(int res, int size, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(res);
        addView(handle, new LayoutParams(size, size, gravity));
        return handle;
    }

    private void showControls(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        // Resource 0 clears the background.
        label.setBackgroundResource(show ? borderRes : 0);
        zoom.setVisibility(visibility);
        delete.setVisibility(visibility);
        listener.onToggle(show);
    }

    /**
     * Hides the border and handles of the selected text.
     */
    public static void clearSelection() {
        if (selected != null) {
            selected.showControls(false);
        }
    }

    /**
     * Sets the border and shows it with the handles, marking this text as the selected one.
     */
    public void setBorderResource(int res) {
        clearSelection();
        selected = this;
        borderRes = res;
        showControls(true);
    }

    public void setTypeface(Typeface typeface) {
        label.setTypeface(typeface);
    }

    public void applyColor(int color) {
        label.setTextColor(color);
    }

    // Shows fallback when text is null or empty.
    public void applyText(String text, String fallback) {
        label.setText(text == null || text.isEmpty() ? fallback : text);
    }

    public String getTextString() {
        return label.getText().toString();
    }

    public void setLayoutParamsExistView(LayoutParams params) {
        setLayoutParams(params);
    }

    // A touch selects the text and a drag moves it. The new margins go through the listener,
    // which hands them back to setLayoutParamsExistView.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.setSelectedText(this);
                listener.onTextTapped();
                startX = event.getRawX() - params.leftMargin;
                startY = event.getRawY() - params.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                LayoutParams moved = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                moved.leftMargin = (int) (event.getRawX() - startX);
                moved.topMargin = (int) (event.getRawY() - startY);
                listener.updateTextLayout(moved);
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
