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
        // Mode 1 is short-edges: the window may extend into cutouts on short edges.
        layoutParams.layoutInDisplayCutoutMode = 1;
    }
}
