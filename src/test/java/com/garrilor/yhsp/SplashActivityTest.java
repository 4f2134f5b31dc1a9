/*
 * Covers SplashActivity's start paths: the privacy dialog and its links, agreeing and disagreeing,
 * the splash ad, the fallback without one, the environment check, OAID certificate fetching and
 * crash report resending. Acceptance is stored in the yhsp_privacy preferences as version 6, and
 * accept() writes it to skip the dialog. Time moves only through idle, which runs the main looper
 * for a set span, so each "nothing started" assertion covers exactly that span. The static launch,
 * launcher, idle and findText helpers are also used by WebActivityTest and StartApp.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ActivityLinkSpan;
import unnamed.AdBootstrap;
import yhsp.server.YhspServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        YhspServer.start();
        // The platform's handler, which CrashReporter chains to (none would end the test JVM).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
    }

    @After
    public void dropCrashReporter() {
        // Clears the default handler again so the handler installed during this test does not
        // carry over into the next one.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private void accept() {
        app.getSharedPreferences("yhsp_privacy", 0).edit().putInt("privacy_accepted_version", 6).commit();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static TextView findText(View view, String text) {
        // Depth-first search of the view tree for the first TextView whose text equals the given
        // string exactly; contentEquals compares the CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Unlike ProductSearchActivityTest.waitFor, this helper only sleeps and never idles the main
     * looper. The condition must therefore come true without main-looper tasks, within 200 tries
     * of 50 ms.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void agreeingStartsTheAdWhichHandsOffOnceClosed() {
        SplashActivity splash = launch(launcher());
        Spanned text = (Spanned) ((TextView) splash.findViewById(R.id.tv_privacy_content)).getText();
        // The privacy text carries 6 StyleSpans and 5 ActivityLinkSpans, and the first link opens
        // the user policy.
        assertEquals(6, text.getSpans(0, text.length(), StyleSpan.class).length);
        ActivityLinkSpan[] links = text.getSpans(0, text.length(), ActivityLinkSpan.class);
        assertEquals(5, links.length);
        links[0].onClick(null);
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals("user", policy.getStringExtra("policy"));

        splash.findViewById(R.id.privacy_agree_button).performClick();
        assertEquals(6, app.getSharedPreferences("yhsp_privacy", 0).getInt("privacy_accepted_version", 0));
        // Agreeing stores version 6 and removes the dialog's view, so the content text view can no
        // longer be found.
        assertNull(splash.findViewById(R.id.tv_privacy_content));
        idle(100);
        ViewGroup ad = splash.findViewById(R.id.splash_ad_container);
        assertEquals(1, ad.getChildCount());
        idle(4500);
        // After 4.5 s the ad is still showing and nothing has started. Tapping the ad's child then
        // starts MainActivity in a new, cleared task.
        assertNull(shadowOf(app).getNextStartedActivity());
        ad.getChildAt(0).performClick();
        idle(10);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // Another 10 s start nothing more, so the hand-off happens just once.
        idle(10000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disagreeingLeaves() {
        SplashActivity splash = launch(launcher());
        splash.findViewById(R.id.privacy_disagree_button).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(0, app.getSharedPreferences("yhsp_privacy", 0).getInt("privacy_accepted_version", 0));
        idle(10000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAnAdTheLaunchDataIsHandedOnAfterTheFallback() {
        accept();
        // With youth mode enabled, the ad container stays empty. Nothing starts in the first 1300
        // ms, and by 1500 ms the started activity carries the invite URI from the launch intent.
        app.getSharedPreferences("yhsp_youth_mode", 0).edit().putBoolean("enabled", true).commit();
        Uri invite = Uri.parse("https://share.example/invite?code=AB12");
        SplashActivity splash = launch(new Intent(Intent.ACTION_VIEW, invite));
        idle(1300);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        idle(200);
        assertEquals(invite, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void failedEnvironmentCheckShowsItsReasonAndFinishes() {
        accept();
        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(AccessibilityManager.class);
        AccessibilityServiceInfo clicker = new AccessibilityServiceInfo();
        // setCapabilities is reached through reflection. The service reports that it can perform
        // gestures, which the environment check shows as an auto-click accessibility service.
        ReflectionHelpers.callInstanceMethod(clicker, "setCapabilities", ReflectionHelpers.ClassParameter.from(int.class,
                AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES));
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(clicker));
        SplashActivity splash = launch(launcher());
        View decor = splash.getWindow().getDecorView();
        assertNotNull(findText(decor, app.getString(R.string.common_security_check_failed)));
        assertNotNull(findText(decor, "Auto-click Accessibility service enabled"));
        // The dialog's acknowledge button finishes the splash without starting any other activity.
        findText(decor, app.getString(R.string.common_known)).performClick();
        assertTrue(splash.isFinishing());
        idle(10000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void oaidStartFetchesTheBackendCertificate() throws Exception {
        // The static flag is cleared so this launch starts OAID init. The fetched certificate ends
        // up as cert_pem in the yhsp_oaid preferences.
        AdBootstrap.oaidInitStarted = false;
        accept();
        launch(launcher());
        waitFor(() -> app.getSharedPreferences("yhsp_oaid", 0).getString("cert_pem", "").startsWith("-----BEGIN CERTIFICATE-----"));
    }

    @Test
    public void crashIsKeptAndAPendingReportIsResentAtStart() throws Exception {
        File pending = new File(app.getFilesDir(), "pending_crash_report.json");
        // A pending report from an earlier run is written before launch, and its file disappearing
        // shows it was resent. A crash sent through the installed default handler then writes a
        // new pending report that names the exception type.
        Files.write(pending.toPath(), "{\"crashId\":\"earlier-run\"}".getBytes());
        accept();
        launch(launcher());
        waitFor(() -> !pending.exists());
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(new String(Files.readAllBytes(pending.toPath())).contains("IllegalStateException"));
    }
}
