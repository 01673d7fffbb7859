package cylabex.photo.lab.editor.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text popup's edit field. Emoji are plain characters of its text, so it behaves as an
 * EditText.
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
