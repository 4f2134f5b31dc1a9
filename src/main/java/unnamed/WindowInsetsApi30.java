/*
 * Static helpers that forward to WindowInsets.Builder and WindowInsetsController. Each light-bar
 * helper passes one flag as both value and mask to turn that bar's light look on, or 0 with the
 * flag as mask to turn it off, and leaves the other bar as it is.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * setSystemBarsAppearance(value, mask) changes only the bits in mask. The WindowInsetsController
 * calls need API 30 or higher.
 */
public abstract class WindowInsetsApi30 {
    /**
     * i is a WindowInsets.Type bit mask, and the insets apply to each type it names.
     */
    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsets(i, insets);
    }

    /**
     * Sets the insets the types report even while those bars are hidden.
     */
    public static void setInsetsIgnoringVisibility(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsetsIgnoringVisibility(i, insets);
    }

    public static void setVisible(WindowInsets.Builder builder, int i, boolean z) {
        builder.setVisible(i, z);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightNavBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearAppearance(WindowInsetsController windowInsetsController) {
        // With a mask of 0 no bit is selected, so this call leaves both bars' appearance as it
        // was.
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    public static void setLightNavBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
