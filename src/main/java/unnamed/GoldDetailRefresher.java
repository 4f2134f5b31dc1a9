/*
 * Turns one finished page load into rows on a list screen. The coin log branch builds one card per
 * record, with a day header wherever the day changes. The invite branch builds one card per
 * friend, with an optional avatar load. Both follow the same order: clear the activity's loading
 * flag, handle a login-required result, then drop all old rows or only the footer. They then show
 * an error or the new rows, and add a no-more footer once paging ends. The state they share lives
 * on the activity: page, hasMore, footerView and, for coin logs, lastGroupKey.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilor.yhsp.GoldDetailActivity;
import com.garrilor.yhsp.InviteFriendsActivity;
import com.garrilor.yhsp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Applies one loaded page of results to a screen and is meant to run after the load finishes. Mode
 * 0 expects a GoldDetailActivity with a CoinLogPage. Every other mode expects an
 * InviteFriendsActivity with an InviteFriendsPage. Any other pairing fails at the casts. It adds and
 * removes views, so it has to run on the UI thread.
 */
public final class GoldDetailRefresher implements Runnable {
    /**
     * Chooses the branch in run: 0 builds the coin log, any other value builds the invite list.
     */
    public final int mode;
    /**
     * The loaded page. It is cast to CoinLogPage or InviteFriendsPage according to mode and is
     * read without a null check.
     */
    public final Object result;
    public final Activity activity;
    /**
     * True replaces the whole list; false appends this page below the rows already shown.
     */
    public final boolean reset;
    /**
     * Stored on the activity as its page only after a successful load. The hasMore checks treat it
     * as the number of pages loaded so far, counting from 1.
     */
    public final int pageIndex;

    public GoldDetailRefresher(Activity activity, Object result, int pageIndex, boolean reset, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.result = result;
        this.pageIndex = pageIndex;
        this.reset = reset;
    }

