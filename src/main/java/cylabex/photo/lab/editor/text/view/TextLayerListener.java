package cylabex.photo.lab.editor.text.view;

import android.view.View;
import android.widget.FrameLayout;

/**
 * What a DragTextView reports to the screen that holds it. The screen is the Context the text
 * view was made with.
 */
public interface TextLayerListener {

    /**
     * A drag produced new margins. The screen hands them back to the selected text.
     */
    void updateTextLayout(FrameLayout.LayoutParams params);

    void setSelectedText(DragTextView text);

    /**
     * The selection border and handles were shown or hidden.
     */
    boolean onToggle(boolean visible);

    void onTextTapped();

    /**
     * The text was double tapped.
     */
    void onTextEdit();

    /**
     * The delete handle was tapped.
     */
    void removeSelectedText();

    void onTapListener(View view);
}
