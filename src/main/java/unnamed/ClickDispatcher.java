/*
 * One click listener class serving many views. The kind chosen at construction selects the action,
 * and target is cast to the type that branch expects. Most branches hand off to a runnable or a
 * method of the target. Case 3 hides a red packet badge and records the day it was dismissed, and
 * case 6 restarts a tab's product list. A target of the wrong type fails with ClassCastException
 * only when clicked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.garrilor.yhsp.PolicyActivity;
import com.garrilor.yhsp.WebActivity;
import com.smartdigimkt.sdk.basead.ui.h5template.WTWebViewSplashATView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 13 have their own branch; every other value, negative ones included, uses the
     * default branch.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((FadeOutRunnable) this.target).run();
                return;
            case 1:
                ((ViewCleanupTask) this.target).run();
                return;
            case 2:
                ((MainActivityTask) ((HomeCardGroup) this.target).clickTask).run();
                return;
            case 3:
                RedPacketBadge redPacketBadge = (RedPacketBadge) this.target;
                // The day is saved as eight-digit yyyyMMdd text under dismissed_date in the
                // private red_packet preferences. apply writes it asynchronously.
                SharedPreferences sharedPreferences = redPacketBadge.activity.getSharedPreferences("red_packet", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("dismissed_date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())).apply();
                // Stops the badge animation before the badge is hidden.
                redPacketBadge.stopWobble();
                // The badge stops taking layout space as well as being hidden.
                redPacketBadge.badgeView.setVisibility(View.GONE);
                return;
            case 4:
                ((OverlayDismissTask) this.target).run();
                return;
            case 5:
                ((PolicyActivity) this.target).finish();
                return;
            case 6:
                TabGridController tabGridController = (TabGridController) this.target;
                // Lists for the "jd" platform ignore this click entirely.
                if (!"jd".equals(tabGridController.platform)) {
                    tabGridController.refreshCount++;
                    // Paging restarts at 1 once the list has ended or is past page 30. Otherwise
                    // the next page replaces the cards shown.
                    if (tabGridController.reachedEnd || tabGridController.page > 30) {
                        // For example, page 31 resets to 1, while page 30 stays 30, because the
                        // test is strictly greater than 30.
                        tabGridController.page = 1;
                    }
                    // These flags are reset before load so that it starts a fresh refresh and
                    // not a continued load.
                    tabGridController.reachedEnd = false;
                    tabGridController.loading = false;
                    tabGridController.refreshing = true;
                    tabGridController.load();
                    return;
                }
                return;
            case 7:
                ((WTWebViewSplashATView) this.target).b(view);
                return;
            case 8:
                ((WebActivity) this.target).handleBack();
                return;
            case 9:
                // Cases 9 to 13 and the default each pass both the target and the clicked view to
                // a static handler of an ad SDK view class.
                com.sigmob.sdk.base.views.a.a((com.sigmob.sdk.base.views.a) this.target, view);
                return;
            case 10:
                com.sigmob.sdk.nativead.b.e((com.sigmob.sdk.nativead.b) this.target, view);
                return;
            case 11:
                com.sigmob.sdk.splash.i.a((com.sigmob.sdk.splash.i) this.target, view);
                return;
            case 12:
                com.sigmob.sdk.base.views.q.e((com.sigmob.sdk.base.views.q) this.target, view);
                return;
            case 13:
                com.sigmob.sdk.nativead.w.p((com.sigmob.sdk.nativead.w) this.target, view);
                return;
            default:
                com.sigmob.sdk.base.common.w.q((com.sigmob.sdk.base.common.w) this.target, view);
                return;
        }
    }
}