    @Override
    public void run() {
        switch (this.mode)
        {
            case 0:
            {
                GoldDetailActivity goldDetailActivity = (GoldDetailActivity) this.activity;
                final CoinLogPage coinLogPage = (CoinLogPage) this.result;
                // Cleared before any branch, so every exit path leaves the activity not loading,
                // including the login and failure paths. The refresh label is set to its refresh
                // text at the same point.
                goldDetailActivity.loading = false;
                goldDetailActivity.refreshView.setText(R.string.gold_detail_refresh);
                // A login-required result leaves the list, page and hasMore untouched. It only
                // clears the session and shows a confirm dialog whose button runs SwitchRunnable
                // with this activity and 2.
                if (coinLogPage.loginRequired) {
                    AppHelper.clearSession(goldDetailActivity);
                    AppUtils.showConfirmDialog(goldDetailActivity, goldDetailActivity.getString(R.string.login_required_title), goldDetailActivity.getString(R.string.gold_detail_login_required), null, goldDetailActivity.getString(R.string.common_known), new SwitchRunnable(goldDetailActivity, 2));
                    return;
                } else {
                    // A full rebuild also resets lastGroupKey, so the first row of the new list
                    // always gets a date header.
                    if (reset) {
                        goldDetailActivity.itemContainer.removeAllViews();
                        goldDetailActivity.footerView = null;
                        goldDetailActivity.lastGroupKey = "";
                    } else if (goldDetailActivity.footerView != null) {
                        goldDetailActivity.itemContainer.removeView(goldDetailActivity.footerView);
                        goldDetailActivity.footerView = null;
                    }
                    // On failure, page and hasMore keep their earlier values. A failed first load
                    // shows a centered error and sets the summary to the error text; a failed
                    // append shows the error in the footer instead.
                    if (!coinLogPage.success) {
                        if (reset) {
                            goldDetailActivity.summaryText.setText(R.string.gold_detail_failed);
                            goldDetailActivity.itemContainer.addView(goldDetailActivity.createCenteredMessage(goldDetailActivity.getString(R.string.gold_detail_failed)));
                        } else {
                            goldDetailActivity.showFooter(goldDetailActivity.getString(R.string.gold_detail_load_more_failed), true);
                        }
                        return;
                    } else {
                        CoinLogRecord[] events = coinLogPage.items;
                        goldDetailActivity.page = pageIndex;
                        // The page size is 30. With a known total, more pages exist while
                        // pageIndex*30 is below it: a total of 75 gives true at page 2 (60 < 75)
                        // and false at page 3 (90). With a total of 0 or less, a full page of 30
                        // or more records is taken to mean that more may follow.
                        goldDetailActivity.hasMore = coinLogPage.total <= 0 ? events.length >= 30 : pageIndex * 30 < coinLogPage.total;
                        goldDetailActivity.summaryText.setText(goldDetailActivity.getString(R.string.gold_detail_total_format, GoldDetailActivity.formatCount(coinLogPage.balance), coinLogPage.total));
                        // An empty first page gets a placeholder message and no footer. An empty
                        // appended page falls through to the loop, which adds nothing, and then
                        // reaches the footer check.
                        if (events.length == 0 && reset) {
                            goldDetailActivity.itemContainer.addView(goldDetailActivity.createCenteredMessage(goldDetailActivity.getString(R.string.gold_detail_empty)));
                        } else {
                            int index = 0;
                            while (true) {
                                if (index >= events.length) {
                                    break;
                                }
                                CoinLogRecord event = events[index];
                                // Null entries in the array still produce a card, with fallback
                                // title, no time, zero balance and zero amount.
                                String timestamp = event == null ? null : event.createdAt;
                                // Only timestamps that contain T are parsed, after
                                // trimFractionalSeconds. A null record, a null timestamp, or one
                                // without T leaves created null.
                                Date created = timestamp != null && timestamp.contains("T") ? GoldDetailActivity.parseDate(GoldDetailActivity.trimFractionalSeconds(timestamp)) : null;
                                String groupKey = GoldDetailActivity.formatDate(created);
                                // lastGroupKey keeps the last group key across pages, so a day that
                                // continues onto the next page gets no second header. An empty key
                                // never starts a group.
                                if (!groupKey.isEmpty() && !groupKey.equals(goldDetailActivity.lastGroupKey)) {
                                    // Group header: today, yesterday, or the date (year omitted for the current year)
                                    String groupDate = GoldDetailActivity.formatDate(created);
                                    // groupDate equals groupKey. It is compared with the key for
                                    // now and with the key for now minus 86400000 ms
                                    // (24*60*60*1000, one day), so today and yesterday are decided
                                    // by the same formatDate output as the key.
                                    long now = System.currentTimeMillis();
                                    String groupTitle;
                                    if (groupDate.equals(GoldDetailActivity.formatDate(new Date(now)))) {
                                        groupTitle = goldDetailActivity.getString(R.string.gold_detail_group_today);
                                    } else if (groupDate.equals(GoldDetailActivity.formatDate(new Date(now - 86400000L)))) {
                                        groupTitle = goldDetailActivity.getString(R.string.gold_detail_group_yesterday);
                                    } else {
                                        // The year test relies on the formatDate output starting
                                        // with the four-digit year in Asia/Shanghai time. If it
                                        // matches, the pattern without yyyy is used; otherwise the
                                        // pattern with the year is used.
                                        DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
                                        yearFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                                        String pattern = groupDate.startsWith(yearFormat.format(new Date(now))) ? "MM\u6708dd\u65e5" : "yyyy\u5e74MM\u6708dd\u65e5";
                                        DateFormat dayFormat = new SimpleDateFormat(pattern, Locale.CHINA);
                                        dayFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                                        groupTitle = dayFormat.format(created);
                                    }
                                    // The header is a bold text row of size 12, added straight to
                                    // the container ahead of the card. lastGroupKey is updated
                                    // only after the header is added.
                                    TextView group = goldDetailActivity.createTextView(groupTitle, 12, Color.rgb(150, 120, 132), Typeface.BOLD);
                                    group.setPadding(goldDetailActivity.dp(4), goldDetailActivity.dp(14), goldDetailActivity.dp(4), goldDetailActivity.dp(2));
                                    goldDetailActivity.itemContainer.addView(group, GoldDetailActivity.createMatchWidthParams());
                                    goldDetailActivity.lastGroupKey = groupKey;
                                }
                                // Each record becomes one horizontal card: a coin icon on the
                                // left, a text column that takes the remaining width, and the
                                // signed amount on the right.
                                LinearLayout card = new LinearLayout(goldDetailActivity);
                                card.setGravity(Gravity.CENTER_VERTICAL);
                                card.setOrientation(LinearLayout.HORIZONTAL);
                                card.setPadding(goldDetailActivity.dp(14), goldDetailActivity.dp(12), goldDetailActivity.dp(14), goldDetailActivity.dp(12));
                                card.setBackground(GoldDetailActivity.createCardBackground(Color.WHITE, goldDetailActivity.dp(16), Color.rgb(245, 220, 229)));
                                LinearLayout.LayoutParams cardParams = GoldDetailActivity.createMatchWidthParams();
                                cardParams.topMargin = goldDetailActivity.dp(8);
                                card.setLayoutParams(cardParams);
                                ImageView coin = new ImageView(goldDetailActivity);
                                coin.setImageResource(R.drawable.ic_coin_gold);
                                coin.setBackground(GoldDetailActivity.createCardBackground(Color.rgb(255, 246, 226), goldDetailActivity.dp(15), Color.rgb(255, 224, 171)));
                                coin.setPadding(goldDetailActivity.dp(5), goldDetailActivity.dp(5), goldDetailActivity.dp(5), goldDetailActivity.dp(5));
                                card.addView(coin, new LinearLayout.LayoutParams(goldDetailActivity.dp(30), goldDetailActivity.dp(30)));
                                LinearLayout textColumn = new LinearLayout(goldDetailActivity);
                                textColumn.setOrientation(LinearLayout.VERTICAL);
                                // Width 0 with weight 1 makes the text column take the leftover
                                // width. The icon and the amount keep their own sizes, and long
                                // text is cut with an ellipsis instead of pushing the amount out.
                                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                textParams.leftMargin = goldDetailActivity.dp(10);
                                card.addView(textColumn, textParams);
                                LinearLayout firstLine = new LinearLayout(goldDetailActivity);
                                firstLine.setGravity(Gravity.CENTER_VERTICAL);
                                firstLine.setOrientation(LinearLayout.HORIZONTAL);
                                textColumn.addView(firstLine, GoldDetailActivity.createMatchWidthParams());
                                // A null record or an empty remark falls back to the generic
                                // change label.
                                String changeTitle = event == null || event.remark.isEmpty() ? goldDetailActivity.getString(R.string.gold_detail_change) : event.remark;
                                TextView title = goldDetailActivity.createTextView(changeTitle, 14, Color.rgb(36, 30, 35), Typeface.BOLD);
                                title.setSingleLine(true);
                                title.setEllipsize(TextUtils.TruncateAt.END);
                                // The title also gets width 0 and weight 1, so the badge beside it
                                // stays visible when the remark is long.
                                firstLine.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                                // Income is tested before expense for the badge text, the badge
                                // colors and the amount color, so a record matching both shows as
                                // income everywhere. A record matching neither gets the neutral
                                // change label and grey tones.
                                String badgeText = GoldDetailActivity.isIncome(event) ? goldDetailActivity.getString(R.string.gold_detail_income) : GoldDetailActivity.isExpense(event) ? goldDetailActivity.getString(R.string.gold_detail_expense) : goldDetailActivity.getString(R.string.gold_detail_change);
                                TextView badge = goldDetailActivity.createTextView(badgeText, 10, GoldDetailActivity.isIncome(event) ? Color.rgb(255, 94, 34) : GoldDetailActivity.isExpense(event) ? Color.rgb(222, 62, 88) : Color.rgb(110, 118, 132), Typeface.BOLD);
                                badge.setGravity(Gravity.CENTER);
                                badge.setPadding(goldDetailActivity.dp(6), goldDetailActivity.dp(2), goldDetailActivity.dp(6), goldDetailActivity.dp(2));
                                badge.setBackground(GoldDetailActivity.createCardBackground(GoldDetailActivity.isIncome(event) ? Color.rgb(255, 246, 238) : GoldDetailActivity.isExpense(event) ? Color.rgb(255, 238, 242) : Color.rgb(244, 246, 249), goldDetailActivity.dp(9), GoldDetailActivity.isIncome(event) ? Color.rgb(255, 218, 196) : GoldDetailActivity.isExpense(event) ? Color.rgb(255, 205, 215) : Color.rgb(224, 229, 237)));
                                LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, goldDetailActivity.dp(18));
                                badgeParams.leftMargin = goldDetailActivity.dp(6);
                                firstLine.addView(badge, badgeParams);
                                String detailText;
                                // A null record shows a zero balance and no time part.
                                if (event == null) {
                                    detailText = goldDetailActivity.getString(R.string.gold_detail_balance_format, GoldDetailActivity.formatCount(0));
                                } else {
                                    // Time part: HH:mm when parsed, otherwise derived from the raw timestamp
                                    String timeText;
                                    // With a parsed date, only the clock time is shown, because
                                    // the day already appears in the group header above.
                                    if (created != null) {
                                        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
                                        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                                        timeText = timeFormat.format(created);
                                    } else {
                                        timeText = event.createdAt;
                                        if (timeText != null && !timeText.isEmpty()) {
                                            if (timeText.contains("T")) {
                                                Date parsed = GoldDetailActivity.parseDate(GoldDetailActivity.trimFractionalSeconds(timeText));
                                                if (parsed != null) {
                                                    DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                                                    timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                                                    timeText = timeFormat.format(parsed);
                                                } else if (timeText.length() > 16) {
                                                    // Unparsed strings longer than 16 characters keep
                                                    // characters 5 to 15, with T turned into a space:
                                                    // YYYY-MM-DDThh:mm:ss becomes MM-DD hh:mm. Shorter
                                                    // strings, and any without T, are shown unchanged.
                                                    timeText = timeText.substring(5, 16).replace('T', ' ');
                                                }
                                            }
                                        } else {
                                            // A null or empty timestamp gives an empty time part,
                                            // which is left out below instead of being joined.
                                            timeText = "";
                                        }
                                    }
                                    detailText = goldDetailActivity.getString(R.string.gold_detail_balance_format, GoldDetailActivity.formatCount(event.balance));
                                    // The time and the balance are joined with a spaced bar only
                                    // when a time exists, giving text such as hh:mm  |  balance.
                                    if (!timeText.isEmpty()) {
                                        detailText = StringUtils.join(timeText, "  |  ", detailText);
                                    }
                                }
                                // Time and balance share one single ellipsized line under the
                                // title row.
                                TextView timeView = goldDetailActivity.createTextView(detailText, 11, Color.rgb(134, 108, 118), Typeface.NORMAL);
                                timeView.setSingleLine(true);
                                timeView.setEllipsize(TextUtils.TruncateAt.END);
                                LinearLayout.LayoutParams timeParams = GoldDetailActivity.createMatchWidthParams();
                                timeParams.topMargin = goldDetailActivity.dp(3);
                                textColumn.addView(timeView, timeParams);
                                // The sign is added by hand around formatCount of the absolute
                                // value. For example, -15 gives "-" followed by formatCount(15),
                                // 15 gives "+" followed by it, and 0 gets no sign.
                                int amount = event == null ? 0 : event.amount;
                                String amountText = GoldDetailActivity.formatCount(Math.abs(amount));
                                if (amount > 0) {
                                    amountText = StringUtils.concat("+", amountText);
                                } else if (amount < 0) {
                                    amountText = StringUtils.concat("-", amountText);
                                }
                                TextView amountView = goldDetailActivity.createTextView(goldDetailActivity.getString(R.string.gold_detail_amount_format, amountText), 15, GoldDetailActivity.isIncome(event) ? Color.rgb(255, 94, 34) : GoldDetailActivity.isExpense(event) ? Color.rgb(222, 62, 88) : Color.rgb(40, 36, 42), Typeface.BOLD);
                                amountView.setGravity(21);
                                LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                amountParams.leftMargin = goldDetailActivity.dp(10);
                                card.addView(amountView, amountParams);
                                // The finished card goes to the container after any header added
                                // for it in this pass, so headers always precede their first card.
                                goldDetailActivity.itemContainer.addView(card);
                                index++;
                            }
                            // The no-more footer is added after all cards, and only once paging
                            // has ended. While more pages remain, no footer is added here.
                            if (!goldDetailActivity.hasMore) {
                                goldDetailActivity.showFooter(goldDetailActivity.getString(R.string.gold_detail_no_more), false);
                            }
                            return;
                        }
                    }
                }
                return;
            }
            default:
            {
                InviteFriendsActivity inviteFriendsActivity = (InviteFriendsActivity) this.activity;
                InviteFriendsPage status = (InviteFriendsPage) this.result;
                inviteFriendsActivity.loading = false;
                inviteFriendsActivity.refreshView.setText(R.string.invite_friends_refresh);
                // Same login handling as the coin log branch, except that SwitchRunnable gets 6.
                if (status.loginRequired) {
                    AppHelper.clearSession(inviteFriendsActivity);
                    AppUtils.showConfirmDialog(inviteFriendsActivity, inviteFriendsActivity.getString(R.string.login_required_title), inviteFriendsActivity.getString(R.string.invite_friends_login_required), null, inviteFriendsActivity.getString(R.string.common_known), new SwitchRunnable(inviteFriendsActivity, 6));
                    return;
                } else {
                    // Same row and footer clearing as the coin log branch. This list has no date
                    // groups, so there is no group key to reset.
                    if (reset) {
                        inviteFriendsActivity.itemContainer.removeAllViews();
                        inviteFriendsActivity.footerView = null;
                    } else if (inviteFriendsActivity.footerView != null) {
                        inviteFriendsActivity.itemContainer.removeView(inviteFriendsActivity.footerView);
                        inviteFriendsActivity.footerView = null;
                    }
                    if (!status.success) {
                        if (reset) {
                            inviteFriendsActivity.summaryText.setText(R.string.invite_friends_failed);
                            inviteFriendsActivity.itemContainer.addView(inviteFriendsActivity.createCenteredMessage(inviteFriendsActivity.getString(R.string.invite_friends_failed)));
                        } else {
                            inviteFriendsActivity.showFooter(inviteFriendsActivity.getString(R.string.invite_friends_load_more_failed), true);
                        }
                        return;
                    } else {
                        InvitedFriend[] items = status.items;
                        inviteFriendsActivity.page = pageIndex;
                        // The page size here is 20: a total of 45 gives true at page 2 (40 < 45)
                        // and false at page 3 (60). Without a total, a page of 20 or more items
                        // means more may follow.
                        inviteFriendsActivity.hasMore = status.total <= 0 ? items.length >= 20 : pageIndex * 20 < status.total;
                        // The summary shows the page's invitedCount and activeCount, not the
                        // number of cards shown.
                        inviteFriendsActivity.summaryText.setText(inviteFriendsActivity.getString(R.string.invite_friends_summary_format, status.invitedCount, status.activeCount));
                        if (items.length == 0 && reset) {
                            // The empty message depends on onlyActiveToday, which tells an empty
                            // filtered list apart from an empty full list.
                            inviteFriendsActivity.itemContainer.addView(inviteFriendsActivity.createCenteredMessage(inviteFriendsActivity.getString(inviteFriendsActivity.onlyActiveToday ? R.string.invite_friends_empty_active : R.string.invite_friends_empty)));
                        } else {
                            for (InvitedFriend item : items) {
                                LinearLayout card = new LinearLayout(inviteFriendsActivity);
                                card.setGravity(Gravity.CENTER_VERTICAL);
                                card.setOrientation(LinearLayout.HORIZONTAL);
                                card.setPadding(inviteFriendsActivity.dp(14), inviteFriendsActivity.dp(12), inviteFriendsActivity.dp(14), inviteFriendsActivity.dp(12));
                                card.setBackground(InviteFriendsActivity.createCardBackground(Color.WHITE, inviteFriendsActivity.dp(16), Color.rgb(245, 220, 229)));
                                LinearLayout.LayoutParams cardParams = InviteFriendsActivity.createMatchWidthParams();
                                cardParams.topMargin = inviteFriendsActivity.dp(8);
                                card.setLayoutParams(cardParams);
                                ImageView avatar = new ImageView(inviteFriendsActivity);
                                // Every avatar starts as the logo drawable. It is only handed to
                                // the background task when the friend has a non-empty avatar URL.
                                avatar.setImageResource(R.drawable.logo);
                                avatar.setBackground(InviteFriendsActivity.createCardBackground(Color.rgb(255, 244, 248), inviteFriendsActivity.dp(21), Color.rgb(255, 214, 227)));
                                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                card.addView(avatar, new LinearLayout.LayoutParams(inviteFriendsActivity.dp(42), inviteFriendsActivity.dp(42)));
                                String avatarUrl = item.avatarUrl;
                                if (!avatarUrl.isEmpty()) {
                                    // The URL is stored as the view's tag before the background
                                    // task is started with that URL and the view.
                                    avatar.setTag(avatarUrl);
                                    ActivityGuard.runInBackground(inviteFriendsActivity, new MultiTask(4, inviteFriendsActivity, avatarUrl, avatar));
                                }
                                LinearLayout textColumn = new LinearLayout(inviteFriendsActivity);
                                textColumn.setOrientation(LinearLayout.VERTICAL);
                                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                textParams.leftMargin = inviteFriendsActivity.dp(10);
                                card.addView(textColumn, textParams);
                                // An empty nickname falls back to the fallback nickname string.
                                String nickname = item.nickname.isEmpty() ? inviteFriendsActivity.getString(R.string.invite_friends_nickname_fallback) : item.nickname;
                                TextView nameView = inviteFriendsActivity.createTextView(nickname, 14, Color.rgb(36, 30, 35), Typeface.BOLD);
                                nameView.setSingleLine(true);
                                nameView.setEllipsize(TextUtils.TruncateAt.END);
                                textColumn.addView(nameView, InviteFriendsActivity.createMatchWidthParams());
                                String invitedAt = item.invitedAt;
                                // invitedAt is shown as received, without parsing; an empty value
                                // shows the unknown-time text instead.
                                TextView timeView = inviteFriendsActivity.createTextView(invitedAt.isEmpty() ? inviteFriendsActivity.getString(R.string.invite_friends_invited_at_unknown) : inviteFriendsActivity.getString(R.string.invite_friends_invited_at_format, invitedAt), 11, Color.rgb(134, 108, 118), Typeface.NORMAL);
                                timeView.setSingleLine(true);
                                timeView.setEllipsize(TextUtils.TruncateAt.END);
                                LinearLayout.LayoutParams timeParams = InviteFriendsActivity.createMatchWidthParams();
                                timeParams.topMargin = inviteFriendsActivity.dp(3);
                                textColumn.addView(timeView, timeParams);
                                boolean active = item.active;
                                // The active flag picks the status label, its text color and its
                                // badge colors together.
                                TextView statusView = inviteFriendsActivity.createTextView(inviteFriendsActivity.getString(active ? R.string.invite_friends_today_active : R.string.invite_friends_today_inactive), 10, active ? Color.rgb(255, 94, 34) : Color.rgb(150, 120, 132), Typeface.BOLD);
                                statusView.setGravity(Gravity.CENTER);
                                statusView.setPadding(inviteFriendsActivity.dp(6), inviteFriendsActivity.dp(2), inviteFriendsActivity.dp(6), inviteFriendsActivity.dp(2));
                                statusView.setBackground(InviteFriendsActivity.createCardBackground(active ? Color.rgb(255, 246, 238) : Color.rgb(246, 243, 245), inviteFriendsActivity.dp(9), active ? Color.rgb(255, 218, 196) : Color.rgb(232, 226, 230)));
                                LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, inviteFriendsActivity.dp(20));
                                statusParams.leftMargin = inviteFriendsActivity.dp(10);
                                card.addView(statusView, statusParams);
                                inviteFriendsActivity.itemContainer.addView(card);
                            }
                            // Same footer rule as the coin log: the footer is added only when no
                            // more pages remain.
                            if (!inviteFriendsActivity.hasMore) {
                                inviteFriendsActivity.showFooter(inviteFriendsActivity.getString(R.string.invite_friends_no_more), false);
                            }
                        }
                    }
                }
            }
        }
    }
}
