package cylabex.photo.lab.editor.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cylabex.photo.lab.editor.R;
import cylabex.photo.lab.editor.emoji.Emojis;

/**
 * Shows a ColorPickerView at the bottom of rootView, in the soft keyboard's place and at its
 * height. The keyboard's state and height are known only after observeKeyboardSize.
 */
public class KeyboardPopup extends PopupWindow {

    public interface KeyboardDismissListener {
        void onKeyboardClose();

        void onKeyboardOpen(int height);
    }

    public interface KeyboardBackspaceListener {
        void onBackspace(View v);
    }

    private final View rootView;
    private final ColorPickerView panel;
    private KeyboardDismissListener keyboardListener;
    private boolean keyboardOpen;
    // Height of the last keyboard seen open, 0 until one opens.
    private int keyboardHeight;

    public KeyboardPopup(View rootView, Context context) {
        super(new ColorPickerView(context), ViewGroup.LayoutParams.MATCH_PARENT, 0);
        this.rootView = rootView;
        panel = (ColorPickerView) getContentView();
    }

    // The keyboard counts as open while it hides more than a quarter of the root view's window.
    public void observeKeyboardSize() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int rootHeight = rootView.getRootView().getHeight();
                int height = rootHeight - visible.bottom;
                boolean open = height > rootHeight / 4;
                if (open) {
                    keyboardHeight = height;
                    // A panel shown before the keyboard opened takes the keyboard's height.
                    if (isShowing()) {
                        update(-1, height);
                    }
                }
                if (open != keyboardOpen) {
                    keyboardOpen = open;
                    if (open) {
                        keyboardListener.onKeyboardOpen(height);
                    } else {
                        keyboardListener.onKeyboardClose();
                    }
                }
            }
        });
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    // Uses the last keyboard height, or text_popup_height before any keyboard has opened.
    public void showAtBottom() {
        setHeight(keyboardHeight > 0 ? keyboardHeight
                : rootView.getResources().getInteger(R.integer.text_popup_height));
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    // For a keyboard about to open. The panel shows at once, so it shows where none opens, and
    // takes the keyboard's height when one does.
    public void showAtBottomPending() {
        showAtBottom();
    }

    public void setKeyboardListener(KeyboardDismissListener listener) {
        keyboardListener = listener;
    }

    public void setEmojiSelectListener(final EmojiGrid.EmojiSelectListener listener) {
        panel.emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onEmojiSelected(Emojis.emojis[position]);
            }
        });
    }

    public void setFontSelectListener(final EmojiGrid.FontSelectListener listener) {
        panel.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onFontSelected((String) parent.getItemAtPosition(position));
            }
        });
    }

    public void setBackspaceListener(final KeyboardBackspaceListener listener) {
        panel.backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackspace(v);
            }
        });
    }

    public void setActionClickListener(View.OnClickListener listener) {
        panel.action.setOnClickListener(listener);
    }
}
