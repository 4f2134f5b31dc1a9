/*
 * Sets an AnimatedImageDrawable's repeat count to 0, so it plays once and does not repeat.
 */
package unnamed;

import android.graphics.drawable.AnimatedImageDrawable;

public abstract class ImageDrawables {
    public static void setNoRepeat(AnimatedImageDrawable animatedImageDrawable) {
        animatedImageDrawable.setRepeatCount(0);
    }
}
