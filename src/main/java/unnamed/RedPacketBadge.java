/*
 * Drives a floating red-packet badge on the home screen. refresh decides visibility from the
 * enabled flag, a per-day dismissal date, a remote switch and today's sign-in state, and shows the
 * badge with a pop-in before starting the icon wobble. onTouch drags the badge inside its parent,
 * turns short presses into onTap and ends every gesture with snapToEdge, which also restarts
 * bounce and wobble. breathingAnimator holds the wobble; startWobble leaves a running one alone,
 * and stopWobble discards it and resets the icon.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 首页红包浮标：可点击、可拖拽，松手后吸附到左右边缘；图标循环跳动。
 */
public final class RedPacketBadge {

    public final MainActivity activity;
    public final MainScreenPart session;
    public final View badgeView;
    public final View iconView;

    public final TextView labelView;

    public android.animation.ObjectAnimator breathingAnimator;

    /**
     * Starts false, so refresh hides the badge until a caller sets it true.
     */
    public boolean enabled;
    public boolean hidden;

    /**
     * Distance in pixels within which a press still counts as a tap.
     */
    public final int touchSlop;
    /**
     * Badge translation at ACTION_DOWN; drags add the pointer delta to it.
     */
    public float startX;
    public float startY;
    /**
     * Raw screen coordinates of ACTION_DOWN, used for both the drag delta and tap detection.
     */
    public float pressX;
    public float pressY;
    /**
     * Time of the last accepted tap in milliseconds, compared in onTap.
     */
    public long lastTapTime;

    /**
     * Taps reach onTap from a badge touch that ends within touch slop; the close button hides the
     * badge for today (ClickDispatcher 3). The first bounce is posted so it runs after the
     * constructor returns.
     */
    public RedPacketBadge(MainActivity activity, MainScreenPart session, View badgeView, View iconView, TextView labelView, View closeView) {
        this.activity = activity;
        this.session = session;
        this.badgeView = badgeView;
        this.iconView = iconView;
        this.labelView = labelView;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        closeView.setOnClickListener(new ClickDispatcher(this, 3));
        badgeView.setOnTouchListener(this::onTouch);
        iconView.post(() -> bounceIcon(1f));
    }

    /**
     * Converts dp using display density; at density 3, 14 dp is 42 px.
     */
    public float dpToPx(int dp) {
        return dp * activity.getResources().getDisplayMetrics().density;
    }

    public void bounceIcon(float amount) {
        iconView.animate().cancel();
        // Overshoot tension is amount × 2.6 but at least 1: amount 1 gives 2.6, and any amount
        // below about 0.385 clamps to 1.
        iconView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(240)
                .setInterpolator(new OvershootInterpolator(Math.max(1f, amount * 2.6f)))
                .start();
    }

