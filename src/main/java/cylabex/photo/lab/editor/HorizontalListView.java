/*
 * Lays every adapter view side by side in one row and slides them left by a clamped scroll offset.
 * setAdapter registers a DataSetObserver and builds the row, and each later data change rebuilds
 * all children through fillRow. A GestureDetector gets every touch: drags change scrollX and
 * request a layout, onLayout places the children from -scrollX and records the row width that the
 * next drag is clamped against, and a tap is matched to the child under it.
 */
package cylabex.photo.lab.editor;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of all the adapter's views that scrolls sideways. A tap reports the item's position and
 * the adapter's id for it to the OnItemClickListener; a change of the data builds the row anew.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    // How far the row is scrolled to the left, in pixels, and the row's whole width.
    int scrollX, rowWidth;
    GestureDetector gestureDetector;
    DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down, so the detector keeps getting the gesture's
                // moves and up; with false, onTouchEvent would return false and no scroll or tap
                // would follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX grows as the finger moves left. Example: a 1000 px row in a 400 px
                // view keeps scrollX within 0..600; a row narrower than the view, or rowWidth
                // still 0 before any layout, pins it at 0.
                scrollX = Math.max(0, Math.min(scrollX + (int) distanceX, rowWidth - getWidth()));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children hold the same order as the adapter, so a child's index is its adapter
                // position.
                for (int position = 0; position < getChildCount(); position++) {
                    View child = getChildAt(position);
                    // Children are laid out already shifted by the scroll, so the touch x compares
                    // with their edges directly.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, position, adapter.getItemId(position));
                    }
                }
                return false;
            }
        });
    }

    private void fillRow() {
        removeAllViewsInLayout();
        for (int position = 0; position < adapter.getCount(); position++) {
            // A null convertView means each rebuild makes new views, with no reuse.
            View child = adapter.getView(position, null, this);
            LayoutParams params = child.getLayoutParams();
            // addViewInLayout is told not to request a layout, so the requestLayout below is
            // needed.
            addViewInLayout(child, -1, params != null ? params
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillRow();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    // Each item takes the width it asks for; the row is as high as its highest item.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with no limit, so each child keeps the width it wants, even when the row is
        // wider than the view.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // The width takes the parent's size whatever the mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // The row's full width, independent of scroll. Example: three 200 px children scrolled by
        // 100 end with x at 500, giving 600.
        rowWidth = x + scrollX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
