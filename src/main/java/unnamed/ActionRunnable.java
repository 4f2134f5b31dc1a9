/*
 * Runs one deferred action chosen by the integer selector given at construction. It casts target
 * and payload to the types that action expects. Selector 0 applies a benefit-status response to a
 * withdraw screen's balance, and selector 1 rebuilds the withdraw record list from a log result.
 * Selectors 2 through 14, and every other value, forward the pair to a method of an SDK class. The
 * casts happen only inside run, so a selector paired with the wrong argument types throws
 * ClassCastException when the runnable executes, not when it is built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilor.yhsp.R;
import com.garrilor.yhsp.WithdrawActivity;
import com.garrilor.yhsp.WithdrawRecordActivity;

import java.util.List;

/**
 * All three fields are final and set only in the constructor, so one instance performs the same
 * action with the same arguments every time it runs.
 */
public final class ActionRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final Object payload;

    public ActionRunnable(int selector, Object target, Object payload) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        int choice = selector;
        Object targetArg = target;
        Object dataArg = payload;

        // A selector that is not listed, including a negative one, goes to the default branch
        // instead of being ignored.
        switch (choice) {
            case 0: {
                // Selector 0 expects a WithdrawActivity target and a BenefitStatus payload.
                WithdrawActivity activity = (WithdrawActivity) targetArg;
                BenefitStatus response = (BenefitStatus) dataArg;
                // loggedOut is checked before ready, so a response with both set shows the
                // login dialog and leaves the balance untouched.
                if (response.loggedOut) {
                    // The stored session is cleared before the login dialog opens, and the balance
                    // fields are left as they were.
                    AppHelper.clearSession(activity);
                    // This dialog's click handler is a WithdrawDialogClick bound to this activity
                    // with code 0.
                    AppUtils.showConfirmDialog(activity, activity.getString(R.string.login_required_title),
                            activity.getString(R.string.benefit_login_to_receive), null,
                            activity.getString(R.string.common_known), new WithdrawDialogClick(activity, 0));
                } else if (response.ready) {
                    // Negative coin counts are clamped to zero: coins = -5 gives a balance of 0,
                    // while coins = 120 stays 120.
                    int updatedBalance = Math.max(0, response.coins);
                    // animateBalance is called before coinBalance is assigned, so during that call
                    // the field still holds the previous balance.
                    activity.animateBalance(updatedBalance);
                    activity.coinBalance = updatedBalance;
                    // These calls come after coinBalance is assigned, so anything they read from
                    // that field sees the new value.
                    activity.updateAmountAlpha();
                    activity.refreshButtons();
                } else {
                    // When the response is neither logged out nor ready, the current stored
                    // balance is displayed again unchanged.
                    activity.showBalance(activity.coinBalance);
                }
                return;
            }
            case 1: {
                // Selector 1 expects a WithdrawRecordActivity target and a WithdrawLogResult
                // payload.
                WithdrawRecordActivity activity = (WithdrawRecordActivity) targetArg;
                WithdrawLogResult response = (WithdrawLogResult) dataArg;
                // The loading flag and the refresh button label are reset before any branch, so
                // they are restored even when the login dialog or the failure message follows.
                activity.loading = false;
                activity.refreshButton.setText("\u5237\u65b0");
                // A login-required result returns before recordList is touched, so the records
                // shown earlier stay on screen.
                if (response.loginRequired) {
                    AppHelper.clearSession(activity);
                    // Here the dialog handler is a WithdrawLogTask built with code 1, unlike the
                    // WithdrawDialogClick used by selector 0.
                    AppUtils.showConfirmDialog(activity, activity.getString(R.string.login_required_title),
                            activity.getString(R.string.benefit_login_to_receive), null,
                            activity.getString(R.string.common_known), new WithdrawLogTask(activity, 1));
                    return;
                }
                // Old record views are removed before either the failure placeholder or the new
                // cards are added, so old and new entries never appear together.
                activity.recordList.removeAllViews();
                if (!response.success) {
                    // On failure, statusText gets an error message and a single placeholder view
                    // is added to the list.
                    activity.statusText.setText("\u8bb0\u5f55\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    activity.recordList.addView(activity.createEmptyView("\u6682\u65f6\u65e0\u6cd5\u83b7\u53d6\u63d0\u73b0\u8bb0\u5f55"));
                    return;
                }

                // The records array is iterated directly, so a successful result must carry a
                // non-null array.
                WithdrawLogEntry[] records = response.records;
                int successCount = 0;
                int reviewCount = 0;
                int failedCount = 0;
                int totalAmount = 0;
                // Tallies statuses in one pass, and only SUCCESS adds to totalAmount. PENDING and
                // unknown statuses fall in no bucket but still count in records.length. Example:
                // 100 SUCCESS, 50 REVIEW and 30 SUCCESS give successCount 2, reviewCount 1 and
                // totalAmount 130.
                for (WithdrawLogEntry record : records) {
                    String status = record.status;
                    if ("SUCCESS".equals(status)) {
                        successCount++;
                        totalAmount += record.amount;
                    } else if ("REVIEW".equals(status)) {
                        reviewCount++;
                    } else if ("FAILED".equals(status)) {
                        failedCount++;
                    }
                }

                TextView statusText = activity.statusText;
                // With no records, the summary is a fixed message instead of a line of zero
                // counts.
                if (records.length == 0) {
                    statusText.setText("\u6682\u65e0\u63d0\u73b0\u8bb0\u5f55");
                } else {
                    // The summary is built from the total count, the success, review and failed
                    // counts, and the formatted paid-out total. Each Strings.appendCounts call
                    // takes two counts and their separator strings.
                    StringBuilder summary = new StringBuilder();
                    summary.append("\u5171 ");
                    Strings.appendCounts(summary, records.length, " \u7b14\uff0c\u6210\u529f ", successCount, " \u7b14\uff0c\u5ba1\u6838 ");
                    Strings.appendCounts(summary, reviewCount, " \u7b14\uff0c\u5931\u8d25 ", failedCount, " \u7b14\uff0c\u5df2\u5230\u8d26 ");
                    summary.append(WithdrawRecordActivity.formatAmount(totalAmount));
                    statusText.setText(summary.toString());
                }

                // The empty case adds one placeholder view instead of cards.
                if (records.length == 0) {
                    activity.recordList.addView(activity.createEmptyView("\u63d0\u73b0\u540e\u8bb0\u5f55\u4f1a\u663e\u793a\u5728\u8fd9\u91cc"));
                } else {
                    // One card is built per record and appended in array order. Each card holds a
                    // header row with the amount and a status badge, a detail line, a status
                    // explanation line and an optional risk line.
                    for (WithdrawLogEntry record : records) {
                        ViewGroup container = activity.recordList;
                        LinearLayout card = new LinearLayout(activity);
                        card.setOrientation(LinearLayout.VERTICAL);
                        card.setPadding(activity.dp(16), activity.dp(14), activity.dp(16), activity.dp(14));
                        card.setBackground(WithdrawRecordActivity.createCardBackground(Color.WHITE, activity.dp(16), android.graphics.Color.rgb(245, 220, 229)));
                        LinearLayout.LayoutParams cardParams = WithdrawRecordActivity.createFullWidthParams();
                        cardParams.topMargin = activity.dp(10);
                        card.setLayoutParams(cardParams);

                        LinearLayout row = new LinearLayout(activity);
                        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        card.addView(row, WithdrawRecordActivity.createFullWidthParams());

                        // Fields are read into locals once per record, and riskReason and
                        // createdAt are dereferenced later, so both must be non-null.
                        int amount = record.amount;
                        String updatedAt = record.updatedAt;
                        String createdAt = record.createdAt;
                        int riskScore = record.riskScore;
                        boolean refunded = record.refunded;
                        String riskReason = record.riskReason;

                        TextView amountText = activity.createTextView(WithdrawRecordActivity.formatAmount(amount), 22, android.graphics.Color.rgb(35, 30, 34), Typeface.BOLD);
                        // Zero width with weight 1 lets the amount take all the horizontal space
                        // the badge leaves.
                        row.addView(amountText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

                        String status = record.status;
                        // Badge text depends on status. PENDING and FAILED vary with
                        // isInviteRecord, and a non-invite FAILED record also varies with
                        // refunded. Any other status, including null, gets the fallback text.
                        String badgeText;
                        if ("SUCCESS".equals(status)) {
                            badgeText = "\u5df2\u5230\u8d26";
                        } else if ("REVIEW".equals(status)) {
                            badgeText = "\u5ba1\u6838\u4e2d";
                        } else if ("PENDING".equals(status)) {
                            badgeText = WithdrawRecordActivity.isInviteRecord(record) ? "\u53d1\u653e\u4e2d" : "\u5904\u7406\u4e2d";
                        } else if ("FAILED".equals(status)) {
                            if (WithdrawRecordActivity.isInviteRecord(record)) {
                                badgeText = "\u53d1\u653e\u5931\u8d25";
                            } else {
                                badgeText = refunded ? "\u5df2\u9000\u56de" : "\u63d0\u73b0\u5931\u8d25";
                            }
                        } else {
                            badgeText = "\u672a\u77e5";
                        }

                        TextView badge = activity.createTextView(badgeText, 13, WithdrawRecordActivity.statusColor(status), Typeface.BOLD);
                        badge.setGravity(android.view.Gravity.CENTER);
                        badge.setPadding(activity.dp(10), activity.dp(5), activity.dp(10), activity.dp(5));
                        // Background tint depends on status: REVIEW and PENDING share one tint and
                        // any unlisted status gets grey. statusColor(status) is passed again as
                        // the third argument.
                        int bgColor;
                        if ("SUCCESS".equals(status)) {
                            bgColor = android.graphics.Color.rgb(232, 249, 240);
                        } else if ("REVIEW".equals(status) || "PENDING".equals(status)) {
                            bgColor = android.graphics.Color.rgb(255, 247, 226);
                        } else if ("FAILED".equals(status)) {
                            bgColor = android.graphics.Color.rgb(255, 236, 240);
                        } else {
                            bgColor = android.graphics.Color.rgb(242, 242, 242);
                        }
                        badge.setBackground(WithdrawRecordActivity.createCardBackground(bgColor, activity.dp(14), WithdrawRecordActivity.statusColor(status)));
                        // The badge height is fixed at 30dp and its width wraps its text.
                        row.addView(badge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, activity.dp(30)));

                        // Invite records put a fixed label before the date. Other records put
                        // deductedCoins between fixed text: a value of 50 shows 50 before the
                        // date.
                        String detailText;
                        if (WithdrawRecordActivity.isInviteRecord(record)) {
                            // When createdAt is empty, updatedAt is passed to formatDate instead.
                            // createdAt must be non-null because isEmpty is called on it.
                            detailText = "\u9080\u8bf7\u5956\u52b1  |  " + WithdrawRecordActivity.formatDate(createdAt.isEmpty() ? updatedAt : createdAt);
                        } else {
                            detailText = "\u6263\u9664 " + record.deductedCoins + " \u91d1\u5e01  |  " + WithdrawRecordActivity.formatDate(createdAt.isEmpty() ? updatedAt : createdAt);
                        }
                        TextView detail = activity.createTextView(detailText, 13, android.graphics.Color.rgb(111, 86, 97), Typeface.NORMAL);
                        LinearLayout.LayoutParams detailParams = WithdrawRecordActivity.createFullWidthParams();
                        detailParams.topMargin = activity.dp(8);
                        card.addView(detail, detailParams);

                        String subTextValue;
                        // The explanation line for SUCCESS includes the formatted paidAt. PENDING
                        // and unknown statuses fall through to the in-progress text, which is
                        // chosen by isInviteRecord.
                        if ("SUCCESS".equals(status)) {
                            String paidAt = record.paidAt;
                            subTextValue = WithdrawRecordActivity.isInviteRecord(record) ? "\u9080\u8bf7\u5956\u52b1\u5df2\u901a\u8fc7\u5fae\u4fe1\u63d0\u73b0\u53d1\u653e\uff0c\u5230\u8d26\u65f6\u95f4 " + WithdrawRecordActivity.formatDate(paidAt) : "\u5fae\u4fe1\u63d0\u73b0\u5df2\u53d1\u653e\uff0c\u5230\u8d26\u65f6\u95f4 " + WithdrawRecordActivity.formatDate(paidAt);
                        } else if ("REVIEW".equals(status)) {
                            subTextValue = "\u672c\u7b14\u63d0\u73b0\u8fdb\u5165\u98ce\u63a7\u5ba1\u6838\uff0c\u5ba1\u6838\u901a\u8fc7\u540e\u518d\u53d1\u653e";
                        } else if ("FAILED".equals(status)) {
                            if (WithdrawRecordActivity.isInviteRecord(record)) {
                                subTextValue = "\u9080\u8bf7\u5956\u52b1\u5fae\u4fe1\u53d1\u653e\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u6838\u5bf9";
                            } else {
                                subTextValue = refunded ? "\u5fae\u4fe1\u63d0\u73b0\u5931\u8d25\uff0c\u5df2\u9000\u56de\u91d1\u5e01" : "\u5fae\u4fe1\u63d0\u73b0\u5931\u8d25\uff0c\u6682\u672a\u786e\u8ba4\u9000\u56de\uff0c\u8bf7\u5237\u65b0\u540e\u6838\u5bf9\u4f59\u989d";
                            }
                        } else if (WithdrawRecordActivity.isInviteRecord(record)) {
                            subTextValue = "\u5e73\u53f0\u6b63\u5728\u5904\u7406\u672c\u7b14\u9080\u8bf7\u5956\u52b1";
                        } else {
                            subTextValue = "\u5e73\u53f0\u6b63\u5728\u5904\u7406\u672c\u7b14\u63d0\u73b0";
                        }
                        TextView subText = activity.createTextView(subTextValue, 12, android.graphics.Color.rgb(150, 120, 132), Typeface.NORMAL);
                        LinearLayout.LayoutParams subParams = WithdrawRecordActivity.createFullWidthParams();
                        subParams.topMargin = activity.dp(6);
                        card.addView(subText, subParams);

                        // The risk line appears when riskScore is positive or riskReason is
                        // non-empty. Score 0 with an empty reason hides it, while score 0 with a
                        // reason shows 0 followed by the reason.
                        if (riskScore > 0 || !riskReason.isEmpty()) {
                            TextView risk = activity.createTextView("\u98ce\u63a7\u5206 " + riskScore + (riskReason.isEmpty() ? "" : ("  " + riskReason)), 12, android.graphics.Color.rgb(178, 116, 32), Typeface.NORMAL);
                            LinearLayout.LayoutParams riskParams = WithdrawRecordActivity.createFullWidthParams();
                            riskParams.topMargin = activity.dp(8);
                            card.addView(risk, riskParams);
                        }
                        // The card is added to recordList only after all of its child views are
                        // built.
                        container.addView(card);
                    }
                }
                return;
            }
            // Selectors 2 to 14 only cast target and payload to the listed types and hand them to
            // SDK methods; nothing else happens here.
            case 2:
                com.sigmob.sdk.nativead.ab.j((com.sigmob.sdk.nativead.ab) targetArg, (ViewGroup) dataArg);
                return;
            case 3:
                com.sigmob.sdk.base.services.b.b((com.sigmob.sdk.base.o) targetArg, (Context) dataArg);
                return;
            case 4:
                ((com.smartdigimkt.w4.b) targetArg).g((String) dataArg);
                return;
            case 5:
                com.sigmob.sdk.splash.c.f((com.sigmob.sdk.splash.c) targetArg, (Bitmap) dataArg);
                return;
            case 6:
                com.sigmob.sdk.base.views.c.b((com.sigmob.sdk.base.views.c) targetArg, (String) dataArg);
                return;
            case 7:
                com.hihonor.ads.identifier.b.a((com.hihonor.ads.identifier.b) targetArg, (IBinder) dataArg);
                return;
            case 8:
                com.sigmob.sdk.mraid2.d.h((com.sigmob.sdk.mraid2.d) targetArg, (List) dataArg);
                return;
            case 9:
                com.sigmob.sdk.mraid2.d.c((com.sigmob.sdk.mraid2.d) targetArg, (String) dataArg);
                return;
            case 10:
                com.sigmob.sdk.splash.f.q((com.sigmob.sdk.splash.f) targetArg, (String) dataArg);
                return;
            case 11:
                com.sigmob.sdk.mraid.h.j((com.sigmob.sdk.mraid.h) targetArg, (Context) dataArg);
                return;
            case 12:
                com.sigmob.sdk.videoAd.j.a0((com.sigmob.sdk.videoAd.j) targetArg, (Bitmap) dataArg);
                return;
            case 13:
                com.sigmob.sdk.videoplayer.j.v((com.sigmob.sdk.videoplayer.j) targetArg, (MediaPlayer) dataArg);
                return;
            case 14:
                ((com.smartdigimkt.w4.t) targetArg).a((Runnable) dataArg);
                return;
            // Every selector above 14 or below 0 arrives here, so an unexpected selector still
            // performs these casts and can throw ClassCastException.
            default:
                com.sigmob.sdk.mraid2.x.b((com.sigmob.sdk.mraid2.x) targetArg, (String) dataArg);
                return;
        }
    }
}
