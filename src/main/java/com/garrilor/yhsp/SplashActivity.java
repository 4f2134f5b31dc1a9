/*
 * Runs the launch screen: it holds the system splash, then either shows an in-window privacy
 * consent panel or, once consent exists, starts the ad flow and ends by starting MainActivity.
 * startSplashAd first runs the environment check, which can stop the flow with a dialog, and then
 * tries to load a Taku splash ad through reflection. When the ad can't be requested it falls back
 * to fixed local delays. The flags keepOnScreen, adFlowStarted and navigating are shared by these
 * steps. All delayed work goes through mainHandler, so navigateToMain and onDestroy can cancel it
 * in one call.
 */
package com.garrilor.yhsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.splashscreen.SplashScreen;

import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

import unnamed.AdBootstrap;
import unnamed.AdListenerHandler;
import unnamed.AdSdkHelper;
import unnamed.RiskReportTask;
import unnamed.AppUtils;
import unnamed.DeviceEnvironmentUtils;
import unnamed.NativeAdUtils;
import unnamed.PrivacyClickListener;
import unnamed.PrivacyDialog;
import unnamed.RootInsetsListener;
import unnamed.SecurityCheckResult;
import unnamed.SplashActionTask;
import unnamed.SplashCallback;
import unnamed.SplashLauncher;
import unnamed.SplashListener;
import unnamed.StartupTask;
import unnamed.SwitchRunnable;
import unnamed.UiDispatcher;

public class SplashActivity extends Activity {

    /**
     * Every delayed step of the flow is posted here, so removeCallbacksAndMessages(null) in
     * navigateToMain and onDestroy drops them all at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The splash-screen condition lambda reads this flag, and the system splash stays up while it
     * is true. It is cleared on the consent path, on a failed security check and on navigation, so
     * the content below can be seen.
     */
    public boolean keepOnScreen = true;
    public boolean navigating;
    /**
     * Set once startSplashAd gets past its guard, so the ad flow runs at most once per activity
     * instance. onResume also uses it to decide whether to repeat the security check.
     */
    public boolean adFlowStarted;
    public boolean adShown;
    public PrivacyDialog privacyDialog;
    public View interstitialLogo;
    public View bottomBrand;

