/*
 * Tests for the editor's text tool: the popup's edit field, its emoji and font lists, the colour
 * map, and the DragTextView placed on the editor frame. The popup, emoji panel, colour map and
 * latest text view are reached through static fields, so their state can carry from one editor to
 * the next. Before each test the EditorState text fields are cleared and a new editor is opened on
 * lab 0.
 */
package cylabex.photo.lab.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cylabex.photo.lab.editor.emoji.Emojis;
import cylabex.photo.lab.editor.other.ColorPickerView;
import cylabex.photo.lab.editor.text.view.DragTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextToolTest {
    MainLabEditor editor;

    @Before
    public void openEditor() throws Exception {
        // Clearing these static fields keeps a text or font picked in one test from reaching the
        // next.
        EditorState.typedText = null;
        EditorState.isFontPicked = false;
        EditorState.typeface = null;
        editor = Pictures.openEditor(0);
    }

    /**
     * Looks the id up in whatever popup is open now; textPopup must be non-null.
     */
    View popup(int id) {
        return MainLabEditor.textPopup.getContentView().findViewById(id);
    }

    /**
     * Clicks the item at position with a null view, using the position as its id too.
     */
    static void click(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void typedTextWithEmojiAndFontIsPlacedOnTheFrame() {
        editor.addFontButton.performClick();
        assertTrue(MainLabEditor.textPopup.isShowing());
        EditText edit = (EditText) popup(R.id.emojicon_edit_text);
        edit.setText("Hi there");
        // The cursor at 2 makes the emoji go between "Hi" and " there".
        edit.setSelection(2);
        popup(R.id.emoji_btn).performClick();
        LinearLayout panel = ColorPickerView.emojiPanel;
        assertTrue(panel.isShown());
        // Child 0 of the emoji panel is the emoji list and child 1 the font list; emoji 0 must be
        // inserted at the cursor.
        click((AdapterView<?>) panel.getChildAt(0), 0);
        String text = "Hi" + Emojis.emojis[0].getText() + " there";
        assertEquals(text, edit.getText().toString());
        // Picking font 1 changes the edit field's typeface, and submit must hand that same
        // Typeface object to the placed text.
        click((AdapterView<?>) panel.getChildAt(1), 1);
        Typeface picked = edit.getTypeface();

        popup(R.id.submit_btn).performClick();
        assertEquals(text, editor.defaultTextView.getTextString());
        assertSame(picked, DragTextView.textView.getTypeface());
        // The text layer must sit above index 0 of the frame, so it is drawn over the picture.
        assertTrue(editor.editorFrame.indexOfChild(editor.textLayer) > 0);
    }

    @Test
    public void pickedFontHoldsForANewTextInTheNextEditor() throws Exception {
        editor.addFontButton.performClick();
        // A font picked in the first editor, with no text submitted, must still be the one used
        // for a new text in a second editor opened on lab 1.
        click((AdapterView<?>) ColorPickerView.emojiPanel.getChildAt(1), 2);
        Typeface picked = ((EditText) popup(R.id.emojicon_edit_text)).getTypeface();
        MainLabEditor next = Pictures.openEditor(1);
        next.addFontButton.performClick();
        popup(R.id.submit_btn).performClick();
        assertSame(picked, DragTextView.textView.getTypeface());
    }

    @Test
    public void emptyTextShowsAddText() {
        editor.addFontButton.performClick();
        popup(R.id.submit_btn).performClick();
        // Submitting without typing places the text "Add Text".
        assertEquals("Add Text", editor.defaultTextView.getTextString());
    }

    @Test
    public void colourMapPixelColoursTheText() {
        editor.addFontButton.performClick();
        popup(R.id.color_btn).performClick();
        View map = ColorPickerView.colorMap;
        Bitmap colours = BitmapFactory.decodeResource(editor.getResources(), R.drawable.nko_colormap);
        long now = SystemClock.uptimeMillis();
        // A down then a move at (120, 10) on the colour map must colour the text with the colour
        // map drawable's pixel at that point, with its alpha forced to opaque.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120, 10, 0));
        assertEquals(colours.getPixel(120, 10) | 0xFF000000, ((EditText) popup(R.id.emojicon_edit_text)).getCurrentTextColor());
    }

    /**
     * Opens the popup, types the text and submits; defaultTextView then points at the text just
     * placed.
     */
    DragTextView place(String text) {
        editor.addFontButton.performClick();
        ((EditText) popup(R.id.emojicon_edit_text)).setText(text);
        popup(R.id.submit_btn).performClick();
        return editor.defaultTextView;
    }

    @Test
    public void doubleTapOnAnEarlierTextEditsThatTextAndItsDeleteRemovesIt() {
        DragTextView first = place("Mine");
        DragTextView second = place("Other");
        // Clearing textPopup means the check below can only pass if the double tap opened a new
        // popup.
        MainLabEditor.textPopup = null;
        long now = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart at (5, 5) on the first text make a double tap; it must
        // reopen the popup on "Mine", and typing there must change the first text at once but not
        // the second.
        for (int i = 0; i < 2; i++) {
            first.dispatchTouchEvent(MotionEvent.obtain(now + 100 * i, now + 100 * i, MotionEvent.ACTION_DOWN, 5, 5, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(now + 100 * i, now + 100 * i + 30, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        assertTrue(MainLabEditor.textPopup.isShowing());
        EditText edit = (EditText) popup(R.id.emojicon_edit_text);
        assertEquals("Mine", edit.getText().toString());
        edit.setText("Changed");
        assertEquals("Changed", first.getTextString());
        assertEquals("Other", second.getTextString());

        // Child 2 of a text view is its delete control; clicking it must remove that view from its
        // parent and leave the other text as it was.
        first.getChildAt(2).performClick();
        assertNull(first.getParent());
        assertEquals("Other", second.getTextString());
    }
}
