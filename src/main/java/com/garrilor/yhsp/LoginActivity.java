/*
 * Runs the WeChat login screen. onCreate reads the requested target page, closes at once through
 * finishIfLoggedIn when a session already exists, and otherwise builds the layout, the tappable
 * agreement links and the entrance animations. onLoginClicked either asks for agreement consent or
 * calls startWechatLogin, which sends a SendAuth request and sets loginInProgress and
 * waitingForWechat. onSuccess and onFailure clear the wait and cancel timeoutTask, which onResume
 * posts when the user returns while a result is still outstanding. ActivityUtils.currentActivity
 * points at this screen from onResume until onDestroy clears it.
 */
package com.garrilor.yhsp;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Random;

import unnamed.ActivityGuard;
import unnamed.ActivityLinkSpan;
import unnamed.ActivityUtils;
import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.LoginClickListener;
import unnamed.LoginDialogClick;
import unnamed.LoginTask;
import unnamed.NativeAdUtils;
import unnamed.RootInsetsListener;
import unnamed.ShakeAnimationUpdater;
import unnamed.StatusListener;
import unnamed.TouchScaleListener;

/**
 * 微信登录页，处理协议确认和微信授权。
 */
public class LoginActivity extends Activity implements StatusListener {
    /**
     * Used when the launching intent has no target_page extra; the value is handed back to the
     * caller by finishIfLoggedIn.
     */
    public static final int DEFAULT_TARGET_PAGE = 0;
    
    /**
     * Main-looper handler, so timeoutTask posted from onResume runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance is needed because removeCallbacks cancels only this exact object; a new
     * instance per post could not be cancelled later.
     */
    public final LoginDialogClick timeoutTask = new LoginDialogClick(this, 3);
    public View wechatButton;
    public TextView wechatText;
    public CheckBox agreementCheck;
    /**
     * Page index from the target_page extra, returned as logged_in_target_page once a session
     * exists.
     */
    public int targetPage;
    /**
     * Set by startWechatLogin and cleared by resetLoginButton, which also runs when the request
     * cannot be sent; while set, onLoginClicked and startWechatLogin return at once.
     */
    public boolean loginInProgress;
    /**
     * True only between sending the auth request and a callback or failed send; onResume checks it
     * together with loginInProgress before posting timeoutTask.
     */
    public boolean waitingForWechat;
    public boolean restoreAccount;
    /**
     * Current shake animation of the agreement row, kept so a later tap or onDestroy can cancel
     * it.
     */
    public ValueAnimator agreementAnimator;

