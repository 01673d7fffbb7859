/*
 * Supplies a list or grid with one newly built item per colour in the array. Each getView call
 * makes a RelativeLayout holding a circle tinted with that colour and an arrow on top of it. For
 * every position except EditorState.selectedColorPosition, the arrow is set to GONE. That static
 * field is read only while views are being built, so a new selection shows only when the list asks
 * for its views again.
 */
package cylabex.photo.lab.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Shows one filled circle per colour int. The item whose position equals EditorState.selectedColorPosition
 * also gets a selection arrow over it.
 */
public class CircleColorAdapter extends BaseAdapter {
	Context context;
	RelativeLayout itemLayout;
	int colors[];
	ImageView colorCircle, selectionArrow;
	static ArrayList<ImageView> imageViews=new ArrayList<ImageView>();
    GradientDrawable circleDrawable;

	public CircleColorAdapter(Context context, int colors[]) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		// The int is autoboxed to an Integer here, and getView unboxes it again when it tints the
		// circle.
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new item. The itemLayout, colorCircle and
		// selectionArrow fields therefore refer only to the most recently built item.
		itemLayout = new RelativeLayout(context);
		AbsListView.LayoutParams params_layout = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		itemLayout.setLayoutParams(params_layout);
		itemLayout.setPadding(4, 4, 4, 4);
		colorCircle = new ImageView(context);
		selectionArrow = new ImageView(context);
		// mutate() gives this drawable its own state, so setColor below tints only this circle and
		// not every circle loaded from the same resource.
		circleDrawable=(GradientDrawable) context.getResources().getDrawable(R.drawable.circle_shape).mutate();
		if (EditorState.selectedColorPosition==position) {
			selectionArrow.setBackgroundResource(R.drawable.select_arrow);
		} else {
			selectionArrow.setVisibility(View.GONE);
		}
		circleDrawable.setColor((Integer) getItem(position));
		colorCircle.setBackgroundDrawable(circleDrawable);
		// One 70x70 pixel, centred params object is shared by both children, so the arrow sits in
		// the circle's box. The arrow is added second, so it draws over the circle.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(70,70);
		lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		selectionArrow.setLayoutParams(lParams);
		colorCircle.setLayoutParams(lParams);
		itemLayout.addView(colorCircle);
		itemLayout.addView(selectionArrow);
		return itemLayout;
	}
}
