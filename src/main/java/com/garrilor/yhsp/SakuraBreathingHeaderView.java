/*
 * Paints an animated header: a vertical gradient background, then three translucent wave strokes,
 * then six falling, swaying petals on top. All motion is computed from the milliseconds elapsed
 * since init, so each frame is a pure function of the current uptime and the view size. onDraw
 * rebuilds the cached gradient only after setSolidHeightPx clears it or the size changes. Further
 * frames are requested by posting frameCallback to the Choreographer about 16 ms ahead.
 * frameScheduled is set when a callback is posted, and onDetachedFromWindow clears it after
 * removing the callback.
 */
package com.garrilor.yhsp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.View;

import unnamed.BreathingFrameCallback;
import unnamed.SakuraAttrs;

public class SakuraBreathingHeaderView extends View {
    public static final int COLOR_DEEP_PINK = Color.rgb(0xfe, 0x41, 0x67);
    public static final int COLOR_PINK = Color.rgb(0xff, 0x68, 0x9a);
    /**
     * COLOR_PINK_ALPHA_150 and COLOR_PINK_TRANSPARENT share COLOR_PINK's RGB, so gradients ending
     * in them fade by alpha only, with no hue shift.
     */
    public static final int COLOR_PINK_ALPHA_150 = Color.argb(150, 0xff, 0x68, 0x9a);
    public static final int COLOR_PINK_TRANSPARENT = Color.argb(0, 0xff, 0x68, 0x9a);
    public static final int COLOR_WHITE = Color.rgb(0xf7, 0xf8, 0xfb);

    /**
     * The paints are reconfigured on every draw: strokePaint for the waves, glowPaint for the
     * petal body and highlight, veinPaint for the petal vein.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint veinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The paths are reset before each use, so drawing allocates no new Path objects per frame.
     */
    public final Path wavePath = new Path();
    public final Path petalPath = new Path();
    public final Path veinPath = new Path();
    // Drives the next animation frame; cleared when the view is detached.
    public final Choreographer.FrameCallback frameCallback = new BreathingFrameCallback(this);

    /**
     * The cached background shader; null forces onDraw to rebuild it. lastWidth and lastHeight
     * record the size it was built for.
     */
    public LinearGradient gradient;
    public long startTime;
    public int lastWidth;
    public int lastHeight;
    public boolean gradientEnabled;
    /**
     * Set when a frame callback is posted so onDraw does not post another; onDetachedFromWindow
     * clears it.
     */
    public boolean frameScheduled;
    /**
     * Never negative, because setSolidHeightPx clamps it; it only affects the gradient when
     * gradientEnabled is true.
     */
    public int solidHeightPx;

    public SakuraBreathingHeaderView(Context context) {
        super(context);
        init();
    }

