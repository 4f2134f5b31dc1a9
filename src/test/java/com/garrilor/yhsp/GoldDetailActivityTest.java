package com.garrilor.yhsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppHelper;
import yhsp.server.YhspServer;

/** The coin log from the benefit page's entry, signed in, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class GoldDetailActivityTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() throws Exception {
        YhspServer.start();
        app().getSharedPreferences("yhsp_privacy", 0).edit().putInt("privacy_accepted_version", 6).commit();
    }

    /** A new WeChat user signed in (the stored session); returns the login answer. */
    static JSONObject signIn() {
        JSONObject a = YhspApiClient.postSigned(app(), "/api/auth/wechat-login", "{\"code\":\"c" + System.nanoTime() + "\"}", true).json();
        use(a);
        return a;
    }

    static void use(JSONObject a) {
        AppHelper.updateSession(a.optString("accountId"), a.optString("sessionToken"), a.optString("expiresAt"), "Tester", "");
    }

    static String body(JSONObject a, String more) {
        return "{\"sessionToken\":\"" + a.optString("sessionToken") + "\"" + more + "}";
    }

    /** Signs in and has count new users bind the invite code (each bind pays a logged invite reward). */
    static void signInWithFriends(int count) {
        JSONObject me = signIn();
        String code = YhspApiClient.postSigned(app(), "/api/invite/profile", body(me, ""), false).json().optString("inviteCode");
        for (int i = 0; i < count; i++) {
            YhspApiClient.postSigned(app(), "/api/invite/bind", body(signIn(), ",\"inviteCode\":\"" + code + "\""), false);
        }
        use(me);
    }

    /** Launches the main screen, taps the entry and starts the screen it opens. */
    static <T extends Activity> T open(Class<T> screen, int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        main.findViewById(entry).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void pagesOfThirtyGroupedByDay() throws Exception {
        signInWithFriends(31);
        GoldDetailActivity detail = open(GoldDetailActivity.class, R.id.benefit_coin_detail_entry);
        waitFor(() -> detail.page == 1);
        assertEquals("当前金币 6,200 · 共 31 条记录", text(detail.summaryText));
        // One "today" header and 30 rows, newest first.
        assertEquals(31, detail.itemContainer.getChildCount());
        assertEquals("今天", text(detail.itemContainer.getChildAt(0)));
        ScrollView scroll = (ScrollView) detail.itemContainer.getParent().getParent();
        scroll.scrollTo(0, 1000000);
        waitFor(() -> detail.page == 2);
        // The same day goes on without a second header; then the end of the list.
        assertEquals(33, detail.itemContainer.getChildCount());
        assertEquals("没有更多记录了", text(detail.footerView));
    }

    @Test
    public void emptyLog() throws Exception {
        signIn();
        GoldDetailActivity detail = open(GoldDetailActivity.class, R.id.benefit_coin_detail_entry);
        waitFor(() -> !detail.loading);
        assertEquals("还没有金币记录，去完成任务吧", text(detail.itemContainer.getChildAt(0)));
    }
}
