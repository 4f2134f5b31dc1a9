package com.garrilor.yhsp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import yhsp.host.AndroidKeyStoreProvider;
import yhsp.server.YhspServer;

/**
 * The README's start command (mvn -B test -Dtest=StartApp; not part of the test run): the host's
 * part only. Registers the keystore stand-in as the platform does, launches SplashActivity as the
 * launcher does, agrees to the privacy dialog, follows the flow to the next screen and saves
 * target/screen-N.png of each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xhdpi")
public class StartApp {
    private int shots;

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + ++shots + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        YhspServer.start();
        AndroidKeyStoreProvider.install();
        SplashActivity splash = SplashActivityTest.launch(SplashActivityTest.launcher());
        save(splash);
        splash.findViewById(R.id.privacy_agree_button).performClick();
        SplashActivityTest.idle(300);
        save(splash);
        Intent next = null;
        for (int waited = 0; next == null && waited < 10000; waited += 100) {
            SplashActivityTest.idle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        save(Robolectric.buildActivity(screen, next).setup().get());
    }
}
