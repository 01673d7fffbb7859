/*
 * Full-screen pager over the saved creations listed by MyCreationActivity. onCreate builds one
 * ImageView per entry, decoding each file from MyCreationActivity.creationFiles, and then opens on
 * EditorState.creationPosition. The loop indexes that static array with the same counter as the
 * PhotoGridAdapter count, so the count must not exceed the array length. The delete and share
 * buttons get new listeners on every scroll event, each bound to the position ViewPager reports at
 * that moment. Back returns to MyCreationActivity and shows an interstitial if one has loaded.
 */
package cylabex.photo.lab.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PagerActivity extends Activity {

	ViewPager pager;
	/**
	 * Used as the loop counter while pages are built. Once onCreate is done it holds the page
	 * count, not the visible page.
	 */
	int currentIndex;
	List<ImageView> pageViews;
	/**
	 * Each holds only the last page and path built by the loop in onCreate.
	 */
	ImageView pageImage;
	String currentPhotoPath;
	private NativeAd nativeAd ;
	private InterstitialAd interstitialAd;
	Matrix matrix = new Matrix();
	PointF startPoint = new PointF();
	int mode = 6;

	float[] matrixValues = null;
	PointF midPoint = new PointF();
	float oldDistance = 0;
	private void loadNativeAd() {

		nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(Ad ad) {

				// Same flow as the home screen's native ad but with the smaller 120-pixel
				// template. Load errors leave the container empty.
				View adView = NativeAdView.render(PagerActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);

				LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

				nativeAdContainer.addView(adView);

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		nativeAd.loadAd();
	}
	/**
	 * Like the home screen version, this only reloads the interstitial after it closes; it does
	 * not show it.
	 */
	private void showInterstitial() {

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public void loadInterstitialAd() {

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
			@Override
			public void onAdLoaded(){
			}
			@Override
			public void onAdClosed() {

				showInterstitial();
				super.onAdClosed();
			}
		});
	}
	@Override
	public void onBackPressed() {

		// super.onBackPressed finishes this pager. MyCreationActivity is then recreated, and it
		// lists the folder again, so deleted files disappear from the grid.
		super.onBackPressed();
		Intent intent = new Intent(PagerActivity.this,
				MyCreationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		try {
			if (interstitialAd.isLoaded())
				interstitialAd.show();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pageractivity);
		loadInterstitialAd();
		/*-----Allow file:// URIs to be shared on Android N and later----*/
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Method m;
			try {
				m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		ImageView backbtn = (ImageView) findViewById(R.id.backpress);
		PhotoGridAdapter adapter = new PhotoGridAdapter(PagerActivity.this);
		pageViews = new ArrayList<ImageView>();
		loadNativeAd();
		for (currentIndex = 0; currentIndex < adapter.getCount(); currentIndex++) {
			pageImage = new ImageView(this);
			// CENTER does not scale the bitmap, so an image larger than the view is cropped around
			// its middle.
			pageImage.setScaleType(ImageView.ScaleType.CENTER);
			pageViews.add(pageImage);
			currentPhotoPath = MyCreationActivity.creationFiles[currentIndex]
					.toString();
			// If decoding throws, the bitmap stays null and the page is shown empty.
			Bitmap bitmap = null;
			try {
				// Sampled down while the longer side stays at least the screen height.
				bitmap = ImageUtils.decodeUri(this, Uri.fromFile(new File(currentPhotoPath)),
						getResources().getDisplayMetrics().heightPixels);
			} catch (IOException e) {
				e.printStackTrace();
			}
			pageImage.setImageBitmap(bitmap);
		}
		// All pages and their bitmaps are created before the pager is attached, so memory grows
		// with the number of saved files.
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(pageViews);
		pager = (ViewPager) findViewById(R.id.pagerview);
		pager.setAdapter(pagerAdapter);
		// Set after setAdapter so the saved index falls within the adapter's range.
		pager.setCurrentItem(EditorState.creationPosition);
		
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// ViewPager reports the left-most visible page while dragging. Swiping from page 3
				// toward page 4 gives 3 until page 4 settles, so the buttons act on that index
				// meanwhile.
				final int position1 = position;

				ImageView deletebutton = (ImageView) findViewById(R.id.deleteImageview);
				deletebutton.setOnClickListener(new View.OnClickListener() {

					// The File is built when the listener is created, on each scroll event, not at
					// click time.
					File file = new File(
							MyCreationActivity.creationFiles[position1]
									.toString());

					@SuppressLint("ShowToast")
					@Override
					public void onClick(View v) {
						if (file.exists()) {
							// The return value of delete is not checked. The media-scanner
							// broadcast lets the system media index drop the file, and reopening
							// MyCreationActivity lists the folder again.
							file.delete();
							Intent intent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							intent.setData(Uri.fromFile(file));
							PagerActivity.this.sendBroadcast(intent);

							Intent intent1 = new Intent(PagerActivity.this,
									MyCreationActivity.class);

							startActivity(intent1);
							finish();
						}

					}
				});
				ImageView shareButton = (ImageView) findViewById(R.id.shareimg);
				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String shareBody = getResources()
								.getString(R.string.app_name);
						Intent sharingIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
						Uri screenshotUri = Uri
								.fromFile(new File(
										MyCreationActivity.creationFiles[position1]
												.toString()));
						sharingIntent.setType("image/jpg");
						sharingIntent.putExtra(Intent.EXTRA_STREAM,
								screenshotUri);
						// Always shows the system chooser titled "Share Image" instead of a
						// remembered default app.
						startActivity(Intent.createChooser(sharingIntent,
								"Share Image"));

					}

				});
			}

			@Override
			public void onPageSelected(int position) {

			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
