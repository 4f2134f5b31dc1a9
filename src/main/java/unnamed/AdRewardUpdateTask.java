/*
 * Runnable that packs three jobs behind the integer kind, casting owner and payload to match it.
 * Kind 1 checks for a VPN, reports risk, then posts the ad reward claim and polls while the server
 * says it is pending. It blocks on network calls and Thread.sleep, so it needs a worker thread,
 * and it hands its outcome to the UI through ActivityGuard.runIfActive. Kind 0 is the UI reset for
 * the VPN case. Any other kind handles an update check result on the activity, either with a
 * simple dialog or with an animated update dialog added to the window's decor view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;
import com.garrilor.yhsp.YhspApiClient;

import org.json.JSONObject;

public final class AdRewardUpdateTask implements Runnable {
    /**
     * Selects the branch in run(): 0 and 1 expect a BenefitPage owner and an attempt id String
     * payload, and every other value expects a MainActivity owner and an UpdateCheckResult
     * payload.
     */
    public final int kind;

    public final Object owner;

    public final Object payload;

    /**
     * Meaning depends on kind: on the claim path true removes all polling delays and makes kind 0
     * leave the UI alone; on the update path true suppresses the failure and up-to-date dialogs
     * and lets a recent skip hide the update.
     */
    public final boolean flag;

    public AdRewardUpdateTask(Object owner, Object payload, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                BenefitPage benefitPage = (BenefitPage) owner;
                String attemptId = (String) payload;
                // The attempt id leaves the in-flight set before the flag check, so it is released
                // even when the page is left unchanged.
                benefitPage.inFlightAttempts.remove(attemptId);
                if (flag) {
                    return;
                }
                // Resets the page in order: progress off, cooldown cleared, the VPN-blocked
                // message shown, then the receive button redrawn.
                benefitPage.setInProgress(false);
                benefitPage.startCooldown(0);
                benefitPage.showMessageRes(R.string.benefit_ad_unavailable_title, R.string.benefit_vpn_ad_blocked);
                benefitPage.refreshReceiveButton();
                return;
            }
            case 1: {
                BenefitPage benefitPage = (BenefitPage) owner;
                String attemptId = (String) payload;
                MainActivity activity = benefitPage.activity;
                // With a VPN active no claim is sent; kind 0 of this class is posted through
                // ActivityGuard.runIfActive instead.
                if (DeviceEnvironmentUtils.isVpnActive(activity)) {
                    ActivityGuard.runIfActive(activity, new AdRewardUpdateTask(benefitPage, attemptId, flag, 0));
                } else {
                    // The claim is only attempted when riskReported is true; otherwise
                    // SplashShowRunnable receives the risk result and no request is made.
                    RiskReportResult riskResult = AppUiHelper.reportRisk(activity, "reward_ad");
                    boolean riskReported = riskResult.riskReported;
                    Log.i("BenefitPage", "ad reward claim riskReported=" + riskReported + " status=" + riskResult.status + " message=" + riskResult.message + " attempt=" + BenefitPage.maskAttempt(attemptId));
                    if (riskReported) {
                        // Starts as unavailable so the result task always gets a status even if
                        // the loop breaks on its first pass.
                        AdRewardStatus status = AdRewardStatus.unavailable();
                        // With flag set the empty array allows one request and no retries;
                        // otherwise each delay precedes one retry, giving delays.length + 1
                        // requests at most. For example, three delays give up to four requests.
                        long[] delays = flag ? BenefitPage.EMPTY_LONGS : BenefitPage.CLAIM_DELAYS_MS;
                        int attempt = 0;
                        // Polls the claim while the server still reports it as pending
                        while (attempt <= delays.length) {
                            String sessionToken = AppHelper.loadSession(activity).sessionToken;
                            boolean hasAttemptId = false;
                            // A request needs a non-empty session token and an attempt id with at
                            // least one non-whitespace code point; a null, empty or all-space id
                            // yields the unavailable status without any request.
                            if (!sessionToken.isEmpty() && attemptId != null) {
                                int length = attemptId.length();
                                int codePoint;
                                for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                                    codePoint = attemptId.codePointAt(offset);
                                    if (!Character.isWhitespace(codePoint)) {
                                        hasAttemptId = true;
                                        break;
                                    }
                                }
                            }
                            if (hasAttemptId) {
                                // The body is assembled by hand, with both values passed through
                                // escapeJson so quotes in them stay inside the JSON strings.
                                ApiResponse response = YhspApiClient.postSigned(activity, "/api/benefit/ad-reward/claim",
                                        "{\"sessionToken\":\"" + YhspApiClient.escapeJson(sessionToken)
                                        + "\",\"attemptId\":\"" + YhspApiClient.escapeJson(attemptId) + "\"}",
                                        false);
                                // A 401 that the client judges to be an invalid session clears the
                                // stored session and gives a status with zero coins, reward and
                                // cooldown, an empty message and the last argument true.
                                if (response.statusCode == 401 && YhspApiClient.isSessionInvalid(response)) {
                                    AppHelper.clearSession(activity);
                                    status = new AdRewardStatus(0, 0, 0, "", false, true);
                                } else if (response.statusCode == 0) {
                                    // Status code 0 is treated as no response and becomes
                                    // unavailable.
                                    status = AdRewardStatus.unavailable();
                                } else {
                                    // Any other status, error codes included, is parsed; missing
                                    // fields fall back to 0, ok comes from isSuccess, and a server
                                    // error still carries its message to the UI.
                                    JSONObject json = response.json();
                                    int coins = YhspApiClient.optIntSafe(json, "coins", 0);
                                    int reward = YhspApiClient.optIntSafe(json, "reward", 0);
                                    int cooldownSeconds = YhspApiClient.optIntSafe(json, "cooldownSeconds", 0);
                                    String message = YhspApiClient.optStringSafe(json, "message");
                                    YhspApiClient.optBooleanSafe(json, "verified", false);
                                    YhspApiClient.optBooleanSafe(json, "claimable", false);
                                    boolean ok = response.isSuccess();
                                    status = new AdRewardStatus(coins, reward, cooldownSeconds, message, ok, false);
                                }
                            } else {
                                status = AdRewardStatus.unavailable();
                            }
                            // Only the exact message "ad reward pending" keeps polling; stopping
                            // when attempt equals delays.length keeps the index below inside the
                            // array.
                            if (!"ad reward pending".equals(status.message) || attempt == delays.length) {
                                break;
                            }
                            try {
                                Thread.sleep(delays[attempt]);
                                attempt++;
                            } catch (InterruptedException e) {
                                // On interrupt the interrupt flag is restored and polling stops,
                                // keeping the last status.
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                        // The final status, still pending or not, goes to BenefitClaimResultTask
                        // along with the risk result.
                        ActivityGuard.runIfActive(activity, new BenefitClaimResultTask(benefitPage, attemptId, flag, riskResult, status));
                    } else {
                        ActivityGuard.runIfActive(activity, new SplashShowRunnable(benefitPage, attemptId, flag, riskResult));
                    }
                }
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) owner;
                UpdateCheckResult reportConfig = (UpdateCheckResult) payload;
                // Cleared first, so every exit below leaves the activity ready for another check.
                mainActivity.updateChecking = false;
                String currentVersionName = reportConfig.currentVersionName;
                String latestVersionName = reportConfig.latestVersionName;
                String releaseNotes = reportConfig.releaseNotes;
                int latestVersionCode = reportConfig.latestVersionCode;
                boolean forceUpdate = reportConfig.forceUpdate;
                // A failed check shows a dialog only when flag is false; both paths return without
                // touching updateRequired.
                if (!reportConfig.ok) {
                    if (!flag) {
                        AppUtils.showSimpleDialog(mainActivity, mainActivity.getString(R.string.update_failed_title), mainActivity.getString(R.string.update_failed_message), mainActivity.getString(R.string.common_known));
                        return;
                    }
                    return;
                }
                if (reportConfig.hasUpdate || forceUpdate) {
                    // A non-forced update with a positive version code is hidden when the
                    // yhsp_update preferences hold the same skipped code, saved less than 86400000
                    // ms (one day) ago. Example: skipped at t and checked at t + 3600000 gives
                    // 3600000 < 86400000, so nothing is shown.
                    if (flag && !forceUpdate && latestVersionCode > 0) {
                        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("yhsp_update", Context.MODE_PRIVATE);
                        int skippedVersionCode = sharedPreferences.getInt("skipped_version_code", 0);
                        long skippedAt = sharedPreferences.getLong("skipped_at", 0L);
                        if (skippedVersionCode == latestVersionCode && System.currentTimeMillis() - skippedAt < 86400000L) {
                            mainActivity.updateRequired = false;
                            return;
                        }
                    }
                    String downloadUrl = reportConfig.downloadUrl;
                    // A URL counts only if it holds a non-whitespace code point; without one the
                    // update cannot be required and only an informational dialog appears.
                    boolean hasDownloadUrl = false;
                    if (downloadUrl != null) {
                        int length = downloadUrl.length();
                        int codePoint;
                        for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                            codePoint = downloadUrl.codePointAt(offset);
                            if (!Character.isWhitespace(codePoint)) {
                                hasDownloadUrl = true;
                                break;
                            }
                        }
                    }
                    // updateRequired is true only for a forced update that also has a usable URL.
                    mainActivity.updateRequired = forceUpdate && hasDownloadUrl;
                    // Null or whitespace-only notes are replaced by the no-release-notes string in
                    // the message text.
                    String notes = null;
                    if (releaseNotes != null) {
                        int length = releaseNotes.length();
                        int codePoint;
                        for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                            codePoint = releaseNotes.codePointAt(offset);
                            if (!Character.isWhitespace(codePoint)) {
                                notes = releaseNotes;
                                break;
                            }
                        }
                    }
                    if (notes == null) {
                        notes = mainActivity.getString(R.string.update_no_release_notes);
                    }
                    // The current version is formatted with the fixed code 108 and the name from
                    // the result.
                    String message = mainActivity.getString(R.string.update_available_message, MainActivity.versionText(latestVersionCode, latestVersionName), MainActivity.versionText(108, currentVersionName), notes);
                    String title = forceUpdate ? mainActivity.getString(R.string.update_required_title) : mainActivity.getString(R.string.update_available_title);
                    if (!hasDownloadUrl) {
                        AppUtils.showSimpleDialog(mainActivity, title, new StringBuilder(message).append("\n\n").append(mainActivity.getString(R.string.update_channel_message)).toString(), mainActivity.getString(R.string.common_known));
                        return;
                    }
                    // Non-forced updates get a DelayedTask of kind 18 for the dismiss handlers;
                    // forced ones pass null.
                    DelayedTask dismissAction = forceUpdate ? null : new DelayedTask(18, mainActivity, reportConfig);
                    // Only one update dialog is up at a time. The flag is set before any view is
                    // created, and the dialog's dismissal (UpdateDialogDismissTask) clears it.
                    if (!ActivityGuard.isAlive(mainActivity) || mainActivity.updateDialogShown) {
                        return;
                    }
                    mainActivity.updateDialogShown = true;
                    boolean required = reportConfig.forceUpdate;
                    View scrim = new View(mainActivity);
                    scrim.setBackgroundColor(-1946157056);
                    scrim.setAlpha(0.0f);
                    FrameLayout container = new FrameLayout(mainActivity);
                    container.setClickable(true);
                    // Inflated against the container without attaching, so the FrameLayout params
                    // built next apply when it is added.
                    View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_app_update, (ViewGroup) container, false);
                    // Width is the screen width minus 30 dp per side, at least 1 px and at most
                    // 320 dp. Example at density 2 on a 1080 px screen: margin 60, cap 640, 1080 -
                    // 120 = 960, so the width is 640.
                    int margin = Math.round(30.0f * mainActivity.getResources().getDisplayMetrics().density);
                    int maxWidth = Math.round(320.0f * mainActivity.getResources().getDisplayMetrics().density);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.min(maxWidth, Math.max(1, mainActivity.getResources().getDisplayMetrics().widthPixels - (margin * 2))), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 17 is Gravity.CENTER, centring the card both ways.
                    layoutParams.gravity = 17;
                    container.addView(dialogView, layoutParams);
                    View logoView = dialogView.findViewById(R.id.update_logo);
                    TextView versionChip = (TextView) dialogView.findViewById(R.id.update_version_chip);
                    TextView titleView = (TextView) dialogView.findViewById(R.id.update_title);
                    TextView notesView = (TextView) dialogView.findViewById(R.id.update_notes);
                    LinearLayout progressGroup = (LinearLayout) dialogView.findViewById(R.id.update_progress_group);
                    ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.update_progress);
                    TextView progressText = (TextView) dialogView.findViewById(R.id.update_progress_text);
                    TextView primaryButton = (TextView) dialogView.findViewById(R.id.update_primary_button);
                    TextView secondaryButton = (TextView) dialogView.findViewById(R.id.update_secondary_button);
                    titleView.setText(required ? R.string.update_required_title : R.string.update_available_title);
                    versionChip.setText(mainActivity.getString(R.string.update_version_chip_format, MainActivity.versionText(108, currentVersionName), MainActivity.versionText(latestVersionCode, latestVersionName)));
                    // Scans for a first non-whitespace code point; reaching the end means the
                    // notes are blank and the fallback string is shown in the dialog.
                    int notesLength = releaseNotes.length();
                    int notesOffset = 0;
                    while (true) {
                        if (notesOffset >= notesLength) {
                            releaseNotes = mainActivity.getString(R.string.update_no_release_notes);
                            break;
                        }
                        int codePoint = releaseNotes.codePointAt(notesOffset);
                        if (!Character.isWhitespace(codePoint)) {
                            break;
                        }
                        notesOffset += Character.charCount(codePoint);
                    }
                    notesView.setText(releaseNotes);
                    notesView.setMovementMethod(new ScrollingMovementMethod());
                    progressBar.setProgressTintList(ColorStateList.valueOf(mainActivity.getColor(R.color.yhsp_accent)));
                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(mainActivity.getColor(R.color.yhsp_border)));
                    // A forced update has no dismiss button.
                    secondaryButton.setVisibility(required ? View.GONE : View.VISIBLE);
                    // Scrim and container go straight onto the decor view, scrim first so the
                    // container draws above it.
                    ViewGroup decorView = (ViewGroup) mainActivity.getWindow().getDecorView();
                    NativeAdUtils.setImmersiveMode(mainActivity.getWindow());
                    decorView.addView(scrim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    decorView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    Handler handler = new Handler(Looper.getMainLooper());
                    // One-element arrays let the runnables and listeners built below share and
                    // update the same progress runnable, state and download id; -1 marks no
                    // download yet.
                    final Runnable[] progressRunnable = new Runnable[1];
                    // Repeats without end every 1200 ms, driving the primary button through
                    // PulseUpdateListener; it is handed to the dismiss and download tasks and to
                    // MultiTask at the end of the entrance animation.
                    ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0.0f, 6.2831855f);
                    pulseAnimator.setDuration(1200L);
                    pulseAnimator.setRepeatCount(-1);
                    pulseAnimator.addUpdateListener(new PulseUpdateListener(primaryButton, 0));
                    final UpdateDialogDismissTask dialogDismissTask = new UpdateDialogDismissTask(handler, progressRunnable, pulseAnimator, scrim, dialogView, decorView, container, mainActivity);
                    final int[] state = {0};
                    final long[] downloadId = {-1};
                    // Stored after the dismiss task is built; that task holds the array, so it
                    // sees this runnable too.
                    progressRunnable[0] = new UpdateProgressUpdater(mainActivity, container, downloadId, handler, progressBar, progressText, state, primaryButton, required, secondaryButton);
                    UpdateDownloadTask updateDownloadTask = new UpdateDownloadTask(mainActivity, reportConfig, downloadId, state, pulseAnimator, primaryButton, progressText, progressBar, progressGroup, required, secondaryButton, handler, progressRunnable);
                    primaryButton.setOnClickListener(new DialogClickListener(state, mainActivity, downloadId, updateDownloadTask, 0));
                    secondaryButton.setOnClickListener(new DialogClickListener(state, mainActivity, dialogDismissTask, dismissAction, 1));
                    // Tapping the scrim dismisses only a non-forced dialog; a forced one can only
                    // be left through the primary button.
                    if (!required) {
                        scrim.setOnClickListener(new ClickAction(1, state, dialogDismissTask, dismissAction));
                    }
                    // The scrim fades in over 200 ms while the card grows from half size with an
                    // overshoot over 520 ms; the version chip starts transparent and 10 dp lower,
                    // and MultiTask receives it, the logo and the animator when the card finishes.
                    scrim.animate().alpha(1.0f).setDuration(200L).start();
                    dialogView.setAlpha(0.0f);
                    dialogView.setScaleX(0.5f);
                    dialogView.setScaleY(0.5f);
                    versionChip.setAlpha(0.0f);
                    versionChip.setTranslationY(Math.round(10.0f * mainActivity.getResources().getDisplayMetrics().density));
                    dialogView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(520L).setInterpolator(new OvershootInterpolator(3.0f)).withEndAction(new MultiTask(logoView, versionChip, pulseAnimator)).start();
                    return;
                }
                // No update: the requirement is cleared, and the up-to-date dialog appears only
                // when flag is false.
                mainActivity.updateRequired = false;
                if (flag) {
                    return;
                }
                AppUtils.showSimpleDialog(mainActivity, mainActivity.getString(R.string.update_latest_title), mainActivity.getString(R.string.update_latest_message), mainActivity.getString(R.string.common_known));
                return;
            }
        }
    }
}
