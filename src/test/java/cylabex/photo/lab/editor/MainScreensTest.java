/*
 * Robolectric tests that drive the app's main screens: the splash hand-over to MainActivity, a
 * gallery pick opening the editor, the rate link, the My Creations grid with its pager, share and
 * delete, and a back press opening the house-ads list fed by a local HTTP server. Each test builds
 * activities with Robolectric and reads the intents they start from the shadow, building the next
 * screen from that intent when it needs to follow it. Screens hand data to each other through
 * static fields such as EditorState.imageUri and MyCreationActivity.creationFiles, which the tests
 * read directly.
 */
package cylabex.photo.lab.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Returns the class name of the next intent the activity started; the shadow removes it from
     * its queue, so a second call sees the one after it, and a call with nothing started throws
     * NullPointerException.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashMovesOnToTheMainScreenWhenNoAdComes() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The two idle steps bracket the hand-over: after 3900 ms of main-thread time the splash
        // must still be open, and after 4100 ms in total, with no ad having come, it must have
        // started MainActivity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void galleryPickOpensTheEditorOnThePicture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gallery button must ask for any image through ACTION_GET_CONTENT; the test then
        // answers that intent itself with RESULT_OK and a content URI.
        main.galleryButton.performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the answer to the activity's result handler, which must store the
        // URI in the static EditorState.imageUri and then start the editor.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, EditorState.imageUri);
        assertEquals(MainLabEditor.class.getName(), started(main));
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.rateButton.performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is checked only through its id query parameter, which must equal the
        // app's package name.
        assertEquals("cylabex.photo.lab.editor", rate.getData().getQueryParameter("id"));
    }

    @Test
    public void myCreationsListOpenDeleteAndShare() throws Exception {
        // The folder under Robolectric's external storage is the one the creations screen lists;
        // three pictures are put there before the screen is opened.
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Lab Editor");
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            Pictures.write(bitmap, new File(folder, "Image-" + i + ".jpg"));
        }
        // This 2000×1000 picture is what lets the pager check below that every page bitmap is at
        // most 1000 pixels wide.
        Pictures.write(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), new File(folder, "Image-2.jpg"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.myCreationButton.performClick();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = creations.galleryGrid;
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping position 1 must start PagerActivity; the pager is then built without that
        // intent, so its current item of 1 cannot have come through the intent.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(PagerActivity.class.getName(), started(creations));

        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class).setup().get();
        assertEquals(1, pager.pager.getCurrentItem());
        for (ImageView page : pager.pageViews) {
            assertTrue(((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() <= 1000);
        }
        // The file at index 1 of the static creationFiles is taken as the one on the open page; it
        // is read before delete so the test can check that file afterwards.
        File shown = MyCreationActivity.creationFiles[1];
        pager.findViewById(R.id.shareimg).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the send intent; its stream must be the
        // file: URI of the shown picture.
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Delete must remove that file from disk, leaving two of the three, and go back to
        // MyCreationActivity.
        pager.findViewById(R.id.deleteImageview).performClick();
        assertFalse(shown.exists());
        assertEquals(2, folder.listFiles().length);
        assertEquals(MyCreationActivity.class.getName(), started(pager));

        // Two more files bring the folder to four; the count is then read from the first screen's
        // grid after a second MyCreationActivity has been set up, and 3 is expected there.
        Pictures.write(bitmap, new File(folder, "Image-3.jpg"));
        Pictures.write(bitmap, new File(folder, "Image-4.jpg"));
        Robolectric.buildActivity(MyCreationActivity.class).setup();
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void backOpensTheHouseAdsWhichOpenATappedAd() throws Exception {
        // The server answers every path under "/" on port 8765: paths ending in .json get the
        // two-entry feed, any other path gets the same PNG bytes, so both ad images load from it.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        byte[] image = Files.readAllBytes(new File("stubs/adfeed/ad1.png").toPath());
        String feed = "[{\"imageUrl\": \"http://localhost:8765/a.png\", \"link\": \"https://example.com/a\"},"
                + " {\"imageUrl\": \"http://localhost:8765/b.png\", \"link\": \"https://example.com/b\"}]";
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".json") ? feed.getBytes() : image;
            // Passing the body length sends a fixed Content-Length; closing the response stream in
            // the try block ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The server is stopped in finally so the port is released even when an assertion fails.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Back on the main screen must finish it and start CustomAdActivity, which is then
            // built from that very intent.
            main.onBackPressed();
            assertTrue(main.isFinishing());
            CustomAdActivity ads = Robolectric.buildActivity(CustomAdActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            RecyclerView list = ads.adsList;
            // The ads arrive off the main thread, so await idles the looper until both rows are
            // bound and the second row's image has a drawable, or fails after about 5 s.
            Pictures.await(() -> list.getChildCount() == 2
                    && ((AdsAdapter.AdViewHolder) list.findViewHolderForAdapterPosition(1)).adImage.getDrawable() != null);
            // Both screens must get the same request queue from VolleyManager even though they
            // pass different contexts.
            assertSame(VolleyManager.getInstance(main).getRequestQueue(), VolleyManager.getInstance(ads).getRequestQueue());
            // Tapping the second row must open the second feed entry's link with ACTION_VIEW.
            list.getChildAt(1).performClick();
            Intent open = shadowOf(ads).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://example.com/b", open.getDataString());
        } finally {
            server.stop(0);
        }
    }
}
