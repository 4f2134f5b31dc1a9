/*
 * Applies a posted result or forwards a call, choosing the case from the integer action and
 * casting target and payload to the types that case expects. The three fields are set once in the
 * constructor, and run() reads them later, so a task can be built now and posted to a handler or
 * executor. Many result cases follow the same order: clear the target's busy flag, refresh its
 * buttons, then show a toast or dialog. Other cases just pass the payload on to one method. A
 * target or payload of the wrong type fails with ClassCastException when run() executes, not when
 * the task is built.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DispatchQueue;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.garrilor.yhsp.LoginActivity;
import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.ProductDetailActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.WithdrawActivity;
import com.garrilor.yhsp.YhspApiClient;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.smartdigimkt.sdk.basead.ui.FullScreenATView;
import com.varbto.utils.anr.AnrHandler;

import java.io.File;

/** Runs one of several posted callbacks, selected by {@code action}, with a target and a payload. */
public final class DelayedTask implements Runnable {
    /**
     * Picks the case in run(). Values 0 through 28 each have their own case, and every other value
     * falls to the withdrawal-result handling at the end.
     */
    public final int action;
    /**
     * The object the chosen case acts on. In case 9 it may be null, which means the feed failed to
     * load.
     */
    public final Object target;
    /**
     * The argument or result for the case. Cases 17, 21 and 22 test it for null. The other cases
     * dereference or cast it directly.
     */
    public final Object payload;

