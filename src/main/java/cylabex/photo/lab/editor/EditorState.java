package cylabex.photo.lab.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;

/**
 * Editor state held in static fields. It is shared by all callers for the whole process and
 * outlives any single activity.
 */
public class EditorState {

	public static Activity activity;
    public static Bitmap bitmap;
    /**
     * The canvas is 100×100 until a caller sets a size.
     */
    public static int canvasWidth = 100;
    public static int canvasHeight = 100;
    public static String currentPath;
    
    public static boolean isEdited;
    public static int selectedTab;

    /** text size */
    public static int textSize;
    public static String text = "";
    public static Typeface typeface;
    
    public static int selectedIndex;

    /** is cropping */
    public static boolean isCropping;

    
    public static int frameIndex;
    
    /** flip */
    public static boolean isFlipped;
    
    /** saved status */
    public static boolean isSaved;
    
    public static float scaleX;
    public static float scaleY; 
    public static float rotation;
    public static Uri imageUri;
    /** output image path */
    public static String outputPath;
}
