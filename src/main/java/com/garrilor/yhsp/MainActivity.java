/*
 * Hosts the app's main screen: six pages (home 0, benefits 1, invite 2, profile 3, youth 4, video
 * 5) stacked in one layout and switched by showPage, which toggles visibility and then runs each
 * page's entry work such as feed requests, entrance animations, banner placement and update
 * checks. onCreate checks privacy acceptance and the environment before inflating, then wires the
 * views to listeners, helper controllers and background tasks that call back into the public
 * fields and methods here. Login state is reread from the stored session through
 * AppHelper.loadSession. applyLoginState pushes it into the profile, invite and home views and
 * sends logged-out users back to home. Youth mode, read through AppUtils.isYouthModeActive, limits
 * navigation to the youth and profile pages and suppresses the banner, red packet and
 * announcement.
 */
package com.garrilor.yhsp;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdConst;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RiskReportTask;
import unnamed.ClickDispatcher;
import unnamed.ClickHandler;
import unnamed.AdSdkHelper;
import unnamed.MultiTask;
import unnamed.AdCallbackHandler;
import unnamed.NotificationMediaHelper;
import unnamed.ErrorLogger;
import unnamed.ActionClickListener;
import unnamed.LazyViewHolder;
import unnamed.BackCallbackHandler;
import unnamed.TabGridController;
import unnamed.AppHelper;
import unnamed.Announcement;
import unnamed.InviteTask;
import unnamed.LoginStatus;
import unnamed.PulseAnimatorListener;
import unnamed.MainActivityTask;
import unnamed.HomeCardGroup;
import unnamed.DeviceEnvironmentUtils;
import unnamed.MainActivityFlagTask;
import unnamed.CompatUtils;
import unnamed.DownloadInfo;
import unnamed.BackgroundTask;
import unnamed.AnimationUpdateHandler;
import unnamed.WindowInsetsHandler;
import unnamed.ProfileViewHolder;
import unnamed.RedPacketBadge;
import unnamed.KuaishouAdLoader;
import unnamed.HomeHeaderInsetsListener;
import unnamed.ScrollFadeController;
import unnamed.SystemServices;
import unnamed.CouponPanelController;
import unnamed.BackToTopScrollListener;
import unnamed.NativeAdUtils;
import unnamed.WithdrawCtaViews;
import unnamed.NotificationJobs;
import unnamed.MainScreenPart;
import unnamed.YouthListAdapter;
import unnamed.YouthSection;
import unnamed.InviteInfo;
import unnamed.TouchScaleListener;
import unnamed.CounterSpringState;
import unnamed.BenefitPage;
import unnamed.AppUtils;
import unnamed.SecurityCheckResult;
import unnamed.StatusListener;
import unnamed.ActivityUtils;
import unnamed.ForwardClickListener;
import unnamed.UiDispatcher;
import unnamed.ActivityGuard;

/**
 * Main screen; as a StatusListener it receives the login results through onSuccess and onFailure,
 * and both cancel the pending login timeout.
 */
public class MainActivity extends FragmentActivity implements StatusListener {
    /**
     * Index of the home page; also the fallback for out-of-range indices, for the youth page
     * outside youth mode and for login-gated pages at startup.
     */
    public static final int DEFAULT_PAGE_INDEX = 0;

    /**
     * Stays -1 until the first showPage, so that call never takes the same-page early return;
     * onSaveInstanceState saves it as 0 while it is still -1.
     */
    public int currentPage = -1;

    /**
     * Read by refreshAnnouncement, which shows the bar only when this config is enabled and youth
     * mode is off.
     */
    public Announcement announcementConfig = Announcement.none();

    public View pageHome;

    public View pageVideo;

    public View pageBenefits;

    public View pageInvite;

    public View pageProfile;

    public View youthPage;

    public TextView navHome;

    public TextView navVideo;

    public TextView navBenefits;

    public TextView navInvite;

    public TextView navProfile;

    /**
     * Youth list section shown by refreshYouthList and highlighted by refreshNavStates; MIXED
     * joins the poem, animal and plant lists.
     */
    public YouthSection currentSection = YouthSection.MIXED;

    /**
     * Per-section item lists loaded once by refreshYouthList; a failed load is cached as an empty
     * list and is not retried.
     */
    public final EnumMap sectionCache =
            new EnumMap<>(YouthSection.class);

    public YouthListAdapter youthAdapter;

    /**
     * These three hold the bottom paddings of the video and benefits pages and the back-to-top
     * margin as laid out. loadBannerAd captures them once, so applyBottomInset adds each inset to
     * the originals instead of stacking insets.
     */
    public int pageVideoPaddingBottom;

    public int pageBenefitsPaddingBottom;

    public int backToTopBottomMargin;

    /**
     * Guards that one-time capture of the base paddings.
     */
    public boolean bannerMeasured;

    /**
     * When set, loadBannerAd and updateBannerForPage return without touching the banner.
     */
    public boolean bannerDisabled;

    /**
     * True while the last applyBottomInset call used a positive inset; the banner container is
     * made visible only then.
     */
    public boolean bannerPadded;

    public ViewGroup bannerContainer;

    /**
     * Holder of the loaded banner. It is null when none is loaded, and then updateBannerForPage
     * calls loadBannerAd again on the next page switch.
     */
    public LazyViewHolder bannerController;

    /** Set while a reward video or reward dialog runs (BenefitPage.updateBusyState); the banner stays away. */
    public boolean adActive;

    /** The one queued banner restore after a busy period (MainActivityTask 15), so it can be cancelled. */
    public MainActivityTask pendingBannerTask;

    /**
     * Home card images and their load state; loadHomeCards starts image loads through it.
     */
    public HomeCardGroup homeImageGroup;

    /**
     * Main-thread handler. loginTimeoutTask is a single instance, so removeCallbacks cancels
     * exactly the posted copy before it is posted again or when a login result arrives.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MainActivityTask loginTimeoutTask = new MainActivityTask(this, 3);
    public RedPacketBadge redPacketController;
    /**
     * videoFeedRequested keeps showPage from asking for the video feed twice;
     * personalizedFeedRequested and personalizedFeedAttached do the same for the home feed in
     * refreshHomeFeed.
     */
    public boolean videoFeedRequested;
    public boolean videoFeedLoaded;
    public boolean personalizedFeedRequested;
    public boolean personalizedFeedAttached;

    public BenefitPage benefitController;

    public CouponPanelController couponController;

    public TabGridController productController;

    /**
     * Invite data shown on the invite and profile pages. applyLoginState replaces it only with
     * loaded snapshots and resets it to empty on logout.
     */
    public InviteInfo inviteInfo = InviteInfo.empty();

    /**
     * Status text and dot, colored together by setBackendStatus.
     */
    public TextView backendStatus;

    public View statusDot;

    public Button retryButton;

    public TextView profileAccountName;

    public ImageView profileAvatar;

    public TextView profileAccountStatus;

    public View profileInviteCodeRow;

    public TextView profileInviteCodeLabel;

    public TextView profileInviteCodeValue;

    public TextView profileInviteCodeCopy;

    public TextView profileInviterStatus;

    public View profileInviterRow;

    public TextView profileBindInviterButton;

    public TextView youthRemainingText;

    public TextView youthSectionTitle;

    public ListView youthContentList;

    /**
     * Cards, avatar and coin views that showPage animates when the profile page opens.
     */
    public ProfileViewHolder profileViews;

    public TextView wechatLoginButton;

    public View logoutButton;

    /**
     * Sticky headers for the benefits, invite and profile scroll views; showPage makes only the
     * current page's header visible.
     */
    public ScrollFadeController benefitSticky;

    public ScrollFadeController inviteSticky;

    public ScrollFadeController profileSticky;

    /**
     * Invite page views kept in CounterSpringState slots (arranged in onCreate), plus the running
     * icon pulse in stableCount.
     */
    public CounterSpringState inviteViews;

    /**
     * Registered on Android 13 and later and unregistered in onDestroy.
     */
    public BackCallbackHandler backCallback;

    public MainActivityTask pendingTask;

    /**
     * wechatLoginRequested records whether the login came from the profile. wechatLoginPending
     * stays set from startWechatLogin until a result arrives or sending fails, and onResume uses
     * it to re-arm the login timeout.
     */
    public boolean wechatLoginRequested;

    public boolean wechatLoginPending;

    public boolean backgroundRefreshPending;

    /**
     * Set while an update check runs, so checkForUpdate does not start a second one.
     */
    public boolean updateChecking;

    /**
     * While set, maybeCheckUpdate skips its throttle and onBackPressed refuses to close the
     * screen.
     */
    public boolean updateRequired;

    /**
     * Epoch milliseconds when the last throttled update check started; 0 until the first one.
     */
    public long updateCheckTime;

    /**
     * Keeps showSessionExpired to one toast until a logged-in applyLoginState clears it.
     */
    public boolean sessionExpiredShown;

    /** Set while the screen is paused; the banner retry (MainActivityTask 15) is skipped then. */
    public boolean paused;

    /** The update dialog is up (at most one at a time; its dismissal clears this). */
    public boolean updateDialogShown;

