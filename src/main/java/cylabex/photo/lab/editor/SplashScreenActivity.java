/*
 * Plays a looping animation and, after splashDelay milliseconds, requests an interstitial ad.
 * MainActivity is opened and the splash finished either when that ad fails to load or when it is
 * closed after being shown. The delayed request is posted on a Handler, which onDestroy clears.
 * Back ends the whole process through System.exit instead of moving on.
 */
package cylabex.photo.lab.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;

public class SplashScreenActivity extends Activity {
	/**
	 * 4000 ms, so the ad request starts four seconds after onCreate, and the ad's own load time
	 * adds to that wait.
	 */
	private static int splashDelay = 4000;
	private  com.google.android.gms.ads.InterstitialAd interstitialAd;
	private final Handler handler = new Handler();
	@Override
	public void onBackPressed() {
		finish();
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The keep-screen-on flag is added here and again after the animation starts, and it is
		// cleared in both onStop and onDestroy.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splasscreen);
		LottieAnimationView animations = (LottieAnimationView) findViewById(R.id.lottieAnimation);
		animations.loop(true);
		animations.playAnimation();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				setupInterstitialAd();
			}
		}, splashDelay);

	}

	@Override
	protected void onDestroy() {
		// A destroyed splash must not go on to request the ad and start MainActivity.
		handler.removeCallbacksAndMessages(null);
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}


	// admob interestial ad

	public void setupInterstitialAd() {
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
		com.google.android.gms.ads.AdRequest request = (new com.google.android.gms.ads.AdRequest.Builder()).build();
		interstitialAd.loadAd(request);
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				// A loaded ad is shown at once, and the move to MainActivity waits for it to be
				// closed.
				interstitialAd.show();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load skips the ad and goes straight to MainActivity, so the splash does
				// not stay open with no ad.
				Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdClosed() {

				Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				super.onAdClosed();
			}
		});

	}

}
