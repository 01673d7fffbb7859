package cylabex.photo.lab.editor.other;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import cylabex.photo.lab.editor.emoji.Emoji;
import cylabex.photo.lab.editor.emoji.Emojis;

/**
 * Grid of the Emojis.emojis palette. A cell's position is the emoji's index in the palette.
 */
public class EmojiGrid extends GridView {

    public interface EmojiSelectListener {
        void onEmojiSelected(Emoji emoji);
    }

    /**
     * fontName is a file name under assets/fonts/, extension included.
     */
    public interface FontSelectListener {
        void onFontSelected(String fontName);
    }

    public EmojiGrid(Context context) {
        super(context);
        String[] texts = new String[Emojis.emojis.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = Emojis.emojis[i].getText();
        }
        setNumColumns(6);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_gallery_item, texts));
    }
}