    public void refresh() {
        // Hidden when any holds: not enabled, dismissed_date equals today's yyyyMMdd date in
        // Locale.US, the red_packet_enabled preference is false, or the user is logged in and the
        // benefit controller reports today's sign-in.
        if (!enabled
                 || new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()).equals(activity.getSharedPreferences("red_packet", Context.MODE_PRIVATE).getString("dismissed_date", ""))
                 || !activity.getSharedPreferences("yhsp_api", Context.MODE_PRIVATE).getBoolean("red_packet_enabled", true)
                 || (session.isLoggedIn()
                     && session.activity.benefitController != null && session.activity.benefitController.isSignedInToday())) {
            // The wobble is stopped before hiding so the icon returns to its rest transform and no
            // animator keeps running on a gone view.
            stopWobble();
            badgeView.setVisibility(View.GONE);
            return;
        }
        String label;
        // Logged-in users see the stored red_packet_text, with the default label when it is
        // missing or empty; others see the login prompt.
        if (session.isLoggedIn()) {
            label = activity.getSharedPreferences("yhsp_api", Context.MODE_PRIVATE)
                    .getString("red_packet_text", activity.getString(R.string.red_packet_label));
            if (label == null || label.isEmpty()) {
                label = activity.getString(R.string.red_packet_label);
            }
        } else {
            label = activity.getString(R.string.red_packet_login_receive);
        }
        labelView.setText(label);
        // The pop-in runs only when the badge was not already visible, growing from 0.4 scale and
        // zero alpha and starting the wobble when it ends; an already visible badge just gets
        // startWobble, which does nothing if the wobble runs.
        if (badgeView.getVisibility() != View.VISIBLE) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setScaleX(0.4f);
            badgeView.setScaleY(0.4f);
            badgeView.setAlpha(0f);
            badgeView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(320)
                    .setInterpolator(new OvershootInterpolator(2.2f)).withEndAction(this::startWobble).start();
        } else {
            startWobble();
        }
    }

    private void onTap() {
        // Ignores taps within 500ms of the last one, so a double tap opens the page once.
        if (System.currentTimeMillis() - lastTapTime < 500) return;
        lastTapTime = System.currentTimeMillis();
        // The callback given to the session restarts bounce and wobble; when it runs is decided by
        // MainScreenPart.
        session.onRedPacketTap(() -> {
            bounceIcon(1f);
            startWobble();
        });
    }

    private boolean onTouch(View v, MotionEvent e) {
        // Returning true for down, move, up and cancel keeps the whole gesture on this view.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                pressX = e.getRawX();
                pressY = e.getRawY();
                // Translation, not layout position, is moved, so dragging needs no relayout.
                startX = v.getTranslationX();
                startY = v.getTranslationY();
                v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(120).start();
                return true;
            }
            case MotionEvent.ACTION_MOVE -> {
                float dx = e.getRawX() - pressX;
                float dy = e.getRawY() - pressY;
                // Past the slop the parent is told not to intercept, so a scrolling container
                // cannot take over the drag; movement within the slop still translates the badge.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    v.animate().scaleX(0.88f).scaleY(0.88f).setDuration(120).start();
                }
                // Bounds keep the badge inside the parent, adjusted by the badge's own padding.
                // Example: parent 1080 wide, badge 200 wide at left 800, no padding: translation X
                // ranges from -800 to 80.
                float minDx = v.getPaddingLeft() - v.getLeft();
                float maxDx = ((View) v.getParent()).getWidth() - v.getWidth() - v.getLeft() - v.getPaddingRight();
                float minDy = v.getPaddingTop() - v.getTop();
                float maxDy = ((View) v.getParent()).getHeight() - v.getHeight() - v.getTop() - v.getPaddingBottom();
                v.setTranslationX(Math.max(minDx, Math.min(maxDx, startX + dx)));
                v.setTranslationY(Math.max(minDy, Math.min(maxDy, startY + dy)));
                return true;
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.animate().scaleX(1f).scaleY(1f).setDuration(140).start();
                // released after barely moving: treat as a tap (a cancelled gesture is none)
                if (e.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(e.getRawX() - pressX) <= touchSlop
                        && Math.abs(e.getRawY() - pressY) <= touchSlop) {
                    onTap();
                }
                // Snapping runs after every release or cancel, taps included.
                snapToEdge();
                return true;
            }
            default -> { return false; }
        }

    }

    public void snapToEdge() {
        View parent = (View) badgeView.getParent();
        if (parent == null) return;
        float left = badgeView.getLeft() + badgeView.getTranslationX();
        // The side is chosen by comparing the badge centre with the parent centre. Example at
        // density 3: parent 1080, badge 200 wide at left 800 with translation -500 has centre 400,
        // left of 540, so the target is -800 + 42 = -758, 42 px from the left edge; on the right
        // it sits flush against the edge.
        float toX = left + badgeView.getWidth() / 2f < parent.getWidth() / 2f
                ? -badgeView.getLeft() + dpToPx(14)
                : parent.getWidth() - badgeView.getWidth() - badgeView.getLeft() - dpToPx(0);
        ValueAnimator snap = ValueAnimator.ofFloat(badgeView.getTranslationX(), toX);
        snap.setDuration(380);
        // Tension 1.6 lets the badge pass its target slightly before settling.
        snap.setInterpolator(new OvershootInterpolator(1.6f));
        snap.addUpdateListener(animation -> badgeView.setTranslationX((float) animation.getAnimatedValue()));
        snap.start();
        bounceIcon(1f);
        startWobble();
    }

    public void startWobble() {
        // Returns early while a wobble runs, so repeated calls from refresh, taps and snaps never
        // stack animators.
        if (breathingAnimator != null && breathingAnimator.isRunning()) return;
        // Pattern: 0 -> small dip -> strong lift -> settle -> smaller lift -> settle -> idle, repeated
        // One cycle lasts 2200ms

        android.animation.PropertyValuesHolder transY = android.animation.PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_Y,
                android.animation.Keyframe.ofFloat(0f, 0f),
                android.animation.Keyframe.ofFloat(0.08f, dpToPx(2)),     // small dip
                android.animation.Keyframe.ofFloat(0.20f, -dpToPx(12)),   // strong lift
                android.animation.Keyframe.ofFloat(0.32f, 0f),            // settle
                android.animation.Keyframe.ofFloat(0.40f, -dpToPx(4)),    // second lift (smaller)
                android.animation.Keyframe.ofFloat(0.47f, 0f),            // settle
                android.animation.Keyframe.ofFloat(1.0f, 0f)              // idle
        );
        // Horizontal and vertical scale move in opposition at each keyframe, giving a squash and
        // stretch around each lift.
        android.animation.PropertyValuesHolder scX = android.animation.PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                android.animation.Keyframe.ofFloat(0f, 1f),
                android.animation.Keyframe.ofFloat(0.08f, 1.08f),
                android.animation.Keyframe.ofFloat(0.20f, 0.94f),
                android.animation.Keyframe.ofFloat(0.32f, 1.10f),
                android.animation.Keyframe.ofFloat(0.40f, 0.98f),
                android.animation.Keyframe.ofFloat(0.47f, 1.02f),
                android.animation.Keyframe.ofFloat(0.54f, 1f),
                android.animation.Keyframe.ofFloat(1.0f, 1f)
        );
        android.animation.PropertyValuesHolder scY = android.animation.PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                android.animation.Keyframe.ofFloat(0f, 1f),
                android.animation.Keyframe.ofFloat(0.08f, 0.90f),         // squash at bottom
                android.animation.Keyframe.ofFloat(0.20f, 1.10f),         // stretch going up
                android.animation.Keyframe.ofFloat(0.32f, 0.88f),
                android.animation.Keyframe.ofFloat(0.40f, 1.03f),
                android.animation.Keyframe.ofFloat(0.47f, 0.98f),
                android.animation.Keyframe.ofFloat(0.54f, 1f),
                android.animation.Keyframe.ofFloat(1.0f, 1f)
        );
        // Keyframe fractions scale by the 2200 ms duration: the strong lift peaks at 0.20, 440 ms,
        // and all motion ends by 0.54, about 1190 ms, leaving the rest of each cycle still.
        breathingAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(iconView, transY, scX, scY);
        breathingAnimator.setDuration(2200);
        breathingAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        breathingAnimator.start();
    }

    public void stopWobble() {
        // Cancelling leaves the icon at its mid-cycle values, so translation, scale and rotation
        // are reset; nulling the field makes the next startWobble build a fresh animator.
        if (breathingAnimator != null) { breathingAnimator.cancel(); breathingAnimator = null; }
        iconView.setScaleX(1f);
        iconView.setScaleY(1f);
        iconView.setRotation(0f);
        iconView.setTranslationY(0f);
    }
}