    /**
     * Shared instance, so the same runnable object is posted on both the ad path and the fallback
     * path.
     */
    public final SplashActionTask proceedRunnable = new SplashActionTask(this, 0);

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(NativeAdUtils.createFixedScaleContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 系统 Splash 保持显示，直到 keepOnScreen 置为 false。
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        // installSplashScreen must run before super.onCreate, and the condition must be registered
        // here, or the system splash would dismiss at the first frame.
        splashScreen.setKeepOnScreenCondition(() -> keepOnScreen);
        super.onCreate(savedInstanceState);
        NativeAdUtils.setImmersiveStickyFlags(getWindow());
        setContentView(R.layout.activity_splash);
        View splashRoot = findViewById(R.id.splash_root);
        splashRoot.setOnApplyWindowInsetsListener(new RootInsetsListener(1));
        interstitialLogo = findViewById(R.id.splash_interstitial_logo);
        bottomBrand = findViewById(R.id.splash_bottom_brand);

        // With consent already stored, the flow goes straight to the ad. Otherwise the splash is
        // released and the consent panel is built over the layout.
        if (AppUtils.isPrivacyAccepted(this)) {
            startSplashAd();
        } else {
            keepOnScreen = false;
            if (bottomBrand != null) {
                bottomBrand.setAlpha(1f);
                bottomBrand.setVisibility(View.VISIBLE);
            }
            PrivacyDialog dialog = new PrivacyDialog(this, new SplashCallback(this));
            privacyDialog = dialog;
            View existing = dialog.contentView;
            // The panel is inflated only when none exists or the old one is detached, so calling
            // this again never stacks a second copy in the window.
            if (existing == null || existing.getParent() == null) {
                NativeAdUtils.setImmersiveMode(getWindow());
                View content = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null, false);
                dialog.contentView = content;
                content.setFocusableInTouchMode(true);
                // MATCH_PARENT on both sides, so the dialog covers the whole window.
                addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                content.requestFocus();
                TextView contentText = content.findViewById(R.id.tv_privacy_content);
                String text = getString(R.string.privacy_guide_content);
                SpannableString spannable = new SpannableString(text);
                // 第一段（空行之前）使用正文颜色
                int firstParagraphEnd = text.indexOf("\n\n");
                // The check fails when the text has no blank line (-1) or starts with one (0). For
                // "Intro\n\nBody", firstParagraphEnd is 5, so only "Intro" gets the body colour.
                if (firstParagraphEnd > 0) {
                    spannable.setSpan(new ForegroundColorSpan(getColor(R.color.yhsp_text)), 0, firstParagraphEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                dialog.highlightSection(spannable, text, getString(R.string.privacy_section_full_policy));
                dialog.highlightSection(spannable, text, getString(R.string.privacy_section_basic_service));
                dialog.highlightSection(spannable, text, getString(R.string.privacy_section_device_network));
                dialog.highlightSection(spannable, text, getString(R.string.privacy_section_risk));
                dialog.highlightSection(spannable, text, getString(R.string.privacy_section_permissions));
                dialog.highlightSection(spannable, text, getString(R.string.privacy_section_choice));
                dialog.addPolicyLink(spannable, text, getString(R.string.login_policy_user_label), "user");
                dialog.addPolicyLink(spannable, text, getString(R.string.login_policy_privacy_label), "privacy");
                dialog.addPolicyLink(spannable, text, getString(R.string.policy_personal_label), "personal");
                dialog.addPolicyLink(spannable, text, getString(R.string.policy_child_label), "child");
                dialog.addPolicyLink(spannable, text, getString(R.string.policy_youth_label), "youth");
                contentText.setText(spannable);
                // LinkMovementMethod is needed for the clickable spans added by addPolicyLink to
                // receive taps. A transparent highlight colour hides the tap flash.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                contentText.setHighlightColor(Color.TRANSPARENT);
                Button agreeButton = content.findViewById(R.id.privacy_agree_button);
                Button disagreeButton = content.findViewById(R.id.privacy_disagree_button);
                ScrollView contentScroll = content.findViewById(R.id.privacy_content_scroll);
                if (contentScroll != null) {
                    // The scroll view is made non-focusable so it cannot take focus away from the
                    // content view that requested it above.
                    contentScroll.setFocusable(false);
                    contentScroll.post(new SwitchRunnable(contentScroll, 8));
                }
                agreeButton.setOnClickListener(new PrivacyClickListener(dialog, 0));
                disagreeButton.setOnClickListener(new PrivacyClickListener(dialog, 1));
                View dialogRoot = content.findViewById(R.id.dialog_root);
                if (dialogRoot != null) {
                    // The panel starts invisible at 97% scale and eases to full opacity and size
                    // over 260 ms.
                    dialogRoot.setAlpha(0f);
                    dialogRoot.setScaleX(0.97f);
                    dialogRoot.setScaleY(0.97f);
                    dialogRoot.animate()
                            .alpha(1f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(260L)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                }
            }
        }
    }

    /**
     * 同意隐私协议后执行安全检测、初始化 OAID 并加载开屏广告。
     */
    public final void startSplashAd() {
        // checkSecurity is evaluated before adFlowStarted, so the environment check runs on every
        // call, even after the flow has started.
        if (!checkSecurity() || adFlowStarted) {
            return;
        }
        adFlowStarted = true;
        AdBootstrap.installCrashReporter(this);
        // Acceptance is checked again after installCrashReporter; OAID starts only once privacy is
        // accepted.
        if (AppUtils.isPrivacyAccepted(this)) {
            // OAID 只初始化一次，在后台线程执行
            boolean startOaid = false;
            // The static flag is tested and set under the lock, so two callers cannot both start
            // the OAID thread. The thread itself starts outside the lock.
            synchronized (AdBootstrap.OAID_LOCK) {
                if (!AdBootstrap.oaidInitStarted) {
                    AdBootstrap.oaidInitStarted = true;
                    startOaid = true;
                }
            }
            if (startOaid) {
                new Thread(new StartupTask(getApplicationContext(), 1), "oaid-init").start();
            }
        }
        // Posted on every path, before any ad decision, 180 ms after the flow starts.
        mainHandler.postDelayed(new SplashActionTask(this, 2), 180L);
        ViewGroup adContainer = findViewById(R.id.splash_ad_container);
        SplashCallback splashListener = new SplashCallback(this);
        boolean loadStarted = false;
        // Youth mode, an active VPN or a failed SDK init each log a reason and leave loadStarted
        // false, which selects the local fallback below.
        if (AppUtils.isYouthModeActive(this)) {
            Log.i("TakuSplashAd", "blocked: youth mode");
        } else if (DeviceEnvironmentUtils.isVpnActive(this)) {
            Log.i("TakuSplashAd", "blocked: vpn active");
        } else if (!AdSdkHelper.initSdkSafely(this)) {
            Log.i("TakuSplashAd", "taku sdk not initialized");
        } else {
            try {
                // Clamps a value to at least 1000 and at most Integer.MAX_VALUE: max(1000, 5000) =
                // 5000, and min(MAX_VALUE, 5000) = 5000, so the ad gets 5000 ms.
                int timeoutMs = (int) Math.min(Integer.MAX_VALUE, Math.max(1000L, 5000L));
                SplashListener adSession = new SplashListener(splashListener);
                // 通过反射创建广告，监听器由动态代理转发
                Object listenerProxy = Proxy.newProxyInstance(ATSplashAdListener.class.getClassLoader(),
                        new Class[]{ATSplashAdListener.class}, new AdListenerHandler(adSession, this, adContainer));
                Constructor<ATSplashAd> constructor = ATSplashAd.class.getConstructor(
                        Context.class, String.class, ATSplashAdListener.class, int.class);
                // The chained assignment stores the ad in the session and also keeps it in a local
                // for the loadAd call.
                Object splashAd = adSession.splashAd = constructor.newInstance(
                        this, "YOUR_TAKU_SPLASH_PLACEMENT_ID", listenerProxy, timeoutMs);
                // This session timeout fires at 5000 + 800 = 5800 ms, after the SDK's own timeout.
                SplashLauncher.handler.postDelayed(adSession.timeoutRunnable, timeoutMs + 800L);
                ATSplashAd.class.getMethod("loadAd").invoke(splashAd);
                Log.i("TakuSplashAd", "splash ad load requested timeoutMs=" + timeoutMs);
                loadStarted = true;
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                Log.w("TakuSplashAd", "splash ad unavailable", e);
            }
        }
        if (loadStarted) {
            // SDK 已请求广告：等待广告回调，超时兜底跳转。
            mainHandler.postDelayed(proceedRunnable, 6500L);
        }
        if (!loadStarted) {
            // SDK 不可用或加载失败：本地开屏兜底
            mainHandler.postDelayed(proceedRunnable, 2800L);
            mainHandler.postDelayed(new SplashActionTask(this, 0), 1380L);
        }
    }

    public final boolean checkSecurity() {
        // On failure the splash is released so the dialog can be seen, and false stops the caller.
        // A risk report is queued off the main thread, but only when consent exists.
        SecurityCheckResult security = EnvironmentGuard.checkEnvironment(this);
        if (!security.passed) {
            if (AppUtils.isPrivacyAccepted(this)) {
                UiDispatcher.executor.execute(new RiskReportTask(getApplicationContext(), "app_launch", 1));
            }
            keepOnScreen = false;
            AppUtils.showConfirmDialog(this,
                    getString(R.string.common_security_check_failed), security.message, null,
                    getString(R.string.common_known),
                    new SplashActionTask(this, 1));
            return false;
        }
        return true;
    }

    public final void navigateToMain() {
        // Ad callbacks, timeouts and fallbacks may all end up here. The navigating flag lets only
        // the first call through, and a finishing or destroyed activity is skipped.
        if (navigating || isFinishing() || isDestroyed()) {
            return;
        }
        navigating = true;
        keepOnScreen = false;
        // Pending callbacks on this handler are cancelled so none fire after leaving. The session
        // timeout posted on SplashLauncher.handler is not covered.
        mainHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, MainActivity.class);
        // Any data URI the app was launched with is passed on to MainActivity.
        intent.setData(getIntent() != null ? getIntent().getData() : null);
        // CLEAR_TASK together with NEW_TASK empties the task, so back from MainActivity does not
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once the ad flow has started, the environment is checked again each time the screen
        // returns to the foreground, and a failure shows the dialog again.
        if (adFlowStarted) {
            checkSecurity();
        }
    }

    @Override
    public final void onDestroy() {
        // Clears pending delayed steps so none run against a destroyed activity, and dismisses the
        // consent panel if one was made.
        mainHandler.removeCallbacksAndMessages(null);
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        super.onDestroy();
    }
}
