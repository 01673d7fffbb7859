/*
 * Shows the edited bitmap from EditorState.bitmap and previews one overlay at a time. An effect
 * picked in the horizontal list is screen-blended, and a bokeh picked through onclickbokh is
 * lighten-blended. Each blend starts from originalBitmap, so overlays never stack. saveImage crops
 * the preview's bitmap, writes it to external storage and registers it in the media store.
 * shareImage instead captures the whole canvasLayout and passes it to a chooser through a
 * MediaStore Uri. Two interstitials are used: one is requested in onCreate, the other only after a
 * successful save.
 */
package cylabex.photo.lab.editor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

public class SaveImageActivity extends Activity implements InterstitialAdListener {
    ImageView previewImage, backButton, saveButton, shareButton;
    ImageView effectButton, bokehButton;
    /**
     * These are assigned in onCreate, but onclickbokh picks the overlay by the clicked view's id,
     * not through these fields.
     */
    ImageView bokehImage1, bokehImage2,bokehImage3,bokehImage4,bokehImage5;
    ImageView bokehImage6,bokehImage7,bokehImage8,bokehImage9,bokehImage10;
    ImageView bokehImage11,bokehImage12,bokehImage13,bokehImage14,bokehImage15;
    ImageView bokehImage16, bokehImage17,bokehImage18,bokehImage19,bokehImage20;
    /**
     * filteredBitmap holds the latest blend. originalBitmap is the unfiltered source that every
     * blend reads, and showing it again is how "none" resets the preview.
     */
    Bitmap filteredBitmap, originalBitmap;
    GPUImage gpuImage;
    TextView titleView;
    GPUImageLightenBlendFilter bokehFilter;
    /**
     * Shared by save and share. saveImage stores the cropped preview here, and shareImage recycles
     * whatever is held before storing its canvas capture.
     */
    Bitmap resultBitmap;
    FrameLayout canvasLayout;
    View bokehView, effectView;
    HorizontalListView effectList;
    /**
     * Works in parallel with effectResIds: list position i shows thumbnailResIds[i] and blends
     * effectResIds[i]. Index 0 (none_btn) means no effect in both arrays. Both hold 11 entries,
     * and they must keep the same length and order or a click would blend the wrong image or index
     * past the end.
     */
    int[] thumbnailResIds = {R.drawable.none_btn, R.drawable.thumb_effect_0, R.drawable.thumb_effect_1, R.drawable.thumb_effect_2, R.drawable.thumb_effect_3, R.drawable.thumb_effect_4,
            R.drawable.thumb_effect_5, R.drawable.thumb_effect_6, R.drawable.thumb_effect_7, R.drawable.thumb_effect_8,
            R.drawable.thumb_effect_9};
    int[] effectResIds = {R.drawable.none_btn, R.drawable.effect_0, R.drawable.effect_1, R.drawable.effect_2, R.drawable.effect_3, R.drawable.effect_4,
            R.drawable.effect_5, R.drawable.effect_6, R.drawable.effect_7, R.drawable.effect_8,
            R.drawable.effect_9};
    /**
     * interstitialAd is created in setupInterstitialAd during onCreate. facebookAd is created only
     * by loadFacebookAd once a save has succeeded.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd facebookAd;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveactivity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setupInterstitialAd();
        canvasLayout = (FrameLayout) findViewById(R.id.framlayout);
        titleView = (TextView) findViewById(R.id.tvTop);
        previewImage = (ImageView) findViewById(R.id.iv_img);
        backButton = (ImageView) findViewById(R.id.backbutton);
        saveButton = (ImageView) findViewById(R.id.savebutton);
        effectButton = (ImageView) findViewById(R.id.imageView1);
        bokehButton = (ImageView) findViewById(R.id.imageView2);
        effectView = findViewById(R.id.effect_view);
        bokehView = findViewById(R.id.bokhview);
        gpuImage = new GPUImage(SaveImageActivity.this);
        effectList = (HorizontalListView) findViewById(R.id.effect_scrool_list);
        shareButton = (ImageView) findViewById(R.id.share);
        bokehImage1 = (ImageView) findViewById(R.id.bokh1);
        bokehImage2 = (ImageView) findViewById(R.id.bokh2);
        bokehImage3 = (ImageView) findViewById(R.id.bokh3);
        bokehImage4 = (ImageView) findViewById(R.id.bokh4);
        bokehImage5 = (ImageView) findViewById(R.id.bokh5);
        bokehImage6 = (ImageView) findViewById(R.id.bokh6);
        bokehImage7 = (ImageView) findViewById(R.id.bokh7);
        bokehImage8 = (ImageView) findViewById(R.id.bokh8);
        bokehImage9 = (ImageView) findViewById(R.id.bokh9);
        bokehImage10 = (ImageView) findViewById(R.id.bokh10);
        bokehImage11 = (ImageView) findViewById(R.id.bokh11);
        bokehImage12 = (ImageView) findViewById(R.id.bokh12);
        bokehImage13 = (ImageView) findViewById(R.id.bokh13);
        bokehImage14 = (ImageView) findViewById(R.id.bokh14);
        bokehImage15 = (ImageView) findViewById(R.id.bokh15);
        bokehImage16 = (ImageView) findViewById(R.id.bokh16);
        bokehImage17 = (ImageView) findViewById(R.id.bokh17);
        bokehImage18 = (ImageView) findViewById(R.id.bokh18);
        bokehImage19 = (ImageView) findViewById(R.id.bokh19);
        bokehImage20 = (ImageView) findViewById(R.id.bokh20);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/AvenirLTStd-Medium.otf");
        titleView.setTypeface(typeface);
        // Read once here, so later changes to EditorState.bitmap are not seen by this screen.
        originalBitmap = EditorState.bitmap;
        previewImage.setImageBitmap(originalBitmap);
        EffectThumbnailAdapter adapter = new EffectThumbnailAdapter(getApplicationContext(), thumbnailResIds);
        effectList.setAdapter(adapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        // The effect and bokeh panels are mutually exclusive: each button shows its own panel and
        // hides the other.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectView.setVisibility(View.VISIBLE);
                bokehView.setVisibility(View.GONE);
            }
        });
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id equals position, so id 0 is the none_btn entry and restores originalBitmap.
                // Any other position decodes effectResIds[position] and screen-blends it over
                // originalBitmap. For example, position 3 shows thumb_effect_2 and blends
                // effect_2. The decode and filtering run synchronously inside the click handler.
                if (id == 0) {
                    previewImage.setImageBitmap(originalBitmap);
                } else {
                    GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
                    filter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), effectResIds[position]));
                    // Both panels share gpuImage, and setting a filter replaces the previous one,
                    // so the preview reflects only the latest choice.
                    gpuImage.setFilter(filter);
                    filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                    previewImage.setImageBitmap(filteredBitmap);
                }
            }
        });
        bokehButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectView.setVisibility(View.GONE);
                bokehView.setVisibility(View.VISIBLE);

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
    }
/**
 * Handles clicks from the bokeh panel. R.id.none restores originalBitmap. Each bokhN id, from
 * bokh1 to bokh21, decodes the drawable with the same number, lighten-blends it over
 * originalBitmap and shows the result. Any other id falls through and leaves the preview
 * unchanged. The id in each case must match the drawable decoded in it.
 */
public  void onclickbokh(View v) { // on bokh frame
    switch (v.getId()) {
        case R.id.none:
            previewImage.setImageBitmap(originalBitmap);
            break;
        case R.id.bokh1:
            // Each click builds a new filter, so the overlay bitmap given to it belongs only to
            // this choice.
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh1));
            gpuImage.setFilter(bokehFilter);
            // Because the blend reads originalBitmap, choosing bokh2 after bokh1 replaces the
            // first bokeh rather than adding to it. It also drops any effect chosen in the other
            // panel.
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh2:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh2));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh3:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh3));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh4:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh4));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;

        case R.id.bokh5:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh5));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh6:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh6));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh7:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh7));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh8:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh8));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;

        case R.id.bokh9:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh9));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh10:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh10));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh11:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh11));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh12:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh12));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;

        case R.id.bokh13:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh13));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh14:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh14));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh15:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh15));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh16:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh16));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh17:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh17));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh18:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh18));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh19:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh19));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh20:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh20));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
        case R.id.bokh21:
            bokehFilter = new GPUImageLightenBlendFilter();
            bokehFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh21));
            gpuImage.setFilter(bokehFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
            previewImage.setImageBitmap(filteredBitmap);
            break;
    }
}
    /**
     * Writes the preview as a JPEG into "Photo Lab Editor" under external storage, cropped to its
     * non-transparent area, and registers it with the media store. It then starts MainActivity and
     * finishes. When the write fails, the partial file is removed and the screen stays.
     */
    private void saveImage() {
        OutputStream fout = null;
        // The folder sits at the root of external storage. The mkdirs result is not checked, so a
        // folder that cannot be created shows up as the FileOutputStream failure handled in the
        // catch below.
        String filepath = Environment.getExternalStorageDirectory().toString();
        File file = new File(filepath + "/Photo Lab Editor");
        file.mkdirs();
        // nextInt(10000) gives 0..9999, so names run from Image-0.jpg to Image-9999.jpg. A name
        // already in use is drawn again, so an earlier save is never overwritten.
        String fileName;
        File createName;
        do {
            fileName = "Image-" + new Random().nextInt(10000) + ".jpg";
            createName = new File(file, fileName);
        } while (createName.exists());
        try {
            // setImageBitmap leaves a BitmapDrawable in the preview. Any other drawable type would
            // throw ClassCastException into the catch below.
            BitmapDrawable drawable = (BitmapDrawable) previewImage.getDrawable();
            resultBitmap = drawable.getBitmap();
            // cropToContent returns null when every pixel is fully transparent. Compress then
            // throws into the outer catch.
            resultBitmap = cropToContent(resultBitmap);
            fout = new FileOutputStream(createName);
            // 100 is the highest quality on JPEG's 0 to 100 scale.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            // The scan runs asynchronously, and its listener only logs the path and Uri it
            // produced.
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{createName.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            Toast.makeText(getApplicationContext(), fileName + " Saved in Photo Lab EditorPhoto Lab Editor", Toast.LENGTH_LONG).show();
            fout.flush();
            fout.close();
            canvasLayout.setDrawingCacheEnabled(false);
            // Inserts a second media store entry, this one keyed by the file's absolute path.
            addToMediaStore(createName);
            // the scan broadcast is only sent once the file was written
            try {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(createName);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while closing is ignored so that the partial file is still deleted after
            // it.
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (Exception ignored) { }
            // Also covers failures that happened before the stream was opened; deleting a file
            // that was never created just returns false.
            createName.delete();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Any exception from this broadcast, including a refusal by the platform, is
            // swallowed, so the move to MainActivity still happens.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory() + "/Photo Lab Editor")));
        } catch (Exception e) { }
        // Reached once the file is written, so the user returns to MainActivity.
        Intent n = new Intent(SaveImageActivity.this, MainActivity.class);
        startActivity(n);
        try {
            // The ad is requested just before finish. An exception while creating it is ignored so
            // that finish still runs.
            loadFacebookAd();
        } catch (Exception e) {

        }
        finish();
    }


    /**
     * Captures canvasLayout as drawn now, not just the preview bitmap. It writes the capture as a
     * JPEG into a new MediaStore row and offers that content Uri through a chooser. Any previous
     * resultBitmap is recycled first. Both the failure path and the success path switch the
     * drawing cache off again.
     */
    private void shareImage() {
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        // The cache is enabled and rebuilt right before it is read, so the capture matches what
        // the canvas shows at this moment, overlay included.
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.refreshDrawableState();
        canvasLayout.buildDrawingCache();

        // resultBitmap now holds the canvas capture, replacing any crop that saveImage may have
        // left there.
        resultBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // A new row titled "title" with type image/jpeg is inserted on every share. The receiving
        // app gets this content Uri, not a file path.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
        } catch (Exception e) {
            // On any failure no chooser opens, the drawing cache is switched off and a toast
            // reports it.
            System.err.println(e.toString());
            Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_LONG).show();
            canvasLayout.setDrawingCacheEnabled(false);
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
        canvasLayout.setDrawingCacheEnabled(false);
    }


    /**
     * Inserts a row that points at the saved file through the DATA column. Any failure is
     * swallowed, so the save still counts as successful without this row.
     */
    private void addToMediaStore(File newFile) {
        ContentValues values;
        try {
            values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, newFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new interstitial on each call with this activity as its listener. onAdLoaded then
     * shows it as soon as it arrives; the other listener callbacks do nothing.
     */
    private void loadFacebookAd() {
        facebookAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        facebookAd.setAdListener(this);
        facebookAd.loadAd();
    }

    /**
     * Showing waits for this callback, because an interstitial can be shown only once it has
     * loaded.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        facebookAd.show();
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

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Requests another ad on the existing interstitialAd object. It relies on setupInterstitialAd
     * having created that object and is called from that listener's onAdClosed.
     */
    private void loadInterstitialAd() {
        com.google.android.gms.ads.AdRequest request = (new com.google.android.gms.ads.AdRequest.Builder()).build();
        this.interstitialAd.loadAd(request);
    }

    /**
     * Finds the smallest rectangle holding every pixel with alpha above 0 and returns that region
     * as a new bitmap. If no pixel qualifies, null is returned. Example: in a 10x10 bitmap whose
     * only visible pixels are at (2,3) and (5,7), the bounds become left 2, right 5, top 3 and
     * bottom 7. That gives a 4x5 crop starting at (2,3).
     */
    Bitmap cropToContent(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The starting values lie outside the valid range on purpose, so the first visible pixel
        // sets all four bounds.
        int top = h, bottom = -1, left = w, right = -1;
        int alpha = 0;
        // Visits every pixel once through getPixel, so the cost grows with width times height.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // getPixel returns an ARGB int, so shifting by 24 and masking with 0xFF extracts
                // the alpha byte.
                alpha = (pixel >> 24) & 0xFF;
                if (alpha > 0) { // pixel is not 100% transparent
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }
        // right minus left is one less than the width, hence the +1 below; a single visible column
        // gives 0 here and width 1. A negative value happens only when no pixel was visible, for
        // example right -1 minus left w.
        int croppedWidth = right - left;
        int croppedHeight = bottom - top;
        if (croppedWidth < 0 || croppedHeight < 0)
            return null;
        return Bitmap.createBitmap(bitmap, left, top, croppedWidth + 1,
                croppedHeight + 1);
    }

    /**
     * Requests an interstitial once. The listener's onAdClosed() asks for another through
     * loadInterstitialAd before calling super.
     */
    public void setupInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);// admob 1
        // The ad unit id comes from a string resource, so changing it needs no code edit.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        com.google.android.gms.ads.AdRequest request = (new com.google.android.gms.ads.AdRequest.Builder()).build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                super.onAdClosed();
            }

        });

    }

}
