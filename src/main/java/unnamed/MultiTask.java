/*
 * A Runnable that carries three untyped arguments and runs one of several jobs chosen by mode,
 * casting each argument to the type that job needs. The app jobs remove two views from a parent,
 * play a reward card entrance, act on the result of starting a rewarded ad, post a mini-program
 * benefit claim, and build a circular avatar for an ImageView. The claim job passes its status on
 * as a DelayedTask. The avatar job passes its bitmap on as mode 5, which applies it. Every other
 * mode forwards its three arguments to a static SDK method.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.czhj.sdk.common.Database.SQLiteBuider;
import com.garrilor.yhsp.YhspApiClient;
import com.garrilor.yhsp.InviteFriendsActivity;
import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.rtb.BidResponse;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class MultiTask implements Runnable {

    /**
     * Selects the job in run: values 0 to 15 have their own cases, and any other value takes the
     * default.
     */
    public final int mode;
    /**
     * first, second and third are cast according to mode, so their types must match what that
     * mode's case expects, or run throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiTask(int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MultiTask(View card, TextView amountText, ValueAnimator counter) {
        // This constructor reorders its arguments: amountText becomes first, counter second and
        // card third, matching the casts in mode 1.
        this(1, amountText, counter, card);
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                ViewGroup parent = (ViewGroup) first;
                FrameLayout overlay = (FrameLayout) second;
                View anchor = (View) third;
                parent.removeView(overlay);
                parent.removeView(anchor);
                break;
            }
            case 1: {
                android.view.View card = (android.view.View) third;
                android.widget.TextView amountText = (android.widget.TextView) first;
                android.animation.ValueAnimator counter = (android.animation.ValueAnimator) second;
                // The card animation starts first. The amount text then returns to full opacity
                // and rest position over 260 ms with overshoot, while the counter starts alongside
                // it.
                // The logo pops in from 85% with a strong overshoot (tension 5).
                card.setScaleX(0.85F);
                card.setScaleY(0.85F);
                card.animate().scaleX(1.0F).scaleY(1.0F).setDuration(420L)
                        .setInterpolator(new android.view.animation.OvershootInterpolator(5.0F)).start();
                // amountText must already be faded out or offset for this to show any motion,
                // because this only animates it back to alpha 1 and translationY 0.
                amountText.animate().alpha(1.0F).translationY(0.0F).setDuration(260L)
                        .setInterpolator(new android.view.animation.OvershootInterpolator(2.5F)).start();
                counter.start();
                break;
            }
            case 2: {
                // first is the benefit page, second the risk report result, and third the result
                // of starting the ad reward attempt.
                BenefitPage benefitPage = (BenefitPage) first;
                RiskReportResult result = (RiskReportResult) second;
                AdRewardStart adContext = (AdRewardStart) third;
                MainActivity activity = benefitPage.activity;
                boolean ok = adContext.success;
                boolean sessionExpired = adContext.sessionExpired;
                int cooldownSeconds = adContext.cooldownSeconds;
                String providerName = adContext.adProvider;
                String placementId = adContext.adPlacementId;
                boolean placementSet = !placementId.isEmpty();
                String scenarioId = adContext.adScenarioId;
                boolean scenarioSet = !scenarioId.isEmpty();
                String attemptKey = adContext.attemptId;
                // The attempt key is logged only in masked form, and the placement and scenario
                // only as set or not set.
                String safeAttemptKey = BenefitPage.maskAttempt(attemptKey);
                String message = adContext.message;
                Log.i("BenefitPage", "ad reward start ok=" + ok
                        + " sessionExpired=" + sessionExpired
                        + " cooldown=" + cooldownSeconds
                        + " provider=" + providerName
                        + " placementSet=" + placementSet
                        + " scenarioSet=" + scenarioSet
                        + " attempt=" + safeAttemptKey
                        + " message=" + message);
                // Outcomes are checked in priority order: an expired session wins over an
                // unreported risk check, which wins over a failed start, and the ad is shown only
                // when all three pass. Each of the first three clears the in-progress state and
                // the loading overlay.
                if (sessionExpired) {
                    benefitPage.setInProgress(false);
                    ActivityUtils.removeAdLoadingOverlay(activity);
                    // An expired session also wipes the saved pending attempts by saving an empty
                    // list.
                    benefitPage.savePendingList(new ArrayList<>());
                    benefitPage.activity.showSessionExpired();
                } else if (!result.riskReported) {
                    benefitPage.setInProgress(false);
                    ActivityUtils.removeAdLoadingOverlay(activity);
                    // A missing risk report starts a cooldown of zero instead of using the
                    // returned cooldown.
                    benefitPage.startCooldown(0);
                    benefitPage.showAlert(
                            activity.getString(R.string.benefit_ad_unavailable_title),
                            benefitPage.getRiskMessage(result));
                    benefitPage.refreshReceiveButton();
                } else if (!ok) {
                    benefitPage.setInProgress(false);
                    ActivityUtils.removeAdLoadingOverlay(activity);
                    benefitPage.startCooldown(cooldownSeconds);
                    // The toast appears only for a positive cooldown; the alert is shown either
                    // way.
                    if (cooldownSeconds > 0) {
                        android.widget.Toast.makeText(
                                activity,
                                activity.getString(R.string.benefit_cooldown_toast, cooldownSeconds),
                                android.widget.Toast.LENGTH_SHORT).show();
                    }
                    benefitPage.showAlert(
                            activity.getString(R.string.benefit_ad_unavailable_title),
                            benefitPage.getErrorMessage(message));
                    benefitPage.refreshReceiveButton();
                } else {
                    // Each pending entry is the attempt key, a colon and the current epoch time in
                    // milliseconds.
                    if (!attemptKey.isEmpty()) {
                        ArrayList<String> pending = benefitPage.loadPendingAttempts();
                        StringBuilder entry = new StringBuilder();
                        entry.append(attemptKey).append(":").append(System.currentTimeMillis());
                        pending.add(entry.toString());
                        // Only the five newest entries are kept: adding a sixth drops the oldest
                        // one, at index 0.
                        while (pending.size() > 5) {
                            pending.remove(0);
                        }
                        benefitPage.savePendingList(pending);
                    }
                    // The pending check is scheduled even when the attempt key is empty and
                    // nothing was recorded.
                    benefitPage.schedulePendingCheck();
                    benefitPage.receiveButton.setText(R.string.benefit_watching);
                    // The same listener is used by the early exits below, the load timeout and the
                    // proxied SDK callbacks.
                    RewardAdAttempt listener = new RewardAdAttempt(0, benefitPage, adContext);
                    Log.i("TakuAdReward", "show requested placementSet=" + !AdSdkHelper.isBlank(placementId)
                            + " scenarioSet=" + !AdSdkHelper.isBlank(scenarioId)
                            + " attempt=" + AdSdkHelper.maskSecret(attemptKey));
                    // Checks run in order: blank placement, youth mode, active VPN, then
                    // incomplete config. Each one reports through listener before any ad
                    // object exists.
                    if (AdSdkHelper.isBlank(placementId)) {
                        AdSdkHelper.postRewardCallback(listener,
                                activity.getString(R.string.benefit_ad_reward_unavailable));
                    } else if (AppUtils.isYouthModeActive(activity)) {
                        Log.i("TakuAdReward", "blocked: youth mode");
                        AdSdkHelper.postRewardCallback(listener,
                                activity.getString(R.string.benefit_ad_reward_unavailable));
                    } else if (DeviceEnvironmentUtils.isVpnActive(activity)) {
                        Log.i("TakuAdReward", "blocked: vpn active, skip ad load");
                        AdSdkHelper.postRewardCallback(listener,
                                activity.getString(R.string.benefit_vpn_ad_blocked));
                    } else {
                        try {
                            if (!AdSdkHelper.initSdkSafely(activity)) {
                                AdSdkHelper.postRewardCallback(listener,
                                        activity.getString(R.string.taku_ad_config_incomplete));
                                return;
                            }
                            // Prefer the extended listener interface when the SDK provides it
                            Class listenerClass;
                            // A class literal that cannot be resolved throws a LinkageError here,
                            // which selects the base listener interface.
                            try {
                                listenerClass = ATRewardVideoExListener.class;
                            } catch (LinkageError e) {
                                listenerClass = null;
                            }
                            if (listenerClass == null) {
                                listenerClass = ATRewardVideoListener.class;
                            }
                            // The ad is created and driven through reflection, so a missing
                            // constructor or method lands in the catch below with a
                            // component-not-ready message.
                            Object rewardAd = ATRewardVideoAd.class
                                    .getConstructor(Context.class, String.class)
                                    .newInstance(activity, placementId);
                            Log.i("TakuAdReward", "reward ad created");
                            // The timeout task and the listener handler receive these same four
                            // flag instances, so both work from one shared state.
                            AtomicBoolean rewarded = new AtomicBoolean(false);
                            AtomicBoolean closed = new AtomicBoolean(false);
                            AtomicBoolean failed = new AtomicBoolean(false);
                            AtomicBoolean loaded = new AtomicBoolean(false);
                            // The timeout is held in a one-element array so that the listener
                            // handler, given the same array, can reach the task posted below.
                            Runnable[] timeout = {new AdLoadTimeout(loaded, rewarded, closed, failed,
                                    adContext, listener, activity)};
                            ClassLoader loader = listenerClass.getClassLoader();
                            RewardCallbackHandler listenerHandler = new RewardCallbackHandler(rewarded, timeout,
                                    adContext, closed, listener, loaded, rewardAd, activity, failed);
                            // The proxy implements only the chosen listener interface and routes
                            // each call to listenerHandler.
                            Object proxy = Proxy.newProxyInstance(loader, new Class[]{listenerClass},
                                    listenerHandler);
                            // setAdListener is looked up by the base listener parameter type.
                            AdSdkHelper.invokeMethod(rewardAd, "setAdListener",
                                    new Class[]{ATRewardVideoListener.class}, proxy);
                            if (!AdSdkHelper.isBlank(attemptKey) && rewardAd != null) {
                                // Registering the ad under the attempt key lets it be found later
                                // by that key; a blank key skips registration.
                                AdSdkHelper.pendingCallbacks.put(attemptKey, rewardAd);
                            }
                            AdSdkHelper.invokeMethod(rewardAd, "setLocalExtra", new Class[]{Map.class},
                                    AdSdkHelper.buildRewardParams(adContext));
                            Object ready = AdSdkHelper.invokeNoArgMethod(rewardAd, "isAdReady");
                            // An ad that is already ready is shown at once. loaded is set
                            // first, and no timeout is posted on this path.
                            if (ready instanceof Boolean && (Boolean) ready) {
                                Log.i("TakuAdReward", "ad already ready, show now");
                                loaded.set(true);
                                AdSdkHelper.showAd(rewardAd, activity, scenarioId, attemptKey, listener);
                                return;
                            }
                            Log.i("TakuAdReward", "load ad");
                            // The 20-second timeout is posted on the main handler before load is
                            // called.
                            AdSdkHelper.mainHandler.postDelayed(timeout[0], 20000L);
                            AdSdkHelper.invokeNoArgMethod(rewardAd, "load");
                            return;
                        } catch (ReflectiveOperationException | LinkageError e) {
                            // Reflection and linkage failures are logged and reported through
                            // listener instead of escaping run.
                            Log.w("TakuAdReward", "show failed before load", e);
                            AdSdkHelper.postRewardCallback(listener,
                                    activity.getString(R.string.taku_ad_component_not_ready));
                        }
                    }
                }
                break;
            }
            // Sends the claim and hands the resulting status to the UI thread through
            // ActivityGuard.runIfActive.
            case 3: {
                BenefitPage benefitPage = (BenefitPage) first;
                String ticket = (String) second;
                String extMsg = (String) third;
                MainActivity activity = benefitPage.activity;
                String sessionToken = AppHelper.loadSession(activity).sessionToken;
                // The claim is only sent when both ticket and extMsg contain non-whitespace text
                boolean hasInput = false;
                // A non-empty session token is also required. Otherwise no request is made and the
                // status is AdRewardStatus.unavailable().
                if (!sessionToken.isEmpty()) {
                    // Scans by code point with Character.isWhitespace. The outer loop stops at
                    // ticket's first non-whitespace character, and the inner loop then sets
                    // hasInput at extMsg's first one. For ticket "  t1" and extMsg " ", hasInput
                    // stays false.
                    int length = ticket.length();
                    int codePoint;
                    for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                        codePoint = ticket.codePointAt(i);
                        if (!Character.isWhitespace(codePoint)) {
                            int extLength = extMsg.length();
                            int extCodePoint;
                            for (int j = 0; j < extLength; j += Character.charCount(extCodePoint)) {
                                extCodePoint = extMsg.codePointAt(j);
                                if (!Character.isWhitespace(extCodePoint)) {
                                    hasInput = true;
                                    break;
                                }
                            }
                            // This break ends the ticket scan after its first non-whitespace
                            // character, whether or not extMsg had one.
                            break;
                        }
                    }
                }
                AdRewardStatus rewardStatus;
                if (hasInput) {
                    StringBuilder body = new StringBuilder();
                    // Each value goes through escapeJson before it is placed between quotes in the
                    // hand-built JSON body.
                    body.append("{\"sessionToken\":\"");
                    body.append(YhspApiClient.escapeJson(sessionToken));
                    body.append("\",\"ticket\":\"");
                    body.append(YhspApiClient.escapeJson(ticket));
                    body.append("\",\"extMsg\":\"");
                    body.append(YhspApiClient.escapeJson(extMsg));
                    body.append("\"}");
                    ApiResponse response = YhspApiClient.postSigned(
                            activity,
                            "/api/benefit/mini-program/claim",
                            body.toString(),
                            false);
                    // A 401 counts as an expired session only when isSessionInvalid agrees. In
                    // that case the stored session is cleared, and the status gets zeros, an empty
                    // message and its last flag set.
                    if (response.statusCode == 401 && YhspApiClient.isSessionInvalid(response)) {
                        AppHelper.clearSession(activity);
                        rewardStatus = new AdRewardStatus(0, 0, 0, "", false, true);
                    } else if (response.statusCode == 0) {
                        rewardStatus = AdRewardStatus.unavailable();
                    } else {
                        JSONObject json = response.json();
                        // Any other status code, error codes included, is parsed from the JSON
                        // body with 0 for absent numbers. Success is taken from the response, not
                        // from the body.
                        int coins = YhspApiClient.optIntSafe(json, "coins", 0);
                        int reward = YhspApiClient.optIntSafe(json, "reward", 0);
                        int cooldown = YhspApiClient.optIntSafe(json, "cooldownSeconds", 0);
                        String statusMessage = YhspApiClient.optStringSafe(json, "message");
                        boolean success = response.isSuccess();
                        rewardStatus = new AdRewardStatus(
                                coins,
                                reward,
                                cooldown,
                                statusMessage,
                                success,
                                false);
                    }
                } else {
                    rewardStatus = AdRewardStatus.unavailable();
                }
                // Every branch above assigns rewardStatus, so a status is always passed on,
                // wrapped in DelayedTask mode 1.
                ActivityGuard.runIfActive(activity, new DelayedTask(1, benefitPage, rewardStatus));
                break;
            }
            case 4: {
                InviteFriendsActivity activity = (InviteFriendsActivity) first;
                String imageUrl = (String) second;
                android.widget.ImageView imageView = (android.widget.ImageView) third;
                // When downloadBitmap yields null, the job ends without touching the view.
                android.graphics.Bitmap bitmap = YhspApiClient.downloadBitmap(imageUrl);
                if (bitmap != null) {
                    // The square crop is centred: for a 400×300 image, squareSize is 300 and the
                    // crop starts at x 50, y 0.
                    int squareSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    android.graphics.Bitmap cropped = android.graphics.Bitmap.createBitmap(
                            bitmap,
                            (bitmap.getWidth() - squareSize) / 2,
                            (bitmap.getHeight() - squareSize) / 2,
                            squareSize,
                            squareSize);
                    android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(
                            squareSize, squareSize, android.graphics.Bitmap.Config.ARGB_8888);
                    android.graphics.Canvas canvas = new android.graphics.Canvas(result);
                    // Anti-aliasing smooths the circle edge.
                    android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    android.graphics.Shader.TileMode tileMode = android.graphics.Shader.TileMode.CLAMP;
                    android.graphics.BitmapShader bitmapShader = new android.graphics.BitmapShader(
                            cropped, tileMode, tileMode);
                    paint.setShader(bitmapShader);
                    // A circle of radius squareSize/2 drawn at the centre leaves the corners of
                    // the new ARGB_8888 bitmap transparent. For example, a size of 300 gives
                    // radius 150 at (150, 150).
                    float radius = squareSize / 2.0f;
                    canvas.drawCircle(radius, radius, radius, paint);
                    // The imageUrl is sent along so that mode 5 can check the view's tag before
                    // applying the bitmap.
                    ActivityGuard.runIfActive(activity,
                            new MultiTask(5, imageUrl, imageView, result));
                }
                break;
            }
            case 5: {
                String imageUrl = (String) first;
                android.widget.ImageView imageView = (android.widget.ImageView) second;
                android.graphics.Bitmap result = (android.graphics.Bitmap) third;
                // The bitmap is applied only if the view's tag still equals this URL, so a view
                // that was given another URL in the meantime is not overwritten with a stale
                // image.
                if (imageUrl.equals(imageView.getTag())) {
                    imageView.setImageBitmap(result);
                }
                break;
            }
            case 6: {
                android.graphics.Bitmap bitmap = (android.graphics.Bitmap) first;
                java.util.function.BooleanSupplier isStillValid = (java.util.function.BooleanSupplier) second;
                android.widget.ImageView imageView = (android.widget.ImageView) third;
                // A null bitmap, or a false answer from isStillValid, leaves the view unchanged.
                if (bitmap != null && isStillValid.getAsBoolean()) {
                    imageView.setImageBitmap(bitmap);
                }
                break;
            }
            case 7:
                // Modes 7 to 15 and the default only cast the three fields and pass them, in
                // order, to a static SDK method.
                com.sigmob.sdk.base.db.a.c((SQLiteDatabase) first, (SQLiteBuider.Insert) second,
                        (com.sigmob.sdk.base.db.a.a_2) third);
                break;
            case 8:
                com.sigmob.sdk.mraid.a.c((com.sigmob.sdk.mraid.a) first, (String) second,
                        (com.sigmob.sdk.mraid.c) third);
                break;
            case 9:
                ((com.smartdigimkt.w4.b) first).a((SharedPreferences.OnSharedPreferenceChangeListener) second,
                        (String) third);
                break;
            case 10:
                com.sigmob.sdk.nativead.b.b((com.sigmob.sdk.nativead.b) first, (BidResponse) second,
                        (Context) third);
                break;
            case 11:
                com.sigmob.sdk.base.views.c.a((com.sigmob.sdk.base.views.c) first, (Bitmap) second,
                        (String) third);
                break;
            case 12:
                com.anythink.core.common.l.d.a.d.a((com.anythink.core.common.l.d.a.d) first,
                        (com.anythink.core.common.l.d.f) second, (com.anythink.core.common.l.d.f.a) third);
                break;
            case 13:
                com.sigmob.sdk.base.network.e.i((com.sigmob.sdk.base.network.e.a) first, (Exception) second,
                        (File) third);
                break;
            case 14:
                com.sigmob.sdk.base.network.e.f((com.sigmob.sdk.base.network.e) first, (String) second,
                        (com.sigmob.sdk.base.network.e.b) third);
                break;
            case 15:
                com.sigmob.sdk.base.common.o.f((Context) first, (com.sigmob.sdk.downloader.f) second,
                        (BaseAdUnit) third);
                break;
            default:
                // Any mode not matched above, negative values included, ends up here.
                com.sigmob.sdk.base.common.q.f((Context) first, (File) second, (BaseAdUnit) third);
                break;
        }
    }
}
