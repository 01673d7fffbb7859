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
     * The position of the picked frame colour; 100, past the colour list, until one is picked.
     */
    public static int selectedColorPosition = 100;
    public static int canvasHeight = 100;
    public static String typedText;
    
    public static boolean isEdited;
    public static int frameHeight;

    /** the picked lab frame */
    public static int labIndex;
    public static String stickerName = "";
    public static Typeface typeface;
    
    public static int frameWidth;

    /** text mode: a text is being added or edited */
    public static boolean isEditingText;

    
    public static int creationPosition;
    
    /** a font is picked */
    public static boolean isFontPicked;
    
    /** saved status */
    public static boolean isSaved;
    
    public static float scaleX;
    public static float scaleY; 
    public static float rotation;
    public static Uri imageUri;
    /** output image path */
    public static String outputPath;
}
