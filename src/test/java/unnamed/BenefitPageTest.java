/*
 * Drives the benefit page inside MainActivity under Robolectric against the local server. It
 * covers the once-per-day sign-in, a watched reward video with its cooldown, and a video closed
 * early whose reward arrives later through the server callback. It also covers the mini program
 * reward, paid only after a long enough stay. Setup starts the server, accepts privacy and signs
 * in a fresh account. Launch waits until the page has saved a non-empty business_date, and coins
 * are checked both on screen and on the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.YhspApiClient;
import com.garrilor.yhsp.wxapi.WXEntryActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yhsp.server.YhspServer;

/** The benefit page of the main screen, signed in, with the backend replacement and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BenefitPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the mini program test can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BenefitPage page;

    @Before
    public void setUp() throws Exception {
        YhspServer.start();
        app.getSharedPreferences("yhsp_privacy", 0).edit().putInt("privacy_accepted_version", 6).commit();
        // A unique login code for each test.
        JSONObject a = YhspApiClient.postSigned(app, "/api/auth/wechat-login", "{\"code\":\"b" + System.nanoTime() + "\"}", true).json();
        AppHelper.updateSession(a.optString("accountId"), a.optString("sessionToken"), a.optString("expiresAt"), "Tester", "");
    }

    private void launch() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
        page = main.benefitController;
        // A non-empty business_date preference marks that the page has finished its first load.
        waitFor(() -> !page.getPrefs().getString("business_date", "").isEmpty());
    }

    /**
     * Like the withdrawal test's wait: up to 750 rounds of looper idling and 20 ms sleeps, failing
     * if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Advances the main looper's clock and runs the delayed posts that fall due; no real time
     * passes.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View decor(int id) {
        return main.getWindow().getDecorView().findViewById(id);
    }

    /** The stand-in video's placeholder over the screen. */
    private View adShowing() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // getChildAt(-1) on an empty content view returns null, which fails instanceof, so this
        // also returns null.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView && "AD".contentEquals(((TextView) last).getText()) ? last : null;
    }

    /**
     * Reads the balance straight from the server, independent of what the page shows.
     */
    private int serverCoins() {
        return YhspApiClient.postSigned(app, "/api/benefit/status",
                "{\"sessionToken\":\"" + AppHelper.loadSession(app).sessionToken + "\"}", false).json().optInt("coins");
    }

    /** Taps the reward dialog away and lets the coins fly in and the gold banner pass. */
    private void confirmReward() {
        decor(R.id.reward_confirm).performClick();
        // Six seconds of looper time cover the coin animation and the banner.
        idle(6000);
        assertNull(decor(R.id.reward_confirm));
    }

    @Test
    public void signInOncePerBusinessDay() throws Exception {
        String[] quotes = app.getResources().getStringArray(R.array.benefit_quotes);
        // Recording quote 0 as the last one shown makes the launch pick a different quote.
        app.getSharedPreferences("benefit_state", 0).edit().putInt("last_quote_index", 0).commit();
        launch();
        assertNotEquals(quotes[0], ((TextView) main.findViewById(R.id.benefit_quote_text)).getText().toString());
        TextView button = main.findViewById(R.id.sign_in_button);
        assertEquals("立即签到", button.getText().toString());
        button.performClick();
        waitFor(() -> decor(R.id.reward_confirm) != null);
        confirmReward();
        assertEquals("30", page.coinsView.getText().toString());
        // After signing in the button reads as done and is disabled.
        assertEquals("今日已签到", button.getText().toString());
        assertFalse(button.isEnabled());
        // A stale page signs in again: the server refuses, nothing is credited, it shows as signed.
        page.getPrefs().edit().putBoolean("signed_in_today", false).commit();
        page.showCachedState();
        button.performClick();
        waitFor(() -> page.isSignedInToday());
        assertEquals("今日已签到", button.getText().toString());
        assertNull(decor(R.id.reward_confirm));
        // Still 30, so the refused second sign-in credited nothing.
        assertEquals(30, serverCoins());
    }

    @Test
    public void rewardVideoWatchedThenCooldown() throws Exception {
        launch();
        TextView receive = main.findViewById(R.id.ad_reward_button);
        receive.performClick();
        waitFor(() -> adShowing() != null);
        // Five seconds of looper time let the video play through.
        idle(5000);
        waitFor(() -> decor(R.id.reward_confirm) != null);
        // The server has already paid 50 coins before the dialog is confirmed.
        assertEquals(50, serverCoins());
        // The native ad is rendered into the reward dialog.
        assertTrue(((ViewGroup) decor(R.id.reward_native_ad)).getChildCount() > 0);
        adShowing().performClick();
        confirmReward();
        assertEquals("50", page.coinsView.getText().toString());
        // After the gold banner the preloaded interstitial shows; a tap closes it.
        adShowing().performClick();
        // The button now counts down the cooldown.
        assertTrue(receive.getText().toString().endsWith("秒后可领"));
        // The cooldown blocks a new start: no loading overlay, no video.
        receive.performClick();
        assertNull(decor(R.id.ad_loading_overlay));
        assertNull(adShowing());
    }

    @Test
    public void rewardVideoClosedEarlyPaysNothingUntilVerified() throws Exception {
        launch();
        main.findViewById(R.id.ad_reward_button).performClick();
        waitFor(() -> adShowing() != null);
        // Two seconds, shorter than the five the watched test needs, before the video is closed.
        idle(2000);
        adShowing().performClick();
        // Shown, though a request of the launch may toast after it.
        waitFor(() -> ShadowToast.showedToast("奖励确认中，金币稍后到账"));
        assertNull(decor(R.id.reward_confirm));
        assertEquals(0, serverCoins());
        // Should the network's reward callback come late, the 20 s re-check claims it silently.
        String attempt = page.getPendingIds().get(0);
        String account = AppHelper.loadSession(app).accountId;
        YhspApiClient.postSigned(app, "/api/benefit/ad-reward/callback", "{\"attemptId\":\"" + attempt + "\",\"userId\":\""
                + account + "\",\"extraData\":\"attemptId=" + attempt + "&accountId=" + account + "\"}", true);
        // Twenty seconds of looper time reach the re-check, which claims the reward.
        idle(20000);
        waitFor(() -> decor(R.id.reward_confirm) != null);
        assertEquals(50, serverCoins());
        // The claimed attempt is no longer pending.
        assertTrue(page.getPendingIds().isEmpty());
    }

    @Test
    public void miniProgramPaysAfterTheStay() throws Exception {
        launch();
        main.findViewById(R.id.try_mini_button).performClick();
        // The try button starts an outside activity through the application.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Building the entry activity from that intent plays the return from the mini program.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Back at once: the stay is too short, the claim is refused and the ticket kept.
        controller.pause().resume();
        waitFor(() -> !page.tryInProgress);
        assertEquals(0, serverCoins());
        assertFalse(page.getPrefs().getString("mini_program_ticket", "").isEmpty());
        // A real sleep, not a looper idle, lengthens the stay before the second return.
        Thread.sleep(5000);
        controller.pause().resume();
        waitFor(() -> decor(R.id.reward_confirm) != null);
        // The stay now counts, and the server pays 100 coins.
        assertEquals(100, serverCoins());
        assertEquals("今日已体验", ((TextView) main.findViewById(R.id.try_mini_button)).getText().toString());
    }
}
