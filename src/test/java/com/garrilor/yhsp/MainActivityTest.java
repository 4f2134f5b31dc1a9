/*
 * Robolectric tests of MainActivity started the way SplashActivity starts it. They run against the
 * local YhspServer with privacy accepted and any stored session cleared before each test. Helpers
 * sign in by calling the WeChat login endpoint directly, poll the main looper until a condition
 * holds, walk the view tree for texts and input fields, and enable a gesture-capable accessibility
 * service. The tests follow deep-link invite codes, the environment check, backend status and
 * retry, login redirects carrying target pages, the home, benefit and invite pages, youth mode,
 * updates, the back callback, and how a session ends.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrilor.yhsp.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppHelper;
import unnamed.AppUtils;
import yhsp.host.AndroidKeyStoreProvider;
import yhsp.server.YhspServer;

/** The main screen from the launch intent, with the backend replacement and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        YhspServer.start();
        // Lets launches reach the main screen. The splash-redirect test clears this again itself.
        app.getSharedPreferences("yhsp_privacy", 0).edit().putInt("privacy_accepted_version", 6).commit();
        // Every test starts signed out; tests that need a session call signIn after this.
        AppHelper.clearSession(app);
    }

    /** As SplashActivity starts it. */
    private ActivityController<MainActivity> start(Uri data) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setData(data)).setup();
    }

    private MainActivity launch() {
        return start(null).get();
    }

    private String signIn() {
        // System.nanoTime makes each code unique, so every call signs in a new WeChat user with a
        // new account.
        JSONObject a = YhspApiClient.postSigned(app, "/api/auth/wechat-login", "{\"code\":\"u" + System.nanoTime() + "\"}", true).json();
        // Stores the session the way the app does. The token is returned so a test can later check
        // that the server rejects it.
        AppHelper.updateSession(a.optString("accountId"), a.optString("sessionToken"), a.optString("expiresAt"), "Tester", "");
        return a.optString("sessionToken");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 400 rounds of 20 ms (about 8 seconds). Each round idles the main looper so
        // results posted from background work get applied. The method fails if the condition still
        // does not hold after that.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<View> find(View view, Class<?> type, String text, List<View> out) {
        // Collects matches depth-first in tree order. The TextView cast is reached only when a
        // text is given, so a non-text type must be searched with a null text.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, text, out);
        }
        return out;
    }

    /** The last view on screen (dialogs included) showing text. */
    private static View text(Activity activity, String text) {
        List<View> found = find(activity.getWindow().getDecorView(), TextView.class, text, new ArrayList<>());
        // The last match in tree order is returned, so the view added latest wins over an earlier
        // view with the same text.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static EditText[] inputs(Activity activity) {
        return find(activity.getWindow().getDecorView(), EditText.class, null, new ArrayList<>()).toArray(new EditText[0]);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void enableAutoClicker() {
        AccessibilityServiceInfo clicker = new AccessibilityServiceInfo();
        // setCapabilities is not public SDK and is called reflectively. A service able to perform
        // gestures is what EnvironmentGuard reports as auto-click.
        ReflectionHelpers.callInstanceMethod(clicker, "setCapabilities", ReflectionHelpers.ClassParameter.from(int.class,
                AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES));
        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(clicker));
    }

    @Test
    public void withoutPrivacyGoesToSplashKeepingTheInviteCode() {
        app.getSharedPreferences("yhsp_privacy", 0).edit().clear().commit();
        // A blank "code" falls back to "inviteCode".
        MainActivity main = start(Uri.parse("https://share.example/invite.html?code=%20&inviteCode=ab12cd")).get();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The invite code from the deep link is stored upper-cased as pending_invite_code while
        // the main screen finishes and hands over to SplashActivity.
        assertEquals("AB12CD", app.getSharedPreferences("yhsp_api", 0).getString("pending_invite_code", ""));
    }

    @Test
    public void failedEnvironmentCheckBlocksAndFinishes() {
        enableAutoClicker();
        ActivityController<MainActivity> controller = start(null);
        MainActivity main = controller.get();
        // The failed check stops the page from being built. After pause and resume, the dialog's
        // known button finishes the screen.
        assertNull(main.findViewById(R.id.page_home));
        controller.pause().resume();
        text(main, app.getString(R.string.common_known)).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backendStatusShowsFailureAndRetries() throws Exception {
        // Stopping the server makes the status request fail. The finally block restarts it even
        // when an assertion throws, so the retry below, and later tests, have a server.
        YhspServer.stop();
        MainActivity main;
        try {
            main = launch();
            waitFor(() -> app.getString(R.string.backend_fail).contentEquals(main.backendStatus.getText()));
            assertEquals(View.VISIBLE, main.retryButton.getVisibility());
        } finally {
            YhspServer.start();
        }
        // After the restart, retry turns the status to ok and hides the button again.
        main.retryButton.performClick();
        waitFor(() -> app.getString(R.string.backend_ok).contentEquals(main.backendStatus.getText()));
        assertEquals(View.GONE, main.retryButton.getVisibility());
    }

    @Test
    public void signedOutTabOpensLoginAndItsResultOpensThePage() throws Exception {
        AndroidKeyStoreProvider.install();
        ActivityController<MainActivity> controller = start(null);
        MainActivity main = controller.get();
        main.findViewById(R.id.nav_benefits).performClick();
        // Tapping the benefits tab while signed out asks LoginActivity for a result with request
        // code 3001 and target_page 1, and leaves currentPage on home (0).
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3001, login.requestCode);
        assertEquals(1, login.intent.getIntExtra("target_page", 0));
        assertEquals(0, main.currentPage);
        // Signed in through LoginActivity and the WeChat stand-in: the session is stored encrypted
        // and the result goes back to the main screen.
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        signIn.agreementCheck.setChecked(true);
        signIn.findViewById(R.id.login_wechat_button).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        waitFor(signIn::isFinishing);
        assertFalse(app.getSharedPreferences("yhsp_api", 0).getString("session_token_enc", "").isEmpty());
        // Handing LoginActivity's own result to the main screen opens page 1 and shows the stored
        // nickname. recreate keeps currentPage at 1.
        shadowOf(main).receiveResult(login.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        assertEquals(1, main.currentPage);
        assertEquals(View.VISIBLE, main.pageBenefits.getVisibility());
        assertEquals(AppHelper.loadSession(app).nickname, main.profileAccountName.getText().toString());
        assertEquals(1, controller.recreate().get().currentPage);
    }

    @Test
    public void homeCardsComeFromTheBackendAndOpenTheVideoPageAfterSignIn() throws Exception {
        MainActivity main = launch();
        // The card is video_card_02's parent. The wait makes sure the backend's titles are bound
        // before the tap.
        View card = (View) main.findViewById(R.id.video_card_02).getParent();
        waitFor(() -> find(card, TextView.class, "城市夜景延时", new ArrayList<>()).size() == 1);
        card.performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // A card asks for the video page, 5. After sign-in, the result's logged_in_target_page 5
        // selects that page, the video feed fragment gets attached and the placeholder is hidden.
        assertEquals(5, login.intent.getIntExtra("target_page", 0));
        signIn();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("logged_in_target_page", 5));
        assertEquals(5, main.currentPage);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.video_feed_container) != null);
        assertEquals(View.GONE, main.findViewById(R.id.video_feed_placeholder).getVisibility());
    }

    @Test
    public void personalisedFeedFollowsTheSetting() throws Exception {
        signIn();
        MainActivity main = launch();
        // While signed in, the home feed fragment loads. Turning personalisation off removes it
        // and shows the static image scroll instead.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.home_feed_container) != null);
        main.findViewById(R.id.profile_personalized_entry).performClick();
        text(main, app.getString(R.string.profile_personalized_turn_off)).performClick();
        idle(100);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.home_feed_container));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_image_scroll).getVisibility());
    }

    @Test
    public void redPacketOpensBenefitsAndItsCloseHidesItForToday() {
        MainActivity main = launch();
        View badge = main.findViewById(R.id.home_red_packet);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A down event followed by an up event on the badge acts as a tap. Since the user is
        // signed out, it asks for login with target_page 1.
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("target_page", 0));
        main.findViewById(R.id.red_packet_close).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        // A fresh launch still hides the badge, so the close is kept beyond this activity.
        assertEquals(View.GONE, launch().findViewById(R.id.home_red_packet).getVisibility());
    }

    @Test
    public void announcementPopsUpOncePerId() throws Exception {
        MainActivity main = launch();
        waitFor(() -> main.findViewById(R.id.announcement_bar).getVisibility() == View.VISIBLE);
        // The first launch shows the announcement both in the bar and as a popup. The second
        // launch shows only the bar, because this id has already popped up.
        assertTrue(((TextView) main.findViewById(R.id.announcement_bar_text)).getText().toString().startsWith("春节活动上线"));
        assertNotNull(text(main, "春节活动上线"));
        MainActivity again = launch();
        waitFor(() -> again.findViewById(R.id.announcement_bar).getVisibility() == View.VISIBLE);
        assertNull(again.findViewById(R.id.announcement_title));
    }

    @Test
    public void benefitsShellHasBannerAndCoupons() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = start(null);
        MainActivity main = controller.get();
        FrameLayout banner = main.findViewById(R.id.banner_ad_container);
        main.showPage(1);
        // On benefits (page 1) the banner appears and the coupon grid fills with four entries.
        // Going back to home (0) hides the banner.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.coupon_grid)).getChildCount() == 4);
        main.showPage(0);
        assertEquals(View.GONE, banner.getVisibility());
        // Closed while on benefits: the endless sign-in pulse stops with the activity.
        main.showPage(1);
        ValueAnimator pulse = main.signInAnimator;
        assertTrue(pulse.isStarted());
        controller.pause().stop().destroy();
        // destroy must stop the endless sign-in pulse, otherwise the animator would keep running
        // after the activity is gone.
        assertFalse(pulse.isStarted());
    }

    @Test
    public void invitePageCopiesTheLinkAndSavesThePoster() throws Exception {
        signIn();
        MainActivity main = launch();
        main.findViewById(R.id.nav_invite).performClick();
        waitFor(() -> main.inviteInfo.loaded);
        // Once inviteInfo has loaded, the code shown is six characters long. Copying puts
        // inviteUrl on the clipboard under the label yhsp_invite.
        assertEquals(6, main.profileInviteCodeValue.getText().length());
        main.findViewById(R.id.main_invite_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("yhsp_invite", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals(main.inviteInfo.inviteUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The poster's MediaStore entry is written into this stream.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(main.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(main.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        // Saving the poster does not finish within the click. The saved toast signals completion,
        // and the stream must then hold some bytes.
        main.findViewById(R.id.main_invite_poster_button).performClick();
        waitFor(() -> app.getString(R.string.toast_poster_saved).equals(toast()));
        assertTrue(png.size() > 0);
    }

    @Test
    public void inviteRefreshWithALostSessionSignsOut() throws Exception {
        // The server does not know this token. The invite refresh is refused, which toasts that
        // the login expired, clears the session and falls back to home.
        AppHelper.updateSession("100001", "lost-token", "", "", "");
        MainActivity main = launch();
        main.showPage(2);
        waitFor(() -> app.getString(R.string.toast_login_expired).equals(toast()));
        assertFalse(AppHelper.loadSession(app).loggedIn);
        assertEquals(0, main.currentPage);
    }

    @Test
    public void youthModeNeedsAValidPasswordToTurnOnAndTheSameToTurnOff() {
        MainActivity main = launch();
        main.findViewById(R.id.profile_youth_mode_entry).performClick();
        EditText[] fields = inputs(main);
        // A two-digit password is refused. "1234" turns youth mode on and opens page 4, whose list
        // has 26 items at first and 10 after the video tab is chosen.
        fields[0].setText("12");
        text(main, app.getString(R.string.youth_mode_enable_button)).performClick();
        assertEquals(app.getString(R.string.youth_mode_password_invalid), toast());
        fields[0].setText("1234");
        text(main, app.getString(R.string.youth_mode_enable_button)).performClick();
        assertTrue(AppUtils.isYouthModeActive(app));
        assertEquals(4, main.currentPage);
        assertEquals(26, main.youthAdapter.getCount());
        main.findViewById(R.id.nav_video).performClick();
        assertEquals(10, main.youthAdapter.getCount());

        // Turning youth mode off needs the same password. "9999" is refused and the mode stays on;
        // "1234" turns it off and returns to home.
        main.findViewById(R.id.youth_disable_button).performClick();
        text(main, app.getString(R.string.youth_mode_disable_button)).performClick();
        EditText password = inputs(main)[0];
        password.setText("9999");
        text(main, app.getString(R.string.youth_mode_disable_button)).performClick();
        assertEquals(app.getString(R.string.youth_mode_password_wrong), toast());
        assertTrue(AppUtils.isYouthModeActive(app));
        password.setText("1234");
        text(main, app.getString(R.string.youth_mode_disable_button)).performClick();
        assertFalse(AppUtils.isYouthModeActive(app));
        assertEquals(0, main.currentPage);
    }

    @Test
    public void updateDialogSkippedForADayAndDownloads() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.profile_update_entry).performClick();
        waitFor(() -> main.findViewById(R.id.update_title) != null);
        // The secondary button skips this version. The dialog closes and the server's version
        // code, 109, is saved as skipped_version_code.
        main.findViewById(R.id.update_secondary_button).performClick();
        idle(500);
        assertNull(main.findViewById(R.id.update_title));
        assertEquals(109, main.getSharedPreferences("yhsp_update", 0).getInt("skipped_version_code", 0));
        // The automatic check keeps quiet about the skipped version; the manual one shows it again.
        main.checkForUpdate(true);
        // No dialog appears in this case, so the wait is on updateChecking being cleared when the
        // check ends.
        waitFor(() -> !main.updateChecking);
        assertNull(main.findViewById(R.id.update_title));
        main.checkForUpdate(false);
        waitFor(() -> main.findViewById(R.id.update_title) != null);
        // Robolectric's first download id is 0, which the app (like Android) takes for none.
        ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse("https://img.service.example/x")));
        main.findViewById(R.id.update_primary_button).performClick();
        assertTrue(main.getSharedPreferences("yhsp_update", 0).getLong("download_id", 0) > 0);
    }

    @Test
    public void backCallbackBlocksWhileAnUpdateIsRequired() {
        MainActivity main = launch();
        // While updateRequired is set, the back callback only toasts. Once it is cleared, the same
        // callback finishes the activity.
        main.updateRequired = true;
        main.backCallback.onBackInvoked();
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.update_required_back_blocked), toast());
        main.updateRequired = false;
        main.backCallback.onBackInvoked();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelAccountAndLogoutEndTheSession() throws Exception {
        signIn();
        MainActivity main = launch();
        main.findViewById(R.id.account_cancel_entry).performClick();
        // Confirming sends the cancellation, and the local session is cleared once the submitted
        // toast shows.
        text(main, app.getString(R.string.cancel_account_confirm)).performClick();
        // Shown, though a request of the launch may answer 401 after it and toast the expired session.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.cancel_account_submitted)));
        assertFalse(AppHelper.loadSession(app).loggedIn);

        String token = signIn();
        // Makes the main screen pick up the new session so the logout button applies to it.
        main.refreshLoginState();
        main.findViewById(R.id.logout_button).performClick();
        assertFalse(AppHelper.loadSession(app).loggedIn);
        String body = "{\"sessionToken\":\"" + token + "\"}";
        // Logout clears the local session at once. The server-side invalidation of the old token
        // is polled until the status call reports the session invalid.
        waitFor(() -> YhspApiClient.isSessionInvalid(YhspApiClient.postSigned("/api/benefit/status", body, token)));
    }

    @Test
    public void everyResumeRechecksTheEnvironment() throws Exception {
        // The first launch passes the check. Enabling the auto-clicker only afterwards shows that
        // the failure dialog comes from the recheck on resume.
        ActivityController<MainActivity> controller = start(null);
        enableAutoClicker();
        controller.pause().resume();
        waitFor(() -> text(controller.get(), app.getString(R.string.common_security_check_failed)) != null);
    }
}
