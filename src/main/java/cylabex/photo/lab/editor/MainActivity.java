/*
 * Home screen that routes to picking a photo, the saved-creations gallery, or the Play Store page.
 * The gallery button launches a content picker with request code 2; onActivityResult stores the
 * returned URI in the static EditorState.imageUri and then starts MainLabEditor. onCreate logs the
 * signing-certificate hashes, prepares an interstitial, requests the storage permissions on API 23
 * and later, and adds a banner and a native ad to their layout containers. The interstitial is
 * shown only when the my-creation button is tapped and an ad has already loaded; closing it
 * triggers another load on the same object. The back key opens CustomAdActivity and finishes this
 * activity.
 */
package cylabex.photo.lab.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends Activity {
	ImageView myCreationButton, galleryButton ,rateButton ;
	Uri selectedImageUri;
	/* Banner add   */
	private AdView bannerAd ;
	/* Native ad    */
	private NativeAd nativeAd ;
	/* interstitial add   */
	private InterstitialAd interstitialAd;
	/* Ask Permission */
	private static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/* Check Permission */
	private boolean hasPermission(String permission){
		// Below API 23 permissions are granted at install time, so the method returns true without
		// asking the system.
		if(needsRuntimePermission())
			return(ContextCompat.checkSelfPermission(this , permission) == PackageManager.PERMISSION_GRANTED);
		return true;
	}

	/* Get KeyHash */
	private void printKeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo("", PackageManager.GET_SIGNATURES);
			// Each signing certificate is hashed on its own with SHA and logged Base64-encoded.
			// Lookup or digest failures are only printed, so onCreate carries on.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/* Load Native Ad */
	private void loadNativeAd() {

		nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(Ad ad) {

				// The ad view is built and added only after a successful load. onError does
				// nothing, so on failure the container stays empty.
				View adView = NativeAdView.render(MainActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);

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

	private boolean needsRuntimePermission(){
		// LOLLIPOP_MR1 is API 22, so this is true from API 23 (Marshmallow) upward, where runtime
		// permission checks apply.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}


	/* Request a new interstitial */
	private void showInterstitial() {

		// Despite the method name, this only requests a new ad for the existing interstitial
		// object. Showing happens in the my-creation click handler, and only once isLoaded is
		// true.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/* Load interstitial */
	public void loadInterstitialAd() {

		// The ad unit id comes from a string resource. The listener is attached right after the
		// first loadAd, so every later close triggers a reload.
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

				// Each onAdClosed() callback sends a new load request on the same ad object.
				showInterstitial();
				super.onAdClosed();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {

		switch (requestCode) {
		// 2 is the request code passed by the gallery button's startActivityForResult; any other
		// code is ignored.
		case (2):
			if (resultCode == Activity.RESULT_OK) {
				// The picked image's content URI is shared with the editor through EditorState,
				// not through an Intent extra. A cancelled pick skips all of this.
				selectedImageUri = data.getData();
				EditorState.imageUri = selectedImageUri;
				startActivity(new Intent(this, MainLabEditor.class));
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// The back key leads to CustomAdActivity instead of leaving the app, and finish removes
		// this screen from the stack.
		startActivity(new Intent(MainActivity.this,
				CustomAdActivity.class));
		finish();
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		printKeyHash();
		loadInterstitialAd();

		// On API 23 and later the request runs only when the read permission is missing. The
		// result arrives in onRequestPermissionsResult under code 100.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !hasPermission(storagePermissions[0])){
			ActivityCompat.requestPermissions(this,storagePermissions,100);
		}
		// The banner is built in code and added to its container before loadAd, so it appears in
		// place once the load completes.
		bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(bannerAd);
		bannerAd.loadAd();
		loadNativeAd();
		myCreationButton = (ImageView) findViewById(R.id.mycreation);
		galleryButton = (ImageView) findViewById(R.id.gallary);
		rateButton = (ImageView) findViewById(R.id.retuss);
		Environment.getExternalStorageState();

		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent in = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				in.setType("image/*");
				in.setAction(Intent.ACTION_GET_CONTENT);
				in.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(in, 2);

			}
		});

		myCreationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent save = new Intent(getApplicationContext(),
						MyCreationActivity.class);
				// The next screen starts first and the interstitial is shown over it. Any
				// exception from the ad call is swallowed, so navigation still happens.
				MainActivity.this.startActivity(save);
				try {
					if (interstitialAd.isLoaded())
						interstitialAd.show();
				} catch (Exception e) {

				}
			}
		});

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent viewIntent =
						new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=cylabex.photo.lab.editor"));
				MainActivity.this.startActivity(viewIntent);
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int RC , String permissions[] , int[] PermissionResult){
		super.onRequestPermissionsResult(RC , permissions , PermissionResult);
		switch (RC){
			case 100:
				if(PermissionResult.length>0 && PermissionResult[0]==PackageManager.PERMISSION_GRANTED && PermissionResult[1]==PackageManager.PERMISSION_GRANTED){

				}
		}
	}
}