    @Override public final void attachBaseContext(Context newBase) {
        // The base context is wrapped before any resource is read, so every later lookup in this
        // activity goes through the wrapped context.
        super.attachBaseContext(NativeAdUtils.createFixedScaleContext(newBase));
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        targetPage=intent.getIntExtra("target_page", DEFAULT_TARGET_PAGE);
        // targetPage must be read before this check because finishIfLoggedIn puts it into the
        // result; returning here skips building views for a screen that is already finishing.
        if(finishIfLoggedIn())return;
        NativeAdUtils.setLightSystemUi(getWindow());
        setContentView(R.layout.activity_login);
        View root=findViewById(R.id.login_root);
        root.setOnApplyWindowInsetsListener(new RootInsetsListener(0));
        root.setAlpha(0f);
        root.animate().alpha(1f).setDuration(180).start();
        wechatButton=findViewById(R.id.login_wechat_button);
        wechatText=findViewById(R.id.login_wechat_text);
        agreementCheck=findViewById(R.id.login_agreement_check);
        findViewById(R.id.login_skip).setOnClickListener(new LoginClickListener(this, 0));
        findViewById(R.id.login_contact).setOnClickListener(new LoginClickListener(this, 1));
        wechatButton.setOnClickListener(new LoginClickListener(this, 2));
        // 协议链接需要在同一段文本中单独着色并分别打开对应页面。
        TextView agreementText=findViewById(R.id.login_agreement_text);
        String agreement=getString(R.string.login_agreement_text);
        SpannableString agreementTextValue=new SpannableString(agreement);
        String userPolicy=getString(R.string.login_policy_user_label);
        // indexOf finds only the first occurrence, and a label missing from the text yields -1, so
        // that link is skipped instead of setting a span at a negative start. With a label at
        // index 5 and length 6 the span covers characters 5 to 10 (end 11, exclusive).
        int userPolicyStart=agreement.indexOf(userPolicy);
        if(userPolicyStart>=0){
            agreementTextValue.setSpan(new ActivityLinkSpan(this, "user", 0), userPolicyStart, userPolicyStart+userPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String privacyPolicy=getString(R.string.login_policy_privacy_label);
        int privacyPolicyStart=agreement.indexOf(privacyPolicy);
        if(privacyPolicyStart>=0){
            agreementTextValue.setSpan(new ActivityLinkSpan(this, "privacy", 0), privacyPolicyStart, privacyPolicyStart+privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementText.setText(agreementTextValue);
        // LinkMovementMethod routes taps on the text to the clickable spans in it; without it the
        // links would draw but not react.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight avoids a colored block over a link while it is pressed.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        TextView slogan=findViewById(R.id.login_slogan);
        if(slogan!=null){
            String[] slogans=getResources().getStringArray(R.array.login_slogans);
            // Picks one slogan uniformly at random; an empty login_slogans array would make
            // nextInt throw, since its bound must be positive.
            slogan.setText(slogans[new Random().nextInt(slogans.length)]);
        }
        wechatButton.setOnTouchListener(new TouchScaleListener(1));
        animateEntrance();
    }

    /**
     * 收到微信授权结果后移除兜底任务并继续登录流程。
     */
    @Override public final void onSuccess(String openId) {
        waitingForWechat=false;
        // Cancels the fallback posted in onResume so it cannot run after the result has arrived.
        handler.removeCallbacks(timeoutTask);
        ActivityGuard.runIfActive(this, new LoginDialogClick(this, 4));
        // The openId is handed to LoginTask through ActivityGuard.runInBackground.
        ActivityGuard.runInBackground(this, new LoginTask(this, openId, 0));
    }

    /**
     * 微信授权失败后移除兜底任务并处理失败信息。
     */
    @Override public final void onFailure(String message) {
        waitingForWechat=false;
        handler.removeCallbacks(timeoutTask);
        // The failure message is passed to LoginTask through ActivityGuard.runIfActive.
        ActivityGuard.runIfActive(this, new LoginTask(this, message, 1));
    }

    /**
     * 首屏各区块的入场动画。
     */
    private void animateEntrance(){
        // Offsets are written in dp and multiplied by density: at density 3 the brand starts 78 px
        // and the panel 138 px below their resting places.
        float density=getResources().getDisplayMetrics().density;
        View panel=findViewById(R.id.login_panel);
        View brand=findViewById(R.id.login_brand);
        View logo=findViewById(R.id.login_logo);
        View skip=findViewById(R.id.login_skip);
        View contact=findViewById(R.id.login_contact);
        brand.setAlpha(0f);
        brand.setTranslationY(26*density);
        brand.animate().alpha(1f).translationY(0f).setDuration(460).setInterpolator(new OvershootInterpolator(1.6f)).start();
        logo.setScaleX(0.3f);
        logo.setScaleY(0.3f);
        // The end action runs when the logo finishes, 70 + 620 = 690 ms after start.
        logo.animate().scaleX(1f).scaleY(1f).setStartDelay(70).setDuration(620).setInterpolator(new OvershootInterpolator(3.0f)).withEndAction(new LoginDialogClick(this, 0)).start();
        panel.setAlpha(0f);
        panel.setTranslationY(46*density);
        panel.setScaleX(0.94f);
        panel.setScaleY(0.94f);
        panel.animate().alpha(1f).translationY(0f).scaleX(1f).scaleY(1f).setStartDelay(160).setDuration(520).setInterpolator(new OvershootInterpolator(2.0f)).start();
        // Start delays of 70, 160, 380 and 420 ms make logo, panel, contact and skip appear one
        // after another.
        contact.setAlpha(0f);
        contact.animate().alpha(1f).setStartDelay(380).setDuration(320).start();
        skip.setAlpha(0f);
        skip.animate().alpha(1f).setStartDelay(420).setDuration(320).start();
    }

    /**
     * 释放动画和延时任务，并解除当前登录页的登记。
     */
    @Override public final void onDestroy() {
        // The shake's update listener holds the agreement row and this activity, so cancelling
        // stops it from firing after destroy.
        if(agreementAnimator!=null){
            agreementAnimator.cancel();
            agreementAnimator=null;
        }
        handler.removeCallbacks(timeoutTask);
        // Clears the shared reference only if it still points here, so a newer login screen that
        // registered itself in onResume stays registered.
        if(ActivityUtils.currentActivity==this)ActivityUtils.currentActivity=null;
        super.onDestroy();
    }

    /**
     * 回到前台时登记当前登录页，并在等待微信结果时安排兜底任务。
     */
    @Override public final void onResume() {
        super.onResume();
        // Checked again on every resume because a session may have appeared while the screen was
        // in the background.
        if(finishIfLoggedIn())return;
        ActivityUtils.currentActivity=this;
        // When deliverPendingAnswer returns true the rest of resume is skipped, so no fallback is
        // posted.
        if(ActivityUtils.deliverPendingAnswer(this))return;
        // 仍在等待微信结果时，延迟 800 毫秒执行兜底任务。
        if(loginInProgress&&waitingForWechat){
            // Removing first keeps at most one pending copy when onResume runs several times.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 800);
        }
    }

    /**
     * 已登录时带回目标页位置并关闭登录页。
     *
     * @return 已登录并关闭登录页时返回 true
     */
    public final boolean finishIfLoggedIn(){
        // The session is loaded from AppHelper on each call; RESULT_OK and logged_in_target_page
        // are set only when it reports loggedIn.
        if(!AppHelper.loadSession(this).loggedIn)return false;
        setResult(RESULT_OK, new Intent().putExtra("logged_in_target_page", targetPage));
        finish();
        return true;
    }

    /**
     * 拉起微信授权登录，无法打开微信时恢复按钮并提示。
     */
    
    public final void startWechatLogin(boolean restore){
        String state="yhsp_wechat_login";
        // A second call while a request is pending does nothing, so the flags are not set twice.
        if(loginInProgress)return;
        loginInProgress=true;
        waitingForWechat=true;
        // restoreAccount carries restore (resume an account pending cancellation) to LoginTask.
        restoreAccount=restore;
        wechatButton.setEnabled(false);
        wechatButton.setAlpha(0.72f);
        wechatText.setText(R.string.login_opening_wechat);
        IWXAPI wxApi=ActivityUtils.getWxApi(this);
        boolean success=false;
        // Without WeChat installed no request is sent and success stays false; otherwise success
        // is whatever sendReq returns.
        if(!wxApi.isWXAppInstalled()){
            success=false;
        }else{
            SendAuth.Req req=new SendAuth.Req();
            req.scope="snsapi_userinfo";
            req.state=state;
            success=wxApi.sendReq(req);
        }
        // Both a missing app and a rejected send take this path: the button is restored and one
        // dialog asks to install WeChat.
        if(!success){
            // resetLoginButton does not touch restoreAccount, so it is cleared here.
            restoreAccount=false;
            waitingForWechat=false;
            resetLoginButton();
            AppUtils.showSimpleDialog(this, getString(R.string.common_unable_open_wechat), getString(R.string.common_install_wechat_first), getString(R.string.common_known));
        }
    }

    /**
     * 恢复微信登录按钮的初始状态。
     */
    public final void resetLoginButton(){
        // Clears both flags, so the next tap can start again and onResume stops posting
        // timeoutTask.
        loginInProgress=false;
        waitingForWechat=false;
        wechatButton.setEnabled(true);
        wechatButton.setAlpha(1f);
        wechatText.setText(R.string.wechat_quick_login);
    }

    /**
     * 展示登录失败原因，并提供重试入口。
     *
     * @param message 失败说明，为空时使用默认文案
     */
    
    public final void showLoginFailure(String message){
        String resultMessage=message;
        // null or "" falls back to login_failed_default; a message of only spaces is shown as it
        // is.
        if(resultMessage==null||resultMessage.isEmpty()){
            resultMessage=getString(R.string.login_failed_default);
        }
        AppUtils.showConfirmDialog(this, getString(R.string.login_failed_title), resultMessage, getString(R.string.common_known), getString(R.string.retry), new LoginDialogClick(this, 5));
    }

    /**
     * 未勾选协议时抖动协议行并弹出确认框，否则直接开始微信登录。
     */
    public final void onLoginClicked(){
        // Ignored while loginInProgress is set.
        if(loginInProgress)return;
        if(!agreementCheck.isChecked()){
            View agreementRow=findViewById(R.id.login_agreement_row);
            if(agreementRow!=null){
                // Stops any running view animation and earlier shake and resets the offset, so
                // repeated taps start the shake from rest.
                agreementRow.animate().cancel();
                if(agreementAnimator!=null)agreementAnimator.cancel();
                agreementRow.setTranslationX(0f);
                // Animates a 0-to-1 fraction over 420 ms; ShakeAnimationUpdater receives it on
                // each frame.
                ValueAnimator shakeAnimator=ValueAnimator.ofFloat(0f,1f);
                agreementAnimator=shakeAnimator;
                shakeAnimator.setDuration(420);
                shakeAnimator.addUpdateListener(new ShakeAnimationUpdater(this, agreementRow, 1));
                shakeAnimator.start();
            }
            // The consent dialog appears even when the row is missing from the layout; this branch
            // never calls startWechatLogin itself.
            AppUtils.showConfirmDialog(this, getString(R.string.login_agreement_dialog_title), getString(R.string.login_agreement_dialog_message), getString(R.string.login_agreement_disagree), getString(R.string.login_agreement_agree), new LoginDialogClick(this, 1));
            return;
        }
        startWechatLogin(false);
    }
}