    /**
     * Nothing is checked here; types are only checked by the casts inside run().
     */
    public DelayedTask(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int action = this.action;
        // index and packageName are used only by case 22's platform lookup. An unknown platform
        // leaves them at -1 and empty, so no install check is made.
        int index = -1;
        String packageName = "";
        // Starts true, and only case 22 can set it false, which leads to the open-failed toast.
        boolean handled = true;
        Object payloadValue = payload;
        Object target = this.target;
        switch (action) {
            case 0: ((AnrHandler) target).a((File) payloadValue); return;
            case 1: {
                BenefitPage benefitPage = (BenefitPage) target;
                AdRewardStatus status = (AdRewardStatus) payloadValue;
                // The try flag is cleared before any branch, so every button refresh below sees
                // the page as idle whatever the outcome.
                benefitPage.tryInProgress = false;
                boolean failed = status.sessionExpired;
                String message = status.message;
                boolean ok = status.ok;
                int reward = status.reward;
                // An expired session drops the stored ticket and goes to the session-expired flow
                // without logging the claim.
                if (failed) {
                    benefitPage.clearMiniProgramTicket();
                    benefitPage.refreshTryButton();
                    benefitPage.activity.showSessionExpired();
                } else {
                    Log.i("BenefitPage", "mini program claim ok=" + ok + " reward=" + reward + " message=" + message);
                    if (!ok) {
                        // A too-short stay keeps the ticket, so the same ticket can claim again
                        // after a longer visit. Any other failure drops it.
                        if ("mini program stay too short".equals(message)) benefitPage.refreshTryButton();
                        else { benefitPage.clearMiniProgramTicket(); benefitPage.refreshTryButton(); }
                    } else {
                        benefitPage.clearMiniProgramTicket();
                        benefitPage.markMiniProgramTried();
                        benefitPage.refreshTryButton();
                        boolean signedIn = benefitPage.isSignedInToday();
                        // Rebuilds the page state from the returned coins and reward. The sign-in
                        // reward (30 when unset) and the business date come from prefs, and the
                        // result is applied to the view and saved.
                        BenefitStatus info = new BenefitStatus(status.coins, status.reward, benefitPage.getPrefs().getInt("sign_in_reward", 30), benefitPage.getPrefs().getString("business_date", ""), signedIn, true, false);
                        benefitPage.applyState(info);
                        benefitPage.saveState(info);
                        if (reward > 0) {
                            // The counter first shows the total before the reward, floored at
                            // zero; for example 130 coins with a reward of 30 shows 100. That
                            // value and the status go to the dialog's CoinAnimationTask.
                            int max = Math.max(0, status.coins - reward);
                            benefitPage.showCoins(max);
                            benefitPage.showRewardDialog(reward, new CoinAnimationTask(benefitPage, max, status, 0));
                        }
                    }
                }
                return;
            }
            case 2: {
                BenefitPage benefitPage = (BenefitPage) target;
                MiniProgramStart config = (MiniProgramStart) payloadValue;
                Context context = benefitPage.activity;
                benefitPage.tryInProgress = false;
                boolean failed = config.sessionExpired;
                String path = config.wxPath;
                String appId = config.wxUserName;
                String message = config.message;
                boolean tried = config.triedToday;
                boolean ok = config.success;
                String ticket = config.ticket;
                // An expired session clears the ticket and refreshes the button before the
                // session-expired screen, and the launch is skipped.
                if (failed) { benefitPage.clearMiniProgramTicket(); benefitPage.refreshTryButton(); benefitPage.activity.showSessionExpired(); }
                else {
                    Log.i("BenefitPage", "mini program start ok=" + ok + " triedToday=" + tried + " ticketSet=" + !ticket.isEmpty() + " message=" + message);
                    // When the start result says the program was already tried today, the day is
                    // recorded and nothing is opened.
                    if (tried) { benefitPage.markMiniProgramTried(); Toast.makeText(context, R.string.benefit_mini_tried_today, Toast.LENGTH_SHORT).show(); benefitPage.refreshTryButton(); }
                    else {
                        // A successful start with a ticket saves the ticket, its time and the
                        // minimum stay. A stay of zero or less becomes 20 seconds, both in prefs
                        // and in the hint toast, and any stored ext message is removed.
                        if (ok && !ticket.isEmpty()) {
                            int minStay = config.minStaySeconds;
                            benefitPage.getPrefs().edit().putString("mini_program_ticket", ticket).putLong("mini_program_ticket_at", System.currentTimeMillis()).putInt("mini_program_min_stay_seconds", minStay <= 0 ? 20 : minStay).remove("mini_program_ext_msg").apply();
                            Toast.makeText(context, context.getString(R.string.benefit_mini_stay_hint, Integer.valueOf(minStay <= 0 ? 20 : minStay)), Toast.LENGTH_LONG).show();
                        } else { benefitPage.clearMiniProgramTicket();
                            // Only these four messages give the blocked toast. Other failures give
                            // no toast, but the program is still opened below without a token.
                            if ("mini program reward limited".equals(message) || "device risk denied".equals(message)
                                    || "risk report required".equals(message) || "risk report denied".equals(message)) {
                                Toast.makeText(context, R.string.benefit_mini_reward_blocked, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // An empty id or path falls back to fixed defaults, so a launch is tried
                        // even after a failed start.
                        if (appId.isEmpty()) appId = "MINI_PROGRAM_ORIGINAL_ID";
                        if (path.isEmpty()) path = "pages/welfare/welfare?from=yhsp";
                        // With a ticket, the token is appended as a query parameter, using & when
                        // the path already has a ?: path pages/a?x=1 with ticket T gives
                        // pages/a?x=1&token=yhsp_T. A failed launch drops the ticket. A successful
                        // one marks the day as tried only when a ticket was issued.
                        if (!MiniProgramLauncher.open(context, appId, !ticket.isEmpty() ? path + (path.contains("?") ? "&" : "?") + "token=yhsp_" + ticket : path)) { benefitPage.clearMiniProgramTicket(); benefitPage.refreshTryButton(); }
                        else { if (ok && !ticket.isEmpty()) benefitPage.markMiniProgramTried(); benefitPage.refreshTryButton(); }
                    }
                }
                return;
            }
            case 3: {
                BenefitPage benefitPage = (BenefitPage) target;
                SecurityCheckResult result = (SecurityCheckResult) payloadValue;
                // A failed security check on the ad flow clears the busy state and the loading
                // overlay and sets a zero cooldown before the message is chosen.
                benefitPage.setInProgress(false);
                ActivityUtils.removeAdLoadingOverlay(benefitPage.activity);
                benefitPage.startCooldown(0);
                String reason = result.message;
                // Matched by case-sensitive substring, so any reason containing one of these three
                // words gets the accessibility-specific text. Everything else gets the generic
                // cannot-receive text.
                if (reason.contains("Accessibility") || reason.contains("Auto-click") || reason.contains("automation")) benefitPage.showMessageRes(R.string.benefit_unable_receive_title, R.string.benefit_accessibility_ad_blocked);
                else benefitPage.showMessageRes(R.string.benefit_unable_receive_title, R.string.benefit_unable_receive_message);
                benefitPage.refreshReceiveButton();
                return;
            }
            case 4: {
                BenefitPage benefitPage = (BenefitPage) target;
                Runnable runnable = (Runnable) payloadValue;
                // The claim flag is reset and the banner restored before the continuation runs,
                // so the continuation sees the page idle again.
                benefitPage.claiming = false;
                benefitPage.updateBusyState();
                runnable.run();
                return;
            }
            // Renders a native ad into the given container, passing 0 as the last argument.
            case 5: AppUiHelper.renderNativeAd((Activity) target, (ViewGroup) payloadValue, 0); return;
            // Hands the runnable to the queue's dispatchAndEnqueue with an empty coroutine
            // context.
            case 6: ((DispatchQueue) target).dispatchAndEnqueue(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (Runnable) payloadValue); return;
            case 7: ((FullScreenATView) target).a((com.smartdigimkt.m3.d) payloadValue); return;
            case 8: {
                Activity activity = (Activity) target;
                View view = (EditText) payloadValue;
                // The keyboard is requested only while the activity is alive and the field has a
                // window token, that is, while the field is attached to a window.
                if (!activity.isFinishing() && !activity.isDestroyed() && view.getWindowToken() != null) {
                    InputMethodManager inputManager = activity.getSystemService(InputMethodManager.class);
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT. getSystemService may return
                    // null, so the check skips the request then.
                    if (inputManager != null) inputManager.showSoftInput(view, 1);
                }
                return;
            }
            case 9: {
                Fragment fragment = (Fragment) target;
                MainScreenPart state = (MainScreenPart) payloadValue;
                // A non-null fragment means the feed loaded; null means it failed. state.kind 1 is
                // the personalized home feed, and any other kind is the video feed.
                if (fragment != null) {
                    switch (state.kind) {
                        case 1: {
                            MainActivity mainActivity = state.activity;
                            // The requested flag is cleared before the alive check, so a later
                            // request is not blocked even when this activity is finishing.
                            mainActivity.personalizedFeedRequested = false;
                            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                                mainActivity.personalizedFeedAttached = true;
                                // commitAllowingStateLoss lets the replace go ahead after the
                                // activity state has been saved, where commit would throw
                                // IllegalStateException.
                                mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.home_feed_container, fragment).commitAllowingStateLoss();
                            }
                            break;
                        }
                        default: {
                            MainActivity mainActivity = state.activity;
                            mainActivity.videoFeedRequested = false;
                            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                                mainActivity.videoFeedLoaded = true;
                                mainActivity.findViewById(R.id.video_feed_placeholder).setVisibility(View.GONE);
                                mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.video_feed_container, fragment).commitAllowingStateLoss();
                            }
                            break;
                        }
                    }
                } else {
                    switch (state.kind) {
                        case 1: {
                            MainActivity mainActivity = state.activity;
                            mainActivity.personalizedFeedRequested = false;
                            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                                // On failure the home feed container is hidden, and the image
                                // scroll with locally loaded home cards is shown in its place.
                                mainActivity.findViewById(R.id.home_feed_container).setVisibility(View.GONE);
                                mainActivity.findViewById(R.id.home_image_scroll).setVisibility(View.VISIBLE);
                                mainActivity.loadHomeCards();
                            }
                            break;
                        }
                        default: {
                            MainActivity mainActivity = state.activity;
                            mainActivity.videoFeedRequested = false;
                            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                                // A failed video feed keeps the placeholder visible and changes
                                // its text to the unavailable message.
                                TextView view = (TextView) mainActivity.findViewById(R.id.video_feed_placeholder);
                                view.setText(R.string.video_feed_unavailable);
                                view.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
                return;
            }
            // Passes the location to the consumer; it may be whatever the caller supplied,
            // including null.
            case 10: ((Consumer) target).accept((Location) payloadValue); return;
            case 11: {
                LoginActivity activity = (LoginActivity) target;
                LoginStatus status = (LoginStatus) payloadValue;
                // Three outcomes: a pending account cancellation shows a dialog whose buttons go
                // to LoginDialogClick with code 2; a failure resets the button and shows the
                // message; success returns result code -1 (RESULT_OK) with the target page and
                // finishes.
                if (status.cancellationPending) { activity.resetLoginButton();
                    AppUtils.showConfirmDialog(activity, activity.getString(R.string.cancel_account_pending_title), activity.getString(R.string.cancel_account_pending_message), activity.getString(R.string.login_later), activity.getString(R.string.login_resume), new LoginDialogClick(activity, 2));
                } else if (!status.success) { activity.resetLoginButton(); activity.showLoginFailure(status.message); }
                else { activity.setResult(-1, new Intent().putExtra("logged_in_target_page", activity.targetPage)); activity.finish(); }
                return;
            }
            case 12: {
                MainActivity activity = (MainActivity) target;
                InviteInfo invite = (InviteInfo) payloadValue;
                // Cleared first so a new refresh can be requested whatever came back. A result
                // that is neither expired nor loaded changes nothing else.
                activity.inviteRefreshPending = false;
                // sessionExpired marks a lost session (MainActivityTask 0).
                if (invite.sessionExpired) activity.showSessionExpired();
                else if (invite.loaded) { activity.inviteInfo = invite; activity.bindInviteStats(invite); }
                return;
            }
            case 13: {
                MainActivity activity = (MainActivity) target;
                // The new config is stored and rendered before the popup check, so the in-page
                // announcement updates even when no popup is shown.
                activity.announcementConfig = (Announcement) payloadValue;
                activity.refreshAnnouncement();
                Announcement announcement = activity.announcementConfig;
                // Skipped while another dialog is showing. The id is not saved then, so a later
                // result can still pop it up.
                if (announcement.enabled && announcement.popup && !AppUtils.isDialogShowing(activity)) {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("yhsp_announcement", Context.MODE_PRIVATE);
                    if (!announcement.id.equals(sharedPreferences.getString("shown_announcement_id", ""))) {
                        // The id is saved before the dialog opens, so each announcement id pops up
                        // at most once on this device, even if the dialog is dismissed at once.
                        sharedPreferences.edit().putString("shown_announcement_id", announcement.id).apply();
                        AppUiHelper.showAnnouncement(activity, announcement);
                    }
                }
                return;
            }
            case 14: {
                MainActivity activity = (MainActivity) target;
                Bitmap bitmap = (Bitmap) payloadValue;
                ImageView view = activity.profileAvatar;
                // Center-crops to a square of the shorter side. A 300x200 bitmap gives min 200 and
                // a crop starting at x 50, y 0.
                int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2, (bitmap.getHeight() - min) / 2, min, min);
                // A new ARGB_8888 bitmap starts fully transparent, so the area outside the drawn
                // circle stays transparent.
                Bitmap rounded = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(rounded);
                // Anti-aliasing smooths the circle edge. CLAMP on both axes
                // keeps the shader from tiling.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Shader.TileMode mode;
                paint.setShader(new BitmapShader(cropped, mode = Shader.TileMode.CLAMP, mode));
                // Center and radius are both half the side, so a 200 px square gives a circle at
                // (100, 100) with radius 100 that touches every edge.
                float radius = min / 2.0F;
                canvas.drawCircle(radius, radius, radius, paint);
                view.setImageBitmap(rounded);
                return;
            }
            case 15: {
                MainActivity activity = (MainActivity) target;
                SecurityCheckResult result = (SecurityCheckResult) payloadValue;
                // Only an acknowledge button is given, with no negative label and no click
                // handler.
                AppUtils.showConfirmDialog(activity, activity.getString(R.string.common_security_check_failed), result.message, null, activity.getString(R.string.common_known), null);
                return;
            }
            case 16: {
                MainActivity activity = (MainActivity) target;
                // On success the benefit session is checked and invite data is requested again,
                // after the login state refresh.
                LoginStatus status = (LoginStatus) payloadValue;
                // refreshLoginState puts the login button back; MainActivityTask 16 (its default)
                // signs in again with restore set.
                if (status.cancellationPending) { activity.refreshLoginState();
                    AppUtils.showConfirmDialog(activity, activity.getString(R.string.cancel_account_pending_title), activity.getString(R.string.cancel_account_pending_message), activity.getString(R.string.login_later), activity.getString(R.string.login_resume), new MainActivityTask(activity, 16));
                } else if (!status.success) { activity.refreshLoginState(); activity.showLoginFailed(status.message); }
                else { activity.refreshLoginState(); activity.benefitController.checkSession(); activity.requestInviteRefresh(); }
                return;
            }
            case 17: {
                MainActivity activity = (MainActivity) target;
                Uri uri = (Uri) payloadValue;
                // A null Uri means saving the poster failed.
                if (uri == null) Toast.makeText(activity, R.string.toast_poster_save_failed, Toast.LENGTH_SHORT).show();
                else Toast.makeText(activity, R.string.toast_poster_saved, Toast.LENGTH_SHORT).show();
                return;
            }
            case 18: {
                Context context = (MainActivity) target;
                UpdateCheckResult config = (UpdateCheckResult) payloadValue;
                // The offered version is recorded as skipped, with the current time, only when its
                // code is positive; 0 or less writes nothing.
                int versionCode = config.latestVersionCode;
                if (versionCode > 0) context.getSharedPreferences("yhsp_update", Context.MODE_PRIVATE).edit().putInt("skipped_version_code", versionCode).putLong("skipped_at", System.currentTimeMillis()).apply();
                return;
            }
            case 19: {
                MainActivity activity = (MainActivity) target;
                InviteBindResult result = (InviteBindResult) payloadValue;
                // Cleared before any branch so another bind can be tried.
                activity.isBindingInvite = false;
                boolean sessionExpired = result.sessionExpired;
                String message = result.message;
                if (sessionExpired) activity.showSessionExpired();
                else if (!result.bound) AppUtils.showSimpleDialog(activity, activity.getString(R.string.invite_bind_title), message, activity.getString(R.string.common_known));
                else { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    // Only a cached record that is loaded is rebuilt. It keeps the code, URL and
                    // counts, sets the new inviter name and passes false in the next slot, then is
                    // cached and rebound. Without such a record, only the login state is
                    // refreshed.
                    InviteInfo current = activity.inviteInfo;
                    if (current != null) { boolean loaded = current.loaded;
                        if (loaded) { String inviterName = result.inviterName;
                            activity.inviteInfo = new InviteInfo(current.inviteCode, current.inviteUrl, current.inviteTotal, current.inviteToday, current.rewardTotal, current.rewardToday, inviterName, false, loaded, current.sessionExpired);
                            YhspApiClient.cacheInviteInfo(activity, activity.inviteInfo);
                            activity.bindInviteStats(activity.inviteInfo);
                        }
                    }
                    activity.refreshLoginState();
                }
                return;
            }
            case 20: {
                ProductDetailActivity activity = (ProductDetailActivity) target;
                ImageView view = (ImageView) payloadValue;
                // The image is loaded on whatever thread runs this task. The bitmap reaches the
                // view only through runIfActive.
                Bitmap bitmap = YhspApiClient.loadImage(activity, activity.product.pictUrl);
                ActivityGuard.runIfActive(activity, new ImageBitmapRunnable(bitmap, view));
                return;
            }
            case 21: {
                ProductDetailActivity activity = (ProductDetailActivity) target;
                ProductDetail detail = (ProductDetail) payloadValue;
                // A null detail changes nothing. Shop, volume and rule are each applied only when
                // non-empty, so empty fields leave the layout as it was.
                if (detail != null) { String rule = detail.ruleTip, volume = detail.volume, shop = detail.shopName;
                    if (!activity.isFinishing()) {
                        if (!shop.isEmpty()) { TextView view = (TextView) activity.findViewById(R.id.detail_shop); view.setText(shop); view.setVisibility(!shop.isEmpty() ? View.VISIBLE : View.GONE); }
                        if (!volume.isEmpty()) activity.showVolume(volume);
                        if (!rule.isEmpty()) { ((TextView) activity.findViewById(R.id.detail_rule_text)).setText(rule); activity.findViewById(R.id.detail_rule_card).setVisibility(View.VISIBLE); }
                    }
                }
                return;
            }
            case 22: {
                ProductDetailActivity activity = (ProductDetailActivity) target;
                CpsJump cta = (CpsJump) payloadValue;
                // Reset before the jump is tried, whatever its outcome.
                activity.detailLoaded = false;
                if (cta != null) { String shop = activity.product.platform, kind = cta.type, taokouling = cta.taokouling, appId = cta.miniAppId, link = cta.clickUrl;
                    // A miniprogram jump needs an app id. An empty id counts as not handled and
                    // ends in the failure toast.
                    if ("miniprogram".equals(kind)) handled = appId.isEmpty() ? false : MiniProgramLauncher.open(activity, appId, cta.miniPath);
                    else { if (!taokouling.isEmpty()) { try { ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard"); if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("taokouling", taokouling)); } catch (Exception e) { Log.w("CpsJump", "copy taokouling failed", e); } Toast.makeText(activity, R.string.product_taokouling_copied, Toast.LENGTH_LONG).show(); }
                        // Before this, a non-empty share code is copied to the clipboard. A copy
                        // error is only logged, and the copied toast still shows. The platform
                        // then maps to an index and the index to that shop's app package, so
                        // unknown platforms leave the name empty.
                        switch (shop) {
                            case "jd": index = 1; break;
                            case "taobao": index = 0; break;
                            case "pdd": index = 2; break;
                        }
                        switch (index) {
                            case 0: packageName = "com.taobao.taobao"; break;
                            case 1: packageName = "com.jingdong.app.mall"; break;
                            case 2: packageName = "com.xunmeng.pinduoduo"; break;
                        }
                        // Trace: installed and the link opens gives handled. Not installed with an
                        // http or https link that opens also gives handled. Otherwise the fallback
                        // URL is tried, and if that fails, the link is tried once more and its
                        // result decides.
                        boolean installed = false;
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed, and this is how installation is detected.
                        if (!packageName.isEmpty()) { try { activity.getPackageManager().getPackageInfo(packageName, 0); installed = true; } catch (PackageManager.NameNotFoundException e) { installed = false; } }
                        // Try the shop app first, then a web link, then the fallback URL, then the link once more.
                        if (!installed || !ErrorLogger.openLink(activity, link)) { if ((!installed && (link.startsWith("http://") || link.startsWith("https://"))) && ErrorLogger.openLink(activity, link)) handled = true;
                            else if (!ErrorLogger.openLink(activity, cta.fallbackUrl)) handled = ErrorLogger.openLink(activity, link);
                            else handled = true;
                        } else handled = true;
                    }
                    // A false result, or a null cta, falls through to the open-failed toast.
                    if (handled) return;
                }
                Toast.makeText(activity, R.string.product_open_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs the initializer's create with the given context.
            case 23: ((ProfileInstallerInitializer) target).create((Context) payloadValue); return;
            // Delivers the loaded typeface to the font callback.
            case 24: ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payloadValue); return;
            case 25: {
                RewardAdAttempt handler = (RewardAdAttempt) target;
                String message = (String) payloadValue;
                // The handler's own target and payload hold the page and the start record of the
                // attempt that failed to load.
                BenefitPage benefitPage = (BenefitPage) handler.target;
                benefitPage.setInProgress(false);
                MainActivity activity = benefitPage.activity;
                ActivityUtils.removeAdLoadingOverlay(activity);
                AdRewardStart record = (AdRewardStart) handler.payload;
                // The failed attempt leaves the pending list before the cooldown is set, so a
                // refresh of the button sees both and no resume claims it.
                benefitPage.removePendingAttempt(record.attemptId);
                long currentTimeMillis = System.currentTimeMillis();
                int cooldownSeconds = record.cooldownSeconds;
                // The cooldown is the attempt's cooldown seconds in milliseconds, or 15 s when that
                // value is zero or less. For example, 30 gives now + 30000.
                benefitPage.setCooldownUntil(currentTimeMillis + (cooldownSeconds > 0 ? cooldownSeconds * 1000L : 15000L));
                // Shows the load-failed title with the passed message. The refresh then makes the
                // button reflect the new cooldown.
                benefitPage.showAlert(activity.getString(R.string.benefit_ad_load_failed), message);
                benefitPage.refreshReceiveButton();
                return;
            }
            // The loader runs only if the activity is still alive; otherwise the task does
            // nothing.
            case 26: { MainActivity activity = (MainActivity) target; ImageLoadRunnable loader = (ImageLoadRunnable) payloadValue; if (ActivityGuard.isAlive(activity)) loader.run(); return; }
            // Passes the ad error to the native ad class's static handler.
            case 27: WindNativeUnifiedAd.i((WindNativeUnifiedAd) target, (WindAdError) payloadValue); return;
            // Passes the ad error to the splash ad class's static handler.
            case 28: WindSplashAD.k((WindSplashAD) target, (WindAdError) payloadValue); return;
            // Any action outside 0 to 28 is treated as a withdrawal result, so target must be a
            // WithdrawActivity.
            default: {
                WithdrawActivity activity = (WithdrawActivity) target;
                WithdrawApplyResult result = (WithdrawApplyResult) payloadValue;
                // The busy flag is cleared and the amount choices are enabled again before the
                // result is read, so every branch leaves the screen usable.
                activity.withdrawing = false;
                activity.setAmountsEnabled(true);
                activity.refreshButtons();
                boolean loginRequired = result.loginRequired;
                int balance = result.balance;
                String status = result.status;
                boolean success = result.success;
                // Login required clears the stored session and shows a dialog whose button goes to
                // WithdrawDialogClick with code 0. A success flag counts only with status SUCCESS,
                // PENDING or REVIEW; any other status goes to the failure dialog.
                if (loginRequired) { AppHelper.clearSession(activity); AppUtils.showConfirmDialog(activity, activity.getString(R.string.login_required_title), activity.getString(R.string.benefit_login_to_receive), null, activity.getString(R.string.common_known), new WithdrawDialogClick(activity, 0)); }
                else if (success && "SUCCESS".equals(status)) { int max = Math.max(0, balance); activity.showBalance(max); activity.coinBalance = max; activity.updateAmountAlpha(); activity.refreshButtons();
                    AppUtils.showSimpleDialog(activity, activity.getString(R.string.withdraw_success_title), activity.getString(R.string.withdraw_success_message, WithdrawActivity.formatYuan(result.amount)), activity.getString(R.string.common_known));
                } else if (success && "PENDING".equals(status)) { int max = Math.max(0, balance); activity.showBalance(max); activity.coinBalance = max; activity.updateAmountAlpha(); activity.refreshButtons();
                    // The pending dialog uses inline text rather than string resources.
                    AppUtils.showSimpleDialog(activity, "提现处理中", "微信已受理本笔提现，实际到账结果以提现记录为准。", activity.getString(R.string.common_known));
                } else if (success && "REVIEW".equals(status)) AppUtils.showSimpleDialog(activity, activity.getString(R.string.withdraw_review_title), activity.getString(R.string.withdraw_review_message), activity.getString(R.string.common_known));
                else { String title = activity.getString(R.string.withdraw_failed_title);
                    // Known server messages map to localized strings, and the risk-review message
                    // reuses the review text. Any other non-empty message is shown as sent, and an
                    // empty or null one gets the generic failure text.
                    String message = result.message;
                    if ("withdraw insufficient balance".equals(message)) message = activity.getString(R.string.withdraw_insufficient_balance);
                    else if ("wechat withdraw unavailable".equals(message)) message = activity.getString(R.string.withdraw_wechat_unavailable);
                    else if ("withdraw failed refunded".equals(message)) message = activity.getString(R.string.withdraw_refunded);
                    else if ("withdraw new user exclusive used".equals(message)) message = activity.getString(R.string.withdraw_new_user_exclusive_used);
                    else if ("invalid withdraw amount".equals(message)) message = activity.getString(R.string.withdraw_invalid_amount);
                    else if ("withdraw risk review required".equals(message)) message = activity.getString(R.string.withdraw_review_message);
                    else if (TextUtils.isEmpty(message)) message = activity.getString(R.string.withdraw_failed_message);
                    AppUtils.showSimpleDialog(activity, title, message, activity.getString(R.string.common_known));
                }
                return;
            }
        }
    }
}
