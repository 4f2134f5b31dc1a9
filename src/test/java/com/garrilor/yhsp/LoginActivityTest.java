/*
 * Robolectric tests of LoginActivity launched with target_page 2. Tapping the WeChat button starts
 * an intent carrying a wx_code. The test hands that intent to WXEntryActivity, which redeems the
 * code with the local YhspServer, and the app applies the result on the main thread. The tests
 * cover a session stored encrypted and reused on the next launch, the agreement prompt, a refused
 * code, an account pending cancellation, and returning from WeChat without an answer.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilor.yhsp.wxapi.WXEntryActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityUtils;
import unnamed.AppHelper;
import yhsp.host.AndroidKeyStoreProvider;
import yhsp.server.YhspServer;

/** Sign-in from the launch intent, through the WeChat stand-in and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        YhspServer.start();
        // Installed before any sign-in stores the encrypted session token that the first test
        // checks for.
        AndroidKeyStoreProvider.install();
        // As in a fresh process: the session comes from the preferences, no screen waits for WeChat.
        AppHelper.session = null;
        ActivityUtils.currentActivity = null;
    }

    /**
     * setup() runs create, start and resume. assertSignedIn expects target_page 2 to come back as
     * logged_in_target_page.
     */
    private ActivityController<LoginActivity> launch() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("target_page", 2)).setup();
    }

    /** Taps quick login; returns WeChat's answer, which the stand-in sends to WXEntryActivity. */
    private Intent tapLogin(LoginActivity activity) {
        activity.findViewById(R.id.login_wechat_button).performClick();
        // Returns null when the tap started nothing, as happens while the agreement is unticked.
        return shadowOf(app).getNextStartedActivity();
    }

    /** WeChat answers; waits until the backend's result is applied on the main thread. */
    private void answer(Intent wechat, LoginActivity activity) throws InterruptedException {
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).create();
        // Polls for up to 20 seconds, idling the main looper every 20 ms so results posted from
        // the background call get applied. It returns once the activity is finishing or
        // loginInProgress is cleared. On timeout it simply falls through, leaving the caller's
        // assertions to fail.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.isFinishing() || !activity.loginInProgress) return;
        }
    }

    /** Ticks the agreement and signs in through the WeChat stand-in. */
    private LoginActivity signIn() throws InterruptedException {
        LoginActivity activity = launch().get();
        activity.agreementCheck.setChecked(true);
        answer(tapLogin(activity), activity);
        return activity;
    }

    /** A signed post with the stored session. */
    private JSONObject post(String path) {
        String body = "{\"sessionToken\":\"" + AppHelper.loadSession(app).sessionToken + "\"}";
        return YhspApiClient.postSigned(app, path, body, false).json();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. Returns null
     * when nothing matches, and the tests use that to detect which dialog is showing.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void assertSignedIn(LoginActivity activity) {
        // A successful sign-in finishes the screen with RESULT_OK and echoes the requested page (2
        // from launch) as logged_in_target_page.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("logged_in_target_page", -1));
    }

    @Test
    public void signsInAndTheNextLaunchFindsTheStoredSession() throws Exception {
        LoginActivity activity = signIn();
        assertSignedIn(activity);
        // Stored encrypted, not in plain text.
        SharedPreferences prefs = app.getSharedPreferences("yhsp_api", 0);
        assertFalse(prefs.getString("session_token_enc", "").isEmpty());
        assertNull(prefs.getString("session_token", null));
        // Clearing the in-memory session makes the next LoginActivity read the preferences. It
        // finishes at once as signed in and never assigns wechatButton.
        AppHelper.session = null;
        LoginActivity next = launch().get();
        assertSignedIn(next);
        assertNull(next.wechatButton);
        // Logged out and signed in again on the same device: the same WeChat user, account and coins.
        String id = AppHelper.loadSession(app).accountId;
        // The coins after a daily sign-in are compared again after logout and a fresh WeChat
        // sign-in. Equal account id and coins show the same account came back.
        int coins = post("/api/benefit/sign-in").optInt("coins");
        post("/api/auth/logout");
        AppHelper.clearSession(app);
        assertSignedIn(signIn());
        assertEquals(id, AppHelper.loadSession(app).accountId);
        assertEquals(coins, post("/api/benefit/status").optInt("coins"));
    }

    @Test
    public void untickedAgreementAsksFirstAndAgreeSignsIn() throws Exception {
        LoginActivity activity = launch().get();
        // With the agreement unticked, the tap starts nothing and a dialog appears instead. Its
        // agree button ticks the box and then starts the WeChat intent taken below.
        assertNull(tapLogin(activity));
        View agree = findText(activity.getWindow().getDecorView(), activity.getString(R.string.login_agreement_agree));
        assertNotNull(agree);
        agree.performClick();
        assertTrue(activity.agreementCheck.isChecked());
        answer(shadowOf(app).getNextStartedActivity(), activity);
        assertSignedIn(activity);
    }

    @Test
    public void refusedCodeShowsFailureAndFreesTheButton() throws Exception {
        LoginActivity activity = launch().get();
        activity.agreementCheck.setChecked(true);
        Intent wechat = tapLogin(activity);
        // The one-time code is redeemed elsewhere first, so the backend refuses it.
        YhspApiClient.postSigned(app, "/api/auth/wechat-login", "{\"code\":\"" + wechat.getStringExtra("wx_code") + "\"}", true);
        answer(wechat, activity);
        assertFalse(activity.isFinishing());
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.login_failed_title)));
        // After a failure, the button must be enabled again with its original label, and no
        // session may be stored.
        assertTrue(activity.wechatButton.isEnabled());
        assertEquals(activity.getString(R.string.wechat_quick_login), activity.wechatText.getText().toString());
        assertFalse(AppHelper.loadSession(app).loggedIn);
    }

    @Test
    public void accountPendingCancellationResumesOnRequest() throws Exception {
        // The device's WeChat user signed in, then asked for the account to be cancelled.
        assertSignedIn(signIn());
        String id = AppHelper.loadSession(app).accountId;
        // After cancel-account and clearing the local session, the next sign-in does not finish.
        // It shows the pending-cancellation dialog with a resume button instead.
        post("/api/auth/cancel-account");
        AppHelper.clearSession(app);
        LoginActivity activity = signIn();
        assertFalse(activity.isFinishing());
        View resume = findText(activity.getWindow().getDecorView(), activity.getString(R.string.login_resume));
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.cancel_account_pending_title)));
        // Resume signs in again with restore, and the account is back.
        resume.performClick();
        answer(shadowOf(app).getNextStartedActivity(), activity);
        assertSignedIn(activity);
        assertEquals(id, AppHelper.loadSession(app).accountId);
    }

    @Test
    public void backFromWechatWithoutAnswerShowsUnfinished() {
        ActivityController<LoginActivity> controller = launch();
        LoginActivity activity = controller.get();
        activity.agreementCheck.setChecked(true);
        assertNotNull(tapLogin(activity));
        // Simulates leaving for WeChat and coming back without an answer. Letting 900 ms of
        // main-looper time pass lets the app toast that login is unfinished and free the button.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(activity.getString(R.string.login_unfinished_message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.wechatButton.isEnabled());
    }
}
