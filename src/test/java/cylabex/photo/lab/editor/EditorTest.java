/*
 * Robolectric tests that drive the editor's screens through their fields, clicks, activity results
 * and synthetic touch events, then check bitmaps, matrices, layout positions and started
 * activities. The screens hand data on through EditorState's static fields (imageUri, labIndex,
 * stickerName, selectedColorPosition, bitmap), which the tests set or read directly. Several tests
 * idle the main looper before reading positions, so that queued work and layout have run.
 */
package cylabex.photo.lab.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cylabex.photo.lab.editor.sticker.view.StickerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    static Bitmap shown(android.widget.ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensThePickedPictureUnderTheLabFrame() throws Exception {
        // Lab index 7 is the frame drawn from lab8, so the frame resources count from 1.
        MainLabEditor editor = Pictures.openEditor(7);
        assertEquals(750, shown(editor.photoView).getWidth());
        assertEquals(600, shown(editor.photoView).getHeight());
        assertTrue(shown(editor.effectImageView).sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.lab8)));
        // The editor frame is sized to the lab drawable's intrinsic size.
        assertEquals(editor.effectImageView.getDrawable().getIntrinsicWidth(), editor.editorFrame.getLayoutParams().width);
        assertEquals(editor.effectImageView.getDrawable().getIntrinsicHeight(), editor.editorFrame.getLayoutParams().height);
    }

    @Test
    public void withoutAPickOpensTempJpegTurnedUpright() throws Exception {
        // With no picked Uri the picture comes from temp.jpg in external storage, which has to
        // read as mounted.
        EditorState.imageUri = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        Bitmap picture = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(temp)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(temp.getPath());
        // A ROTATE_90 tag, so the 800x400 landscape picture must come out as portrait.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        MainLabEditor editor = Robolectric.buildActivity(MainLabEditor.class).setup().get();
        // The picture arrives after setup has returned, so the test waits for the drawable.
        Pictures.await(() -> editor.photoView.getDrawable() != null);
        assertEquals(375, shown(editor.photoView).getWidth());
        // 375x750 keeps the 1:2 shape of the 800x400 picture with its sides swapped by the quarter
        // turn.
        assertEquals(750, shown(editor.photoView).getHeight());
    }

    @Test
    public void labListTapOpensTheEditorOnThatLab() {
        LabListActivity list = Robolectric.buildActivity(LabListActivity.class).setup().get();
        GridView grid = list.labGrid;
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(3, EditorState.labIndex);
        assertEquals(MainLabEditor.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The lab list closes itself once it has started the editor.
        assertTrue(list.isFinishing());
    }

    @Test
    public void colourTintsTheFrameAndOpacitySetsItsAlpha() throws Exception {
        MainLabEditor editor = Pictures.openEditor(0);
        editor.addColorButton.performClick();
        assertEquals(View.VISIBLE, editor.colorView.getVisibility());
        // Runs queued main-thread work so that the colour list has laid out its children before
        // they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View fourth = editor.colorList.getChildAt(3);
        // Taps 5 px inside the fourth colour's left edge.
        SaveImageTest.tap(editor.colorList, fourth.getLeft() + 5, 5);
        assertEquals(new PorterDuffColorFilter(editor.colorValues[3], PorterDuff.Mode.MULTIPLY),
                editor.effectImageView.getColorFilter());
        for (int i = 0; i < editor.colorList.getChildCount(); i++) {
            View arrow = ((ViewGroup) editor.colorList.getChildAt(i)).getChildAt(1);
            // Only the selected colour shows its arrow, the item's second child.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, arrow.getVisibility());
            View circle = ((ViewGroup) editor.colorList.getChildAt(i)).getChildAt(0);
            assertEquals(editor.colorValues[i], ((GradientDrawable) circle.getBackground()).getColor().getDefaultColor());
        }

        editor.opacityButton.performClick();
        editor.opacitySeekBar.setProgress(51);
        // Progress 51 gives alpha 51/255 = 0.2.
        assertEquals(0.2f, editor.effectImageView.getAlpha(), 0.001f);
    }

    /**
     * The first move of 50 px gets past the touch slop, so the whole drag scrolls by fromX - toX.
     */
    static void drag(View view, float fromX, float toX) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, fromX - 50, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, toX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, toX, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void colourListScrollsToItsLaterColours() throws Exception {
        MainLabEditor editor = Pictures.openEditor(0);
        editor.addColorButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag(editor.colorList, 300, 100);
        View first = editor.colorList.getChildAt(0);
        // Dragging from 300 to 100 scrolls by 200, so the first item's left edge sits at -200.
        assertEquals(-200, first.getLeft());
        SaveImageTest.tap(editor.colorList, 5, 5);
        // x 5 on screen is 205 px into the row; with equal item widths, the tapped index is 200
        // divided by the width.
        assertEquals(200 / first.getWidth(), EditorState.selectedColorPosition);
        // A drag far past the end is clamped to rowWidth minus the view's width, so the last
        // item's right edge meets the view's right edge.
        drag(editor.colorList, 300, -5000);
        View last = editor.colorList.getChildAt(editor.colorValues.length - 1);
        assertEquals(editor.colorList.getWidth(), last.getRight());
    }

    @Test
    public void cancelledPickerKeepsTheEditorOpen() throws Exception {
        MainLabEditor editor = Pictures.openEditor(0);
        editor.labButton.performClick();
        Intent labs = shadowOf(editor).getNextStartedActivity();
        assertEquals(LabListActivity.class.getName(), labs.getComponent().getClassName());
        // A cancelled lab pick leaves the editor running.
        shadowOf(editor).receiveResult(labs, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void anUndecodablePictureClosesTheEditor() throws Exception {
        // Text bytes that no bitmap decoder accepts, so the editor must finish instead of showing
        // the picture.
        File text = File.createTempFile("notes", ".txt");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
        EditorState.imageUri = android.net.Uri.fromFile(text);
        MainLabEditor editor = Robolectric.buildActivity(MainLabEditor.class).setup().get();
        assertTrue(editor.isFinishing());
    }

    /**
     * Both pointers sit at y 50, so their spacing is just x1 - x0.
     */
    static MotionEvent twoFingers(long now, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 50;
        }
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragMovesThePhotoAndASpreadZoomsByTheSpacingRatio() throws Exception {
        MainLabEditor editor = Pictures.openEditor(0);
        long now = android.os.SystemClock.uptimeMillis();
        editor.photoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        editor.photoView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        float[] values = new float[9];
        editor.photoView.getImageMatrix().getValues(values);
        // Moving the finger from (10,10) to (40,30) shifts the photo by (30,20).
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);

        // The second pointer goes down 50 px from the first.
        editor.photoView.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150));
        editor.photoView.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, 100, 200));
        editor.photoView.getImageMatrix().getValues(values);
        // The spacing grows from 50 to 100, so the scale is 100/50 = 2.
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void pickedStickerIsPlacedAndItsDeleteHandleRemovesIt() throws Exception {
        LabStickerActivity stickers = Robolectric.buildActivity(LabStickerActivity.class).setup().get();
        String[] names = stickers.getAssets().list("sticker");
        stickers.stickerGrid.performItemClick(stickers.stickerGrid.getChildAt(1), 1, 1);
        // Tapping item 1 records that asset's file name and returns RESULT_OK.
        assertEquals(names[1], EditorState.stickerName);
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());

        MainLabEditor editor = Pictures.openEditor(0);
        editor.addStickerButton.performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, null);
        View sticker = editor.editorFrame.getChildAt(editor.editorFrame.getChildCount() - 1);
        assertTrue(sticker instanceof StickerView);
        editor.labButton.performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("fromAsset", true));
        // Changing the lab from an asset keeps the sticker as the frame's top child.
        assertEquals(sticker, editor.editorFrame.getChildAt(editor.editorFrame.getChildCount() - 1));
        // Lets layout give the sticker its size, so onSizeChanged centres the picture.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int w = BitmapFactory.decodeStream(editor.getAssets().open("sticker/" + names[1])).getWidth();
        // The centred picture's top-left corner, where the delete handle sits, lies at half the
        // spare space; the height uses the width, taking the sticker as square.
        float left = (sticker.getWidth() - w) / 2f, top = (sticker.getHeight() - w) / 2f;
        SaveImageTest.tap(sticker, left, top);
        // The delete handle took the sticker out of the frame.
        assertEquals(-1, editor.editorFrame.indexOfChild(sticker));
    }

    @Test
    public void exitDialogNotNowSavesTheFrameAndExitLeaves() throws Exception {
        MainLabEditor editor = Pictures.openEditor(0);
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.btnnotnow).performClick();
        // "Not now" stores a snapshot of the frame, at the frame's width, in EditorState.bitmap
        // and opens SaveImageActivity.
        assertEquals(editor.editorFrame.getWidth(), EditorState.bitmap.getWidth());
        assertEquals(SaveImageActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.nextButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.btnexit).performClick();
        // Exit in the latest exit dialog finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
