/*
 * Routes clicks on MainActivity's buttons. Each instance carries a fixed action code, and onClick
 * switches on that code to pick a branch. Most codes forward to an activity method, open a policy
 * page, copy to the clipboard or queue a MainActivityTask in the background. Codes 7 and 22 share
 * one branch that is gated on youth mode and login. Code 1 tears down the session and the benefit
 * state before refreshing the login view. Code 3 builds an invite-code overlay by hand on the
 * window's decor view, and any code outside the listed cases opens ProductSearchActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.yhsp.GoldDetailActivity;
import com.garrilor.yhsp.InviteFriendsActivity;
import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.ProductSearchActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.YhspApiClient;

/**
 * The target activity and action code are fixed at construction, so a given instance always takes
 * the same branch of onClick.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 28 each have an explicit case; any other value falls through to the product
     * search default.
     */
    public final int action;
    public final MainActivity activity;

    public ActionClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        // Only the invite-binding branch fills this. It starts empty so that a missing stored code
        // leaves the input blank.
        String pendingInviteCode = "";
        MainActivity activity = this.activity;
        switch (action) {
            // Codes 25, 27, 28 and 0 map to navigation indexes 0, 1, 2 and 3 through onNavClick.
            case 25: {
                activity.onNavClick(view, 0);
                return;
            }
            case 27: {
                activity.onNavClick(view, 1);
                return;
            }
            case 28: {
                activity.onNavClick(view, 2);
                return;
            }
            case 0: {
                activity.onNavClick(view, 3);
                return;
            }
            case 26: {
                // In youth mode this button shows the poems section instead of page 5. Otherwise
                // popView runs only when page 5 is not already current, while showPage(5) is
                // called either way.
                if (AppUtils.isYouthModeActive(activity)) {
                    MainActivity.popView(view);
                    activity.setYouthSection(YouthSection.POEMS);
                } else {
                    if (5 != activity.currentPage) {
                        MainActivity.popView(view);
                    }
                    activity.showPage(5);
                }
                return;
            }
            case 18: {
                // Codes 18 and 2 both open the youth-mode screen with MainActivityTask code 11 as
                // its argument.
                AppUiHelper.showYouthMode(activity, new MainActivityTask(activity, 11));
                return;
            }
            case 1: {
                /**
                 * 退出登录 按钮
                 */
                Context applicationContext = activity.getApplicationContext();
                // The token is read before clearSession so it can still be handed to TokenTask on
                // the shared executor afterwards. An empty token skips that task entirely.
                String token = AppHelper.loadSession(applicationContext).sessionToken;
                AppHelper.clearSession(applicationContext);
                YhspApiClient.clearInviteCache(applicationContext);
                if (!token.isEmpty()) {
                    TokenTask tokenTask = new TokenTask(applicationContext, token, 0);
                    ActivityGuard.executor.execute(tokenTask);
                }
                // Benefit state is reset in three steps: its preferences are wiped, the
                // in-progress flag is dropped, and the queued pendingCheck is removed from the
                // handler so it does not run after logout.
                BenefitPage benefitPage = activity.benefitController;
                benefitPage.getPrefs().edit().clear().apply();
                benefitPage.tryInProgress = false;
                benefitPage.handler.removeCallbacks(benefitPage.pendingCheck);
                // A pending refresh task, if one exists, is run at once rather than dropped.
                MainActivityTask pending = benefitPage.pendingRefresh;
                if (pending != null) {
                    pending.run();
                }
                // The snapshot is replaced before refreshLoginState and showPage(0), so the
                // refreshed screen and later reads such as code 16's copy see the empty
                // InviteInfo.
                activity.inviteInfo = InviteInfo.empty();
                Toast.makeText(activity, R.string.toast_logged_out, Toast.LENGTH_SHORT).show();
                activity.refreshLoginState();
                activity.showPage(0);
                return;
            }
            case 5: {
                /**
                 * 生成邀请海报
                 */
                Toast.makeText(activity, R.string.toast_generating_poster, Toast.LENGTH_SHORT).show();
                // The toast appears first, then poster generation runs off the UI thread as task
                // 13.
                ActivityGuard.runInBackground(activity, new MainActivityTask(activity, 13));
                return;
            }
            case 20: {
                // Codes 20 and 21 both go to the same withdraw handler.
                activity.onWithdrawClick();
                return;
            }
            case 21: {
                activity.onWithdrawClick();
                return;
            }
            case 19: {
                activity.checkForUpdate(false);
                return;
            }
            case 24: {
                // While the backend check is in flight, the status shows the checking text in
                // warning color and the retry button is hidden and disabled, so it cannot be
                // pressed again before task 2 runs.
                activity.setBackendStatus(R.string.backend_checking, R.color.yhsp_warning);
                activity.retryButton.setVisibility(View.GONE);
                activity.retryButton.setEnabled(false);
                ActivityGuard.runInBackground(activity, new MainActivityTask(activity, 2));
                return;
            }
            case 9: {
                // Codes 9 to 13 and 17 open policy pages by key, and codes 12 and 17 both open the
                // same "youth" page.
                AppUiHelper.openPolicy(activity, "privacy");
                return;
            }
            case 10: {
                // 用户协议
                AppUiHelper.openPolicy(activity, "user");
                return;
            }
            case 11: {
                // 个人信息收集清单
                AppUiHelper.openPolicy(activity, "personal");
                return;
            }
            case 12: {
                AppUiHelper.openPolicy(activity, "youth");
                return;
            }
            case 13: {
                // 第三方SDK列表
                AppUiHelper.openPolicy(activity, "sdk");
                return;
            }
            case 17: {
                AppUiHelper.openPolicy(activity, "youth");
                return;
            }
            case 16: {
                InviteInfo inviteSnapshot = activity.inviteInfo;
                // The code is copied only when a snapshot exists and is marked loaded. A null or
                // unloaded snapshot gives an empty code, and the click then does nothing, not even
                // a toast.
                String inviteCode = (inviteSnapshot != null && inviteSnapshot.loaded) ? inviteSnapshot.inviteCode : "";
                if (!inviteCode.isEmpty()) {
                    activity.copyToClipboard(R.string.toast_invite_code_copied, "yhsp_invite_code", inviteCode);
                }
                return;
            }
            case 6: {
                // The invite link is copied without the loaded check that code 16 applies.
                activity.copyToClipboard(R.string.toast_invite_link_copied, "yhsp_invite", activity.getInviteUrl());
                return;
            }
            case 2: {
                /**
                 * 青少年模式
                 */
                AppUiHelper.showYouthMode(activity, new MainActivityTask(activity, 11));
                return;
            }
            case 4: {
                LoginStatus loginStatus = AppHelper.loadSession(activity);
                String nickname = loginStatus.nickname;
                // The nickname falls back to the invite_me string when it is null or empty. The
                // toast is shown only when shareText returns true; a false result is silent.
                if (MiniProgramLauncher.shareText(activity, activity.getString(R.string.invite_text_format, nickname != null && !nickname.isEmpty() ? loginStatus.nickname : activity.getString(R.string.invite_me), activity.getInviteUrl()))) {
                    Toast.makeText(activity, R.string.common_opening_wechat, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 22:
            case 7: {
                // Youth mode blocks both codes with a toast and sends the user to page 4. Without
                // login, each code shows its own toast and calls openLogin, with 2 for code 7 and
                // 1 for code 22. For example, code 22 while logged out shows
                // gold_detail_login_required and calls openLogin(1).
                if (AppUtils.isYouthModeActive(activity)) {
                    Toast.makeText(activity, R.string.youth_mode_restricted_toast, Toast.LENGTH_SHORT).show();
                    activity.showPage(4);
                } else if (!activity.isLoggedIn()) {
                    Toast.makeText(activity, action == 7 ? R.string.invite_friends_login_required : R.string.gold_detail_login_required, Toast.LENGTH_SHORT).show();
                    activity.openLogin(action == 7 ? 2 : 1);
                } else {
                    // Once both checks pass, code 7 starts InviteFriendsActivity and code 22
                    // starts GoldDetailActivity.
                    activity.startActivity(new Intent(activity, action == 7 ? InviteFriendsActivity.class : GoldDetailActivity.class));
                }
                return;
            }
            case 14: {
                MiniProgramLauncher.launch(activity);
                return;
            }
            case 15: {
                // This reads the stored session afresh instead of calling activity.isLoggedIn().
                // Only a logged-in user gets the confirm dialog, which is given MainActivityTask
                // code 12.
                if (!AppHelper.loadSession(activity).loggedIn) {
                    Toast.makeText(activity, R.string.cancel_account_login_required, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    AppUtils.showConfirmDialog(activity, activity.getString(R.string.profile_cancel_account), activity.getString(R.string.cancel_account_message), activity.getString(R.string.cancel_account_not_now), activity.getString(R.string.cancel_account_confirm), new MainActivityTask(activity, 12));
                    return;
                }
            }
            case 8: {
                // The flag defaults to true when it was never stored, so on first use the dialog's
                // action button reads profile_personalized_turn_off. The current value is passed,
                // with code 2, to MainActivityFlagTask.
                boolean enabled = activity.getApplicationContext().getSharedPreferences("yhsp_personalized_recommend", Context.MODE_PRIVATE).getBoolean("enabled", true);
                AppUtils.showConfirmDialog(activity, activity.getString(R.string.profile_personalized_title), activity.getString(R.string.profile_personalized_message), activity.getString(R.string.profile_personalized_cancel), activity.getString(enabled ? R.string.profile_personalized_turn_off : R.string.profile_personalized_turn_on), new MainActivityFlagTask(2, activity, enabled));
                return;
            }
            case 23:
                // This shows whatever announcementConfig the activity currently holds, without
                // reloading it.
                AppUiHelper.showAnnouncement(activity, activity.announcementConfig);
                return;
            case 3: {
                /**
                 * 绑定邀请码
                 */
                if (!activity.isLoggedIn()) {
                    // A logged-out user gets a toast and openLogin(3) instead of the dialog.
                    Toast.makeText(activity, R.string.invite_bind_login_required, Toast.LENGTH_SHORT).show();
                    activity.openLogin(3);
                } else {
                    String string = activity.getApplicationContext().getSharedPreferences("yhsp_api", Context.MODE_PRIVATE).getString("pending_invite_code", "");
                    // This guard keeps pendingInviteCode non-null, so the isEmpty check below
                    // cannot throw.
                    if (string != null) {
                        pendingInviteCode = string;
                    }
                    // The activity is wrapped with code 3; the confirm listener later casts its
                    // target back to MainActivity.
                    DelegatingCallback delegatingCallback = new DelegatingCallback(activity, 3);
                    // When the activity is finishing or destroyed, nothing is shown and no toast
                    // appears.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        NativeAdUtils.setImmersiveMode(activity.getWindow());
                        // The overlay is not a Dialog. It is two full-screen layers added straight
                        // to the decor view: a tinted backdrop that fades in, and a transparent
                        // root that centers the panel.
                        View inviteDialogBackdrop = new View(activity);
                        inviteDialogBackdrop.setBackgroundColor(1711276032);
                        inviteDialogBackdrop.setAlpha(0.0f);
                        LinearLayout inviteDialogRoot = new LinearLayout(activity);
                        inviteDialogRoot.setGravity(Gravity.CENTER);
                        inviteDialogRoot.setPadding(AppUtils.dp(activity, 28), 0, AppUtils.dp(activity, 28), 0);
                        inviteDialogRoot.setBackgroundColor(0);
                        // Making the root clickable lets it consume touches, so taps outside the
                        // panel do not reach the screen beneath.
                        inviteDialogRoot.setClickable(true);
                        LinearLayout inviteDialogPanel = new LinearLayout(activity);
                        inviteDialogPanel.setOrientation(LinearLayout.VERTICAL);
                        inviteDialogPanel.setPadding(AppUtils.dp(activity, 26), AppUtils.dp(activity, 26), AppUtils.dp(activity, 26), AppUtils.dp(activity, 22));
                        inviteDialogPanel.setBackground(AppUtils.createRoundedBackground(activity, -1, 28, 0, 0));
                        // The panel is also clickable, so taps inside it are consumed by the panel
                        // rather than reaching the root.
                        inviteDialogPanel.setClickable(true);
                        inviteDialogPanel.setFocusable(true);
                        TextView inviteDialogTitle = new TextView(activity);
                        inviteDialogTitle.setText(R.string.invite_bind_title);
                        inviteDialogTitle.setTextColor(activity.getColor(R.color.yhsp_text));
                        inviteDialogTitle.setTextSize(20.0f);
                        inviteDialogTitle.setTypeface(Typeface.DEFAULT_BOLD);
                        inviteDialogTitle.setGravity(Gravity.CENTER);
                        inviteDialogPanel.addView(inviteDialogTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TextView inviteDialogMessage = new TextView(activity);
                        inviteDialogMessage.setText(R.string.invite_bind_message);
                        inviteDialogMessage.setTextColor(activity.getColor(R.color.yhsp_muted));
                        inviteDialogMessage.setTextSize(14.0f);
                        inviteDialogMessage.setLineSpacing(AppUtils.dp(activity, 4), 1.0f);
                        LinearLayout.LayoutParams inviteDialogMessageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        inviteDialogMessageParams.topMargin = AppUtils.dp(activity, 12);
                        inviteDialogPanel.addView(inviteDialogMessage, inviteDialogMessageParams);
                        EditText inviteDialogInput = new EditText(activity);
                        inviteDialogInput.setHint(R.string.invite_bind_hint);
                        inviteDialogInput.setSingleLine(true);
                        inviteDialogInput.setGravity(Gravity.CENTER);
                        inviteDialogInput.setTextSize(20.0f);
                        inviteDialogInput.setTypeface(Typeface.DEFAULT_BOLD);
                        inviteDialogInput.setTextColor(activity.getColor(R.color.yhsp_text));
                        inviteDialogInput.setHintTextColor(activity.getColor(R.color.yhsp_muted));
                        inviteDialogInput.setBackground(AppUtils.createRoundedBackground(activity, 268394132, 18, activity.getColor(R.color.yhsp_border), 1));
                        inviteDialogInput.setPadding(AppUtils.dp(activity, 12), 0, AppUtils.dp(activity, 12), 0);
                        inviteDialogInput.setInputType(528385);
                        // AllCaps runs before the 6-character LengthFilter. Typing "ab12cd9"
                        // therefore leaves "AB12CD", with the seventh character rejected.
                        inviteDialogInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
                        if (!pendingInviteCode.isEmpty()) {
                            // setText also passes through the filters, so a stored code is
                            // uppercased and cut to 6 characters. The selection then puts the
                            // cursor at its end.
                            inviteDialogInput.setText(pendingInviteCode);
                            inviteDialogInput.setSelection(inviteDialogInput.getText().length());
                        }
                        LinearLayout.LayoutParams inviteInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp(activity, 52));
                        inviteInputParams.topMargin = AppUtils.dp(activity, 18);
                        inviteDialogPanel.addView(inviteDialogInput, inviteInputParams);
                        View inviteDialogConfirm = AppUtils.createButton(activity, activity.getString(R.string.invite_bind_confirm), true);
                        LinearLayout.LayoutParams inviteConfirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp(activity, 52));
                        inviteConfirmParams.topMargin = AppUtils.dp(activity, 20);
                        inviteDialogPanel.addView(inviteDialogConfirm, inviteConfirmParams);
                        View inviteDialogCancel = AppUtils.createButton(activity, activity.getString(R.string.invite_bind_cancel), false);
                        LinearLayout.LayoutParams inviteCancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp(activity, 52));
                        inviteCancelParams.topMargin = AppUtils.dp(activity, 10);
                        inviteDialogPanel.addView(inviteDialogCancel, inviteCancelParams);
                        inviteDialogRoot.addView(inviteDialogPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        ViewGroup inviteDialogDecor = (ViewGroup) activity.getWindow().getDecorView();
                        // The backdrop is added before the root, so the root draws on top of it.
                        inviteDialogDecor.addView(inviteDialogBackdrop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        inviteDialogDecor.addView(inviteDialogRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        KeyboardPaddingListener inviteDialogKeyboardListener = new KeyboardPaddingListener(inviteDialogDecor, inviteDialogRoot);
                        // The listener is registered on the decor's global layout and is handed to
                        // OverlayDismissTask along with every view added here.
                        inviteDialogDecor.getViewTreeObserver().addOnGlobalLayoutListener(inviteDialogKeyboardListener);
                        OverlayDismissTask removeInviteDialog = new OverlayDismissTask(activity, inviteDialogInput, inviteDialogDecor, inviteDialogKeyboardListener, inviteDialogRoot, inviteDialogBackdrop);
                        // Cancel only dismisses the overlay. Confirm goes through
                        // DialogClickListener action 2, which dismisses only after the code passes
                        // validation.
                        inviteDialogCancel.setOnClickListener(new ClickDispatcher(removeInviteDialog, 4));
                        inviteDialogConfirm.setOnClickListener(new DialogClickListener(inviteDialogInput, activity, removeInviteDialog, delegatingCallback, 2));
                        // The backdrop fades in over 160 ms, while the panel fades and grows from
                        // 96% to full size over 220 ms with deceleration.
                        inviteDialogBackdrop.animate().alpha(1.0f).setDuration(160).start();
                        inviteDialogPanel.setAlpha(0.0f);
                        inviteDialogPanel.setScaleX(0.96f);
                        inviteDialogPanel.setScaleY(0.96f);
                        inviteDialogPanel.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(220).setInterpolator(new DecelerateInterpolator()).start();
                        inviteDialogInput.requestFocus();
                        // Focus is requested now, and DelayedTask 8 is posted 240 ms later, after
                        // the 220 ms panel animation has finished.
                        inviteDialogInput.postDelayed(new DelayedTask(8, activity, inviteDialogInput), 240);
                    }
                }
                return;
            }
            default:
                activity.startActivity(new Intent(activity, ProductSearchActivity.class));
                return;
        }
    }
}
