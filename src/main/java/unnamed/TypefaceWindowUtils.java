package unnamed;

import android.graphics.Typeface;
import android.view.WindowManager;

public abstract class TypefaceWindowUtils {
    /**
     * This Typeface.create overload needs API 28. weight ranges from 1 to 1000.
     */
    public static Typeface createTypeface(int weight, boolean z) {
        return Typeface.create(Typeface.DEFAULT, weight, z);
    }

    public static void enableCutoutMode(WindowManager.LayoutParams layoutParams) {
        // The window may extend into cutouts on the short edges.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
