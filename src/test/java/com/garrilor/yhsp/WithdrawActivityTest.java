/*
 * Drives the withdrawal screen and its record list under Robolectric against the local server
 * started before each test, checking the shown balance, the refusal of an unaffordable amount, a
 * paid withdrawal, the review dialog on a risky device and the signed-out dialog. Helpers sign
 * accounts in through the signed client and install their session. The balance is seeded by
 * binding friend accounts to an inviter's code, and the inviter's session is restored before
 * launch. Launch then polls the main looper until the first balance load has answered. Each
 * sign-in uses a fresh nanoTime-suffixed login code.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import unnamed.AppHelper;
import yhsp.server.YhspServer;

/** The withdrawal screens from their launch intents, signed in, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    /**
     * Robolectric's application, used both for preferences and as the client's context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        YhspServer.start();
        // The risk report that must pass before a withdrawal is only sent once privacy is accepted.
        context.getSharedPreferences("yhsp_privacy", 0).edit().putInt("privacy_accepted_version", 6).commit();
    }

    /**
     * Posts a unique login code to the sign-in endpoint and makes the returned account the current
     * session; the two trailing session fields are left empty.
     */
    private JSONObject signIn(String user) {
        JSONObject account = YhspApiClient.postSigned(context, "/api/auth/wechat-login",
                "{\"code\":\"" + user + System.nanoTime() + "\"}", true).json();
        AppHelper.updateSession(account.optString("accountId"), account.optString("sessionToken"), account.optString("expiresAt"), "", "");
        return account;
    }

    /**
     * Builds the body by string concatenation, so fields must be empty or start with a comma, e.g.
     * ",\"inviteCode\":\"X\"" gives {"sessionToken":"t","inviteCode":"X"}; nothing is escaped, so
     * neither the token nor the fields may break the quoting.
     */
    private JSONObject post(String path, JSONObject account, String fields) {
        return YhspApiClient.postSigned(context, path, "{\"sessionToken\":\"" + account.optString("sessionToken") + "\"" + fields + "}", false).json();
    }

    /** Signs in a user whose friends joined with its invite code (200 coins each). */
    private void signInWithFriends(int friends) {
        // Signing the inviter in first makes it the session that the profile request and the
        // invite code belong to.
        JSONObject me = signIn("inviter");
        String code = post("/api/invite/profile", me, "").optString("inviteCode");
        for (int i = 0; i < friends; i++) {
            // Each friend sign-in replaces the current session with the friend's, which is why the
            // inviter's session must be put back afterwards.
            post("/api/invite/bind", signIn("friend"), ",\"inviteCode\":\"" + code + "\"");
        }
        // Without this the activity would load the last friend's account instead of the inviter's
        // balance.
        AppHelper.updateSession(me.optString("accountId"), me.optString("sessionToken"), me.optString("expiresAt"), "", "");
    }

    /**
     * Polls up to 750 times, idling the main looper and then sleeping 20 ms so background requests
     * can progress, about 15 s in all; fails the test if the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
        // Lets the balance animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly, returning the first match in child order or null; contentEquals also compares
     * styled CharSequence text.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * setup() runs create, start and resume, then the wait ends when the balance leaves its
     * loading text or, for a signed-out user whose balance never loads, when the login-required
     * dialog appears.
     */
    private WithdrawActivity launch() throws InterruptedException {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, new Intent(context, WithdrawActivity.class)).setup().get();
        await(() -> !activity.coinBalanceText.getText().toString().equals(activity.getString(R.string.withdraw_balance_loading))
                || shows(activity, activity.getString(R.string.login_required_title)));
        return activity;
    }

    /** Selects amount cell index and submits; returns once the answer is shown. */
    private static void apply(WithdrawActivity activity, int index) throws InterruptedException {
        // The tap selects the amount first, because submit acts on the selected cell.
        activity.amountCells[index].performClick();
        activity.submitText.performClick();
        // The withdrawing flag must already be set by the click itself, before any answer arrives.
        assertTrue(activity.withdrawing);
        await(() -> !activity.withdrawing);
    }

    @Test
    public void balanceIsShownInCoinsAndYuan() throws Exception {
        // One bound friend gives the inviter 200 coins.
        signInWithFriends(1);
        WithdrawActivity activity = launch();
        assertEquals("200", activity.coinBalanceText.getText().toString());
        // At 10000 coins per yuan, 200 coins is 200 / 10000 = 0.02 yuan.
        assertEquals("约合 0.02 元", activity.yuanBalanceText.getText().toString());
    }

    @Test
    public void amountBeyondTheBalanceIsRefused() throws Exception {
        signInWithFriends(1);
        WithdrawActivity activity = launch();
        // The amount's text selects its own cell (1 yuan costs 10000 coins), dimmed as unaffordable.
        activity.amountTexts[1].performClick();
        View cell = activity.findViewById(R.id.withdraw_amount_100_cell);
        assertTrue(cell.isSelected());
        assertEquals(0.45f, cell.getAlpha(), 0.001f);
        // The shortfall is 10000 needed minus 200 held = 9800.
        assertEquals("金币不足，还差 9800 金币", activity.coinCostText.getText().toString());
        assertFalse(activity.submitText.isEnabled());
        // With submit disabled, a click must not start a withdrawal.
        activity.submitText.performClick();
        assertFalse(activity.withdrawing);
    }

    @Test
    public void affordableAmountIsPaidAndListed() throws Exception {
        // 19 friends × 200 coins = 3800 coins.
        signInWithFriends(19);
        WithdrawActivity activity = launch();
        assertEquals(3800, activity.coinBalance);
        // Cell 0 costs the whole 3800 balance, 0.38 yuan, so the balance drops to 0.
        apply(activity, 0);
        assertTrue(shows(activity, activity.getString(R.string.withdraw_success_title)));
        assertEquals("0", activity.coinBalanceText.getText().toString());

        activity.findViewById(R.id.withdraw_record_entry).performClick();
        // The record entry starts another activity; Robolectric records its intent, which is used
        // here to build the record screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class, next).setup().get();
        await(() -> !records.loading);
        assertEquals(1, records.recordList.getChildCount());
        // The one record is the 0.38 yuan withdrawal just made, 3800 / 10000 yuan.
        assertEquals("共 1 笔，成功 1 笔，审核 0 笔，失败 0 笔，已到账 ¥0.38", records.statusText.getText().toString());
        assertNotNull(find(records.recordList, "已到账"));
    }

    @Test
    public void riskyWithdrawalShowsTheReviewDialog() throws Exception {
        signInWithFriends(19);
        // An emulator (40) on a cloud machine (60) reaches the review score.
        ShadowBuild.setFingerprint("generic/sdk/cloud");
        ShadowBuild.setModel("cloud phone");
        WithdrawActivity activity = launch();
        apply(activity, 0);
        assertTrue(shows(activity, activity.getString(R.string.withdraw_review_title)));
    }

    @Test
    public void signedOutSeesTheLoginDialog() throws Exception {
        // With no session the launch wait ends on the login-required dialog instead of a balance.
        AppHelper.clearSession(context);
        WithdrawActivity activity = launch();
        // The dialog's acknowledge button is found by its text, since the test holds no reference
        // to it.
        TextView confirm = find(activity.getWindow().getDecorView(), activity.getString(R.string.common_known));
        assertNotNull(confirm);
        confirm.performClick();
        assertTrue(activity.isFinishing());
    }
}
