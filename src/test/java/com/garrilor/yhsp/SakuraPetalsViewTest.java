/*
 * Renders SakuraPetalsView into 400 by 800 bitmaps using native graphics, once and again after a
 * three-second sleep. It checks that enough petal-coloured pixels appear and that the two frames
 * differ.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SakuraPetalsViewTest {
    @Test
    public void drawsPinkPetalsThatFall() {
        SakuraPetalsView view = new SakuraPetalsView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 800);
        Bitmap first = render(view);
        assertTrue("petals drawn", pinkPixels(first) > 50);
        // The second render happens 3000 ms later by SystemClock, so falling petals must have
        // changed position.
        SystemClock.sleep(3000);
        Bitmap later = render(view);
        assertTrue("petals moved", !first.sameAs(later));
    }

    private static Bitmap render(SakuraPetalsView view) {
        Bitmap bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int pinkPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // A pixel counts when it is not fully transparent and has more red than blue; more
                // than 50 such pixels must be found.
                if (Color.alpha(c) > 0 && Color.red(c) > Color.blue(c)) {
                    count++;
                }
            }
        }
        return count;
    }
}
