package cylabex.photo.lab.editor;

import java.util.ArrayList;

/**
 * One OverlayItem per lab frame, in the order of MainLabEditor.labImageIds, so that
 * EditorState.labIndex picks both. Each names the typeface of the frame's default text (an asset
 * path) and its colour; sizes are in units of a 720 px wide frame.
 */
public class OverlayManager {

    static final String[] fonts = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"};

    public ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

    public OverlayManager() {
        for (int i = 0; i < 100; i++) {
            overlays.add(new OverlayItem(i, "lab" + (i + 1), 40, null, 0, 0, fonts[i % fonts.length],
                    0, null, 40, null, 255, 0, null, 40, "#FFFFFF"));
        }
    }
}
