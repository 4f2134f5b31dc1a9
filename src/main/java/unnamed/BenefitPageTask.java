/*
 * Runs one of several benefit-page steps, chosen by caseId in a single switch. Cases 0, 1, 3 and 4
 * run environment checks or call the server, build a result record, and pass it to a follow-up
 * task through ActivityGuard.runIfActive. Those follow-ups include this class with ids 2, 6 and 7.
 * Cases 2, 5, 6, 7 and 9 only update the page, and case 8 adds an animated banner over the window.
 * Any other id shows a prepared interstitial ad when allowed, then may ask for the notification
 * permission.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrilor.yhsp.EnvironmentGuard;
import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.YhspApiClient;

import org.json.JSONObject;

public final class BenefitPageTask implements Runnable {
    /**
     * Selects the branch in run(). Ids 0 to 9 have their own case; any other value, including the
     * 10 that case 8 creates, runs the default branch.
     */
    public final int caseId;
    public final BenefitPage benefitPage;

    public BenefitPageTask(BenefitPage benefitPage, int caseId) {
        this.caseId = caseId;
        this.benefitPage = benefitPage;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0: {
                BenefitPage benefitPage = this.benefitPage;
                MainActivity activity = benefitPage.activity;
                // A status that is neither logged out nor ready falls back to case 2, which calls
                // showCachedState() again.
                BenefitStatus status = YhspApiClient.fetchCoinsStatus(activity, "/api/benefit/status");
                // loggedOut is checked before ready, so a status with both flags set is treated as
                // logged out.
                if (status.loggedOut) {
                    ActivityGuard.runIfActive(activity, new SessionTask(benefitPage.session, 1));
                } else if (status.ready) {
                    ActivityGuard.runIfActive(activity, new BenefitRequestTask(benefitPage, status, 0));
                } else {
                    ActivityGuard.runIfActive(activity, new BenefitPageTask(benefitPage, 2));
                }
                return;
            }
            case 1: {
                BenefitPage benefitPage = this.benefitPage;
                MainActivity activity = benefitPage.activity;
                // The risk report is sent on every attempt, even with no stored session, and its
                // result is not used in this case.
                AppUiHelper.reportRisk(activity, "mini_program");
                String sessionToken = AppHelper.loadSession(activity).sessionToken;
                MiniProgramStart startResult;
                // With no session token the server is not called, and the record is blank with
                // both trailing flags false.
                if (sessionToken.isEmpty()) {
                    startResult = new MiniProgramStart("", "", "", 0, 0, false, "", false, false);
                } else {
                    ApiResponse response = YhspApiClient.postSigned(activity, "/api/benefit/mini-program/start",
                            "{\"sessionToken\":\"" + YhspApiClient.escapeJson(sessionToken) + "\"}", false);
                    // A 401 counts as an expired session only when isSessionInvalid also agrees.
                    // The stored session is then cleared and only the last flag is set, so the
                    // receiver can tell this record from the no-session one.
                    if (response.statusCode == 401 && YhspApiClient.isSessionInvalid(response)) {
                        AppHelper.clearSession(activity);
                        startResult = new MiniProgramStart("", "", "", 0, 0, false, "", false, true);
                    } else if (response.statusCode == 0) {
                        startResult = new MiniProgramStart("", "", "", 0, 0, false, "", false, false);
                    } else {
                        JSONObject json = response.json();
                        String ticket = YhspApiClient.optStringSafe(json, "ticket");
                        String wxUserName = YhspApiClient.optStringSafe(json, "wxUserName");
                        String wxPath = YhspApiClient.optStringSafe(json, "wxPath");
                        // Missing numeric and boolean fields fall back to the defaults passed
                        // here, 0 and false.
                        int reward = YhspApiClient.optIntSafe(json, "reward", 0);
                        int minStaySeconds = YhspApiClient.optIntSafe(json, "minStaySeconds", 0);
                        boolean triedToday = YhspApiClient.optBooleanSafe(json, "triedToday", false);
                        String message = YhspApiClient.optStringSafe(json, "message");
                        // success comes from the response itself. A failed response still carries
                        // its parsed fields and message to the receiver.
                        boolean success = response.isSuccess();
                        startResult = new MiniProgramStart(ticket, wxUserName, wxPath, reward, minStaySeconds, triedToday, message, success, false);
                    }
                }
                // DelayedTask with id 2 receives the start record, whichever of the four paths
                // built it.
                ActivityGuard.runIfActive(activity, new DelayedTask(2, benefitPage, startResult));
                return;
            }
            case 2: {
                this.benefitPage.showCachedState();
                return;
            }
            case 3: {
                BenefitPage benefitPage = this.benefitPage;
                MainActivity activity = benefitPage.activity;
                // In an untrusted environment the sign-in endpoint is never called. Case 6 shows
                // the blocked message and then calls showCachedState() again.
                if (!EnvironmentGuard.checkEnvironment(activity).passed) {
                    AppUiHelper.reportRisk(activity, "sign_in");
                    ActivityGuard.runIfActive(activity, new BenefitPageTask(benefitPage, 6));
                    return;
                }
                // The sign-in response is parsed by the same status fetch as case 0, then handed
                // to BenefitRequestTask with id 1.
                BenefitStatus status = YhspApiClient.fetchCoinsStatus(activity, "/api/benefit/sign-in");
                ActivityGuard.runIfActive(activity, new BenefitRequestTask(benefitPage, status, 1));
                return;
            }
            case 4: {
                BenefitPage benefitPage = this.benefitPage;
                MainActivity activity = benefitPage.activity;
                // The VPN check runs before the environment check. With a VPN active, neither the
                // risk report nor the server is reached.
                if (DeviceEnvironmentUtils.isVpnActive(activity)) {
                    Log.i("BenefitPage", "ad reward blocked: vpn active");
                    ActivityGuard.runIfActive(activity, new BenefitPageTask(benefitPage, 7));
                    return;
                }
                SecurityCheckResult security = EnvironmentGuard.checkEnvironment(activity);
                boolean trusted = security.passed;
                Log.i("BenefitPage", "ad reward security trusted=" + trusted);
                if (!trusted) {
                    AppUiHelper.reportRisk(activity, "reward_ad");
                    // The failing security result is forwarded as is, so the receiver can show why
                    // the attempt stopped.
                    ActivityGuard.runIfActive(activity, new DelayedTask(3, benefitPage, security));
                    return;
                }
                // When the environment check passes, the risk report result decides the next step.
                // If riskReported is false, the record stays empty and the ad-reward server call
                // is skipped.
                RiskReportResult risk = AppUiHelper.reportRisk(activity, "reward_ad");
                boolean riskReported = risk.riskReported;
                Log.i("BenefitPage", "ad reward riskReported=" + riskReported + " status=" + risk.status + " message=" + risk.message);
                AdRewardStart reward;
                if (riskReported) {
                    String sessionToken = AppHelper.loadSession(activity).sessionToken;
                    if (sessionToken.isEmpty()) {
                        reward = AdRewardStart.empty();
                    } else {
                        ApiResponse response = YhspApiClient.postSigned(activity, "/api/benefit/ad-reward/start",
                                "{\"sessionToken\":\"" + YhspApiClient.escapeJson(sessionToken) + "\"}", false);
                        if (response.statusCode == 401 && YhspApiClient.isSessionInvalid(response)) {
                            AppHelper.clearSession(activity);
                            // An expired session gives a record with only the last flag set, so
                            // the receiver can tell it apart from AdRewardStart.empty().
                            reward = new AdRewardStart("", "", "", "", "", "", 0, "", false, true);
                        } else if (response.statusCode == 0) {
                            reward = AdRewardStart.empty();
                        } else {
                            JSONObject json = response.json();
                            String attemptId = YhspApiClient.optStringSafe(json, "attemptId");
                            String adProvider = YhspApiClient.optStringSafe(json, "adProvider");
                            String adPlacementId = YhspApiClient.optStringSafe(json, "adPlacementId");
                            String adScenarioId = YhspApiClient.optStringSafe(json, "adScenarioId");
                            String adExtraData = YhspApiClient.optStringSafe(json, "adExtraData");
                            String accountId = YhspApiClient.optStringSafe(json, "accountId");
                            YhspApiClient.optIntSafe(json, "reward", 0);
                            int cooldownSeconds = YhspApiClient.optIntSafe(json, "cooldownSeconds", 0);
                            String message = YhspApiClient.optStringSafe(json, "message");
                            boolean success = response.isSuccess();
                            reward = new AdRewardStart(attemptId, adProvider, adPlacementId, adScenarioId, adExtraData, accountId, cooldownSeconds, message, success, false);
                        }
                    }
                } else {
                    reward = AdRewardStart.empty();
                }
                // MultiTask with id 2 gets both the risk result and the reward record, so it can
                // tell an empty reward caused by the risk report from one caused by the server.
                ActivityGuard.runIfActive(activity, new MultiTask(2, benefitPage, risk, reward));
                return;
            }
            case 5: {
                this.benefitPage.refreshReceiveButton();
                return;
            }
            case 6: {
                BenefitPage benefitPage = this.benefitPage;
                benefitPage.showMessageRes(R.string.benefit_sign_in_blocked_title, R.string.benefit_sign_in_blocked_message);
                benefitPage.showCachedState();
                return;
            }
            case 7: {
                BenefitPage benefitPage = this.benefitPage;
                // Clears the progress flag and the ad loading overlay, then starts a cooldown of 0
                // and shows the VPN message. The receive button is refreshed last, so it sees the
                // state set by these calls.
                benefitPage.setInProgress(false);
                ActivityUtils.removeAdLoadingOverlay(benefitPage.activity);
                benefitPage.startCooldown(0);
                benefitPage.showMessageRes(R.string.benefit_ad_unavailable_title, R.string.benefit_vpn_ad_blocked);
                benefitPage.refreshReceiveButton();
                return;
            }
            case 8: {
                BenefitPage benefitPage = this.benefitPage;
                MainActivity activity = benefitPage.activity;
                String message = activity.getString(R.string.benefit_coins_credited);
                // Id 10 has no case of its own, so this task runs the default branch: interstitial
                // ad, then the notification prompt. It runs at once when no banner can be shown;
                // otherwise it goes to the dismiss task.
                BenefitPageTask hideCreditBanner = new BenefitPageTask(benefitPage, 10);
                // A finishing activity or an empty credited message skips the banner entirely and
                // goes straight to the follow-up.
                if (activity.isFinishing() || message == null || message.length() == 0) {
                    hideCreditBanner.run();
                    return;
                }
                ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
                // A banner shown earlier leaves its dismiss task in this decor-view tag, and that
                // task is run before the new banner is added.
                Object previous = content.getTag(R.id.gold_light_banner_dismiss);
                if (previous instanceof Runnable) {
                    Runnable previousRunnable = (Runnable) previous;
                    previousRunnable.run();
                }
                // The full-window overlay is neither clickable nor focusable, so touches outside
                // the card pass to the views beneath it. Only the card handles taps.
                FrameLayout overlay = new FrameLayout(activity);
                overlay.setClickable(false);
                overlay.setFocusable(false);
                FrameLayout card = new FrameLayout(activity);
                card.setClickable(true);
                GoldLightBannerView lightBannerView = new GoldLightBannerView(activity);
                card.addView(lightBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView textView = new TextView(activity);
                textView.setText(message);
                textView.setTextColor(-1);
                textView.setTextSize(26.0f);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(2);
                textView.setShadowLayer(1.8f, 0.0f, 1.0f, 939524096);
                textView.setLetterSpacing(0.02f);
                textView.setLineSpacing((float) AppHelper.dpToPx(activity, 2.0f), 1.0f);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                textParams.leftMargin = AppHelper.dpToPx(activity, 28.0f);
                textParams.rightMargin = AppHelper.dpToPx(activity, 28.0f);
                card.addView(textView, textParams);
                // The card is full width and 140dp tall, centred vertically in the overlay, with
                // the text centred inside it.
                overlay.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(activity, 140.0f), Gravity.CENTER_VERTICAL));
                content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Both animators are stored on the view's fields so that code holding the view can
                // reach them. A repeat count of -1 is ValueAnimator.INFINITE, so the 5600 ms sweep
                // and the 1350 ms pulse loop until stopped.
                lightBannerView.sweepAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                lightBannerView.sweepAnimator.setDuration(5600L);
                lightBannerView.sweepAnimator.setInterpolator(new LinearInterpolator());
                lightBannerView.sweepAnimator.setRepeatCount(-1);
                lightBannerView.sweepAnimator.addUpdateListener(new BannerAnimatorListener(lightBannerView, 0));
                lightBannerView.sweepAnimator.start();
                lightBannerView.pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                lightBannerView.pulseAnimator.setDuration(1350L);
                lightBannerView.pulseAnimator.setInterpolator(new LinearInterpolator());
                lightBannerView.pulseAnimator.setRepeatCount(-1);
                lightBannerView.pulseAnimator.addUpdateListener(new BannerAnimatorListener(lightBannerView, 1));
                lightBannerView.pulseAnimator.start();
                // One-element arrays let the dismiss task refer to itself and share one fired
                // flag, which starts false, with the tap handler and the timer. Locals captured
                // here must be effectively final, so plain variables would not work.
                final Runnable[] dismissRef = new Runnable[1];
                final boolean[] firedRef = new boolean[]{false};
                Runnable dismissTask = new GoldBannerDismissTask(firedRef, content, dismissRef, lightBannerView, card, activity, overlay, hideCreditBanner);
                dismissRef[0] = dismissTask;
                // Stored so the next call of case 8 can find and run this banner's dismiss task
                // first.
                content.setTag(R.id.gold_light_banner_dismiss, dismissTask);
                card.setOnClickListener(new ClickHandler(2, card, dismissTask));
                // Entry animation: the card starts invisible, 26dp lower and scaled 0.86 by 0.7.
                // It springs to rest over 520 ms with an overshoot. The text fades in 110 ms
                // later, over 400 ms.
                card.setAlpha(0.0f);
                card.setTranslationY((float) AppHelper.dpToPx(activity, 26.0f));
                card.setScaleX(0.86f);
                card.setScaleY(0.7f);
                card.animate().alpha(1.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(520L).setInterpolator(new OvershootInterpolator(2.6f)).start();
                textView.setAlpha(0.0f);
                textView.setScaleX(0.9f);
                textView.setScaleY(0.9f);
                textView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay(110L).setDuration(400L).setInterpolator(new OvershootInterpolator(1.8f)).start();
                // The same dismiss task runs after 3000 ms or on a tap on the card, whichever
                // comes first.
                card.postDelayed(dismissTask, 3000L);
                return;
            }
            case 9: {
                BenefitPage benefitPage = this.benefitPage;
                // Pending rewards are resumed and rechecked only while the activity is alive and
                // the session is logged in.
                if (ActivityGuard.isAlive(benefitPage.activity) && benefitPage.session.isLoggedIn()) {
                    benefitPage.resumePendingRewards();
                    benefitPage.schedulePendingCheck();
                }
                return;
            }
            default: {
                BenefitPage benefitPage = this.benefitPage;
                MainActivity activity = benefitPage.activity;
                // break showAd leaves this block, and so releases the lock, after a failed show
                // without preloading. A successful show returns from run() and also skips the
                // notification prompt below.
                showAd:
                {
                    // interstitialAd and preloadRequested are read and changed under the
                    // AppHelper class lock.
                    synchronized (AppHelper.class) {
                        // The ad path runs only while the activity is alive, the environment check
                        // passes, no VPN is active and SDK init succeeds. Otherwise the code goes
                        // straight to the permission prompt.
                        if (ActivityGuard.isAlive(activity)
                                && (!EnvironmentGuard.checkEnvironment(activity).passed || DeviceEnvironmentUtils.isVpnActive(activity) ? false : AdSdkHelper.initSdkSafely(activity))) {
                            Object ad = AppHelper.interstitialAd;
                            // A missing ad, or one that is not ready, leads to preloadInterstitial
                            // instead of a show.
                            if (ad != null) {
                                boolean ready;
                                try {
                                    // The ad SDK is reached through reflection
                                    ready = Boolean.TRUE.equals(ad.getClass().getMethod("isAdReady").invoke(ad));
                                } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                                    ready = false;
                                }
                                if (ready) {
                                    try {
                                        ad.getClass().getMethod("show", Activity.class).invoke(ad, activity);
                                        // preloadRequested is cleared after both a successful and
                                        // a failed show.
                                        AppHelper.preloadRequested = false;
                                        Log.i("TakuInterstitialAd", "interstitial shown");
                                        return;
                                    } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                                        Log.w("TakuInterstitialAd", "interstitial show failed", e);
                                        AppHelper.preloadRequested = false;
                                        break showAd;
                                    }
                                }
                            }
                            AppHelper.preloadInterstitial(activity);
                        }
                    }
                }
                MainActivity sessionActivity = benefitPage.session.activity;
                // Only on API 33 and above, where POST_NOTIFICATIONS is a runtime permission. A
                // result other than 0 (PERMISSION_GRANTED) means it is not held.
                if (Build.VERSION.SDK_INT >= 33 && sessionActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    SharedPreferences preferences = sessionActivity.getSharedPreferences("yhsp_notification", Context.MODE_PRIVATE);
                    int askCount = preferences.getInt("post_notifications_ask_count", 0);
                    // The permission is asked for at most twice in total. For example, askCount 1
                    // with a last ask eight days ago leads to one more request, which stores 2 and
                    // ends further asks.
                    if (askCount < 2) {
                        long lastAskAt = preferences.getLong("post_notifications_last_ask_at", 0L);
                        // Ask again at most once every seven days
                        if (lastAskAt <= 0L || System.currentTimeMillis() - lastAskAt >= 604800000L) {
                            // The count and time are saved before the request, so an attempt that
                            // throws still counts toward the limit.
                            preferences.edit().putInt("post_notifications_ask_count", askCount + 1)
                                    .putLong("post_notifications_last_ask_at", System.currentTimeMillis()).apply();
                            try {
                                sessionActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 4101);
                            } catch (RuntimeException e) {
                                Log.w("NotifyPermission", "request permission failed", e);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
