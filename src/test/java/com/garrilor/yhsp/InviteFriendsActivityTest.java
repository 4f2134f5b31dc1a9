/*
 * Robolectric tests of InviteFriendsActivity, opened from the main screen's invite total entry
 * against the local server that YhspServer.start runs. They reuse GoldDetailActivityTest's
 * sign-in, open, wait and text helpers. They check the summary line, paging of 20 friends at a
 * time, the end-of-list footer, and the today-active filter with its empty states.
 */
package com.garrilor.yhsp;

import static com.garrilor.yhsp.GoldDetailActivityTest.open;
import static com.garrilor.yhsp.GoldDetailActivityTest.text;
import static com.garrilor.yhsp.GoldDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yhsp.server.YhspServer;

/** The invited friends from the invite page's total entry, signed in, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {
    @Before
    public void setUp() throws Exception {
        YhspServer.start();
        // Records the privacy version as accepted, so the MainActivity that open() launches builds
        // its pages instead of redirecting to SplashActivity.
        GoldDetailActivityTest.app().getSharedPreferences("yhsp_privacy", 0).edit().putInt("privacy_accepted_version", 6).commit();
    }

    @Test
    public void pagesOfTwentyAndActiveFilter() throws Exception {
        GoldDetailActivityTest.signInWithFriends(21);
        InviteFriendsActivity friends = open(InviteFriendsActivity.class, R.id.invite_total_entry);
        // Page 1 holds 20 of the 21 invited friends, which leaves one friend for page 2.
        waitFor(() -> friends.page == 1);
        assertEquals("已邀请 21 人 · 今日活跃 21 人", text(friends.summaryText));
        assertEquals(20, friends.itemContainer.getChildCount());
        ((ScrollView) friends.itemContainer.getParent().getParent()).scrollTo(0, 1000000);
        waitFor(() -> friends.page == 2);
        assertEquals("没有更多好友了", text(friends.footerView));
        // The filter reloads from page 1 with only today's active friends (all of them here).
        friends.filterView.performClick();
        waitFor(() -> !friends.loading);
        assertEquals(1, friends.page);
        assertEquals(20, friends.itemContainer.getChildCount());
    }

    @Test
    public void noFriendsAndNoneActive() throws Exception {
        GoldDetailActivityTest.signIn();
        InviteFriendsActivity friends = open(InviteFriendsActivity.class, R.id.invite_total_entry);
        waitFor(() -> !friends.loading);
        assertEquals("还没有邀请到好友，快去分享吧", text(friends.itemContainer.getChildAt(0)));
        friends.filterView.performClick();
        waitFor(() -> !friends.loading);
        assertEquals("今天还没有活跃的好友", text(friends.itemContainer.getChildAt(0)));
    }
}