    public SakuraBreathingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of HEADER_ATTRS is read as gradientEnabled, defaulting to false; the finally
        // block recycles the TypedArray even if the read throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, SakuraAttrs.HEADER_ATTRS);
        try {
            gradientEnabled = attributes.getBoolean(0, false);
        } finally {
            attributes.recycle();
        }
        init();
    }

    public SakuraBreathingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, SakuraAttrs.HEADER_ATTRS);
        try {
            gradientEnabled = attributes.getBoolean(0, false);
        } finally {
            attributes.recycle();
        }
        init();
    }

    public final void init() {
        // Clears the will-not-draw flag so onDraw runs even though this view draws no background
        // of its own.
        setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStyle(Paint.Style.FILL);
        veinPaint.setStyle(Paint.Style.STROKE);
        veinPaint.setStrokeCap(Paint.Cap.ROUND);
        startTime = SystemClock.uptimeMillis();
    }

    public void setSolidHeightPx(int solidHeightPx) {
        // Negative input becomes 0. An unchanged value returns early, with no invalidate.
        // Otherwise the gradient is dropped so the next onDraw rebuilds it with the new solid
        // band.
        int clamped = Math.max(0, solidHeightPx);
        if (this.solidHeightPx == clamped) {
            return;
        }
        this.solidHeightPx = clamped;
        gradient = null;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A zero-sized view draws nothing and posts no frame callback, so the animation pauses
        // until a later draw with a real size.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (gradient == null || lastWidth != width || lastHeight != height) {
            lastWidth = width;
            lastHeight = height;
            int[] colors;
            float[] stops;
            // Plain mode ignores solidHeightPx: opaque deep pink at the top, pink at 58%,
            // near-white at the bottom.
            if (!gradientEnabled) {
                colors = new int[] {COLOR_DEEP_PINK, COLOR_PINK, COLOR_WHITE};
                stops = new float[] {0f, 0.58f, 1f};
            } else if (solidHeightPx > 0) {
                // Keep the top part solid, then fade out over the remaining height.
                float solidRatio = Math.min(0.88f, Math.max(0.05f, solidHeightPx / (float) Math.max(1, height)));
                float faded = 1f - solidRatio;
                colors = new int[] {
                        COLOR_DEEP_PINK,
                        COLOR_PINK,
                        Color.argb(190, 0xff, 0x68, 0x9a),
                        Color.argb(96, 0xff, 0x68, 0x9a),
                        Color.argb(28, 0xff, 0x68, 0x9a),
                        COLOR_PINK_TRANSPARENT
                };
                stops = new float[] {0f, solidRatio, solidRatio + faded * 0.30f, solidRatio + faded * 0.58f, solidRatio + faded * 0.80f, 1f};
            } else {
                // Gradient mode without a solid band fades alpha from opaque, to 150 at 58% of the
                // height, to transparent at the bottom.
                colors = new int[] {COLOR_DEEP_PINK, COLOR_PINK_ALPHA_150, COLOR_PINK_TRANSPARENT};
                stops = new float[] {0f, 0.58f, 1f};
            }
            // The gradient runs top to bottom over the full height; CLAMP holds the end colors
            // outside that range.
            gradient = new LinearGradient(0f, 0f, 0f, height, colors, stops, Shader.TileMode.CLAMP);
        }

        long now = SystemClock.uptimeMillis() - startTime;
        // cycle repeats in [0, 1) every 6200 ms, while time keeps growing in seconds. pulse maps
        // the sine into [0, 1]: at 1550 ms, cycle is 0.25 and pulse is 1; at 4650 ms, pulse is 0.
        float cycle = (now % 6200L) / 6200f;
        float time = now / 1000f;
        float pulse = (float) ((Math.sin(cycle * Math.PI * 2d) + 1d) * 0.5d);

        fillPaint.setShader(gradient);
        // Alpha is forced to 255 so the gradient's own alpha stops are applied unchanged; the
        // shader is detached right after this rectangle.
        fillPaint.setAlpha(255);
        canvas.drawRect(0, 0, width, height, fillPaint);
        fillPaint.setShader(null);

        // The waves sit at 28%, 52% and 72% of the height. Their alphas breathe with the pulse,
        // the first between 92 and 138. The last argument selects amplitude, phase and tint.
        drawWave(canvas, width, height, cycle, 0.28f, dpToPx(2.1f), 92 + (int) (46 * pulse), 0);
        drawWave(canvas, width, height, cycle, 0.52f, dpToPx(3.2f), 56 + (int) (34 * pulse), 1);
        drawWave(canvas, width, height, cycle, 0.72f, dpToPx(1.5f), 74 + (int) (24 * pulse), 2);

        // Arguments: column as a fraction of width, petal size, base rotation in degrees, phase
        // offset, seconds per fall, and horizontal swing distance.
        drawPetal(canvas, width, height, 0.78f, dpToPx(14f), -22f, time, pulse, 0.05f, 8.8f, dpToPx(25f));
        drawPetal(canvas, width, height, 0.90f, dpToPx(10f), 18f, time, pulse, 0.28f, 10.6f, dpToPx(18f));
        drawPetal(canvas, width, height, 0.20f, dpToPx(12f), -12f, time, pulse, 0.44f, 9.7f, dpToPx(22f));
        drawPetal(canvas, width, height, 0.62f, dpToPx(9f), 32f, time, pulse, 0.62f, 11.8f, dpToPx(16f));
        drawPetal(canvas, width, height, 0.36f, dpToPx(8f), 20f, time, pulse, 0.82f, 7.9f, dpToPx(14f));
        drawPetal(canvas, width, height, 0.08f, dpToPx(11f), -36f, time, pulse, 0.18f, 12.7f, dpToPx(20f));

        // Scheduling only while shown stops the frame chain for hidden views.
        if (isShown() && !frameScheduled) {
            frameScheduled = true;
            Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, 16);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removing the pending callback and clearing the flag lets a reattached view post a fresh
        // callback on its first draw.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        frameScheduled = false;
        super.onDetachedFromWindow();
    }

    public final void drawWave(Canvas canvas, int width, int height, float cycle, float base, float strokeWidth, int alpha, int offset) {
        // Amplitude grows with offset (7, 9, 11 dp) and each wave's phase is shifted by 0.9 rad
        // per offset. One full up-and-down sway happens per 6.2 s cycle.
        float amp = dpToPx(7f + offset * 2f) * (float) Math.sin(offset * 0.9f + (float) Math.PI * cycle * 2f);
        float y = height * base + amp;
        wavePath.reset();
        // The curve starts at -12% of the width and ends at 116%, so the rounded stroke ends stay
        // off screen.
        wavePath.moveTo(-width * 0.12f, y + dpToPx(10f));
        wavePath.cubicTo(width * 0.18f, y - height * 0.22f, width * 0.44f, y + height * 0.22f, width * 0.72f, y - dpToPx(8f));
        wavePath.cubicTo(width * 0.90f, y - height * 0.14f, width * 1.05f, y + height * 0.09f, width * 1.16f, y - dpToPx(4f));
        strokePaint.setStrokeWidth(strokeWidth);
        // Wave 1 gets a pink tint and the others white. Alpha is set afterwards because setColor
        // also replaces the alpha.
        strokePaint.setColor(offset == 1 ? Color.rgb(0xff, 0xe6, 0xf0) : Color.WHITE);
        strokePaint.setAlpha(alpha);
        canvas.drawPath(wavePath, strokePaint);
    }

    public final void drawPetal(Canvas canvas, int width, int height, float xBase, float size, float rotationBase,
                           float time, float pulse, float phase, float duration, float drift) {
        // progress is the fraction of the current fall. For example, time 4.4 s, duration 8.8 and
        // phase 0.05 give 0.55.
        float progress = ((time / duration + phase) % 1f);
        // y runs from -2.2·size at progress 0 to height + 2.2·size at progress 1, so each petal
        // enters and leaves fully off screen.
        float fall = size * 4.4f + height;
        float angle = (float) Math.PI * phase * 2f + time * 0.62f;
        float swing = (float) Math.sin(1.28f * angle);
        float bob = (float) Math.cos(angle * 0.72f);
        // Horizontal position is the base column, plus a swing of up to ±drift, plus a bob of up
        // to ±4 dp.
        float x = dpToPx(4f) * bob + (swing * drift + width * xBase);
        float y = fall * progress + -size * 2.2f;
        // Fades in over the first 12% of the fall and out over the last 10%. Progress 0.06 gives
        // 0.5, progress 0.95 gives 0.5, and mid-fall caps at 1.
        float appear = Math.min(1f, Math.min(progress / 0.12f, (1f - progress) / 0.10f));
        // The petal breathes between 0.88 and 1.02 of its size with the pulse.
        float scale = 0.88f + pulse * 0.14f;
        float alpha = Math.max(0f, appear);
        // This save is matched by the final restore, so each petal's translate, rotate and scale
        // do not leak into the next petal.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(swing * 18f + (progress * 120f + rotationBase));
        canvas.scale(scale, scale);

        petalPath.reset();
        // The petal is drawn around the origin with its tip toward negative y. The quadTo through
        // (0, -0.58·size) notches the tip between two lobes.
        petalPath.moveTo(0, size * 0.72f);
        petalPath.cubicTo(-size * 0.50f, size * 0.34f, -size * 0.58f, -size * 0.38f, -size * 0.14f, -size * 0.76f);
        petalPath.quadTo(0, -size * 0.58f, size * 0.14f, -size * 0.76f);
        petalPath.cubicTo(size * 0.58f, -size * 0.38f, size * 0.50f, size * 0.34f, 0, size * 0.72f);
        petalPath.close();

        int petalBase = Color.rgb(0xff, 0xe8, 0xf2);
        glowPaint.setColor(petalBase);
        // The body alpha ranges from 112 to 166 with the pulse, then is scaled by the fade factor.
        glowPaint.setAlpha((int) ((112 + 54 * pulse) * alpha));
        canvas.drawPath(petalPath, glowPaint);

        glowPaint.setColor(Color.WHITE);
        glowPaint.setAlpha((int) (42 * alpha));
        canvas.save();
        // The white highlight is a shrunken copy shifted upward, inside a nested save so the outer
        // transform survives for the vein.
        canvas.scale(0.62f, 0.72f);
        canvas.translate(0, -size * 0.10f);
        canvas.drawPath(petalPath, glowPaint);
        canvas.restore();

        int veinColor = Color.rgb(0xff, 0x78, 0xa0);
        veinPaint.setColor(veinColor);
        veinPaint.setAlpha((int) ((40 + 32 * pulse) * alpha));
        // The vein width follows the petal size but never drops below 0.65 dp.
        veinPaint.setStrokeWidth(Math.max(dpToPx(0.65f), size * 0.055f));
        veinPath.reset();
        veinPath.moveTo(0, size * 0.60f);
        veinPath.quadTo(size * 0.04f, size * 0.06f, 0, -size * 0.42f);
        canvas.drawPath(veinPath, veinPaint);
        canvas.restore();
    }

    public final float dpToPx(float dp) {
        // Converts dp to pixels using the current display density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
