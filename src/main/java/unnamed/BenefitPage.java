/*
 * Runs the benefit page: daily sign-in, reward-video claims, a once-a-day mini-program trial and
 * the coin counter. All of their state lives in the "benefit_state" shared preferences. Taps reach
 * startAdReward, startMiniProgram or a background BenefitPageTask through ClickListener. Results
 * come back to handleAdResult and applyState, which redraw the buttons from the stored cooldown
 * time, sign-in date and mini-program date. Reward attempts not yet confirmed are kept as an
 * "id:timestamp" list that is pruned on each read and replayed silently by resumePendingRewards.
 * The progress and claiming flags decide, through updateBusyState, whether the host's banner ad is
 * torn down or restored.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

public final class BenefitPage {
    /**
     * Name of the preferences file that getPrefs opens; every key read or written in this class
     * lives there.
     */
    private static final String PREFS = "benefit_state";
    /**
     * Key of the pending-attempt list, stored as "id:timestamp" entries joined by '|'.
     */
    private static final String KEY_PENDING_ADS = "pending_ad_attempt_id";
    /**
     * Fallback timestamp for stored entries that carry no valid time of their own; savePendingList
     * removes it on each write, so a rewritten list gives each entry its own time.
     */
    private static final String KEY_PENDING_ADS_AT = "pending_ad_attempt_at";
    /**
     * Epoch-millisecond time at which the receive button may be used again; written by
     * setCooldownUntil and read by getRemainingCooldown.
     */
    private static final String KEY_COOLING = "ad_reward_available_at";

    public static final long[] CLAIM_DELAYS_MS = {800L, 1200L, 2000L, 2500L};
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * Wall-clock start of the current ad-reward flow, or 0 when none is running; isProgressActive
     * releases it after 180 seconds.
     */
    public long progressingSince = 0;
    /**
     * Mirrors whether a flow is running; together with claiming it forms the busy state that
     * updateBusyState applies to the banner.
     */
    public boolean hasProgress = false;
    /**
     * True from the moment showRewardDialog opens the coin dialog, so the banner stays hidden
     * while it is shown.
     */
    public boolean claiming = false;
    public final MainActivity activity;
    public final MainScreenPart session;
    public final TextView signInButton;
    public final TextView receiveButton;
    public final TextView tryButton;
    public final View signInOverlay;
    public final TextView quoteView;
    public final TextView coinsView;
    /**
     * Second coin counter, always given the same text as coinsView.
     */
    public final TextView coinsViewCopy;
    public final WithdrawCtaViews withdrawCta;
    /**
     * Bound to the main looper, so the receive-button ticker and the pending check run on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted one second ahead by refreshReceiveButton while a cooldown remains; each refresh
     * removes it first, so at most one is queued.
     */
    public final BenefitPageTask buttonTicker = new BenefitPageTask(this, 5);
    /**
     * Posted 20 seconds ahead by schedulePendingCheck only while pending attempt ids exist.
     */
    public final BenefitPageTask pendingCheck = new BenefitPageTask(this, 9);
    /**
     * Attempt ids whose claim has been started; the set's add returns false for an id already
     * present, which stops claimReward from sending a second request for it.
     */
    public final HashSet<String> inFlightAttempts = new HashSet<>();
    /**
     * When set, saveState runs it after each save.
     */
    public MainActivityTask pendingRefresh;
    /**
     * Set by startMiniProgram; while true the try button reads "checking" and further try taps are
     * ignored.
     */
    public boolean tryInProgress = false;

    /**
     * Keeps the views and wires each tap to a ClickListener kind. Kind 0 is sign-in, kinds 1 and 2
     * start an ad reward, and 3 and 4 start the mini program. It then draws the try button from
     * the stored dates and picks a quote.
     */
    public BenefitPage(MainActivity mainActivity, MainScreenPart session, TextView signInButton,
                       TextView quoteView, View signInCard,
                       TextView receiveButton, View signInOverlay, TextView tryButton,
                       WithdrawCtaViews withdrawCta, TextView coinsView, TextView coinsViewCopy) {
        this.activity = mainActivity;
        this.session = session;
        this.signInButton = signInButton;
        this.receiveButton = receiveButton;
        this.signInOverlay = signInOverlay;
        this.tryButton = tryButton;
        this.quoteView = quoteView;
        this.coinsView = coinsView;
        this.coinsViewCopy = coinsViewCopy;
        this.withdrawCta = withdrawCta;
        signInButton.setOnClickListener(new ClickListener(this, 0));
        signInCard.setOnClickListener(new ClickListener(this, 1));
        receiveButton.setOnClickListener(new ClickListener(this, 2));
        signInOverlay.setOnClickListener(new ClickListener(this, 3));
        tryButton.setOnClickListener(new ClickListener(this, 4));
        refreshTryButton();
        showRandomQuote();
    }
    /**
     * Shortens an attempt id for logs to "***" plus its last six characters, for example
     * "abcdefghij" becomes "***efghij". An id of six characters or fewer appears whole after the
     * stars, and null or empty gives "".
     */
    public static String maskAttempt(String attemptId) {
        if (attemptId == null || attemptId.isEmpty()) {
            return "";
        }
        int start = Math.max(0, attemptId.length() - 6);
        return "***" + attemptId.substring(start);
    }
    /**
     * Starting stamps the current time and stopping resets it to 0; the following updateBusyState
     * then hides or restores the banner to match.
     */
    public final void setInProgress(boolean watching) {
        this.progressingSince = watching ? System.currentTimeMillis() : 0;
        this.hasProgress = watching;
        updateBusyState();
    }
    /**
     * The counters show the value clamped at 0, while the withdraw button is bound with the raw
     * value and the current login state.
     */
    public final void showCoins(int coins) {
        String text = String.valueOf(Math.max(0, coins));
        this.coinsView.setText(text);
        this.coinsViewCopy.setText(text);
        boolean loggedIn = this.session.isLoggedIn();
        this.withdrawCta.bind(coins, loggedIn);
    }
    /**
     * Disabled means alpha 0.72. The optional overlay row follows the button's enabled and
     * clickable state, so both tap targets switch together.
     */
    public final void setTryEnabled(boolean enabled) {
        TextView tryButton = this.tryButton;
        tryButton.setEnabled(enabled);
        tryButton.setAlpha(enabled ? 1.0f : 0.72f);
        View signInOverlay = this.signInOverlay;
        if (signInOverlay != null) {
            signInOverlay.setEnabled(enabled);
            signInOverlay.setClickable(enabled);
        }
    }
    public final void showMessageRes(int title, int message) {
        showAlert(this.activity.getString(title), this.activity.getString(message));
    }
    /**
     * A null or empty message is replaced by the generic operation-failed text, so the dialog
     * never has an empty body.
     */
    public final void showAlert(String title, String message) {
        MainActivity host = this.activity;
        if (message == null || message.isEmpty()) {
            message = host.getString(R.string.common_operation_failed);
        }
        AppUtils.showSimpleDialog(host, title, message, host.getString(R.string.common_known));
    }
    /**
     * Sets claiming first, so the banner is hidden before the dialog appears. onDone is wrapped in
     * actualDone, and if the activity is gone or finishing that wrapper runs at once, so the
     * caller's continuation still happens without any view work. Otherwise a dim layer and a
     * full-screen overlay holding the card are added to the decor view, and the confirm button's
     * listener later removes them and runs actualDone.
     */
    public final void showRewardDialog(int amount, Runnable onDone) {
        this.claiming = true;
        updateBusyState();
        DelayedTask actualDone = new DelayedTask(4, this, onDone);
        MainActivity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            actualDone.run();
            return;
        }
        View dim = new View(activity);
        dim.setBackgroundColor(0x99000000);
        dim.setAlpha(0f);
        FrameLayout overlay = new FrameLayout(activity);
        // Being clickable, the overlay swallows taps, so nothing beneath the dialog reacts while
        // it is open.
        overlay.setClickable(true);
        View card = LayoutInflater.from(activity).inflate(R.layout.dialog_coin_reward, overlay, false);
        int sideMargin = AppUiHelper.scaleDp(activity, 28);
        // Card width is the smaller of 300 scaled dp and the screen width less both side margins,
        // and never below 1 px. Example: if 28 scales to 84 px and 300 to 900 px on a 1080 px
        // screen, then maxWidth = 1080 − 168 = 912 and the card is 900 px wide.
        int maxWidth = activity.getResources().getDisplayMetrics().widthPixels - sideMargin * 2;
        int cardWidth = Math.min(AppUiHelper.scaleDp(activity, 300),
                Math.max(1, maxWidth));
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        overlay.addView(card, cardParams);
        View bag = card.findViewById(R.id.reward_coin);
        View halo = card.findViewById(R.id.reward_glow);
        TextView count = card.findViewById(R.id.reward_amount);
        TextView confirm = card.findViewById(R.id.reward_confirm);
        // The amount starts at "+0"; CoinBurstAnimation receives the real amount and the count
        // view once the card has popped in.
        count.setText("+0");
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(dim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup nativeContainer = card.findViewById(R.id.reward_native_ad);
        // Posting to the card defers filling the native-ad container until the card is attached
        // and laid out.
        card.post(new DelayedTask(5, activity, nativeContainer));
        // Runs 0 to 2π in a 1.1-second loop that never stops by itself; the confirm listener
        // receives it so it can be stopped when the dialog closes.
        ValueAnimator bagTilt = ValueAnimator.ofFloat(0f, (float) (Math.PI * 2));
        bagTilt.setDuration(1100L);
        bagTilt.setRepeatCount(ValueAnimator.INFINITE);
        bagTilt.addUpdateListener(new PulseUpdateListener(confirm, 1));
        // One-element arrays let the confirm listener and the burst animation share a done flag
        // and an animator slot. The slot starts as a 0-to-0 animator, so it is never null before
        // the burst replaces it.
        boolean[] done = {false};
        ValueAnimator[] clink = new ValueAnimator[]{ValueAnimator.ofFloat(0f, 0f)};
        confirm.setOnClickListener(new CoinBagClickListener(done, activity, bagTilt, clink,
                dim, card, root, overlay, actualDone));
        dim.animate().alpha(1f).setDuration(200).start();
        card.setAlpha(0f);
        card.setScaleX(0.4f);
        card.setScaleY(0.4f);
        // The card grows from 40 % with an overshoot over 560 ms, and the coin burst starts only
        // when that entry ends.
        card.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(560).setInterpolator(new OvershootInterpolator(3f))
                .withEndAction(new CoinBurstAnimation(bag, clink, halo, activity, card, count, amount, bagTilt))
                .start();
    }
    /**
     * Zero or negative seconds fall back to 90 seconds, and the result is never below one second.
     * For example, 45 gives now + 45000 ms and 0 gives now + 90000 ms.
     */
    public final void startCooldown(int seconds) {
        long ms = seconds > 0 ? seconds * 1000L : 90000L;
        setCooldownUntil(System.currentTimeMillis() + Math.max(1000L, ms));
    }
    /**
     * Removes any queued check before re-posting, so only one is ever waiting. getPendingIds
     * prunes expired entries, so the check stops rescheduling once the list empties.
     */
    public final void schedulePendingCheck() {
        Handler handler = this.handler;
        BenefitPageTask cleaner = this.pendingCheck;
        handler.removeCallbacks(cleaner);
        if (!getPendingIds().isEmpty()) {
            handler.postDelayed(cleaner, 20000L);
        }
    }
    // Hides the banner ad while an ad reward or reward dialog is active and restores it afterwards.
    public final void updateBusyState() {
        boolean busy = this.hasProgress || this.claiming;
        MainActivity host = this.session.activity;
        // Nothing changes when the host already has this busy state, so repeated calls don't
        // reload or tear down the banner.
        if (host.adActive == busy) {
            return;
        }
        host.adActive = busy;
        View container = host.bannerContainer;
        if (container != null) {
            // A delayed banner restore still queued is cancelled first, so it can't bring the
            // banner back during a busy period or run twice.
            MainActivityTask task = host.pendingBannerTask;
            if (task != null) {
                container.removeCallbacks(task);
            }
        }
        if (busy) {
            LazyViewHolder backoff = host.bannerController;
            if (backoff != null) {
                // The banner controller is released and dropped, and the container is emptied and
                // hidden; the zero bottom inset gives the freed space back to the page.
                backoff.release();
                host.bannerController = null;
            }
            if (host.bannerContainer != null) {
                host.bannerContainer.removeAllViews();
                host.bannerContainer.setVisibility(View.GONE);
            }
            host.applyBottomInset(0);
        } else {
            View view = host.bannerContainer;
            if (view == null) {
                // With no container yet, the banner is loaded from scratch and fitted to the
                // current page.
                host.loadBannerAd();
                host.updateBannerForPage(host.currentPage);
            } else {
                // The restore task is created once and reused, then posted 400 ms later.
                if (host.pendingBannerTask == null) {
                    host.pendingBannerTask = new MainActivityTask(host, 15);
                }
                view.postDelayed(host.pendingBannerTask, 400L);
            }
        }
    }
    /**
     * The ticker is removed first, so at most one countdown tick is ever queued. Four states
     * follow in priority order: a running flow disables the button and leaves its text unchanged;
     * a logged-out user gets an enabled login prompt; an active cooldown disables it, shows the
     * seconds left and ticks again after one second; otherwise it is enabled to receive.
     */
    public final void refreshReceiveButton() {
        Handler handler = this.handler;
        BenefitPageTask ticker = this.buttonTicker;
        handler.removeCallbacks(ticker);
        if (isProgressActive()) {
            TextView text = this.receiveButton;
            text.setEnabled(false);
            text.setAlpha(0.72f);
        } else {
            if (!this.session.isLoggedIn()) {
                TextView text2 = this.receiveButton;
                text2.setEnabled(true);
                text2.setAlpha(1f);
                text2.setText(R.string.benefit_login_then_receive);
            } else {
                int remaining = getRemainingCooldown();
                if (remaining > 0) {
                    TextView text3 = this.receiveButton;
                    text3.setEnabled(false);
                    text3.setAlpha(0.72f);
                    Object[] args = new Object[]{remaining};
                    text3.setText(this.activity.getString(R.string.benefit_cooldown_button, args));
                    handler.postDelayed(ticker, 1000L);
                } else {
                    TextView text4 = this.receiveButton;
                    text4.setEnabled(true);
                    text4.setAlpha(1f);
                    text4.setText(R.string.benefit_receive);
                }
            }
        }
    }
    /**
     * Today's key is the stored server "business_date" when present, else the device's local date
     * as yyyyMMdd. A logged-in user may try when that key differs from the last tried date, or
     * when a mini-program ticket is still stored. A logged-out user always gets an enabled button,
     * so a tap leads to the login prompt.
     */
    public final void refreshTryButton() {
        String dayKey;
        String todayKey;
        String lastTryDay;
        if (this.tryButton == null) {
            return;
        }
        if (this.tryInProgress) {
            setTryEnabled(false);
            this.tryButton.setText(R.string.benefit_checking);
            return;
        }
        if (this.session.isLoggedIn()) {
            dayKey = getPrefs().getString("business_date", "");
            if (!dayKey.isEmpty()) {
                todayKey = dayKey;
            } else {
                todayKey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            }
            lastTryDay = getPrefs().getString("mini_program_tried_date", "");
            if (!todayKey.equals(lastTryDay) || !getPrefs().getString("mini_program_ticket", "").isEmpty()) {
                setTryEnabled(true);
                this.tryButton.setText(R.string.benefit_experience);
            } else {
                setTryEnabled(false);
                this.tryButton.setText(R.string.benefit_mini_tried_today);
            }
        } else {
            setTryEnabled(true);
            this.tryButton.setText(R.string.benefit_experience);
        }
    }
    /**
     * Maps known server texts to local strings. An expired attempt and an invalid one share a
     * message, an empty text counts as unavailable, and any other text is shown inside a formatted
     * failure message.
     */
    public final String getErrorMessage(String serverMessage) {
        boolean deviceDenied = "device risk denied".equals(serverMessage);
        MainActivity activity = this.activity;
        if (deviceDenied) {
            return activity.getString(R.string.benefit_device_risk_denied);
        }
        if ("risk report required".equals(serverMessage)) {
            return activity.getString(R.string.benefit_risk_report_required);
        }
        if ("risk report denied".equals(serverMessage)) {
            return activity.getString(R.string.benefit_risk_report_denied);
        }
        if ("ad reward unavailable".equals(serverMessage)) {
            return activity.getString(R.string.benefit_ad_reward_unavailable);
        }
        if ("invalid ad reward attempt".equals(serverMessage) || "ad reward expired".equals(serverMessage)) {
            return activity.getString(R.string.benefit_ad_attempt_invalid);
        }
        if ("duplicate ad reward".equals(serverMessage)) {
            return activity.getString(R.string.benefit_ad_duplicate);
        }
        if ("ad reward limited".equals(serverMessage)) {
            return activity.getString(R.string.benefit_ad_limited);
        }
        if (serverMessage.isEmpty()) {
            return activity.getString(R.string.benefit_ad_reward_unavailable);
        }
        return activity.getString(R.string.benefit_ad_failed_with_message, serverMessage);
    }
    /**
     * Logged-out users never see a cooldown. The remaining time is rounded up to whole seconds:
     * 1500 ms left gives (1500 + 999) / 1000 = 2, and 1 ms gives 1.
     */
    public final int getRemainingCooldown() {
        if (!this.session.isLoggedIn()) {
            return 0;
        }
        SharedPreferences prefs = getPrefs();
        long availableAt = prefs.getLong(KEY_COOLING, 0L);
        long waitMs = availableAt - System.currentTimeMillis();
        if (waitMs <= 0) {
            return 0;
        }
        return (int) Math.max(1L, (waitMs + 999L) / 1000L);
    }
    /**
     * The stored flag counts only when the signed-in date equals a non-empty business date.
     * Otherwise the flag is cleared and the date removed, so a sign-in from an earlier day stops
     * counting once the business date moves on.
     */
    public final boolean isSignedInToday() {
        SharedPreferences prefs = getPrefs();
        boolean signedFlag = prefs.getBoolean("signed_in_today", false);
        if (!signedFlag) {
            return false;
        }
        String currentDay = prefs.getString("business_date", "");
        String signedDay = prefs.getString("signed_in_date", "");
        if (!currentDay.isEmpty() && currentDay.equals(signedDay)) {
            return true;
        }
        prefs.edit().putBoolean("signed_in_today", false).remove("signed_in_date").apply();
        return false;
    }
    /**
     * Ignores empty ids and ids already in flight. A silent claim, as made by
     * resumePendingRewards, leaves the button and progress flag alone. A visible claim marks
     * progress and shows "confirming" before the background task starts.
     */
    public final void claimReward(String attemptId, boolean silent) {
        if (attemptId == null || attemptId.isEmpty()) {
            return;
        }
        if (!this.inFlightAttempts.add(attemptId)) {
            Log.i("BenefitPage", "claim already in flight for attempt=" + maskAttempt(attemptId));
            return;
        }
        if (!silent) {
            setInProgress(true);
            this.receiveButton.setText(R.string.benefit_confirming);
        }
        ActivityGuard.runInBackground(this.activity,
                new AdRewardUpdateTask(this, attemptId, silent, 1));
    }
    /**
     * Removes the ticket with its time and extra message; without a ticket, refreshTryButton and
     * startMiniProgram decide by the tried date alone.
     */
    public final void clearMiniProgramTicket() {
        getPrefs().edit()
                .remove("mini_program_ticket")
                .remove("mini_program_ticket_at")
                .remove("mini_program_ext_msg")
                .apply();
    }
    /**
     * Compares only the id part before the last ':' and rewrites the list only when something was
     * removed. Loading the list may itself drop and save expired entries.
     */
    public final void removePendingAttempt(String attemptId) {
        if (attemptId == null || attemptId.isEmpty()) {
            return;
        }
        ArrayList<String> pending = loadPendingAttempts();
        ArrayList<String> kept = new ArrayList<>();
        for (String item : pending) {
            int separator = item.lastIndexOf(':');
            String id = separator < 0 ? item : item.substring(0, separator);
            if (!attemptId.equals(id)) {
                kept.add(item);
            }
        }
        if (kept.size() != pending.size()) {
            savePendingList(kept);
        }
    }
    public final float dpToPx(int dp) {
        return dp * this.activity.getResources().getDisplayMetrics().density;
    }
    /**
     * The order matters. A running flow ignores the tap, and a logged-out user is prompted.
     * Pending attempts are replayed before progress is set, because resumePendingRewards returns
     * early once progress is active. An active cooldown only redraws the button. Then the button
     * is disabled, progress is marked, ads are preloaded and the fetch starts in the background.
     */
    public final void startAdReward() {
        if (isProgressActive()) {
            return;
        }
        if (!this.session.isLoggedIn()) {
            Toast.makeText(this.activity, R.string.benefit_login_to_receive, Toast.LENGTH_SHORT).show();
            this.session.promptLogin();
            showLoggedOut();
            return;
        }
        resumePendingRewards();
        if (getRemainingCooldown() > 0) {
            refreshReceiveButton();
            return;
        }
        TextView receiveButton = this.receiveButton;
        receiveButton.setEnabled(false);
        receiveButton.setAlpha(0.72f);
        receiveButton.setText(R.string.benefit_checking);
        setInProgress(true);
        MainActivity mainActivity = this.activity;
        NativeAdUtils.preloadNativeAd(mainActivity);
        AppHelper.preloadInterstitial(mainActivity);
        Handler mainHandler = AdSdkHelper.mainHandler;
        // The loading overlay is added only when the activity is alive and no view with its id
        // exists yet, so repeated starts never stack two. It swallows taps, and a runnable posted
        // 25 seconds later is handed the activity.
        if (mainActivity != null && !mainActivity.isFinishing() &&
                ((ViewGroup) mainActivity.getWindow().getDecorView())
                        .findViewById(R.id.ad_loading_overlay) == null) {
            FrameLayout dim = new FrameLayout(mainActivity);
            dim.setId(R.id.ad_loading_overlay);
            dim.setBackgroundColor(0x66000000);
            dim.setClickable(true);
            dim.setFocusable(true);
            LinearLayout box = new LinearLayout(mainActivity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            GradientDrawable boxBg = new GradientDrawable();
            boxBg.setColor(-1);
            boxBg.setCornerRadius(AppUiHelper.scaleDp(mainActivity, 14));
            box.setBackground(boxBg);
            int pad = AppUiHelper.scaleDp(mainActivity, 24);
            box.setPadding(pad, pad, pad, pad);
            ProgressBar spinner = new ProgressBar(mainActivity);
            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                    AppUiHelper.scaleDp(mainActivity, 34), AppUiHelper.scaleDp(mainActivity, 34));
            box.addView(spinner, spinnerParams);
            TextView label = new TextView(mainActivity);
            label.setText(R.string.benefit_ad_loading);
            label.setTextColor(mainActivity.getColor(R.color.yhsp_text));
            label.setTextSize(14f);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = AppUiHelper.scaleDp(mainActivity, 12);
            box.addView(label, labelParams);
            FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            dim.addView(box, boxParams);
            ((ViewGroup) mainActivity.getWindow().getDecorView()).addView(dim,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mainHandler.postDelayed(new ActivityRunnable(mainActivity, 1), 25000L);
        }
        ActivityGuard.runInBackground(mainActivity, new BenefitPageTask(this, 4));
    }
    /**
     * Manual results always clear the progress flag. Automatic results leave it alone and, on any
     * failure, only drop an attempt whose session expired and redraw the button, without alerts or
     * cooldowns.
     */
    public final void handleAdResult(String attemptId, boolean automatic, RiskReportResult ad,
                                     AdRewardStatus status) {
        boolean completed = ad.riskReported;
        boolean attemptClosed = status.sessionExpired;
        boolean rewarded = status.ok;
        if (!automatic) {
            setInProgress(false);
        }
        if (automatic && (!completed || !rewarded)) {
            if (attemptClosed) {
                removePendingAttempt(attemptId);
            }
            refreshReceiveButton();
            return;
        }
        int amount = status.reward;
        String message = status.message;
        int retryAfterSeconds = status.cooldownSeconds;
        // An expired session (the attempt is closed with it) drops the attempt before any other
        // outcome is handled; only the session-expired notice is shown.
        if (attemptClosed) {
            removePendingAttempt(attemptId);
            this.session.activity.showSessionExpired();
            return;
        }
        MainActivity host = this.activity;
        // A failed risk report starts the default 90-second cooldown and explains the risk result;
        // the attempt stays in the pending list.
        if (!completed) {
            startCooldown(0);
            showAlert(host.getString(R.string.benefit_ad_unavailable_title),
                    getRiskMessage(ad));
            refreshReceiveButton();
            return;
        }
        if (!rewarded) {
            // A server retry-after wins. The cooldown uses its seconds, the attempt is dropped
            // because it is settled, and a toast shows the wait.
            if (retryAfterSeconds > 0) {
                startCooldown(retryAfterSeconds);
                removePendingAttempt(attemptId);
                Toast.makeText(host, host.getString(R.string.benefit_cooldown_toast,
                        retryAfterSeconds), Toast.LENGTH_SHORT).show();
            } else if ("ad reward pending".equals(message)) {
                setCooldownUntil(System.currentTimeMillis() + 30000L);
                schedulePendingCheck();
                Toast.makeText(host, R.string.benefit_ad_confirming_message,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Any other refusal drops the attempt, starts the 90-second default cooldown and
                // shows the mapped server message.
                startCooldown(0);
                removePendingAttempt(attemptId);
                showAlert(host.getString(R.string.benefit_receive_failed),
                        getErrorMessage(message));
            }
            refreshReceiveButton();
            return;
        }
        // Success settles the attempt. The coins from the response are saved with the stored
        // sign-in reward (default 30) and business date, then drawn on the page.
        removePendingAttempt(attemptId);
        boolean signedToday = isSignedInToday();
        BenefitStatus state = new BenefitStatus(status.coins, status.reward,
                getPrefs().getInt("sign_in_reward", 30),
                getPrefs().getString("business_date", ""),
                signedToday, true, false);
        saveState(state);
        applyState(state);
        // The next claim waits at least 30 seconds: a retry-after of 0 gives 30000 ms and 60 gives
        // 60000 ms.
        long cooldownMs = Math.max(30000L, retryAfterSeconds * 1000L);
        setCooldownUntil(System.currentTimeMillis() + cooldownMs);
        refreshReceiveButton();
        // The counter first drops back to the pre-reward total, clamped at 0; for example, 150
        // coins with a reward of 20 show 130. The dialog's continuation receives that start value
        // and the response.
        if (amount > 0) {
            int previous = Math.max(0, status.coins - amount);
            showCoins(previous);
            showRewardDialog(amount, new CoinAnimationTask(this, previous, status, 1));
        }
    }
    /**
     * Acts as a watchdog. A flow older than 180 seconds is cleared through setInProgress(false),
     * which also restores the banner, so a lost callback can't lock the receive button forever.
     */
    public final boolean isProgressActive() {
        if (this.progressingSince <= 0) {
            return false;
        }
        if (System.currentTimeMillis() - this.progressingSince > 180000L) {
            Log.w("BenefitPage", "ad reward progress flag timed out, releasing the button");
            setInProgress(false);
            return false;
        }
        return true;
    }
    /**
     * Logged-out users get the logged-out view at once; otherwise a background task is started for
     * a logged-in user.
     */
    public final void checkSession() {
        if (!this.session.isLoggedIn()) {
            showLoggedOut();
            return;
        }
        ActivityGuard.runInBackground(this.activity, new BenefitPageTask(this, 0));
    }
    // Stores pending attempts as "id:timestamp" entries joined by '|'.
    public final void savePendingList(ArrayList<String> pending) {
        SharedPreferences.Editor edit = getPrefs().edit();
        // An empty list removes the key rather than storing an empty string, which
        // loadPendingAttempts reads as no attempts.
        if (pending.isEmpty()) {
            edit.remove(KEY_PENDING_ADS);
        } else {
            StringBuilder joined = new StringBuilder();
            for (String item : pending) {
                if (joined.length() > 0) {
                    joined.append('|');
                }
                joined.append(item);
            }
            edit.putString(KEY_PENDING_ADS, joined.toString());
        }
        // The shared fallback timestamp is always removed, because each saved entry carries its
        // own time.
        edit.remove(KEY_PENDING_ADS_AT).apply();
    }
    /**
     * Records today under the same key rule as refreshTryButton: the business date, else the local
     * yyyyMMdd.
     */
    public final void markMiniProgramTried() {
        SharedPreferences.Editor edit = getPrefs().edit();
        String key = getPrefs().getString("business_date", "");
        edit.putString("mini_program_tried_date",
                key.isEmpty() ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) : key).apply();
    }
    /**
     * Flies coins into the counter while counting up, and runs done once finished. A zero or
     * negative gain sets the value and runs done at once. When the counter has no width or isn't
     * shown, only a 700 ms count-up runs, with done at its end.
     */
    public final void animateCoins(int from, int to) {
        BenefitPageTask done = new BenefitPageTask(this, 8);
        if (to <= from) {
            showCoins(to);
            done.run();
            return;
        }
        View target = this.coinsView;
        if (target.getWidth() == 0 || !target.isShown()) {
            ValueAnimator coinTicker = ValueAnimator.ofInt(from, to);
            coinTicker.setDuration(700L);
            coinTicker.addUpdateListener(new CoinUpdateListener(this, 0));
            coinTicker.addListener(new AnimationEndListener(done, 0));
            coinTicker.start();
            return;
        }
        MainActivity activity = this.activity;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int[] coinBounds = new int[2];
        target.getLocationInWindow(coinBounds);
        // The target is 35 % into the counter's width, capped at 60 dp, and halfway down its
        // height, in window coordinates.
        float targetX = coinBounds[0] + Math.min(target.getWidth() * 0.35f, dpToPx(60));
        float targetY = coinBounds[1] + target.getHeight() / 2f;
        float centreX = metrics.widthPixels / 2f;
        // The coins start around a point at the horizontal centre and 42 % down the screen.
        float centreY = metrics.heightPixels * 0.42f;
        // One coin per 8 coins gained, clamped to 6..12: +40 gives 5 and so 6 coins, +80 gives 10,
        // and +200 gives 12.
        int coinCount = Math.min(12, Math.max(6, (to - from) / 8));
        final Random random = new Random();
        ValueAnimator countUp = ValueAnimator.ofInt(from, to);
        // The count-up waits the 560 ms of one flight, then lasts 200 + (n − 1) × 65 ms. With 10
        // coins that is 785 ms, ending at 1345 ms, soon after the last coin lands at 9 × 65 + 560
        // = 1145 ms.
        countUp.setStartDelay(560);
        countUp.setDuration(200L + (coinCount - 1) * 65L);
        countUp.setInterpolator(new DecelerateInterpolator(1.2f));
        countUp.addUpdateListener(new CoinUpdateListener(this, 1));
        countUp.start();
        // Each coin flies from around the screen centre along a curve to the coin counter.
        for (int i = 0; i < coinCount; i++) {
            final ImageView coin = new ImageView(activity);
            coin.setImageResource(R.drawable.ic_coin_gold);
            // Each coin is a random 15 to 22 dp square.
            int size = Math.round((15 + random.nextInt(8)) * activity.getResources().getDisplayMetrics().density);
            root.addView(coin, new ViewGroup.LayoutParams(size, size));
            // The start is scattered ±45 dp across and ±30 dp down around the start point.
            final float startX = centreX +
                    (random.nextFloat() - 0.5f) * dpToPx(90);
            final float startY = centreY + (random.nextFloat() - 0.5f) * dpToPx(60);
            // The arc's peak sits near the midpoint, shifted ±80 dp sideways and 60 to 170 dp
            // above the higher of start and target, so every coin rises before it falls.
            final float peakX = (startX + targetX) / 2f +
                    (random.nextFloat() - 0.5f) * dpToPx(160);
            final float peakY = Math.min(startY, targetY) - dpToPx(60) - random.nextFloat() * dpToPx(110);
            float half = size / 2f;
            coin.setX(startX - half);
            coin.setY(startY - half);
            coin.setScaleX(0f);
            coin.setScaleY(0f);
            // Flags the last coin; its end listener receives this flag together with done.
            final boolean lastFlying = (i == coinCount - 1);
            ValueAnimator flight = ValueAnimator.ofFloat(0f, 1f);
            // Coins leave 65 ms apart, so they arrive one after another.
            flight.setStartDelay(i * 65L);
            flight.setDuration(560);
            flight.setInterpolator(new AccelerateDecelerateInterpolator());
            flight.addUpdateListener(new ImageFlightAnimator(coin, startX, peakX, targetX, size, startY, peakY, targetY));
            flight.addListener(new BounceAnimationEndListener(this, root, coin, lastFlying, done));
            flight.start();
        }
    }
    public final void setCooldownUntil(long availableAt) {
        getPrefs().edit().putLong(KEY_COOLING, availableAt).apply();
    }
    /**
     * Uses the same today rule as refreshTryButton and refuses a second try without a stored
     * ticket. tryInProgress is set and the button redrawn before the background task starts, so a
     * fast second tap is ignored.
     */
    public final void startMiniProgram() {
        if (this.tryInProgress) {
            return;
        }
        if (!this.session.isLoggedIn()) {
            Toast.makeText(this.activity, R.string.benefit_login_to_try, Toast.LENGTH_SHORT).show();
            this.session.promptLogin();
            return;
        }
        String key = getPrefs().getString("business_date", "");
        if ((key.isEmpty() ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) : key).equals(getPrefs().getString("mini_program_tried_date", "")) &&
                getPrefs().getString("mini_program_ticket", "").isEmpty()) {
            Toast.makeText(this.activity, R.string.benefit_mini_tried_today, Toast.LENGTH_SHORT).show();
            refreshTryButton();
            return;
        }
        this.tryInProgress = true;
        refreshTryButton();
        ActivityGuard.runInBackground(this.activity, new BenefitPageTask(this, 1));
    }
    /**
     * Strips the timestamps. The list comes through loadPendingAttempts, so expired entries are
     * already dropped and the result holds at most 5 ids.
     */
    public final ArrayList<String> getPendingIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (String item : loadPendingAttempts()) {
            int separator = item.lastIndexOf(':');
            String id = separator < 0 ? item : item.substring(0, separator);
            ids.add(id);
        }
        return ids;
    }
    // Reads pending attempts, drops expired ones (older than 15 minutes) and keeps at most 5.
    public final ArrayList<String> loadPendingAttempts() {
        String stored = getPrefs().getString(KEY_PENDING_ADS, "");
        if (stored.isEmpty()) {
            return new ArrayList<>();
        }
        long storedAt = getPrefs().getLong(KEY_PENDING_ADS_AT, 0L);
        long now = System.currentTimeMillis();
        ArrayList<String> attempts = new ArrayList<>();
        boolean changed = false;
        // Empty pieces, for example from a trailing '|', are skipped.
        for (String item : stored.split("\\|")) {
            if (item.isEmpty()) {
                continue;
            }
            // Splitting at the last ':' keeps any ':' inside an id as part of the id.
            int separator = item.lastIndexOf(':');
            String id = separator < 0 ? item : item.substring(0, separator);
            long time = 0;
            if (separator >= 0) {
                try {
                    time = Long.parseLong(item.substring(separator + 1));
                } catch (NumberFormatException ignored) {}
            }
            // An entry without a valid positive time takes the stored fallback, or now, and marks
            // the list changed. Its 15-minute expiry is then counted from that time and written
            // back.
            if (time <= 0) {
                time = storedAt > 0 ? storedAt : now;
                changed = true;
            }
            // 15 minutes is 900000 ms; older entries are logged with a masked id and dropped.
            if (now - time > 15L * 60 * 1000) {
                Log.i("BenefitPage", "pending ad attempt expired, dropping " + maskAttempt(id));
                changed = true;
            } else {
                attempts.add(id + ":" + time);
            }
        }
        // Above five entries, the ones at the front of the list are dropped until five remain.
        while (attempts.size() > 5) {
            attempts.remove(0);
            changed = true;
        }
        if (changed) {
            savePendingList(attempts);
        }
        return attempts;
    }
    public final SharedPreferences getPrefs() {
        return this.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
    /**
     * Draws the page from cached preferences without a network call; the reward is 0 because no
     * claim happened.
     */
    public final void showCachedState() {
        if (!this.session.isLoggedIn()) {
            showLoggedOut();
            return;
        }
        SharedPreferences prefs = getPrefs();
        int coins = prefs.getInt("coins", 0);
        boolean signedToday = isSignedInToday();
        BenefitStatus state = new BenefitStatus(coins, 0,
                prefs.getInt("sign_in_reward", 30),
                getPrefs().getString("business_date", ""), signedToday, true, false);
        applyState(state);
    }
    /**
     * A logged-out session always wins and shows the logged-out view. Otherwise the coins, the
     * sign-in button state and both action buttons are redrawn.
     */
    public final void applyState(BenefitStatus state) {
        int coins = state.coins;
        boolean signedToday = state.signedInToday;
        if (!this.session.isLoggedIn()) {
            showLoggedOut();
            return;
        }
        String coinText = String.valueOf(Math.max(0, coins));
        this.coinsView.setText(coinText);
        this.coinsViewCopy.setText(coinText);
        this.withdrawCta.bind(coins, true);
        TextView signInButton = this.signInButton;
        signInButton.setEnabled(!signedToday);
        signInButton.setAlpha(signedToday ? 0.72f : 1f);
        signInButton.setText(signedToday ? R.string.benefit_signed_today : R.string.benefit_sign_in_now);
        refreshReceiveButton();
        refreshTryButton();
    }
    /**
     * Shows zero coins and login prompts on both buttons; the try button follows its own rule.
     */
    public final void showLoggedOut() {
        this.coinsView.setText("0");
        this.coinsViewCopy.setText("0");
        this.withdrawCta.bind(0, false);
        TextView signInButton = this.signInButton;
        signInButton.setEnabled(true);
        signInButton.setAlpha(1f);
        signInButton.setText(R.string.benefit_login_then_sign_in);
        TextView receiveButton = this.receiveButton;
        receiveButton.setEnabled(true);
        receiveButton.setAlpha(1f);
        receiveButton.setText(R.string.benefit_login_then_receive);
        refreshTryButton();
    }
    /**
     * Avoids repeating the last quote by stepping one place on a repeat. With 5 quotes and a last
     * index of 3, a draw of 3 becomes 4 and a draw of 4 on last index 4 becomes 0. A single quote
     * is always repeated.
     */
    public final void showRandomQuote() {
        String[] quotes = this.activity.getResources().getStringArray(R.array.benefit_quotes);
        if (quotes.length == 0) {
            return;
        }
        SharedPreferences prefs = getPrefs();
        int previous = prefs.getInt("last_quote_index", -1);
        int value = new Random(System.nanoTime()).nextInt(quotes.length);
        if (quotes.length > 1 && value == previous) {
            value = (value + 1) % quotes.length;
        }
        this.quoteView.setText(quotes[value]);
        prefs.edit().putInt("last_quote_index", value).apply();
    }
    /**
     * Skipped while a flow runs or when logged out. Each remaining id is claimed silently, and
     * claimReward's in-flight set stops repeats.
     */
    public final void resumePendingRewards() {
        if (isProgressActive() || !this.session.isLoggedIn()) {
            return;
        }
        ArrayList<String> ids = getPendingIds();
        if (ids.isEmpty()) {
            return;
        }
        Log.i("BenefitPage", "resume pending ad rewards queued=" + ids.size());
        for (String id : ids) {
            claimReward(id, true);
        }
    }
    /**
     * Device blocked or under review matches case-insensitively. Status 0 means no report answer,
     * shown as a network failure. A server message is shown in a formatted failure text, else the
     * plain failure text.
     */
    public final String getRiskMessage(RiskReportResult result) {
        String message = result.message;
        MainActivity host = this.activity;
        if ("device blocked".equalsIgnoreCase(message) ||
                "device under review".equalsIgnoreCase(message)) {
            return host.getString(R.string.benefit_risk_report_device_blocked);
        }
        // Before the privacy terms are accepted nothing is sent (status 0 too); that is no network
        // failure.
        if ("privacy not accepted".equals(message)) {
            return host.getString(R.string.benefit_risk_report_failed);
        }
        if (result.status == 0) {
            return host.getString(R.string.benefit_risk_report_network_failed);
        }
        if (!message.isEmpty()) {
            return host.getString(R.string.benefit_risk_report_failed_with_message, message);
        }
        return host.getString(R.string.benefit_risk_report_failed);
    }
    /**
     * The business date is only overwritten with a non-empty value. The signed-in date is stored
     * only with a true flag and a date, otherwise it is removed, which keeps isSignedInToday's
     * comparison consistent. pendingRefresh runs after the edit is applied.
     */
    public final void saveState(BenefitStatus state) {
        SharedPreferences.Editor edit = getPrefs().edit()
                .putInt("coins", state.coins)
                .putInt("sign_in_reward", state.signInReward);
        boolean signedToday = state.signedInToday;
        edit.putBoolean("signed_in_today", signedToday);
        String businessDate = state.businessDate;
        if (!businessDate.isEmpty()) {
            edit.putString("business_date", businessDate);
        }
        if (signedToday && !businessDate.isEmpty()) {
            edit.putString("signed_in_date", businessDate);
        } else {
            edit.remove("signed_in_date");
        }
        edit.apply();
        MainActivityTask refresh = this.pendingRefresh;
        if (refresh != null) {
            refresh.run();
        }
    }

    /**
     * The benefit page's taps: 0 the sign-in button, 1 and 2 the reward-video row and button, 3 and
     * 4 the mini-program row and button.
     */
    public static final class ClickListener implements View.OnClickListener {
        public final BenefitPage page;
        public final int kind;

        public ClickListener(BenefitPage page, int kind) {
            this.page = page;
            this.kind = kind;
        }

        @Override
        public final void onClick(View view) {
            BenefitPage page = this.page;
            // Any kind other than 0, 1 or 2, which includes 3 and 4, starts the mini program.
            switch (kind) {
                case 0:
                    if (!page.session.isLoggedIn()) {
                        page.session.promptLogin();
                        return;
                    }
                    // The button stays off until BenefitRequestTask 1 applies the answer, so one
                    // tap sends one request (BenefitPageTask 3 checks the environment first).
                    page.signInButton.setEnabled(false);
                    ActivityGuard.runInBackground(page.activity, new BenefitPageTask(page, 3));
                    return;
                case 1:
                case 2:
                    page.startAdReward();
                    return;
                default:
                    page.startMiniProgram();
                    return;
            }
        }
    }
}
