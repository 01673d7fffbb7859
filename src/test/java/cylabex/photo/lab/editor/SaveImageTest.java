/*
 * Tests for SaveImageActivity: each puts a 60×40 solid picture into the static EditorState.bitmap
 * and builds the screen, then checks effects and bokeh against the preview, saving one JPEG into
 * the Photo Lab Editor folder, refusing a fully transparent picture, choosing a free file name,
 * cropping to visible pixels, and sharing through a chooser.
 */
package cylabex.photo.lab.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {
    SaveImageActivity activity;
    Bitmap picture;

    @Before
    public void openSaveScreen() {
        // Runs before every test, so each gets a fresh picture and screen; the picture object is
        // kept so tests can compare the preview by identity.
        picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF204060);
        EditorState.bitmap = picture;
        activity = Robolectric.buildActivity(SaveImageActivity.class).setup().get();
    }

    Bitmap preview() {
        return ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
    }

    /**
     * A down and an up at the same point 50 ms apart make a tap; coordinates are in the given
     * view's own space.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void effectsAndBokehChangeThePreviewAndNoneRestoresIt() {
        // The third thumbnail of the list, tapped, applies effect_1.
        View third = activity.effectList.getChildAt(2);
        // The tap lands 2 px inside the third thumbnail's left edge; the preview must change but
        // keep the picture's width. The next tap at (2, 2) hits the first thumbnail, which must
        // bring back the very same bitmap object, not an equal copy.
        tap(activity.effectList, third.getLeft() + 2, 2);
        assertFalse(preview().sameAs(picture));
        assertEquals(picture.getWidth(), preview().getWidth());
        tap(activity.effectList, 2, 2);
        assertSame(picture, preview());

        // The bokeh button must show its panel; one bokeh choice changes the preview and none
        // restores the original object.
        activity.bokehButton.performClick();
        assertEquals(View.VISIBLE, activity.bokehView.getVisibility());
        activity.findViewById(R.id.bokh21).performClick();
        assertFalse(preview().sameAs(picture));
        activity.findViewById(R.id.none).performClick();
        assertSame(picture, preview());
    }

    @Test
    public void saveWritesOneJpegAndGoesBackToTheMainScreen() {
        activity.saveButton.performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Lab Editor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(60, options.outWidth);
        // After saving, the screen must start MainActivity and finish itself.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFullyTransparentPictureIsNotSavedAndTheScreenStays() {
        // Erasing the shared picture object to colour 0 makes every pixel transparent after setup;
        // save must then write no file, start nothing and keep the screen open.
        picture.eraseColor(0);
        activity.saveButton.performClick();
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Photo Lab Editor").listFiles().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveNeverOverwritesAnEarlierPicture() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Lab Editor");
        folder.mkdirs();
        // Image-1 to Image-9999 exist as empty files; after save the folder must hold 10000 files
        // and Image-0.jpg must have content, so the one free name is found and no existing file is
        // replaced.
        for (int i = 1; i < 10000; i++) {
            new File(folder, "Image-" + i + ".jpg").createNewFile();
        }
        activity.saveButton.performClick();
        assertEquals(10000, folder.listFiles().length);
        assertTrue(new File(folder, "Image-0.jpg").length() > 0);
    }

    @Test
    public void cropToContentKeepsTheVisibleBoxOnly() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // An all-transparent 8×6 bitmap gives null. With pixels at (2,1) and (5,3) the box spans x
        // 2..5 and y 1..3, so 4×3; the second pixel's alpha is only 0x10, so any non-zero alpha
        // counts as content.
        assertNull(activity.cropToContent(bitmap));
        bitmap.setPixel(2, 1, 0xFFFF0000);
        bitmap.setPixel(5, 3, 0x10FF0000);
        Bitmap cropped = activity.cropToContent(bitmap);
        assertEquals(4, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
    }

    @Test
    public void shareSendsTheImageThroughAChooser() {
        // Share must go through ACTION_CHOOSER wrapping an ACTION_SEND that carries an
        // EXTRA_STREAM.
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }
}
