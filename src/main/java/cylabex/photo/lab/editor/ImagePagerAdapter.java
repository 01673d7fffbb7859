/*
 * Pages through a fixed list of ImageViews in a ViewPager. Each page's view is added to the
 * container when the page is created and removed when it is destroyed. The view itself serves as
 * the page key, so isViewFromObject only compares identity.
 */
package cylabex.photo.lab.editor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter{

	static int currentPosition;
	ImageView currentView;
	private List<ImageView> views;
	public ImagePagerAdapter(List<ImageView> views){
		this.views=views;


	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object x) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		currentView=views.get(position);
		// Records the page created last, which can be a neighbouring page the pager builds ahead
		// of time rather than the page on screen.
		currentPosition=position;
		container.addView(currentView);
		return currentView;
	}

	@Override
	public boolean isViewFromObject(View view, Object objects) {
		return view==objects;
	}



}
