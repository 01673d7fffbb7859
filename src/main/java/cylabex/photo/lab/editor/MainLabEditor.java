/*
 * Runs the photo-lab editing screen: it decodes the user's photo, shows it under an overlay image
 * picked by EditorState.labIndex, and lets the photo be dragged, pinched and rotated beneath that
 * overlay. The overlay can be tinted from a row of color swatches and faded with a slider, and
 * stickers and draggable text can be added on top. Text is typed in a popup with emoji, font and
 * color-map panels. onCreate wires the views, decodes the photo and then calls loadLabBitmap,
 * whose background half fills effectBitmap and labConfig before its main-thread half sizes the
 * editor frame. Much shared state lives in static EditorState fields, and the exit dialog's "not
 * now" path snapshots the frame into EditorState.bitmap before starting SaveImageActivity.
 */
package cylabex.photo.lab.editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cylabex.photo.lab.editor.emoji.Emoji;
import cylabex.photo.lab.editor.other.ColorPickerView;
import cylabex.photo.lab.editor.other.EmojiGrid;
import cylabex.photo.lab.editor.other.EmojiconEditText;
import cylabex.photo.lab.editor.other.KeyboardPopup;
import cylabex.photo.lab.editor.sticker.view.StickerView;
import cylabex.photo.lab.editor.text.view.DragTextView;
import cylabex.photo.lab.editor.text.view.TextLayerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements TextLayerListener, so DragTextView callbacks arrive here to track the selected text
 * and open the text popup for editing. The class-level onTouch and onClick overrides do nothing;
 * the working listeners are anonymous ones attached in onCreate and showTextEditor.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class MainLabEditor extends Activity implements OnClickListener, OnTouchListener, TextLayerListener {
    // Decoded once in onCreate. The color-map touch listener reads pixels from it, using the raw
    // touch coordinates as pixel coordinates in this bitmap.
    Bitmap colorMapBitmap;
    DisplayMetrics displayMetrics;
    /*Effect Bitmap*/
    Bitmap effectBitmap = null;
    GestureDetector gestureDetector;
    ImageView photoView;
    // The user's photo. onCreate decodes it, turns it into a mutable ARGB_8888 copy and scales its
    // longest side to 750 px. loadLabBitmap's onPostExecute then puts it into photoView.
    Bitmap photoBitmap;
    // OverlayManager entry for the current lab. It is set by the background task in loadLabBitmap,
    // and its fontAsset is read later by addDefaultText and by the text watcher.
    OverlayItem labConfig;
    ImageView backButton, addFontButton, opacityButton, addStickerButton;
    TextView titleView;
    ImageView nextButton;
    ImageView labButton;
    ImageView effectImageView;
    ImageView addColorButton;
    SeekBar opacitySeekBar;
    LinearLayout sliderContainer;
    View sliderView;
    LinearLayout llContainer;
    FrameLayout editorFrame;
    String directoryName;
    // Taken from the display metrics in onCreate. The editor frame starts as a screenWidth square,
    // and submitting text passes these two values to ensureTextLayer.
    int screenWidth, screenHeight;
    int editorWidth, editorHeight;
    int displayWidth, displayHeight;
    int realWidth, realHeight;
    // Set through the setSelectedText callback and cleared by removeSelectedText. While it is
    // null, typing, font picks and color picks reach only the popup's edit field and not a text on
    // the photo.
    DragTextView selectedText = null;
    // Static and recomputed in loadLabBitmap from editorWidth against a 720 px reference width.
    public static int textScale;
    int metricsWidth, metricsHeight;
    // Static. onCreate sets it only when EditorState.imageUri is null, and the photo is then
    // decoded from this file.
    public static File tempImageFile;
    View rootView;
    LinearLayout rootLayout, llBottom;
    View mainButtonView;
    View colorView;
    HorizontalListView colorList;
    // Static so that the submit handler can dismiss it through MainLabEditor.textPopup.
    // showTextEditor replaces it with a new PopupWindow on every call.
    public static PopupWindow textPopup;
    // Updated on color-map down and up events. Only move events pick a color.
    float touchDownX = 0, touchDownY = 0, touchUpX = 0, touchUpY = 0;
    DragTextView defaultTextView;
    // Created by ensureTextLayer. Every call adds a new FrameLayout to editorFrame, and
    // addDefaultText puts its text into the most recent one.
    FrameLayout textLayer;
    private LayoutInflater layoutInflater;
    // Holds stickers in the order they were added. onDeleteClick removes an entry, and onTop moves
    // one to the end of this list.
    private ArrayList<View> stickerViews;
    // The sticker currently in edit mode. setActiveSticker turns edit mode off on the previous one
    // first, so only one sticker shows its controls at a time.
    private StickerView activeSticker;
    private com.facebook.ads.NativeAd facebookAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    Bitmap stickerBitmap;
    // The sticker picker returns under this code. onActivityResult has no case for it; the sticker
    // is added by the stickerName check that runs after the switch.
    final int stickerRequestCode = 5656;
    
    // Where the first finger went down. In drag mode the photo is translated by the distance from
    // here, applied on top of savedMatrix.
    PointF touchStart = new PointF();
    // Midpoint of the two fingers, recorded when the second finger goes down. It is the pivot for
    // pinch scaling.
    PointF pinchMidPoint = new PointF();
    // Photo gesture state used by the photo touch handler. 6 is set on the first finger down and
    // drives translation, 7 is set on the second finger down and drives scale and rotation, and 5
    // is set on any finger up, so neither move branch acts until a new first-finger down.
    int touchMode = 6;
    // Finger spacing when the second finger went down. Dividing the current spacing by it gives
    // the scale factor.
    private float oldDist = 1f;
    
    // Angle between the two fingers in degrees. The difference from oldRotation is the rotation
    // applied on each pinch move.
    private float newRotation = 0;
    boolean isMoving = false;
    // Non-null only after a second finger has gone down. The move handler uses it as the flag that
    // turns rotation on, and down and up events reset it to null.
    float[] pointerCoords = null;
    float oldRotation = 0;
    // The matrix shown on photoView. Each move rebuilds it from savedMatrix plus the whole gesture
    // so far, so changes are not compounded event by event.
    Matrix imageMatrix = new Matrix();
    // Baseline matrix for the current gesture. It is copied from imageMatrix on the first finger
    // down and again on the second finger down.
    Matrix savedMatrix = new Matrix();
    PointF pointA = new PointF();
    PointF pointB = new PointF();
    int assetPosition = 0;
    // Filled by loadFontNames with the asset names in the fonts folder, with the .ttf extension
    // removed.
    ArrayList<String> fontNames = new ArrayList();
    Uri photoUri;
    // Starts as EditorState.typeface when the activity is constructed. Picking a font replaces
    // this field and EditorState.typeface together.
    public Typeface selectedTypeface = EditorState.typeface;
    CircleColorAdapter colorAdapter;
    String defaultName = EditorState.outputPath;
    
    float baseAngle = 0;
    // The last color picked from the color map, split into channels. The int fields start at 0, so
    // before any pick addDefaultText colors text Color.rgb(0, 0, 0), which is black.
    int textRed;
    int textGreen;
    int textBlue;
    float maxStep = 5;
    float minStep = -5;
    long lastId = -1;
    Boolean isFromMain = false;
    Drawable placeholderDrawable = null;
    
    // Indexed by EditorState.labIndex, 0 to 99. The same index selects the OverlayManager entry, so
    // both lists must stay in the same order.
    int labImageIds[] =
            {
                    R.drawable.lab1,
                    R.drawable.lab2,
                    R.drawable.lab3,
                    R.drawable.lab4,
                    R.drawable.lab5,
                    R.drawable.lab6,
                    R.drawable.lab7,
                    R.drawable.lab8,
                    R.drawable.lab9,
                    R.drawable.lab10,
                    R.drawable.lab11,
                    R.drawable.lab12,
                    R.drawable.lab13,
                    R.drawable.lab14,
                    R.drawable.lab15,
                    R.drawable.lab16,
                    R.drawable.lab17,
                    R.drawable.lab18,
                    R.drawable.lab19,
                    R.drawable.lab20,
                    R.drawable.lab21,
                    R.drawable.lab22,
                    R.drawable.lab23,
                    R.drawable.lab24,
                    R.drawable.lab25,
                    R.drawable.lab26,
                    R.drawable.lab27,
                    R.drawable.lab28,
                    R.drawable.lab29,
                    R.drawable.lab30,
                    R.drawable.lab31,
                    R.drawable.lab32,
                    R.drawable.lab33,
                    R.drawable.lab34,
                    R.drawable.lab35,
                    R.drawable.lab36,
                    R.drawable.lab37,
                    R.drawable.lab38,
                    R.drawable.lab39,
                    R.drawable.lab40,
                    R.drawable.lab41,
                    R.drawable.lab42,
                    R.drawable.lab43,
                    R.drawable.lab44,
                    R.drawable.lab45,
                    R.drawable.lab46,
                    R.drawable.lab47,
                    R.drawable.lab48,
                    R.drawable.lab49,
                    R.drawable.lab50,
                    R.drawable.lab51,
                    R.drawable.lab52,
                    R.drawable.lab53,
                    R.drawable.lab54,
                    R.drawable.lab55,
                    R.drawable.lab56,
                    R.drawable.lab57,
                    R.drawable.lab58,
                    R.drawable.lab59,
                    R.drawable.lab60,
                    R.drawable.lab61,
                    R.drawable.lab62,
                    R.drawable.lab63,
                    R.drawable.lab64,
                    R.drawable.lab65,
                    R.drawable.lab66,
                    R.drawable.lab67,
                    R.drawable.lab68,
                    R.drawable.lab69,
                    R.drawable.lab70,
                    R.drawable.lab71,
                    R.drawable.lab72,
                    R.drawable.lab73,
                    R.drawable.lab74,
                    R.drawable.lab75,
                    R.drawable.lab76,
                    R.drawable.lab77,
                    R.drawable.lab78,
                    R.drawable.lab79,
                    R.drawable.lab80,
                    R.drawable.lab81,
                    R.drawable.lab82,
                    R.drawable.lab83,
                    R.drawable.lab84,
                    R.drawable.lab85,
                    R.drawable.lab86,
                    R.drawable.lab87,
                    R.drawable.lab88,
                    R.drawable.lab89,
                    R.drawable.lab90,
                    R.drawable.lab91,
                    R.drawable.lab92,
                    R.drawable.lab93,
                    R.drawable.lab94,
                    R.drawable.lab95,
                    R.drawable.lab96,
                    R.drawable.lab97,
                    R.drawable.lab98,
                    R.drawable.lab99,
                    R.drawable.lab100,
            };
    
    // Swatch colors passed to CircleColorAdapter. A tapped position indexes this array for the
    // overlay's multiply tint. There are 36 entries, positions 0 to 35, and some values repeat, so
    // different positions can give the same tint.
    int colorValues[] =
            {-14606047, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992,
                    -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454,
                    -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977,
                    -8708190, -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -16728155};
    
    // Sets the overlay's alpha to progress divided by 255. A progress of 255 gives 1.0 and 128
    // gives about 0.50. The photo under the overlay is not affected.
    SeekBar.OnSeekBarChangeListener opacityListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            effectImageView.setAlpha(progress / 255f);
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    
    public MainLabEditor() {
    }
    
    
    // Distance between the first two pointers
    private float spacing(MotionEvent event) {
        // Needs at least two pointers. For example, pointers at (100, 100) and (130, 140) give
        // sqrt(900 + 1600) = 50.
        float f = event.getX(0) - event.getX(1);
        float f2 = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(f * f + f2 * f2);
    }
    
    // Returns null when the asset cannot be opened, because the IOException is swallowed.
    // addSticker then receives whatever this returned through stickerBitmap.
    public static Bitmap loadAssetBitmap(Context context, String str) {
        AssetManager assets = context.getAssets();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(assets.open(str));
        } catch (IOException unused) {
        }
        return bitmap;
    }
    
    // Writes the average of the first two pointers into the PointF it is given. For example, (100,
    // 200) and (300, 400) give (200, 300).
    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        pointF.set(x / 2.0f, y / 2.0f);
    }
    
    private void showImageRes(ImageView view, int resId) {
        view.setImageResource(resId);
    }
    
    // Turns edit mode off on the previous sticker before marking the new one, so at most one
    // sticker is in edit mode.
    private void setActiveSticker(StickerView view) {
        
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = view;
        activeSticker.setInEdit(true);
    }
    
    // atan2 gives the angle of the line from pointer 1 to pointer 0, converted to degrees in the
    // range -180 to 180. For example, dx 10 and dy 10 give 45. Callers use only differences
    // between two readings.
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
    
    // Lists the fonts asset folder and keeps the part of each name before ".ttf". For example,
    // Sample.ttf becomes Sample, and a name without .ttf is kept whole.
    private void loadFontNames() {
        String[] fontList = null;
        AssetManager assetManager = getResources().getAssets();
        try {
            fontList = assetManager.list("fonts");
        } catch (Exception unused) {
        }
        for (String str : fontList) {
            String lowerCase = (str + "").split("\\.ttf")[0];
            fontNames.add(lowerCase);
        }
    }
    
    // Decodes the overlay off the main thread, then updates the views on the main thread. It reads
    // photoBitmap in onPostExecute, so the photo has to be decoded before this is called; onCreate
    // keeps that order. It is also called again after a lab is picked.
    @SuppressLint("NewApi")
    private void loadLabBitmap() {
        
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog dialog;
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                
                
                // The dialog cannot be cancelled, by touching outside or otherwise, so the user
                // cannot interact with the screen until onPostExecute has run and dismissed it.
                dialog = new ProgressDialog(MainLabEditor.this);
                dialog.setMessage("Loading...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                
                dialog.show();
            }
            
            @Override
            protected Void doInBackground(Void... voids) {
                
                
                try {
                    // EditorState.labIndex picks the overlay image and its OverlayManager entry
                    // together. Any exception here, including an index outside 0..99, is swallowed
                    // and leaves the previous values in place.
                    effectBitmap = BitmapFactory.decodeResource(getResources(), labImageIds[EditorState.labIndex]);
                    
                    // A new OverlayManager is built on every load, and its overlays list is read
                    // at the same index as labImageIds.
                    OverlayManager overlayManager = new OverlayManager();
                    labConfig = overlayManager.overlays.get(EditorState.labIndex);
                } catch (Exception ignored) {
                }
                
                
                return (Void) null;
            }
            
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Views may only be changed on the main thread, which is why the bitmaps are set
                // here and not in doInBackground.
                effectImageView.setImageBitmap(effectBitmap);
                photoView.setImageBitmap(photoBitmap);
                // The overlay drawable's intrinsic size becomes the editor frame size, and it is
                // kept in EditorState for the photo touch handler.
                EditorState.frameWidth = effectImageView.getDrawable().getIntrinsicWidth();
                EditorState.frameHeight = effectImageView.getDrawable().getIntrinsicHeight();
                
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                float logicalDensity = getResources().getDisplayMetrics().density;
                
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                
                // Replaces the square screenWidth params from onCreate with the overlay's
                // intrinsic size in pixels. editorWidth is not re-read, so textScale below still
                // uses the width from onCreate.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(EditorState.frameWidth, EditorState.frameHeight);
                
                editorFrame.setLayoutParams(layoutParams);
                
                // labConfig.fontAsset is an asset path to a typeface file.
                Typeface typeface = Typeface.createFromAsset(getAssets(), labConfig.fontAsset);
                String color = labConfig.textColor;


                // Integer arithmetic against 720 px. For example, editorWidth 1080 and a field
                // value of 40 give 1080 * 40 / 720 = 60. The next line overwrites this one, so the
                // value kept comes from labConfig.rotation.
                textScale = (editorWidth * labConfig.width) / (720);
                textScale = (editorWidth * labConfig.rotation) / (720);

                int opacity = (screenWidth * labConfig.alpha) / 720;

                // Dismissed only after the images and frame size are set.
                dialog.dismiss();
            }
        }.execute();
    }
    
    
    // Needs stickerBitmap to be set first. The new sticker fills the frame and is added after the
    // existing children, so it draws on top of them. It is appended to stickerViews and made the
    // active sticker.
    private void addSticker() {
        
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(stickerBitmap);
        
        // The delete callback removes the sticker from both the list and the frame. onEdit moves
        // edit mode to the sticker that was touched.
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(sticker);
                editorFrame.removeView(sticker);
            }
    
    
            @Override
            public void onEdit(StickerView view) {
                activeSticker.setInEdit(false);
                activeSticker = view;
                activeSticker.setInEdit(true);
            }
    
    
            @Override
            public void onTop(StickerView view) {
                // Does nothing if the sticker is already last. Otherwise it moves the sticker to
                // the end of the list, so [A, B, C] with onTop(A) becomes [B, C, A]. Only the list
                // is reordered, not the frame's children.
                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                StickerView currentSticker = (StickerView) stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), currentSticker);
            }
        });
    
        // MATCH_PARENT in both directions lets the sticker view cover the whole frame.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        editorFrame.addView(sticker, params);
        
        stickerViews.add(sticker);
        
        setActiveSticker(sticker);
    }
    
    
    // Requests the next interstitial. The close listener calls this, so another ad can be loading
    // after one is shown.
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
    
    // Rounds dp times density. For example, 28 dp at density 2.75 gives 77 px.
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
    
    
    // Makes the longest side sizeInPx and keeps the aspect ratio; smaller images are scaled up.
    // For example, 4000 x 3000 at 750 gives ratio 1.333, width 750 and height (int) 562.5 = 562. A
    // square image takes the else branch and becomes 750 x 750.
    public Bitmap scaleBitmap(Bitmap bitmap, int sizeInPx) {
        int width;
        int height;
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        if (ratio > 1) {
            width = sizeInPx;
            height = (int) (width / ratio);
        } else {
            height = sizeInPx;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
    
    
    // Shows the exit dialog and starts loading a native ad at the same time. The ad view is added
    // to the dialog's container only when loading succeeds; on error the container stays empty.
    // "Not now" saves and opens SaveImageActivity, and "exit" closes the editor.
    public void showExitAdDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.ad_dialog22, null);
        Button notNowButton = (Button) dialogView.findViewById(R.id.btnnotnow);
        Button exitButton = (Button) dialogView.findViewById(R.id.btnexit);
        
        facebookAd = new com.facebook.ads.NativeAd(this, "YOUR_PLACEMENT_ID");
        facebookAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                new com.facebook.ads.NativeAdViewAttributes()
                        .setBackgroundColor(Color.LTGRAY)
                        .setTitleTextColor(Color.WHITE)
                        .setButtonColor(Color.CYAN);
                View adView = com.facebook.ads.NativeAdView.render(MainLabEditor.this, facebookAd,
                        com.facebook.ads.NativeAdView.Type.HEIGHT_300);
                LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.native_ad_container);
                container.addView(adView);
            }
            
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }
            
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }
            
            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        facebookAd.loadAd();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // With setCancelable(true), back or an outside tap closes the dialog without running
        // either button's action.
        builder.setCancelable(true);
        
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        
        notNowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The edit flags are cleared, and the text selection and sticker edit mode turned
                // off, before the snapshot, so that selection borders and sticker controls are not
                // drawn into the saved image.
                EditorState.isSaved = false;
                EditorState.isEdited = false;
                EditorState.isEditingText = false;
                
                if (selectedText != null) {
                    DragTextView.clearSelection();
                }
                if (activeSticker != null) {
                    
                    activeSticker.setInEdit(false);
                }
                
                // A failure to hide the keyboard is ignored, so the save still goes ahead.
                try {
                    hideKeyboard(rootView);
                } catch (Exception ignored) {
                }
                
                // Captures the frame as it is drawn. createBitmap copies the cache so the copy
                // stays valid after destroyDrawingCache releases the cache bitmap.
                editorFrame.setDrawingCacheEnabled(true);
                editorFrame.buildDrawingCache();
                
                Bitmap bitmap2 = Bitmap.createBitmap(editorFrame.getDrawingCache());
                editorFrame.destroyDrawingCache();
                
                // The composed image reaches SaveImageActivity only through the static
                // EditorState.bitmap.
                EditorState.bitmap = bitmap2;
                
                Intent intent = new Intent(MainLabEditor.this, SaveImageActivity.class);
                startActivity(intent);
                
                try {
                    
                    // The interstitial is shown only if it has already loaded, and any exception
                    // from it is ignored, so the save screen still opens.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception ignored) {
                }
                // Both fields are set to 100. For selectedColorPosition, 100 lies outside the
                // swatch positions 0 to 35.
                EditorState.selectedColorPosition = 100;
                EditorState.canvasHeight = 100;
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish() closes the activity.
                dialog.dismiss();
                finish();
            }
        });
    }
    
    // The width and height arguments are not used. Every call adds a new full-frame FrameLayout on
    // top of the editor's existing children.
    protected void ensureTextLayer(int width, int height) {
        textLayer = new FrameLayout(getApplicationContext());
        editorFrame.addView(textLayer);
    }
    
    // The view must be attached to a window, because its window token is what the keyboard is
    // hidden from.
    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    // Forwards layout changes to the selected text, and ignores them when no text is selected.
    @Override
    public void updateTextLayout(FrameLayout.LayoutParams params) {
        if (selectedText != null) {
            selectedText.setLayoutParamsExistView(params);
        }
    }
    
    // Called by DragTextView. The reference set here is where the text popup's edits go.
    @Override
    public void setSelectedText(DragTextView text) {
        selectedText = text;
    }
    
    // Always returns false.
    @Override
    public boolean onToggle(boolean visible) {
        return false;
    }
    
    // Requires textLayer to exist and labConfig to be loaded. The overlay's typeface is used until
    // a font is picked, after which EditorState.isFontPicked is true.
    protected void addDefaultText() {
        // Starts as a placeholder string, and applyText below then replaces the content with what
        // was typed.
        defaultTextView = new DragTextView(MainLabEditor.this, "DOUBLE TAP TO EDIT TEXT HERE...");
        defaultTextView.initControls(R.drawable.dragtextzoom_change,
                R.drawable.dragtextdelete_change,
                R.drawable.border_textview, dpToPx(28));
        // The view is added to the newest text layer before its typeface, color and text are set.
        textLayer.addView(defaultTextView);
        defaultTextView.setBackgroundColor(Color.TRANSPARENT);
        
        // Uses the picked font if one exists, otherwise the overlay's own font from
        // labConfig.fontAsset.
        if (EditorState.isFontPicked) {
            defaultTextView.setTypeface(EditorState.typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(getAssets(), labConfig.fontAsset);
            String color = labConfig.textColor;
            defaultTextView.setTypeface(typeface);
        }

        // Uses the last color-map pick, or black when nothing has been picked yet.
        defaultTextView.applyColor(Color.rgb(textRed, textGreen, textBlue));
        DragTextView.textView.setBackgroundColor(Color.TRANSPARENT);
        // EditorState.typedText holds the text typed in the editor popup.
        defaultTextView.applyText(EditorState.typedText, "Add Text");
    }
    
    // Creates the interstitial with the ad unit id from resources and loads the first ad. On
    // close, the listener requests a new one.
    public void loadInterstitial() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(MainLabEditor.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        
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
    
    // Builds the text popup. Changes are mirrored onto the selected text only while
    // EditorState.isEditingText is true and a text is selected.
    public void showTextEditor() {
        // Inflates a new popup layout on every call, so the listeners below are attached to fresh
        // views each time.
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View textView = layoutInflater.inflate(R.layout.namephoto_addtext, null);
        
        final EmojiconEditText emojiconEditText = (EmojiconEditText) textView.findViewById(R.id.emojicon_edit_text);
        
        final View rootView = findViewById(R.id.root_view);
        final ImageView emojiBtn = (ImageView) textView.findViewById(R.id.emoji_btn);
        final ImageView submitBtn = (ImageView) textView.findViewById(R.id.submit_btn);
        final ImageView colorButton = (ImageView) textView.findViewById(R.id.color_btn);
         int colorHeight = getResources().getInteger(R.integer.text_popup_height);
        // The height comes from an integer resource in dp, converted with dpToPx. Focusable is
        // true so that the edit field can receive keyboard input.
        textPopup = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(colorHeight), true);
        textPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        
        // When editing an existing text, the field is filled with that text's current content.
        if (EditorState.isEditingText) {
            if (selectedText != null) {
                emojiconEditText.setText(selectedText.getTextString().toString());
                
            }
        }
        
        // A background drawable is set so that touches outside the popup can dismiss it.
        textPopup.setBackgroundDrawable(new BitmapDrawable());
        textPopup.setContentView(textView);
        textPopup.setOutsideTouchable(true);
        textPopup.setFocusable(true);
        
        // KeyboardPopup is bound to the activity's root view. It hosts the emoji, font and color
        // panels that appear in place of the soft keyboard.
        final KeyboardPopup keyboardPopup = new KeyboardPopup(rootView, this);
        textPopup.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
        emojiconEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is stored in EditorState.typedText, which addDefaultText reads when
                // submit creates a new text. When editing a selected text, the text, the font
                // (picked or overlay) and the field's current color are also applied to it live.
                EditorState.typedText = emojiconEditText.getText().toString();
                if (EditorState.isEditingText) {
                    if (selectedText != null) {
                        selectedText.applyText(emojiconEditText.getText().toString(), "Add Text");
                        if (EditorState.isFontPicked) {
                            selectedText.setTypeface(selectedTypeface);
                        } else {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), labConfig.fontAsset);
                            String color = labConfig.textColor;
                            selectedText.setTypeface(typeface);
                        }


                        selectedText.applyColor(emojiconEditText.getCurrentTextColor());
                    }
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
        
        // Gaining focus forces the soft keyboard open for this field. Losing focus toggles it and
        // asks again to show it.
        emojiconEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) MainLabEditor.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    
                } else {
                    InputMethodManager imm = (InputMethodManager) MainLabEditor.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
                }
            }
        });
        
        // Starts watching the keyboard size so that the listener set below receives open and close
        // events.
        keyboardPopup.observeKeyboardSize();
        
        // ColorPickerView.colorMap is a static view, so this replaces whatever listener an earlier
        // popup attached to it. Only move events inside the bitmap pick a color.
        ColorPickerView.colorMap.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap without movement picks no color, because only ACTION_MOVE samples
                // colorMapBitmap.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = motionEvent.getX();
                        touchDownY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpX = motionEvent.getX();
                        touchUpY = motionEvent.getY();
                        ColorPickerView.colorMap.invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int bitmapX = (int) motionEvent.getX();
                        int bitmapY = (int) motionEvent.getY();

                        // ignore moves that leave the color map
                        if (bitmapX < 0 || bitmapY < 0
                                || bitmapX >= colorMapBitmap.getWidth() || bitmapY >= colorMapBitmap.getHeight()) {
                            break;
                        }

                        /*touched color*/
                        int pixel = colorMapBitmap.getPixel(bitmapX, bitmapY);
                        // The channels are split and recombined with Color.rgb, which drops the
                        // pixel's alpha, so the text color is fully opaque.
                        textRed = Color.red(pixel);
                        textBlue = Color.blue(pixel);
                        textGreen = Color.green(pixel);
                        
                        // The edit field shows the picked color. The text watcher later copies it
                        // to the selected text through getCurrentTextColor.
                        emojiconEditText.setTextColor(Color.rgb(textRed, textGreen, textBlue));

                        if (EditorState.isEditingText) {
                            if (selectedText != null) {
                                selectedText.applyColor(Color.rgb(textRed, textGreen, textBlue));
                            }
                        }

                        break;
                }
                // Returning true consumes the down event, which is what lets the move and up
                // events of the same touch arrive here.
                return true;
            }
        });
        
        
        // The emoji button shows the keyboard icon while the panel is open. This puts the font
        // icon back whenever the panel is dismissed.
        keyboardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showImageRes(emojiBtn, R.drawable.font);
            }
        });
        
        // When the soft keyboard closes, the emoji panel popup is dismissed as well, so it does
        // not stay on screen by itself.
        keyboardPopup.setKeyboardListener(new KeyboardPopup.KeyboardDismissListener() {
            @Override
            public void onKeyboardClose() {
                if (keyboardPopup.isShowing()) {
                    keyboardPopup.dismiss();
                }
            }

            @Override
            public void onKeyboardOpen(int height) {
            }
        });
        
        // Inserts the emoji at the cursor, or replaces the selection. With no cursor (start < 0)
        // it is appended. min and max handle a backward selection, so a selection from 5 to 2
        // replaces the range 2 to 5.
        keyboardPopup.setEmojiSelectListener(new EmojiGrid.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(Emoji emojicon) {
                
                if (emojiconEditText == null || emojicon == null) {
                    return;
                }
                int start = emojiconEditText.getSelectionStart();
                int end = emojiconEditText.getSelectionEnd();
                if (start < 0) {
                    emojiconEditText.append(emojicon.getText());
                } else {
                    emojiconEditText.getText().replace(Math.min(start, end), Math.max(start, end),
                            emojicon.getText(), 0, emojicon.getText().length());
                }
            }
        });
        
        // Picking a font sets EditorState.isFontPicked, so from then on text uses
        // EditorState.typeface rather than the overlay font.
        keyboardPopup.setFontSelectListener(new EmojiGrid.FontSelectListener() {
            @Override
            public void onFontSelected(String fontName) {
                
                EditorState.isFontPicked = true;
                
                // Picked fonts come from the fonts/ asset folder, and EditorState.isFontPicked marks
                // that one was chosen.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
                // The static EditorState.typeface and this activity's selectedTypeface are updated
                // together.
                selectedTypeface = EditorState.typeface = typeface;
                emojiconEditText.setTypeface(selectedTypeface);
                if (EditorState.isEditingText) {
                    if (selectedText != null) {
                        selectedText.setTypeface(selectedTypeface);
                    }
                }
            }
        });
        
        keyboardPopup.setActionClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainLabEditor.this, "hii", Toast.LENGTH_SHORT).show();
            }
        });
        
        // Sends a DEL key-down to the edit field, so a character or the selection is removed the
        // way a soft-keyboard backspace would do it.
        keyboardPopup.setBackspaceListener(new KeyboardPopup.KeyboardBackspaceListener() {
            @Override
            public void onBackspace(View v) {
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                emojiconEditText.dispatchKeyEvent(event);
            }
        });
        
        // Shows the emoji panel. If the popup is hidden, it is shown at once over an open
        // keyboard; otherwise the field takes focus, the popup is marked pending and the keyboard
        // is requested. If the popup is already showing, it is dismissed.
        emojiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerView.emojiPanel.setVisibility(View.VISIBLE);
                
                // The keyboard icon is shown only when the popup is being opened. The dismiss
                // branch gets its icon back from the dismiss listener.
                if (!keyboardPopup.isShowing()) {
                    if (keyboardPopup.isKeyboardOpen()) {
                        keyboardPopup.showAtBottom();
                    } else {
                        emojiconEditText.setFocusableInTouchMode(true);
                        emojiconEditText.requestFocus();
                        keyboardPopup.showAtBottomPending();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(emojiconEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    showImageRes(emojiBtn, R.drawable.keyboard);
                } else {
                    keyboardPopup.dismiss();
                    
                }
            }
        });
        
        // Hides the emoji panel and opens the same popup. The color map is made visible only in
        // the branch where the keyboard is closed.
        colorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerView.emojiPanel.setVisibility(View.GONE);
                if (keyboardPopup.isKeyboardOpen()) {
                    keyboardPopup.showAtBottom();
                } else {
                    ColorPickerView.colorMap.setVisibility(View.VISIBLE);
                    emojiconEditText.setFocusableInTouchMode(true);
                    emojiconEditText.requestFocus();
                    keyboardPopup.showAtBottomPending();
                    
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(emojiconEditText, InputMethodManager.SHOW_IMPLICIT);
                }
                showImageRes(emojiBtn, R.drawable.keyboard);
            }
        });
        
        // Both popups are dismissed first. A new text layer and default text are created only in
        // text-editing mode with nothing selected, because edits to a selected text were already
        // applied while typing.
        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainLabEditor.textPopup.dismiss();
                keyboardPopup.dismiss();
                // Adding a new text and editing a selected text both set isEditingText to true, so
                // selectedText decides which of the two happens here.
                if (EditorState.isEditingText) {
                    if (selectedText == null) {
                        ensureTextLayer(screenWidth, screenHeight);
                        addDefaultText();
                    }
                }
            }
        });
    }
    
    @Override
    public void onTextTapped() {
        // Gives the selected text its selection border.
        selectedText.setBorderResource(R.drawable.border_textview);
    }
    
    @Override
    public void onTextEdit() {
        
        // isEditingText is set before showTextEditor so that the popup is filled with the selected
        // text and its edits are applied to it.
        EditorState.isSaved = false;
        EditorState.isEdited = false;
        EditorState.isEditingText = true;
        
        showTextEditor();

        if (selectedText != null) {
            selectedText.setBorderResource(R.drawable.border_textview);
        }
    }
    
    @Override
    public void removeSelectedText() {
        // The text is removed from whatever parent holds it, then the reference is cleared so
        // later edits do not reach it.
        if (selectedText != null) {
            ((ViewGroup) selectedText.getParent()).removeView(selectedText);
            selectedText = null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The lab list returns under request code 7. With fromAsset set, the overlay is
                // reloaded.
                case 7:
                    if (data != null) {
                        if (data.getBooleanExtra("fromAsset", false)) {
                            assetPosition = data.getIntExtra("position1", 0);
                            // loadLabBitmap chooses the overlay from EditorState.labIndex, not from
                            // assetPosition.
                            loadLabBitmap();
                        } else {
                            String path = data.getStringExtra("dirPath").replace("/file:", "");
                        }
                    }
                    break;

                // When the muri extra is anything but the literal string "null", the overlay image
                // is cleared.
                case 98:
                    String str = data.getStringExtra("muri");
                    if (!str.equals("null")) {
                        effectImageView.setImageBitmap(null);
                    }
                    break;
            }
            // This runs after the switch for every OK result, whatever the request code. A
            // non-empty EditorState.stickerName adds its sticker once; the choice is then cleared.
            if (EditorState.stickerName != null && EditorState.stickerName.length() > 0) {
                stickerBitmap = loadAssetBitmap(getApplicationContext(), "sticker/" + EditorState.stickerName);
                addSticker();
                EditorState.stickerName = null;
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        showExitAdDialog();
    }
    
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
    
    @Override
    public void onClick(View view) {
    
    }
    
    @Override
    public void onTapListener(View view) {
    
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // Window flags are set before setContentView. Views are looked up next, then the frame is
        // sized and the photo decoded, then loadLabBitmap runs, and the listeners are attached
        // last.
        super.onCreate(savedInstanceState);
        // Keeps the screen on and runs the editor full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mainlabeditor);
        
        loadInterstitial();
        
        
        // Decoded once here and reused by every color-map pick.
        colorMapBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nko_colormap);
        
        addFontButton = (ImageView) findViewById(R.id.add_font);
        addStickerButton = (ImageView) findViewById(R.id.add_sticker);
        opacityButton = (ImageView) findViewById(R.id.select_opacity);
        labButton = (ImageView) findViewById(R.id.select_lab);
        nextButton = (ImageView) findViewById(R.id.next);
        
        editorFrame = (FrameLayout) findViewById(R.id.flEditor);
        
        sliderContainer = (LinearLayout) findViewById(R.id.slider_2);
        
        directoryName = getResources().getString(R.string.directory);
        
        backButton = (ImageView) findViewById(R.id.back);
        
        sliderView = findViewById(R.id.sliderview_scroll);
        opacitySeekBar = (SeekBar) findViewById(R.id.slider_bar1);
        opacitySeekBar.setOnSeekBarChangeListener(opacityListener);
        effectImageView = (ImageView) findViewById(R.id.effectimage);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        photoView = (ImageView) findViewById(R.id.photo);
        llBottom = (LinearLayout) findViewById(R.id.ll);
        titleView = (TextView) findViewById(R.id.tvTopp);
        rootLayout = (LinearLayout) findViewById(R.id.root_view);
        mainButtonView = findViewById(R.id.mainbuttonview);
        colorView = findViewById(R.id.color_view);
        addColorButton = (ImageView) findViewById(R.id.add_color);
        colorList = (HorizontalListView) findViewById(R.id.color_list);
        colorAdapter = new CircleColorAdapter(getApplicationContext(), colorValues);
        colorList.setAdapter(colorAdapter);
        
        // Stores this activity in a static field so that other classes can reach it.
        EditorState.activity = this;
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        // EditorState.rotation receives the display density.
        EditorState.rotation = displayMetrics.density;
        
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        
        // The title font comes from the "font" asset folder, separate from the "fonts" folder used
        // for pickable fonts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/AvenirLTStd-Medium.otf");
        titleView.setTypeface(typeface);
        
        // The frame starts as a square screenWidth wide. For example, a 1080 px wide screen gives
        // 1080 x 1080, and editorWidth and editorHeight are read back as 1080. loadLabBitmap later
        // replaces this with the overlay size.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        
        editorFrame.setLayoutParams(layoutParams1);
        
        editorWidth = editorFrame.getLayoutParams().width;
        editorHeight = editorFrame.getLayoutParams().height;
        
        // These metrics are passed as the size limits when the photo is decoded.
        DisplayMetrics appMetrics = getApplicationContext().getResources().getDisplayMetrics();
        metricsWidth = appMetrics.widthPixels;
        metricsHeight = appMetrics.heightPixels;
        
        stickerViews = new ArrayList();
        
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        
        // A URI in EditorState takes priority over the temp file. If decoding it throws, the
        // editor shows a toast and finishes, returning before loadLabBitmap can run.
        if (EditorState.imageUri != null) {
            photoUri = EditorState.imageUri;
            try {
                photoBitmap = ImageUtils.decodeUri(getApplicationContext(), photoUri, metricsHeight);
                // Copied to a mutable ARGB_8888 bitmap.
                photoBitmap = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image not loaded", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        } else {
            // temp.jpg is looked for on external storage when it is mounted, and in the app's
            // files directory otherwise.
            String state = Environment.getExternalStorageState();
            
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                tempImageFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                tempImageFile = new File(getFilesDir(), "temp.jpg");
            }
            
            photoBitmap = ImageUtils.decodeFile(tempImageFile, metricsHeight, metricsWidth);
            // The orientation recorded in the file is applied to the decoded bitmap.
            photoBitmap = ImageUtils.applyOrientation(tempImageFile, photoBitmap);
            
            photoBitmap = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        
        
        // Scaled so the longest side is 750 px, which is the bitmap loadLabBitmap displays.
        photoBitmap = scaleBitmap(photoBitmap, 750);

        // Called after photoBitmap is ready, because onPostExecute puts it into photoView.
        loadLabBitmap();

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the container leaves text-editing mode, clears the text selection and hides the
        // keyboard.
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorState.isSaved = false;
                EditorState.isEdited = false;
                EditorState.isEditingText = false;
                if (selectedText != null) {
                    DragTextView.clearSelection();
                }
                hideKeyboard(v);
            }
        });
        
        gestureDetector = new GestureDetector(this, new TapGestureListener());
        
        
        // The display size is copied into both the display and real fields, so the two pairs hold
        // the same values.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;
        
        realWidth = size.x;
        realHeight = size.y;
        
        // Enters text-editing mode before opening the popup. If no text is selected, submitting
        // creates a new one.
        addFontButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderView.setVisibility(View.GONE);
                EditorState.isEditingText = true;
                EditorState.isSaved = false;
                EditorState.isEdited = false;
                showTextEditor();
            }
        });
        
        // The picked sticker is added in onActivityResult once the picker returns OK.
        addStickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker choice comes back through EditorState.stickerName in onActivityResult.
                Intent intent = new Intent(getApplicationContext(), LabStickerActivity.class);
                // The interstitial is shown right after the picker starts, and only if it has
                // loaded.
                startActivityForResult(intent, stickerRequestCode);
                try {
                    
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        
        // Tapping the root layout takes the active sticker out of edit mode and clears the text
        // selection.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (selectedText != null) {
                    DragTextView.clearSelection();
                }
            }
        });
        
        // Moves the photo under the fixed overlay. One finger translates it from touchStart; two
        // fingers scale it around pinchMidPoint and rotate it around the view's center. Returning
        // true keeps the rest of the gesture coming to this handler.
        photoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                
                // Every event stores the raw touch point in EditorState.scaleX and scaleY.
                EditorState.scaleX = event.getX();
                EditorState.scaleY = event.getY();
                
                ImageView viewimg = (ImageView) v;
                // Every touch forces the photo view to the overlay size that loadLabBitmap stored
                // in EditorState.frameWidth and frameHeight.
                viewimg.getLayoutParams().height = EditorState.frameHeight;
                viewimg.getLayoutParams().width = EditorState.frameWidth;
                
                // ACTION_MASK removes the pointer index, so a second or later finger still matches
                // POINTER_DOWN and POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // The MATRIX scale type is needed for setImageMatrix to take effect. Each new
                    // gesture starts from the matrix the last one left behind.
                    case MotionEvent.ACTION_DOWN:
                        photoView.setScaleType(ImageView.ScaleType.MATRIX);
                        savedMatrix.set(imageMatrix);
                        touchStart.set(event.getX(), event.getY());
                        touchMode = 6;
                        pointerCoords = null;
                        break;
                    // Lifting any finger sets mode 5, so the remaining finger does not drag the
                    // photo until it goes down again.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 5;
                        pointerCoords = null;
                        break;
                    // Drag example: a start at (100, 100) and a current point of (150, 80)
                    // translate the baseline by (50, -20).
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 6) {
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(event.getX() - touchStart.x, event.getY() - touchStart.y);
                        } else if (touchMode == 7 && event.getPointerCount() == 2) {
                            // Pinch example: 200 px spacing at the second finger down and 300 px
                            // now give a scale of 1.5 about the midpoint.
                            float returnVal = spacing(event);
                            imageMatrix.set(savedMatrix);
                            // Closer than 10 px apart, scaling is skipped for this event.
                            if (returnVal > 10) {
                                float scale = returnVal / oldDist;
                                imageMatrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                            }
                            // Rotation is the angle change since the second finger went down,
                            // applied around half the measured width and height.
                            if (pointerCoords != null) {
                                newRotation = rotation(event);
                                float rotation = newRotation - oldRotation;
                                imageMatrix.postRotate(rotation, photoView.getMeasuredWidth() / 2, photoView.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                    // Resets the baseline and records the spacing, midpoint and angle that later
                    // pinch moves are measured against.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        savedMatrix.set(imageMatrix);
                        midPoint(pinchMidPoint, event);
                        touchMode = 7;
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        oldRotation = rotation(event);
                        break;
                }
                
                // The matrix is applied on every event, including down and up events that left it
                // unchanged.
                viewimg.setImageMatrix(imageMatrix);
                
                
                return true;
            }
        });
        
        // Next shows the same exit dialog as back, which is where the save path starts.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        
        // The lab list reports back under request code 7, which onActivityResult handles.
        labButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderView.setVisibility(View.GONE);
                Intent intent = new Intent(MainLabEditor.this, LabListActivity.class);
                startActivityForResult(intent, 7);
            }
        });
        

        // Shows the swatch row and hides the opacity slider; the opacity button does the reverse.
        addColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                colorView.setVisibility(View.VISIBLE);
                sliderView.setVisibility(View.GONE);
                
            }
        });
        
        // The position is kept in EditorState and the adapter is refreshed. The overlay is then
        // tinted with MULTIPLY, so white parts take on the swatch color and darker parts stay
        // darker.
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                EditorState.selectedColorPosition = position;

                colorAdapter.notifyDataSetChanged();

                effectImageView.setColorFilter(colorValues[position], PorterDuff.Mode.MULTIPLY);
            }
        });
        

        // Shows the opacity slider and hides the swatch row.
        opacityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sliderView.setVisibility(View.VISIBLE);
                colorView.setVisibility(View.GONE);
            }
        });

        // Reads the font asset names last, once the views and listeners are in place.
        loadFontNames();

    }
}
