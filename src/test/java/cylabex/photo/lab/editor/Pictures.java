/*
 * Helpers for the editor tests: writing a bitmap to a file, making a solid-colour picture in a
 * temp file, polling the main looper until a condition holds, and opening MainLabEditor.
 * openEditor combines the others: it writes a 1000×800 picture, sets the static EditorState
 * fields, builds the activity and awaits its first frame.
 */
package cylabex.photo.lab.editor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers: pictures written to files, and the editor opened on one. */
class Pictures {

    /**
     * Always writes PNG at quality 100 whatever the file's extension, and returns the same file so
     * calls can be chained.
     */
    static File write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Uri picture(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return Uri.fromFile(write(bitmap, File.createTempFile("picture", ".png")));
    }

    /** Runs the main thread until the condition holds; the editor loads its frame off it. */
    static void await(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about 5 s; idling runs the results
        // other threads posted. The condition is tested once more after the loop so a last-round
        // success still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static MainLabEditor openEditor(int lab) throws Exception {
        // EditorState is set before the activity is built so the editor finds the picture and lab
        // index when it starts.
        EditorState.imageUri = picture(1000, 800, 0xFF3366CC);
        EditorState.labIndex = lab;
        final MainLabEditor editor = Robolectric.buildActivity(MainLabEditor.class).setup().get();
        await(() -> editor.labConfig != null && editor.effectImageView.getDrawable() != null);
        return editor;
    }
}
