/*
 * Gesture callbacks that claim every touch-down and answer a double tap with a short toast shown
 * on EditorState.activity.
 */
package cylabex.photo.lab.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown keeps GestureDetector reporting the rest of the gesture,
        // which double-tap detection needs.
        return true;
    }
    MainLabEditor editor=new MainLabEditor();

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Toast.makeText(EditorState.activity, "sedse", Toast.LENGTH_SHORT).show();
        return true;
    }

}
