/*
 * Holds one overlay placed on the image. It records the overlay's position, width, rotation,
 * alpha, layer, font and colour details, a label, a tag and a path. The constructor sets all of
 * these values at once.
 */
package cylabex.photo.lab.editor;

public class OverlayItem {

    public int id, width, x,y,rotation,alpha, layer;
    int color,size;
    public String   fontAsset, fontName,title,label,tag,path;
    String textColor;

    /**
     * The arguments come in a different order from the fields: size and textColor are the last
     * two, after tag.
     */
    public OverlayItem(int id, String title,int width,String path, int x, int y, String fontAsset, int color,
                        String fontName, int rotation, String label, int alpha, int layer, String tag, int size, String textColor) {
        this.id = id;
        this.title = title;
        this.width = width;
        this.path = path;
        this.x = x;
        this.y = y;
        this.fontAsset = fontAsset;
        this.color = color;
        this.fontName = fontName;
        this.size = size;
        this.rotation = rotation;
        this.label = label;
        this.alpha = alpha;
        this.layer=layer;
        this.tag = tag;
        this.textColor = textColor;
    }
}