    /** An invite-code bind is in flight (DialogClickListener 2 sets it, the result clears it). */
    public boolean isBindingInvite;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(NativeAdUtils.createFixedScaleContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before both gates, so an invite code from a deep link is stored even when the
        // screen then closes for privacy or security reasons.
        captureInviteCode(getIntent());
        // This returns before setContentView, so none of the view fields are assigned on this
        // path (onResume then does nothing).
        if (!AppUtils.isPrivacyAccepted(this)) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        SecurityCheckResult securityCheck = EnvironmentGuard.checkEnvironment(this);
        // A failed environment check shows only a dialog and returns without inflating the layout;
        // its button finishes the activity, and onResume leaves the missing views alone.
        if (!securityCheck.passed) {
            if (AppUtils.isPrivacyAccepted(this)) {
                Context applicationContext = getApplicationContext();
                RiskReportTask foregroundTask =
                        new RiskReportTask(applicationContext,
                                "app_foreground", 1);
                UiDispatcher.executor.execute(foregroundTask);
            }
            AppUtils.showConfirmDialog(this,
                    getString(R.string.common_security_check_failed),
                    securityCheck.message,
                    null,
                    getString(R.string.common_known),
                    new MainActivityTask(this, 5));
            return;
        }
        NativeAdUtils.setLightSystemUi(getWindow());
        setContentView(R.layout.activity_main);
        // The root fades in from transparent over 220 ms; its insets listener is attached before
        // any of the child lookups.
        View mainView = findViewById(R.id.main);
        mainView.setAlpha(0f);
        mainView.animate().alpha(1f).setDuration(220).start();
        mainView.setOnApplyWindowInsetsListener(new WindowInsetsHandler(this, 0));

        backendStatus = findViewById(R.id.backend_status);
        statusDot = findViewById(R.id.status_dot);
        retryButton = findViewById(R.id.retry_button);
        pageHome = findViewById(R.id.page_home);
        pageVideo = findViewById(R.id.page_video);
        pageBenefits = findViewById(R.id.page_benefits);
        pageInvite = findViewById(R.id.page_invite);
        pageProfile = findViewById(R.id.page_profile);
        youthPage = findViewById(R.id.page_youth);
        navHome = findViewById(R.id.nav_home);
        navVideo = findViewById(R.id.nav_video);
        navBenefits = findViewById(R.id.nav_benefits);
        navInvite = findViewById(R.id.nav_invite);
        navProfile = findViewById(R.id.nav_profile);
        profileAvatar = findViewById(R.id.profile_avatar);
        profileAccountName = findViewById(R.id.profile_account_name);
        profileAccountStatus = findViewById(R.id.profile_account_status);
        profileInviteCodeRow = findViewById(R.id.profile_invite_code_row);
        profileInviteCodeLabel = findViewById(R.id.profile_invite_code_label);
        profileInviteCodeValue = findViewById(R.id.profile_invite_code_value);
        profileInviteCodeCopy = findViewById(R.id.profile_invite_code_copy);
        profileInviterRow = findViewById(R.id.profile_inviter_row);
        profileInviterStatus = findViewById(R.id.profile_inviter_status);
        profileBindInviterButton = findViewById(R.id.profile_bind_inviter_button);
        youthRemainingText = findViewById(R.id.youth_remaining_text);
        youthSectionTitle = findViewById(R.id.youth_section_title);
        youthContentList = findViewById(R.id.youth_content_list);
        wechatLoginButton = findViewById(R.id.wechat_login_button);
        logoutButton = findViewById(R.id.logout_button);
        // Hidden here and again in both branches of applyLoginState; no code in this class makes
        // it visible.
        wechatLoginButton.setVisibility(View.GONE);
        youthAdapter = new YouthListAdapter();
        // The footer is attached before setAdapter and is not selectable, so its rules and disable
        // buttons sit below the list rather than among the adapter's items.
        View youthFooter = getLayoutInflater().inflate(R.layout.view_youth_footer, youthContentList, false);
        youthFooter.findViewById(R.id.youth_rules_button).setOnClickListener(new ActionClickListener(this, 17));
        youthFooter.findViewById(R.id.youth_disable_button).setOnClickListener(new ActionClickListener(this, 18));
        youthContentList.addFooterView(youthFooter, null, false);
        youthContentList.setAdapter(youthAdapter);

        retryButton.setOnClickListener(new ActionClickListener(this, 24));
        navHome.setOnClickListener(new ActionClickListener(this, 25));
        navVideo.setOnClickListener(new ActionClickListener(this, 26));
        navBenefits.setOnClickListener(new ActionClickListener(this, 27));
        navInvite.setOnClickListener(new ActionClickListener(this, 28));
        navProfile.setOnClickListener(new ActionClickListener(this, 0));
        logoutButton.setOnClickListener(new ActionClickListener(this, 1));

        // Notification channels need API 26. The loop reads the first 24 entries of
        // AppUtils.DOWNLOAD_KEYWORDS, so that array must hold at least 24 keys, and it creates a
        // channel only for keys that have none, so repeated launches add nothing. Any
        // RuntimeException in this block is logged and startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                try {
                    NotificationJobs.noOp();
                    notificationManager.createNotificationChannelGroup(
                            NotificationJobs.createChannelGroup(getString(
                                    R.string.notification_group_download)));
                    String[] channels = AppUtils.DOWNLOAD_KEYWORDS;
                    for (int i = 0; i < 24; i++) {
                        String key = channels[i];
                        if (notificationManager.getNotificationChannel(key) == null) {
                            NotificationMediaHelper.noOp();
                            NotificationChannel downloadChannel =
                                    NotificationJobs.createChannel(key,
                                            getString(R.string.notification_channel_download));
                            NotificationJobs.assignDownloadGroup(downloadChannel);
                            SystemServices.hideBadge(downloadChannel);
                            notificationManager.createNotificationChannel(downloadChannel);
                        }
                    }
                } catch (RuntimeException e) {
                    Log.w("NotifyPermission", "create download channels failed", e);
                }
            }
        }

        ScrollView benefitsScroll = findViewById(R.id.page_benefits);
        ScrollView inviteScroll = findViewById(R.id.page_invite);
        ScrollView profileScroll = findViewById(R.id.page_profile);
        ImageView homeImage = findViewById(R.id.home_image);
        MainActivityTask homeImageListener = new MainActivityTask(this, 6);
        // HomeCardGroup slots as used here: cardImages holds the 10 card images, cardLabels
        // their labels, activity this activity, homeImage the main home image, and clickTask
        // the image listener task.
        HomeCardGroup imageGroup = new HomeCardGroup();
        imageGroup.cardImages = new ImageView[10];
        imageGroup.cardLabels = new TextView[10];
        imageGroup.activity = this;
        imageGroup.homeImage = homeImage;
        imageGroup.clickTask = homeImageListener;
        // For each of the 10 card ids, the label is the first TextView among the children of the
        // card's parent FrameLayout, or null when the parent is not a FrameLayout or holds none.
        // The click listener goes on the parent ViewGroup so the whole card responds, and falls
        // back to the image only when there is no ViewGroup parent.
        for (int i = 0; i < 10; i++) {
            int cardId = HomeCardGroup.homeCardIds[i];
            ImageView cardImage = findViewById(cardId);
            View cardTarget = cardImage;
            ((ImageView[]) imageGroup.cardImages)[i] = cardImage;
            TextView cardLabel = null;
            if (cardTarget.getParent() instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) cardTarget.getParent();
                for (int childIndex = 0; childIndex < frameLayout.getChildCount(); childIndex++) {
                    View labelTarget = frameLayout.getChildAt(childIndex);
                    if (labelTarget instanceof TextView) {
                        cardLabel = (TextView) labelTarget;
                        break;
                    }
                }
            }
            ((TextView[]) imageGroup.cardLabels)[i] = cardLabel;
            if (cardTarget.getParent() instanceof ViewGroup) {
                cardTarget = (View) cardTarget.getParent();
            }
            cardTarget.setOnClickListener(new ClickDispatcher(imageGroup, 2));
        }
        homeImageGroup = imageGroup;
        // The home sticky header stays hidden. The header instead gets an insets listener that is
        // given one row's height, and requestApplyInsets runs it once right away.
        findViewById(R.id.home_sticky_header).setVisibility(View.GONE);
        View homeHeader = findViewById(R.id.home_header);
        View homeHeaderContent = findViewById(R.id.home_header_content);
        if (homeHeader != null && homeHeaderContent != null) {
            int headerRowHeight = getResources().getDimensionPixelSize(R.dimen.home_header_row);
            homeHeader.setOnApplyWindowInsetsListener(new HomeHeaderInsetsListener(this, homeHeaderContent, headerRowHeight));
            homeHeader.requestApplyInsets();
        }
        benefitSticky = new ScrollFadeController(this, benefitsScroll,
                findViewById(R.id.benefit_sticky_header), true);
        inviteSticky = new ScrollFadeController(this, inviteScroll,
                findViewById(R.id.invite_sticky_header), false);
        profileSticky = new ScrollFadeController(this, profileScroll,
                findViewById(R.id.profile_sticky_header), true);
        MainScreenPart benefitSession = new MainScreenPart(this, 3);
        TextView signInButton = findViewById(R.id.sign_in_button);
        TextView quoteText = findViewById(R.id.benefit_quote_text);
        View adRewardRow = findViewById(R.id.ad_reward_row);
        TextView adRewardButton = findViewById(R.id.ad_reward_button);
        View tryMiniRow = findViewById(R.id.try_mini_row);
        TextView tryMiniButton = findViewById(R.id.try_mini_button);
        MainActivityTask withdrawTask = new MainActivityTask(this, 7);
        View benefitGoldCard = findViewById(R.id.benefit_gold_card);
        View profileGoldCard = findViewById(R.id.profile_gold_card);
        // Both gold cards use the same child ids, so each lookup is made under its own card. Any
        // of the six views may be null, and only the entries that exist get a click listener.
        View benefitWithdrawEntry = WithdrawCtaViews.findChild(benefitGoldCard, R.id.gold_withdraw_entry);
        TextView benefitWithdrawLabel = (TextView) WithdrawCtaViews.findChild(benefitGoldCard, R.id.gold_withdraw_label);
        TextView benefitWithdrawGoal = (TextView) WithdrawCtaViews.findChild(benefitGoldCard, R.id.gold_withdraw_goal);
        View profileWithdrawEntry = WithdrawCtaViews.findChild(profileGoldCard, R.id.gold_withdraw_entry);
        TextView profileWithdrawLabel = (TextView) WithdrawCtaViews.findChild(profileGoldCard, R.id.gold_withdraw_label);
        TextView profileWithdrawGoal = (TextView) WithdrawCtaViews.findChild(profileGoldCard, R.id.gold_withdraw_goal);
        WithdrawCtaViews withdrawCtas = new WithdrawCtaViews(benefitWithdrawEntry, benefitWithdrawLabel,
                benefitWithdrawGoal, profileWithdrawEntry, profileWithdrawLabel, profileWithdrawGoal);
        if (benefitWithdrawEntry != null) {
            benefitWithdrawEntry.setOnClickListener(new ForwardClickListener(withdrawTask, 0));
        }
        if (profileWithdrawEntry != null) {
            profileWithdrawEntry.setOnClickListener(new ForwardClickListener(withdrawTask, 1));
        }
        withdrawCtas.bind(0, false);
        TextView benefitCoinValue = findViewById(R.id.benefit_coin_value);
        TextView profileCoinValue = findViewById(R.id.profile_coin_value);
        benefitController = new BenefitPage(this,
                benefitSession,
                signInButton,
                quoteText,
                adRewardRow,
                adRewardButton,
                tryMiniRow,
                tryMiniButton,
                withdrawCtas,
                benefitCoinValue,
                profileCoinValue);
        couponController = new CouponPanelController(
                this,
                findViewById(R.id.coupon_grid),
                findViewById(R.id.coupon_grid_empty));
        productController = new TabGridController(
                this,
                findViewById(R.id.product_grid),
                findViewById(R.id.product_grid_empty),
                findViewById(R.id.product_refresh_entry),
                benefitsScroll,
                new TextView[]{
                        findViewById(R.id.product_tab_all),
                        findViewById(R.id.product_tab_taobao),
                        findViewById(R.id.product_tab_pdd),
                        findViewById(R.id.product_tab_jd)
                },
                findViewById(R.id.product_search_entry));
        View backToTop = findViewById(R.id.back_to_top);
        if (backToTop != null) {
            backToTop.setOnClickListener(new ClickHandler(4, benefitsScroll, backToTop));
            benefitsScroll.getViewTreeObserver().addOnScrollChangedListener(
                    new BackToTopScrollListener(this, benefitsScroll, backToTop));
        }
        redPacketController = new RedPacketBadge(
                this,
                new MainScreenPart(this, 4),
                findViewById(R.id.home_red_packet),
                findViewById(R.id.red_packet_icon),
                findViewById(R.id.red_packet_label),
                findViewById(R.id.red_packet_close));
        benefitController.pendingRefresh = new MainActivityTask(this, 8);
        View[] inviteRows = new View[]{
                findViewById(R.id.invite_tier_row),
                findViewById(R.id.invite_stats_row),
                findViewById(R.id.invite_share_row)
        };
        TextView inviteTotalCount = findViewById(R.id.tv_invite_total_count);
        TextView inviteTodayCount = findViewById(R.id.tv_invite_today_count);
        View inviteWechatIcon = findViewById(R.id.invite_wechat_icon);
        View invitePosterIcon = findViewById(R.id.invite_poster_icon);
        View inviteLinkIcon = findViewById(R.id.invite_link_icon);
        View inviteWechatButton = findViewById(R.id.main_invite_wechat_button);
        View invitePosterButton = findViewById(R.id.main_invite_poster_button);
        View inviteCopyButton = findViewById(R.id.main_invite_copy_button);
        // The invite views are stored in CounterSpringState slots as follows: positionSpring holds
        // the three rows, velocitySpring and dampingSpring the total and today counters, and
        // lastPosition, lastVelocity and settledCount the WeChat, poster and link icons. showPage
        // casts them back in exactly this arrangement, so both places must change together.
        CounterSpringState inviteState = new CounterSpringState();
        inviteState.positionSpring = inviteRows;
        inviteState.velocitySpring = inviteTotalCount;
        inviteState.dampingSpring = inviteTodayCount;
        inviteState.lastPosition = inviteWechatIcon;
        inviteState.lastVelocity = invitePosterIcon;
        inviteState.settledCount = inviteLinkIcon;
        if (inviteWechatButton != null) {
            inviteWechatButton.setOnTouchListener(new TouchScaleListener(0));
        }
        if (invitePosterButton != null) {
            invitePosterButton.setOnTouchListener(new TouchScaleListener(0));
        }
        if (inviteCopyButton != null) {
            inviteCopyButton.setOnTouchListener(new TouchScaleListener(0));
        }
        inviteViews = inviteState;
        View[] pressButtons = new View[]{
                findViewById(R.id.sign_in_button),
                findViewById(R.id.ad_reward_button),
                findViewById(R.id.try_mini_button),
                findViewById(R.id.benefit_coin_entry)
        };
        for (View btn : pressButtons) {
            if (btn != null) {
                btn.setOnTouchListener(new TouchScaleListener(2));
            }
        }
        findViewById(R.id.benefit_coin_entry).setOnClickListener(new ActionClickListener(this, 20));
        findViewById(R.id.profile_coin_entry).setOnClickListener(new ActionClickListener(this, 21));
        findViewById(R.id.benefit_coin_detail_entry)
                .setOnClickListener(new ActionClickListener(this, 22));
        TextView coinDetailLabel = findViewById(R.id.benefit_coin_detail_label);
        if (coinDetailLabel != null) {
            coinDetailLabel.setTypeface(Typeface.DEFAULT_BOLD);
            coinDetailLabel.getPaint().setFakeBoldText(true);
            coinDetailLabel.invalidate();
        }
        profileViews = new ProfileViewHolder(
                findViewById(R.id.profile_account_card),
                findViewById(R.id.profile_gold_card),
                findViewById(R.id.profile_policy_card),
                findViewById(R.id.profile_avatar),
                findViewById(R.id.profile_coin_value),
                findViewById(R.id.profile_coin_entry),
                new View[]{
                        findViewById(R.id.profile_youth_mode_entry),
                        findViewById(R.id.policy_user_entry),
                        findViewById(R.id.policy_privacy_entry),
                        findViewById(R.id.policy_personal_entry),
                        findViewById(R.id.policy_youth_entry),
                        findViewById(R.id.policy_sdk_entry),
                        findViewById(R.id.profile_contact_entry),
                        findViewById(R.id.profile_update_entry),
                        findViewById(R.id.account_cancel_entry),
                        findViewById(R.id.logout_button),
                        findViewById(R.id.profile_bind_inviter_button)
                });
        // The banner is requested only after pageVideo and pageBenefits are assigned, because
        // loadBannerAd captures their bottom paddings on its first run.
        loadBannerAd();
        ActivityGuard.runInBackground(this,
                new MainActivityTask(this, 10));

        findViewById(R.id.profile_youth_mode_entry).setOnClickListener(new ActionClickListener(this, 2));
        findViewById(R.id.profile_personalized_entry)
                .setOnClickListener(new ActionClickListener(this, 8));
        // The preference defaults to true, matching refreshHomeFeed, so personalization reads as
        // on until it is switched off.
        TextView personalizedState = findViewById(R.id.profile_personalized_state);
        if (personalizedState != null) {
            boolean personalizedEnabled = getApplicationContext()
                    .getSharedPreferences("yhsp_personalized_recommend", MODE_PRIVATE)
                    .getBoolean("enabled", true);
            personalizedState.setText(personalizedEnabled
                    ? R.string.profile_personalized_on
                    : R.string.profile_personalized_off);
        }
        findViewById(R.id.policy_privacy_entry).setOnClickListener(new ActionClickListener(this, 9));
        findViewById(R.id.policy_user_entry).setOnClickListener(new ActionClickListener(this, 10));
        findViewById(R.id.policy_personal_entry).setOnClickListener(new ActionClickListener(this, 11));
        findViewById(R.id.policy_youth_entry).setOnClickListener(new ActionClickListener(this, 12));
        findViewById(R.id.policy_sdk_entry).setOnClickListener(new ActionClickListener(this, 13));
        findViewById(R.id.profile_contact_entry).setOnClickListener(new ActionClickListener(this, 14));
        findViewById(R.id.account_cancel_entry).setOnClickListener(new ActionClickListener(this, 15));
        profileInviteCodeRow.setOnClickListener(new ActionClickListener(this, 16));
        profileBindInviterButton.setOnClickListener(new ActionClickListener(this, 3));
        findViewById(R.id.main_invite_wechat_button).setOnClickListener(new ActionClickListener(this, 4));
        findViewById(R.id.main_invite_poster_button).setOnClickListener(new ActionClickListener(this, 5));
        findViewById(R.id.main_invite_copy_button).setOnClickListener(new ActionClickListener(this, 6));
        findViewById(R.id.invite_total_entry).setOnClickListener(new ActionClickListener(this, 7));
        // A marquee only scrolls while its TextView is selected; refreshAnnouncement does the same
        // for the announcement text.
        findViewById(R.id.tv_invite_marquee).setSelected(true);
        TextView rulesBody = findViewById(R.id.tv_invite_rules_body);
        TextView rulesToggle = findViewById(R.id.tv_invite_rules_toggle);
        if (rulesBody != null && rulesToggle != null) {
            // The rules body starts limited to 8 lines; ClickHandler 3 receives both the body and
            // the toggle.
            rulesBody.setMaxLines(8);
            rulesToggle.setOnClickListener(new ClickHandler(3, rulesBody, rulesToggle));
        }
        ActionClickListener updateClick = new ActionClickListener(this, 19);
        View profileUpdateEntry = findViewById(R.id.profile_update_entry);
        if (profileUpdateEntry != null) {
            profileUpdateEntry.setOnClickListener(updateClick);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = new BackCallbackHandler(this, 0);
            CompatUtils.registerBackInvoker(
                    getOnBackInvokedDispatcher(),
                    backCallback);
        }
        // The benefits session, login views and nav labels are refreshed before the first page is
        // chosen, because showPage reads the login state and restyles the nav items set up here.
        benefitController.checkSession();
        refreshLoginState();
        refreshNavLabels();
        // The saved page is adjusted for youth mode and login. For example, a saved 2 with youth
        // mode on becomes 4, a saved 4 with youth mode off becomes 0, and a saved 1 while logged
        // out becomes 0 rather than opening the login screen.
        int requestedPage = savedInstanceState == null ? DEFAULT_PAGE_INDEX
                : savedInstanceState.getInt("current_page_index", DEFAULT_PAGE_INDEX);
        if (AppUtils.isYouthModeActive(this) && requestedPage != 3) {
            requestedPage = 4;
        } else if (!AppUtils.isYouthModeActive(this) && requestedPage == 4) {
            requestedPage = DEFAULT_PAGE_INDEX;
        }
        showPage(requiresLogin(requestedPage) && !isLoggedIn()
                ? DEFAULT_PAGE_INDEX : requestedPage);
        // The backend indicator starts as checking in the warning color, with retry hidden and
        // disabled, before the background check task is queued.
        setBackendStatus(R.string.backend_checking, R.color.yhsp_warning);
        retryButton.setVisibility(View.GONE);
        retryButton.setEnabled(false);
        ActivityGuard.runInBackground(this, new MainActivityTask(this, 2));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        captureInviteCode(intent);
    }

    /**
     * Records the base paddings first, then returns if youth mode, bannerDisabled or an existing
     * controller rules the banner out, and otherwise builds the banner through reflection. Any
     * blocked path or failure leaves bannerController null, so updateBannerForPage calls this
     * again on a later page change.
     */
    public final void loadBannerAd() {
        bannerContainer = findViewById(R.id.banner_ad_container);
        if (bannerContainer == null) {
            return;
        }
        if (!bannerMeasured) {
            bannerMeasured = true;
            pageVideoPaddingBottom = pageVideo == null ? 0 : pageVideo.getPaddingBottom();
            pageBenefitsPaddingBottom = pageBenefits == null
                    ? 0 : pageBenefits.getPaddingBottom();
            View backToTop = findViewById(R.id.back_to_top);
            backToTopBottomMargin = backToTop == null
                    || !(backToTop.getLayoutParams()
                    instanceof ViewGroup.MarginLayoutParams)
                    ? 0 : ((ViewGroup.MarginLayoutParams) backToTop.getLayoutParams()).bottomMargin;
        }
        if (AppUtils.isYouthModeActive(this)
                || bannerDisabled
                || bannerController != null) {
            return;
        }
        ViewGroup container = bannerContainer;
        MainScreenPart bannerListener = new MainScreenPart(this, 0);
        LazyViewHolder loadedBanner = null;
        if (container != null) {
            if (AppUtils.isYouthModeActive(this)) {
                Log.i("TakuBannerAd", "blocked: youth mode");
            } else if (DeviceEnvironmentUtils.isVpnActive(this)) {
                Log.i("TakuBannerAd", "blocked: vpn active");
            } else if (!AdSdkHelper.initSdkSafely(this)) {
                Log.i("TakuBannerAd", "taku sdk not initialized");
            } else {
                // The holder is created before the banner view so the proxied listener
                // (AdCallbackHandler 0) can be bound to it; its view field is filled once the
                // banner exists.
                LazyViewHolder holder = new LazyViewHolder(this, container, bannerListener);
                // 通过反射调用横幅 SDK
                try {
                    int bannerClassMarker = ATBannerView.b;
                    Object bannerView = ATBannerView.class.getConstructor(Context.class).newInstance(this);
                    ATBannerView.class.getMethod("setPlacementId", String.class)
                            .invoke(bannerView, "YOUR_BANNER_PLACEMENT_ID");
                    // The banner spans the screen width at a 6.4:1 ratio. A 1080 px screen gives
                    // round(1080 / 6.4) = round(168.75) = 169 px, and that height is used both in
                    // the load extras and in the container layout.
                    int widthPixels = getResources().getDisplayMetrics().widthPixels;
                    int bannerHeight = Math.round(widthPixels / 6.4f);
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put(String.valueOf(ATAdConst.KEY.class.getField("AD_WIDTH").get(null)), widthPixels);
                    extras.put(String.valueOf(ATAdConst.KEY.class.getField("AD_HEIGHT").get(null)), bannerHeight);
                    ATBannerView.class.getMethod("setLocalExtra", Map.class).invoke(bannerView, extras);
                    // The listener interface is implemented by a dynamic Proxy, so every listener
                    // call goes to AdCallbackHandler.
                    Object adListener = Proxy.newProxyInstance(ATBannerListener.class.getClassLoader(),
                            new Class[]{ATBannerListener.class}, new AdCallbackHandler(holder, 0));
                    ATBannerView.class.getMethod("setBannerAdListener", ATBannerListener.class)
                            .invoke(bannerView, adListener);
                    holder.view = bannerView;
                    // Any previous child is removed first, so the container only ever holds this
                    // banner view.
                    container.removeAllViews();
                    container.addView((View) bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
                    // The container stays hidden after the add; updateBannerForPage shows it only
                    // after applyBottomInset has set bannerPadded.
                    container.setVisibility(View.GONE);
                    ATBannerView.class.getMethod("loadAd").invoke(bannerView);
                    Log.i("TakuBannerAd", "banner load requested " + widthPixels + "x" + bannerHeight);
                    loadedBanner = holder;
                } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                    Log.w("TakuBannerAd", "banner unavailable", e);
                }
            }
        }
        bannerController = loadedBanner;
    }

    /**
     * Called by showPage on each page switch. In youth mode an existing banner is released and the
     * bottom inset removed. Otherwise a missing banner is requested and the call ends there, while
     * a loaded banner is shown only on benefits (1) or video (5), only when the container holds a
     * view and an inset is applied.
     */
    public final void updateBannerForPage(int pageIndex) {
        if (bannerContainer == null) {
            return;
        }
        if (AppUtils.isYouthModeActive(this)) {
            if (bannerController != null) {
                bannerController.release();
                bannerController = null;
                bannerPadded = false;
                applyBottomInset(0);
            }
            return;
        }
        if (bannerDisabled) {
            return;
        }
        if (bannerController == null) {
            loadBannerAd();
            return;
        }

        // For example, page 1 with a child view and bannerPadded true gives VISIBLE; the same
        // state on page 0, or page 5 before any inset has arrived, gives GONE.
        boolean showBanner = pageIndex == 1 || pageIndex == 5;
        bannerContainer.setVisibility(
                showBanner
                        && bannerContainer.getChildCount() > 0
                        && bannerPadded
                        ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds inset to the base values captured in loadBannerAd rather than to the current padding,
     * so repeated calls do not stack. A base of 24 px with inset 169 gives 193, and a later inset
     * of 0 restores 24. bannerPadded tracks whether the inset is positive.
     */
    public final void applyBottomInset(int inset) {
        bannerPadded = inset > 0;
        if (pageVideo != null) {
            pageVideo.setPadding(
                    pageVideo.getPaddingLeft(),
                    pageVideo.getPaddingTop(),
                    pageVideo.getPaddingRight(),
                    pageVideoPaddingBottom + inset
            );
        }
        if (pageBenefits != null) {
            pageBenefits.setPadding(
                    pageBenefits.getPaddingLeft(),
                    pageBenefits.getPaddingTop(),
                    pageBenefits.getPaddingRight(),
                    pageBenefitsPaddingBottom + inset
            );
        }
        View backToTop = findViewById(R.id.back_to_top);
        if (backToTop != null && backToTop.getLayoutParams()
                instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) backToTop.getLayoutParams();
            int bottomMargin = backToTopBottomMargin + inset;
            // setLayoutParams requests a new layout, so it is skipped when the margin already
            // matches.
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin;
                backToTop.setLayoutParams(params);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any index outside 0..5, including the initial -1, is saved as the home page.
        int saveIndex = currentPage >= 0 && currentPage <= 5 ? currentPage : DEFAULT_PAGE_INDEX;
        outState.putInt("current_page_index", saveIndex);
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // Without the layout (start gate closed in onCreate) there is nothing to refresh.
        if (pageHome == null) {
            return;
        }
        // Registers this activity as the current one; onDestroy clears the reference only if it
        // still points here.
        ActivityUtils.currentActivity = this;
        ActivityGuard.runInBackground(this,
                new MainActivityTask(this, 4));
        refreshLoginState();
        refreshNavLabels();
        // Youth mode may have changed while paused. The youth page is left when youth mode is off,
        // and any page other than youth or profile is replaced by the youth page when it is on.
        if (currentPage == 4 && !AppUtils.isYouthModeActive(this)) {
            showPage(DEFAULT_PAGE_INDEX);
        } else if (AppUtils.isYouthModeActive(this) && currentPage != 4 && currentPage != 3) {
            showPage(4);
        }
        BenefitPage benefits = benefitController;
        // When both stored values are non-empty, MultiTask 3 is started with them. tryInProgress
        // is set first, so a second resume while that task runs does not start another.
        if (benefits != null && !benefits.tryInProgress && benefits.session.isLoggedIn()) {
            String ticket = benefits.getPrefs().getString("mini_program_ticket", "");
            String extMsg = benefits.getPrefs().getString("mini_program_ext_msg", "");
            if (!ticket.isEmpty() && !extMsg.isEmpty()) {
                benefits.tryInProgress = true;
                benefits.refreshTryButton();
                ActivityGuard.runInBackground(benefits.activity, new MultiTask(3, benefits, ticket, extMsg));
            }
        }
        if (UiDispatcher.isDownloadCheckAllowed(this)) {
            SharedPreferences prefs = getSharedPreferences(
                    "yhsp_update", MODE_PRIVATE);
            long downloadId = prefs.getLong("download_id", -1L);
            // A stored download id above 0 whose download succeeded is installed when it was
            // marked forced, the device is below API 26, or the app may already request package
            // installs; in every other case the download is left alone.
            if (downloadId > 0) {
                DownloadManager manager =
                        (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                DownloadInfo update = AppHelper.queryDownload(manager, downloadId);
                if (update != null && update.status == DownloadManager.STATUS_SUCCESSFUL
                        && (prefs.getBoolean("download_force", false)
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || getPackageManager().canRequestPackageInstalls())) {
                    AppHelper.installUpdate(this, update.uri);
                    return;
                }
            }
        }
        // Home (0) and the not-yet-shown state (-1) skip the throttled update check.
        if (currentPage != DEFAULT_PAGE_INDEX && currentPage >= 0) {
            maybeCheckUpdate();
        }
        // When ActivityUtils.deliverPendingAnswer returns false while a WeChat login is pending,
        // the timeout task is posted again for 800 ms. Removing it first keeps a single copy
        // queued.
        if (!ActivityUtils.deliverPendingAnswer(this)
                && wechatLoginPending) {
            mainHandler.removeCallbacks(loginTimeoutTask);
            mainHandler.postDelayed(loginTimeoutTask, 800);
        }
    }

    @Override
    public final void onPause() {
        // Set before super.onPause, so anything that checks it during the pause already sees the
        // screen as paused.
        paused = true;
        super.onPause();
    }

    /** "1.0.8" for a named version, else its code: "108". */
    public static String versionText(int versionCode, String versionName) {
        // Blank names count as missing: " 1.0.8 " gives "1.0.8", while "  " or null with code 108
        // gives "108".
        return versionName == null || versionName.trim().isEmpty() ? String.valueOf(versionCode) : versionName.trim();
    }

    /**
     * Text and dot take the same resolved color, and a new oval drawable is built on each call.
     */
    public final void setBackendStatus(int messageRes, int colorRes) {
        int color = getColor(colorRes);
        backendStatus.setText(messageRes);
        backendStatus.setTextColor(color);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        statusDot.setBackground(dot);
    }

    /**
     * Marks the login pending and disables the button before sending; sent ends true only when
     * WeChat is installed and sendReq accepts the request. If sending fails, the flags are
     * cleared, refreshLoginState restores the button through applyLoginState, and a dialog asks
     * the user to install WeChat.
     */
    public final void startWechatLogin(boolean requestedFromProfile) {
        wechatLoginRequested = requestedFromProfile;
        wechatLoginPending = true;
        wechatLoginButton.setEnabled(false);
        wechatLoginButton.setAlpha(0.72f);
        wechatLoginButton.setText(R.string.common_opening_wechat);
        IWXAPI wxApi = ActivityUtils.getWxApi(this);
        boolean sent = wxApi.isWXAppInstalled();
        if (sent) {
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = "yhsp_wechat_login";
            sent = wxApi.sendReq(request);
        }
        if (!sent) {
            wechatLoginRequested = false;
            wechatLoginPending = false;
            refreshLoginState();
            AppUtils.showSimpleDialog(this,
                    getString(R.string.common_unable_open_wechat),
                    getString(R.string.common_install_wechat_first),
                    getString(R.string.common_known));
        }
    }

    @Override
    public final void onSuccess(String nickname) {
        // Both results clear wechatLoginPending before cancelling the timeout, so a later onResume
        // does not post it again.
        wechatLoginPending = false;
        mainHandler.removeCallbacks(loginTimeoutTask);
        ActivityGuard.runIfActive(this,
                new MainActivityTask(this, 1));
        ActivityGuard.runInBackground(this,
                new InviteTask(this, nickname, 2));
    }

    @Override
    public final void onFailure(String message) {
        wechatLoginPending = false;
        mainHandler.removeCallbacks(loginTimeoutTask);
        ActivityGuard.runIfActive(this,
                new InviteTask(this, message, 0));
    }

    /**
     * Pushes one LoginStatus into the views. Logged in: it resets the session-expired flag, shows
     * the nickname or the default WeChat user name, binds in-memory or cached invite data, and
     * loads the avatar. Logged out: it clears invite data, restores the local-user profile,
     * rechecks the benefits session and sends the user home from login-gated pages. Both paths
     * refresh the red packet and the home feed.
     */
    public final void applyLoginState(LoginStatus state) {
        String avatarUrl;
        if (state.loggedIn) {
            sessionExpiredShown = false;
            profileAccountName.setText(state.nickname.isEmpty()
                    ? getString(R.string.profile_wechat_user) : state.nickname);
            InviteInfo inviteSnapshot = inviteInfo;
            // Without loaded in-memory invite data, the cached copy in "yhsp_api" is used only
            // for the same account id and only within 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms.
            if (inviteSnapshot == null || !inviteSnapshot.loaded) {
                // The cache check rereads the stored session instead of using state, so the
                // account id always comes from AppHelper.loadSession.
                LoginStatus session = AppHelper.loadSession(this);
                boolean loggedIn = session.loggedIn;
                String userId = session.accountId;
                if (!loggedIn || userId.isEmpty()) {
                    inviteSnapshot = InviteInfo.empty();
                } else {
                    SharedPreferences prefs =
                            getApplicationContext().getSharedPreferences("yhsp_api", MODE_PRIVATE);
                    // An account id that differs from invite_cache_account_id discards the cache
                    // even when it is recent, and the profile then shows the loading text.
                    if (!userId.equals(prefs.getString("invite_cache_account_id", ""))
                            || !YhspApiClient.isFresh(System.currentTimeMillis(),
                            prefs.getLong("invite_cache_at", 0L),
                            7L * 24L * 60L * 60L * 1000L)) {
                        inviteSnapshot = InviteInfo.empty();
                    } else {
                        inviteSnapshot = new InviteInfo(prefs.getString("invite_cache_code", ""),
                                prefs.getString("invite_cache_url", ""),
                                prefs.getInt("invite_cache_total", 0),
                                prefs.getInt("invite_cache_today", 0),
                                prefs.getInt("invite_cache_reward_total", 0),
                                prefs.getInt("invite_cache_reward_today", 0),
                                prefs.getString("invite_cache_inviter", ""),
                                prefs.getBoolean("invite_cache_inviter_bindable", false),
                                true,
                                false);
                    }
                }
            }
            // Only loaded data is kept in inviteInfo. Otherwise the profile shows the loading
            // text and hides the code and inviter rows.
            if (inviteSnapshot.loaded) {
                inviteInfo = inviteSnapshot;
                bindInviteStats(inviteInfo);
            } else {
                profileAccountStatus.setText(R.string.profile_invite_code_loading);
                setInviteCodeVisible(false);
                profileInviterRow.setVisibility(View.GONE);
            }
            wechatLoginButton.setEnabled(false);
            wechatLoginButton.setAlpha(0.72f);
            wechatLoginButton.setText(R.string.profile_wechat_logged_in);
            wechatLoginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            avatarUrl = state.avatarUrl;
            // A null or empty avatar URL falls back to the logo; otherwise InviteTask 1 loads the
            // avatar in the background.
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                ActivityGuard.runInBackground(this, new InviteTask(this, avatarUrl, 1));
            } else {
                profileAvatar.setImageResource(R.drawable.logo);
            }
            if (redPacketController != null) {
                redPacketController.refresh();
            }
            refreshHomeFeed();
            return;
        }
        profileAvatar.setImageResource(R.drawable.logo);
        profileAccountName.setText(R.string.profile_local_user);
        inviteInfo = InviteInfo.empty();
        profileAccountStatus.setText(R.string.profile_account_default_status);
        setInviteCodeVisible(false);
        profileInviterRow.setVisibility(View.GONE);
        wechatLoginButton.setEnabled(true);
        wechatLoginButton.setAlpha(1f);
        wechatLoginButton.setText(R.string.profile_wechat_login);
        wechatLoginButton.setVisibility(View.GONE);
        logoutButton.setVisibility(View.GONE);
        benefitController.checkSession();
        if (redPacketController != null) {
            redPacketController.refresh();
        }
        refreshHomeFeed();
        // Benefits, invite and profile (outside youth mode) need login, so a logout while one of
        // them is visible switches to home. A logout on the profile page in youth mode keeps the
        // page.
        boolean needHomeRedirect = pageBenefits != null
                && pageBenefits.getVisibility() == View.VISIBLE;
        if (!needHomeRedirect && pageInvite != null) {
            needHomeRedirect = pageInvite.getVisibility() == View.VISIBLE;
        }
        if (!needHomeRedirect && pageProfile != null) {
            needHomeRedirect = pageProfile.getVisibility() == View.VISIBLE
                    && !AppUtils.isYouthModeActive(this);
        }
        if (needHomeRedirect) {
            showPage(DEFAULT_PAGE_INDEX);
        }
    }

    /**
     * The code label, value and copy button show together while the status text is hidden, and the
     * row is clickable only while a code is shown.
     */
    public final void setInviteCodeVisible(boolean visible) {
        profileInviteCodeLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        profileInviteCodeValue.setVisibility(visible ? View.VISIBLE : View.GONE);
        profileInviteCodeCopy.setVisibility(visible ? View.VISIBLE : View.GONE);
        profileAccountStatus.setVisibility(visible ? View.GONE : View.VISIBLE);
        profileInviteCodeRow.setClickable(visible);
    }

    public final void showLoginFailed(String message) {
        // A null or empty message falls back to the default failure text; the dialog's second
        // button carries MainActivityTask 9.
        String detail = message == null || message.isEmpty() ? getString(R.string.login_failed_default) : message;
        AppUtils.showConfirmDialog(this,
                getString(R.string.login_failed_title),
                detail,
                getString(R.string.common_known),
                getString(R.string.retry),
                new MainActivityTask(this, 9));
    }

    /**
     * Home (0), youth (4) and video (5) are open to everyone, and profile (3) is open only in
     * youth mode. Benefits (1), invite (2), profile outside youth mode and any other value need
     * login.
     */
    public final boolean requiresLogin(int pageIndex) {
        if (pageIndex == 0 || pageIndex == 4 || pageIndex == 5) {
            return false;
        }
        return pageIndex != 3 || !AppUtils.isYouthModeActive(this);
    }

    /**
     * In youth mode the nav items pick youth sections instead of pages: 1 gives PLANTS, 2 ANIMALS,
     * 3 the profile page and any other index MIXED. Outside youth mode a login-gated page opens
     * the login screen with that page as its target. Otherwise the item pops unless its page is
     * already current, and the page is shown.
     */
    public final void onNavClick(View view, int pageIndex) {
        if (AppUtils.isYouthModeActive(this)) {
            popView(view);
            if (pageIndex == 3) {
                showPage(3);
            } else {
                if (pageIndex == 1) {
                    setYouthSection(YouthSection.PLANTS);
                } else if (pageIndex == 2) {
                    setYouthSection(YouthSection.ANIMALS);
                } else {
                    setYouthSection(YouthSection.MIXED);
                }
            }
        } else if (requiresLogin(pageIndex) && !isLoggedIn()) {
            openLogin(pageIndex);
        } else {
            // 已是当前页时不重复弹跳
            if (pageIndex != currentPage) {
                popView(view);
            }
            showPage(pageIndex);
        }
    }

    /**
     * Restarts from 78% scale on each call, cancelling any running animation, and overshoots back
     * to full size over 320 ms.
     */
    public static void popView(View v) {
        v.animate().cancel();
        v.setScaleX(0.78f);
        v.setScaleY(0.78f);
        v.animate().scaleX(1f).scaleY(1f)
                .setDuration(320)
                .setInterpolator(new OvershootInterpolator(3f))
                .start();
    }

    /**
     * For example (3, "Invite") gives "Invite (3)", (0, "Invite") gives "Invite", (5, null) gives
     * "5" and (0, " ") gives "0".
     */
    public static String formatLabelWithCount(int count, String label) {
        String trimmed = label == null ? "" : label.trim();
        if (!trimmed.isEmpty() && count > 0) {
            return trimmed + " (" + count + ")";
        }
        if (!trimmed.isEmpty()) {
            return trimmed;
        }
        return String.valueOf(count);
    }

    /**
     * The list is rebuilt before showPage(4). When the youth page is already current, showPage
     * only refreshes the remaining-time text, and refreshNavStates then moves the highlight to the
     * new section.
     */
    public final void setYouthSection(YouthSection section) {
        boolean sectionChanged = currentSection != section;
        currentSection = section;
        refreshYouthList();
        // 筛选后列表位置重置到顶部
        if (sectionChanged && youthContentList != null) {
            youthContentList.setSelection(0);
        }
        showPage(4);
        refreshNavStates();
    }

    /**
     * Normalizes the index first: out of range becomes home, the youth page needs youth mode, and
     * youth mode turns any page except profile into the youth page. Login-gated pages go to the
     * login screen; otherwise visibility is switched and the page's entry work runs. Showing the
     * current page again only refreshes the youth text and nav styling, so animations, feed
     * requests and the banner update run only on a real switch.
     */
    public final void showPage(int pageIndex) {
        if (pageIndex < 0 || pageIndex > 5) {
            pageIndex = DEFAULT_PAGE_INDEX;
        }
        boolean youthMode = AppUtils.isYouthModeActive(this);
        if (!youthMode && pageIndex == 4) {
            pageIndex = DEFAULT_PAGE_INDEX;
        } else if (youthMode && pageIndex != 3 && pageIndex != 4) {
            pageIndex = 4;
        }
        // For example, a logged-out request for benefits (1) opens LoginActivity with target 1 and
        // leaves currentPage unchanged.
        if (requiresLogin(pageIndex) && !isLoggedIn()) {
            openLogin(pageIndex);
            return;
        }
        if (pageIndex == currentPage) {
            if (youthRemainingText != null) {
                youthRemainingText.setText(AppUtils.getYouthModeRemainingText(this));
            }
            refreshNavStates();
            return;
        }
        // Inactive pages are INVISIBLE rather than GONE, so they keep their layout while hidden.
        pageHome.setVisibility(pageIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        pageVideo.setVisibility(pageIndex == 5 ? View.VISIBLE : View.INVISIBLE);
        pageBenefits.setVisibility(pageIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        pageInvite.setVisibility(pageIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        pageProfile.setVisibility(pageIndex == 3 ? View.VISIBLE : View.INVISIBLE);
        youthPage.setVisibility(pageIndex == 4 ? View.VISIBLE : View.INVISIBLE);
        currentPage = pageIndex;
        if (pageIndex == 4) {
            refreshYouthList();
        }
        // The video feed is requested only once, since videoFeedRequested stays set; the
        // placeholder is switched to loading text before the request.
        if (pageIndex == 5 && !videoFeedLoaded && !videoFeedRequested) {
            videoFeedRequested = true;
            TextView placeholder = findViewById(R.id.video_feed_placeholder);
            placeholder.setText(R.string.video_feed_loading);
            placeholder.setVisibility(View.VISIBLE);
            KuaishouAdLoader.requestFeed(this, 1,
                    new MainScreenPart(this, 2));
        }
        if (pageIndex == 0) {
            refreshHomeFeed();
        }
        // Invite data is refreshed whenever the invite or profile page opens.
        if (pageIndex == 2 || pageIndex == 3) {
            requestInviteRefresh();
        }
        if (youthRemainingText != null) {
            youthRemainingText.setText(AppUtils.getYouthModeRemainingText(this));
        }
        refreshNavStates();
        View root = findViewById(R.id.main);
        if (root != null) {
            // Only the video page gets a black root background; all other pages use the app
            // background color.
            root.setBackgroundColor(pageIndex == 5
                    ? Color.BLACK
                    : getColor(R.color.yhsp_bg));
        }
        if (pageIndex == 0) {
            NativeAdUtils.setFullscreenUi(getWindow(), false);
        }
        benefitSticky.setVisible(pageIndex == 1);
        inviteSticky.setVisible(pageIndex == 2);
        profileSticky.setVisible(pageIndex == 3);
        updateBannerForPage(pageIndex);
        View bottomNav = findViewById(R.id.bottom_nav);
        if (bottomNav != null) {
            // Benefits and video use the square nav background. The resource is swapped only when
            // it changes (bottomNavBackgroundRes starts at 0, so the first switch always sets it),
            // and padding is saved and restored because setting a background can replace a view's
            // padding with the drawable's.
            int navBackground = pageIndex == 1 || pageIndex == 5
                    ? R.drawable.bg_bottom_nav_square
                    : R.drawable.bg_bottom_nav;
            if (bottomNavBackgroundRes != navBackground) {
                bottomNavBackgroundRes = navBackground;
                int left = bottomNav.getPaddingLeft();
                int top = bottomNav.getPaddingTop();
                int right = bottomNav.getPaddingRight();
                int bottom = bottomNav.getPaddingBottom();
                bottomNav.setBackgroundResource(navBackground);
                bottomNav.setPadding(left, top, right, bottom);
            }
        }
        refreshAnnouncement();
        // Opening benefits rechecks the session, resumes pending rewards and starts a coupon load.
        // Products load only when the grid is empty and the platform is not "jd".
        if (pageIndex == 1) {
            benefitController.checkSession();
            benefitController.resumePendingRewards();
            CouponPanelController coupons = couponController;
            // The request id is incremented before the task gets it, so each opening of the page
            // hands the task a newer id than the last.
            int requestId = ++coupons.requestId;
            ActivityGuard.runInBackground(coupons.activity, new BackgroundTask(requestId, 0, coupons));
            TabGridController products = productController;
            if (products.grid.getChildCount() == 0 && !"jd".equals(products.platform)) {
                products.load();
            }
        }
        if (pageIndex == 2) {
            requestInviteRefresh();
        }
        // Entering the invite page replays its entrance: rows fade in and rise with delays of 0,
        // 90 and 180 ms, both counters animate, and each non-null icon grows from 20% with delays
        // of 300, 400 and 500 ms. A null icon does not use up a delay step.
        if (inviteViews != null) {
            View wechatIcon = (View) inviteViews.lastPosition;
            boolean animateInvite = pageIndex == 2;
            if (animateInvite) {
                View[] rows = (View[]) inviteViews.positionSpring;
                for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                    View row = rows[rowIndex];
                    if (row != null) {
                        row.animate().cancel();
                        row.setAlpha(0f);
                        // 28 dp converted with the screen density, for example 84 px at density 3.
                        row.setTranslationY(Math.round(28 * row.getResources().getDisplayMetrics().density));
                        row.setScaleX(0.94f);
                        row.setScaleY(0.94f);
                        row.animate().alpha(1f).translationY(0).scaleX(1f).scaleY(1f)
                                .setStartDelay(rowIndex * 90L)
                                .setDuration(430)
                                .setInterpolator(new OvershootInterpolator(1.8f))
                                .start();
                    }
                }
                CounterSpringState.animateNumber((TextView) inviteViews.velocitySpring);
                CounterSpringState.animateNumber((TextView) inviteViews.dampingSpring);
                long delay = 300;
                for (View view : new View[]{wechatIcon, (View) inviteViews.lastVelocity,
                        (View) inviteViews.settledCount}) {
                    if (view != null) {
                        view.animate().cancel();
                        view.setScaleX(0.2f);
                        view.setScaleY(0.2f);
                        view.animate().scaleX(1f).scaleY(1f)
                                .setStartDelay(delay)
                                .setDuration(480)
                                .setInterpolator(new OvershootInterpolator(4f))
                                .start();
                        delay += 100;
                    }
                }
                // Any earlier pulse is cancelled and the icon's scale reset before a new pulse
                // starts, so at most one infinite pulse runs. It cycles 0..2π every 1200 ms after
                // an 860 ms delay and is kept in stableCount so it can be cancelled.
                ValueAnimator runningPulse = (ValueAnimator) inviteViews.stableCount;
                if (runningPulse != null) {
                    runningPulse.cancel();
                    inviteViews.stableCount = null;
                }
                if (wechatIcon != null) {
                    wechatIcon.setScaleX(1f);
                    wechatIcon.setScaleY(1f);
                }
                if (wechatIcon != null) {
                    ValueAnimator pulse = ValueAnimator.ofFloat(0f, (float) (Math.PI * 2));
                    inviteViews.stableCount = pulse;
                    pulse.setDuration(1200);
                    pulse.setStartDelay(860);
                    pulse.setRepeatCount(ValueAnimator.INFINITE);
                    pulse.addUpdateListener(
                            new AnimationUpdateHandler(inviteViews, 1));
                    pulse.start();
                }
            } else {
                // Leaving the invite page stops the pulse and resets the WeChat icon's scale, so
                // the icon is not left mid-pulse.
                ValueAnimator runningPulse = (ValueAnimator) inviteViews.stableCount;
                if (runningPulse != null) {
                    runningPulse.cancel();
                    inviteViews.stableCount = null;
                }
                if (wechatIcon != null) {
                    wechatIcon.setScaleX(1f);
                    wechatIcon.setScaleY(1f);
                }
            }
        }
        // On the profile page the cards fade in and rise in 80 ms steps by array position (a null
        // card still takes its slot), the avatar grows from 40% after 120 ms, and the coin value
        // counts up. Other pages only reset the coin entry's scale.
        if (profileViews != null) {
            if (pageIndex == 3) {
                View[] cards = profileViews.cards;
                for (int cardIndex = 0; cardIndex < cards.length; cardIndex++) {
                    View card = cards[cardIndex];
                    if (card != null) {
                        card.animate().cancel();
                        card.setAlpha(0f);
                        // 26 dp converted with the screen density, for example 78 px at density 3.
                        card.setTranslationY(Math.round(26 * card.getResources().getDisplayMetrics().density));
                        card.setScaleX(0.95f);
                        card.setScaleY(0.95f);
                        card.animate().alpha(1f).translationY(0).scaleX(1f).scaleY(1f)
                                .setStartDelay(cardIndex * 80L)
                                .setDuration(420)
                                .setInterpolator(new OvershootInterpolator(1.8f))
                                .start();
                    }
                }
                View avatar = profileViews.avatar;
                if (avatar != null) {
                    avatar.animate().cancel();
                    avatar.setScaleX(0.4f);
                    avatar.setScaleY(0.4f);
                    avatar.animate().scaleX(1f).scaleY(1f)
                            .setStartDelay(120)
                            .setDuration(560)
                            .setInterpolator(new OvershootInterpolator(3.5f))
                            .start();
                }
                NativeAdUtils.animateCountUp(profileViews.coinValue);
            } else {
                View coinEntry = profileViews.coinEntry;
                if (coinEntry != null) {
                    coinEntry.setScaleX(1f);
                    coinEntry.setScaleY(1f);
                }
            }
        }
        // The sign-in pulse is stopped and the button's scale reset on every switch; only the
        // benefits branch below starts it again.
        if (signInAnimator != null) {
            signInAnimator.cancel();
        }
        View signInButton = findViewById(R.id.sign_in_button);
        if (signInButton != null) {
            signInButton.setScaleX(1f);
            signInButton.setScaleY(1f);
        }
        signInAnimator = null;
        // 入场动画：奖励页卡片淡入上浮
        if (pageIndex == 1) {
            View[] cards = new View[]{
                    findViewById(R.id.benefit_account_card),
                    findViewById(R.id.benefit_gold_card),
                    findViewById(R.id.benefit_task_card)
            };
            // shown counts only cards that exist, so the delays stay contiguous: with the gold
            // card missing, the task card starts at 80 ms rather than 160 ms.
            int shown = 0;
            for (View card : cards) {
                if (card == null) {
                    continue;
                }
                card.animate().cancel();
                card.setAlpha(0f);
                card.setTranslationY(Math.round(26 * card.getResources().getDisplayMetrics().density));
                card.setScaleX(0.95f);
                card.setScaleY(0.95f);
                card.animate().alpha(1f).translationY(0).scaleX(1f).scaleY(1f)
                        .setStartDelay(shown * 80L)
                        .setDuration(420)
                        .setInterpolator(new OvershootInterpolator(1.8f))
                        .start();
                shown++;
            }
            View signIn = findViewById(R.id.sign_in_button);
            // The pulse runs only while sign-in is enabled, cycling 0..2π every 1300 ms until the
            // next page switch or onDestroy.
            if (signIn != null && signIn.isEnabled()) {
                signInAnimator = ValueAnimator.ofFloat(0f, (float) (Math.PI * 2));
                signInAnimator.setDuration(1300);
                signInAnimator.setRepeatCount(ValueAnimator.INFINITE);
                signInAnimator.addUpdateListener(new PulseAnimatorListener(signIn, 2));
                signInAnimator.start();
            }
            NativeAdUtils.animateCountUp(
                    (TextView) findViewById(R.id.benefit_coin_value));
        }
        // The back-to-top button is hidden on every page switch.
        View backToTop = findViewById(R.id.back_to_top);
        if (backToTop != null) {
            backToTop.setVisibility(View.GONE);
        }
        // The red packet is enabled only on home outside youth mode.
        if (redPacketController != null) {
            redPacketController.enabled = pageIndex == 0
                    && !AppUtils.isYouthModeActive(this);
            redPacketController.refresh();
        }
        // Every page except home may trigger the throttled update check.
        if (pageIndex != 0) {
            maybeCheckUpdate();
        }
    }

    /**
     * Checks at most once per 10 * 60 * 1000 = 600,000 ms: a call 9 minutes after the last check
     * does nothing, while one at 10 minutes or later runs checkForUpdate(true), which stamps
     * updateCheckTime. The time starts at 0, so the first call passes the throttle.
     */
    public final void maybeCheckUpdate() {
        long now = System.currentTimeMillis();
        // 强制更新状态下不做节流
        if (updateRequired || now - updateCheckTime >= 10 * 60 * 1000L) {
            checkForUpdate(true);
        }
    }

    /**
     * The counters on the invite page are updated when they exist, then the profile invite rows
     * are bound.
     */
    public final void bindInviteStats(InviteInfo invite) {
        TextView totalCount = findViewById(R.id.tv_invite_total_count);
        TextView todayCount = findViewById(R.id.tv_invite_today_count);
        if (totalCount != null) {
            totalCount.setText(String.valueOf(invite.inviteTotal));
        }
        if (todayCount != null) {
            todayCount.setText(String.valueOf(invite.inviteToday));
        }
        bindProfileInvite(invite);
    }

    /**
     * Does nothing when logged out. An empty code shows the loading status instead of the code.
     * The bind-inviter button appears only when there is no inviter and the invite data marks
     * binding as allowed, and the inviter row is made visible on this path in every case.
     */
    public final void bindProfileInvite(InviteInfo invite) {
        if (!isLoggedIn()) {
            return;
        }
        String inviteCode = invite.inviteCode;
        String inviterName = invite.inviterNickname;
        boolean hasCode = !inviteCode.isEmpty();
        if (hasCode) {
            profileInviteCodeValue.setText(invite.inviteCode);
        } else {
            profileAccountStatus.setText(R.string.profile_invite_code_loading);
        }
        setInviteCodeVisible(hasCode);

        boolean missingInviter = inviterName.isEmpty();
        profileInviterStatus.setText(missingInviter
                ? getString(R.string.profile_inviter_none)
                : getString(R.string.profile_inviter_format, inviterName));
        profileBindInviterButton.setVisibility(missingInviter && invite.inviterBindable
                ? View.VISIBLE : View.GONE);
        profileInviterRow.setVisibility(View.VISIBLE);
    }

    /**
     * On the youth page in youth mode the nav items highlight sections instead of pages: home for
     * MIXED, video for POEMS, benefits for PLANTS and invite for ANIMALS. Profile is highlighted
     * only for page 3.
     */
    public final void refreshNavStates() {
        boolean youthMode = AppUtils.isYouthModeActive(this);
        boolean youthActive = youthMode
                && currentPage == 4;
        styleNavItem(navHome, currentPage == 0
                || (youthActive && currentSection == YouthSection.MIXED));
        styleNavItem(navVideo, currentPage == 5
                || (youthActive && currentSection == YouthSection.POEMS));
        styleNavItem(navBenefits, currentPage == 1
                || (youthActive && currentSection == YouthSection.PLANTS));
        styleNavItem(navInvite, currentPage == 2
                || (youthActive && currentSection == YouthSection.ANIMALS));
        styleNavItem(navProfile, currentPage == 3);
    }

    /**
     * The selected item gets the accent color for both text and icon tint, plus bold type; any
     * background is removed.
     */
    public final void styleNavItem(TextView view, boolean selected) {
        int color = getColor(selected
                ? R.color.yhsp_accent
                : R.color.yhsp_bottom_nav_inactive);
        view.setTextColor(color);
        view.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        view.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT, Typeface.NORMAL);
        view.setBackground(null);
        // 选中与未选中均保持不透明
        view.setAlpha(1f);
    }

    /**
     * Reads the stored session on each call instead of keeping a cached value.
     */
    public final boolean isLoggedIn() {
        return AppHelper.loadSession(this).loggedIn;
    }

    /**
     * Request code 3001 is matched in onActivityResult, and the zero transitions turn off the
     * opening animation.
     */
    public final void openLogin(int targetPage) {
        startActivityForResult(
                new Intent(this, LoginActivity.class)
                        .putExtra("target_page", targetPage),
                3001
        );
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            refreshLoginState();
            int targetPage = data == null ? 0
                    : data.getIntExtra("logged_in_target_page", 0);
            if (isLoggedIn()) {
                benefitController.checkSession();
                requestInviteRefresh();
            }
            if (targetPage > 0) {
                showPage(targetPage);
            }
        }
    }

    public final void refreshLoginState() {
        applyLoginState(AppHelper.loadSession(this));
    }

    /**
     * Loads each section's list at most once into sectionCache, and MIXED joins poems, animals and
     * plants in that order. Any exception while reading caches an empty list. The adapter's own
     * list is cleared and refilled from the cached one, so the adapter never receives the cached
     * list itself.
     */
    public final void refreshYouthList() {
        if (youthAdapter == null) {
            return;
        }
        if (youthSectionTitle != null) {
            youthSectionTitle.setText(currentSection == YouthSection.POEMS
                    ? R.string.youth_section_poems
                    : currentSection == YouthSection.PLANTS
                    ? R.string.youth_section_plants
                    : currentSection == YouthSection.ANIMALS
                    ? R.string.youth_section_animals
                    : R.string.youth_mode_learning_title);
        }
        // 分类数据按需加载并缓存
        List items = (List) sectionCache.get(currentSection);
        if (items == null) {
            try {
                if (currentSection == YouthSection.MIXED) {
                    ArrayList mixed = new ArrayList<>();
                    items = mixed;
                    mixed.addAll(ErrorLogger.readYouthItems(this, R.raw.poems, YouthSection.POEMS));
                    mixed.addAll(ErrorLogger.readYouthItems(this, R.raw.animals, YouthSection.ANIMALS));
                    mixed.addAll(ErrorLogger.readYouthItems(this, R.raw.plants, YouthSection.PLANTS));
                } else if (currentSection == YouthSection.ANIMALS) {
                    items = ErrorLogger.readYouthItems(this, R.raw.animals, YouthSection.ANIMALS);
                } else if (currentSection == YouthSection.PLANTS) {
                    items = ErrorLogger.readYouthItems(this, R.raw.plants, YouthSection.PLANTS);
                } else {
                    items = ErrorLogger.readYouthItems(this, R.raw.poems, YouthSection.POEMS);
                }
            } catch (Exception e) {
                items = Collections.emptyList();
            }
            sectionCache.put(currentSection, items);
        }
        YouthListAdapter adapter = youthAdapter;
        ArrayList adapterItems = adapter.items;
        adapterItems.clear();
        if (items != null) {
            adapterItems.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Youth mode blocks withdrawals with a toast and returns to the youth page. A logged-out user
     * gets a toast and BenefitPage's login prompt instead of WithdrawActivity.
     */
    public final void onWithdrawClick() {
        if (AppUtils.isYouthModeActive(this)) {
            Toast.makeText(this, R.string.youth_mode_restricted_toast,
                    Toast.LENGTH_SHORT).show();
            showPage(4);
            return;
        }
        if (benefitController == null) {
            return;
        }
        MainScreenPart session = benefitController.session;
        Activity activity = benefitController.activity;
        if (session.isLoggedIn()) {
            activity.startActivity(
                    new Intent(activity, WithdrawActivity.class));
        } else {
            Toast.makeText(activity,
                    R.string.benefit_login_to_receive, Toast.LENGTH_SHORT).show();
            session.promptLogin();
        }
    }

    /**
     * Last nav background set by showPage; 0 until the first switch.
     */
    public int bottomNavBackgroundRes;

    /**
     * The running sign-in pulse, or null when none runs.
     */
    public ValueAnimator signInAnimator;

    /**
     * Keeps at most one invite refresh queued: the flag is set before MainActivityTask 0 is
     * posted, and further calls return at once until something clears it.
     */
    public final void requestInviteRefresh() {
        if (!isLoggedIn() || inviteRefreshPending) {
            return;
        }
        inviteRefreshPending = true;
        ActivityGuard.runInBackground(this,
                new MainActivityTask(this, 0));
    }

    public boolean inviteRefreshPending;

    /**
     * Without a clipboard service, a failure dialog is shown in place of the copy and the toast.
     */
    public final void copyToClipboard(int messageRes, String label, String value) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null) {
            AppUtils.showSimpleDialog(this,
                    getString(R.string.copy_failed_title),
                    getString(R.string.copy_failed_message),
                    getString(R.string.common_known));
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value));
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the expiry toast once per logged-in period; refreshLoginState then applies whatever
     * session is stored.
     */
    public final void showSessionExpired() {
        if (sessionExpiredShown) {
            return;
        }
        sessionExpiredShown = true;
        Toast.makeText(this, R.string.toast_login_expired, Toast.LENGTH_SHORT).show();
        refreshLoginState();
    }

    /**
     * Only one check runs at a time. A blocking call (as from maybeCheckUpdate) stamps
     * updateCheckTime without a toast, while a non-blocking call shows the checking toast and
     * leaves the throttle time unchanged.
     */
    public final void checkForUpdate(boolean blocking) {
        if (updateChecking) {
            return;
        }
        updateChecking = true;
        if (blocking) {
            updateCheckTime = System.currentTimeMillis();
        } else {
            Toast.makeText(this, R.string.update_checking, Toast.LENGTH_SHORT).show();
        }
        ActivityGuard.runInBackground(this, new MainActivityFlagTask(0, this, blocking));
    }

    /**
     * Falls back to a fixed default share URL unless loaded invite data has a non-empty URL.
     */
    public final String getInviteUrl() {
        return inviteInfo != null && inviteInfo.loaded
                && !inviteInfo.inviteUrl.isEmpty()
                ? inviteInfo.inviteUrl
                : "https://share.example/invite.html";
    }

    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacks(loginTimeoutTask);
        if (ActivityUtils.currentActivity == this) {
            ActivityUtils.currentActivity = null;
        }
        if (redPacketController != null) {
            redPacketController.stopWobble();
            redPacketController.badgeView.animate().cancel();
            redPacketController.iconView.animate().cancel();
        }
        // The sign-in and invite pulses repeat forever, so they are stopped here too.
        if (signInAnimator != null) {
            signInAnimator.cancel();
            signInAnimator = null;
        }
        if (inviteViews != null && inviteViews.stableCount != null) {
            ((ValueAnimator) inviteViews.stableCount).cancel();
            inviteViews.stableCount = null;
        }
        if (bannerController != null) {
            bannerController.release();
            bannerController = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && backCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            backCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        if (updateRequired) {
            Toast.makeText(this, R.string.update_required_back_blocked, Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    /**
     * Shows either the personalized feed fragment or the static home cards. The feed needs login,
     * youth mode off and the personalization preference (default true). When the feed is not
     * allowed, an attached fragment is removed with commitAllowingStateLoss, which also works
     * after state is saved, and the cards load. When it is allowed, the feed is requested once,
     * and the two flags stop repeat requests.
     */
    public final void refreshHomeFeed() {
        View imageScroll = findViewById(R.id.home_image_scroll);
        View feedContainer = findViewById(R.id.home_feed_container);
        if (imageScroll == null || feedContainer == null) {
            return;
        }
        boolean personalEnabled = isLoggedIn()
                && !AppUtils.isYouthModeActive(this)
                && getApplicationContext()
                .getSharedPreferences("yhsp_personalized_recommend", MODE_PRIVATE)
                .getBoolean("enabled", true);
        if (!personalEnabled) {
            feedContainer.setVisibility(View.GONE);
            imageScroll.setVisibility(View.VISIBLE);
            if (personalizedFeedAttached) {
                personalizedFeedAttached = false;
                Fragment f = getSupportFragmentManager()
                        .findFragmentById(R.id.home_feed_container);
                if (f != null) {
                    getSupportFragmentManager().beginTransaction()
                            .remove(f).commitAllowingStateLoss();
                }
            }
            loadHomeCards();
            return;
        }
        imageScroll.setVisibility(View.GONE);
        feedContainer.setVisibility(View.VISIBLE);
        if (personalizedFeedAttached || personalizedFeedRequested) {
            return;
        }
        personalizedFeedRequested = true;
        KuaishouAdLoader.requestFeed(this, 2,
                new MainScreenPart(this, 1));
    }

    public final void loadHomeCards() {
        // loading stops a second image load, and generation is bumped per load and passed to the task.
        if (homeImageGroup != null && !homeImageGroup.loading) {
            homeImageGroup.loading = true;
            homeImageGroup.generation += 1;
            // The task runs against homeImageGroup.activity cast back to MainActivity, which
            // onCreate sets to this activity.
            ActivityGuard.runInBackground((MainActivity) homeImageGroup.activity,
                    new BackgroundTask(homeImageGroup.generation, 1,
                            homeImageGroup));
        }
    }

    /**
     * Youth mode relabels the first four nav items with the learning, poems, plants and animals
     * labels and turns off the red packet; the nav styling is refreshed afterwards.
     */
    public final void refreshNavLabels() {
        boolean youthMode = AppUtils.isYouthModeActive(this);
        navHome.setText(youthMode ? R.string.nav_youth_learning : R.string.nav_home);
        navVideo.setText(youthMode ? R.string.nav_youth_poems : R.string.nav_video);
        navBenefits.setText(youthMode ? R.string.nav_youth_plants : R.string.nav_benefits);
        navInvite.setText(youthMode ? R.string.nav_youth_animals : R.string.nav_invite);
        if (youthRemainingText != null) {
            youthRemainingText.setText(AppUtils.getYouthModeRemainingText(this));
        }
        if (youthMode && redPacketController != null) {
            redPacketController.enabled = false;
            redPacketController.refresh();
        }
        refreshNavStates();
    }

    /**
     * The bar shows only for an enabled config outside youth mode. In both cases home_header gets
     * requestApplyInsets, so its insets listener runs again after the bar's visibility changes. A
     * new click listener (ActionClickListener 23) is attached each time the bar is shown.
     */
    public final void refreshAnnouncement() {
        View announcementBar = findViewById(R.id.announcement_bar);
        TextView announcementText = findViewById(R.id.announcement_bar_text);
        if (announcementBar == null || announcementText == null) {
            return;
        }
        boolean youthMode = AppUtils.isYouthModeActive(this);
        if (!announcementConfig.enabled || youthMode) {
            announcementBar.setVisibility(View.GONE);
            View header = findViewById(R.id.home_header);
            if (header != null) {
                header.requestApplyInsets();
            }
            return;
        }
        announcementText.setText(announcementConfig.text);
        announcementText.setSelected(true);
        announcementBar.setVisibility(View.VISIBLE);
        announcementBar.setOnClickListener(new ActionClickListener(this, 23));
        View header = findViewById(R.id.home_header);
        if (header != null) {
            header.requestApplyInsets();
        }
    }

    /**
     * Takes the code parameter when it has any non-whitespace character, else inviteCode, and
     * passes the result to YhspApiClient.normalizeInviteCode. For example,
     * ?code=%20&inviteCode=AB12 skips the blank code and normalizes AB12. A non-empty result is
     * stored as pending_invite_code in yhsp_api; an empty one, or an intent without data, leaves
     * any earlier stored code alone.
     */
    public final void captureInviteCode(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String code = "";
        if (data != null) {
            String queryCode = null;
            String value = data.getQueryParameter("code");
            if (value != null) {
                int index = 0;
                // Code points are stepped with Character.charCount, so a surrogate pair is checked
                // as one character.
                while (index < value.length()) {
                    int codePoint = value.codePointAt(index);
                    if (!Character.isWhitespace(codePoint)) {
                        queryCode = value;
                        break;
                    }
                    index += Character.charCount(codePoint);
                }
            }
            if (queryCode == null) {
                queryCode = data.getQueryParameter("inviteCode");
            }
            code = YhspApiClient.normalizeInviteCode(queryCode);
        }
        if (code.isEmpty()) {
            return;
        }
        getApplicationContext().getSharedPreferences("yhsp_api", MODE_PRIVATE)
                .edit().putString("pending_invite_code", code).apply();
    }
}
