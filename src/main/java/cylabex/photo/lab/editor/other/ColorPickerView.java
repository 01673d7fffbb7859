package cylabex.photo.lab.editor.other;

import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cylabex.photo.lab.editor.R;

import java.io.IOException;

/**
 * The keyboard popup's panel: the colour map, with the emoji panel laid over it. The emoji panel
 * is opaque, so hiding it uncovers the colour map. Each new panel replaces the static colorMap and
 * emojiPanel.
 */
public class ColorPickerView extends FrameLayout {
    public static ImageView colorMap;
    public static LinearLayout emojiPanel;
    EmojiGrid emojiGrid;
    // File names under assets/fonts/, extension included.
    ListView fontList;
    Button backspace, action;

    public ColorPickerView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        colorMap = new ImageView(context);
        colorMap.setImageResource(R.drawable.nko_colormap);
        // An identity matrix and no padding draw the bitmap unscaled at the view's origin, so
        // view coordinates are bitmap pixel coordinates.
        colorMap.setScaleType(ImageView.ScaleType.MATRIX);
        addView(colorMap, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        String[] fonts;
        try {
            fonts = context.getAssets().list("fonts");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        emojiGrid = new EmojiGrid(context);
        fontList = new ListView(context);
        fontList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fonts));
        backspace = new Button(context);
        backspace.setText("Delete");
        action = new Button(context);
        action.setText("Action");
        LinearLayout controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.addView(backspace);
        controls.addView(action);

        emojiPanel = new LinearLayout(context);
        emojiPanel.setBackgroundColor(Color.WHITE);
        emojiPanel.addView(emojiGrid, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
        emojiPanel.addView(fontList, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        emojiPanel.addView(controls);
        addView(emojiPanel);
    }
}
