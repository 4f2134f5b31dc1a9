/*
 * Draws seven falling, swaying, fading petals over an otherwise transparent view, with no
 * background or waves. Each petal's position, rotation, scale and alpha come from seconds elapsed
 * since init and a 6.2 s breathing pulse. Fall durations run from 12.9 s to 18.7 s. While the view
 * is shown, every onDraw requests the next animation frame through postInvalidateOnAnimation,
 * which keeps the loop running.
 */
package com.garrilor.yhsp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SakuraPetalsView extends View {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path petalPath = new Path();
    public final Path veinPath = new Path();
    /**
     * Uptime baseline set in init; all animation timing is measured from it.
     */
    public long startTime;

    public SakuraPetalsView(Context context) {
        super(context);
        init();
    }

    public SakuraPetalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SakuraPetalsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setWillNotDraw(false);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Returning here also skips the next-frame request, so a zero-sized view stops animating
        // until it is drawn again.
        if (width <= 0 || height <= 0) {
            return;
        }

        long now = SystemClock.uptimeMillis() - startTime;
        float time = now / 1000f;
        // pulse is (sin + 1) / 2 over a 6200 ms period, giving a value in [0, 1]; for example, it
        // is 1 at 1550 ms.
        float pulse = (float) ((Math.sin(((now % 6200L) / 6200f) * Math.PI * 2d) + 1d) * 0.5d);

        // Arguments: column fraction of width, size, base rotation in degrees, phase offset,
        // seconds per fall, and horizontal swing distance.
        drawPetal(canvas, width, height, 0.80f, dpToPx(15f), -22f, time, pulse, 0.05f, 13.8f, dpToPx(26f));
        drawPetal(canvas, width, height, 0.92f, dpToPx(10f), 18f, time, pulse, 0.28f, 16.6f, dpToPx(18f));
        drawPetal(canvas, width, height, 0.18f, dpToPx(13f), -12f, time, pulse, 0.44f, 15.2f, dpToPx(23f));
        drawPetal(canvas, width, height, 0.62f, dpToPx(9f), 32f, time, pulse, 0.62f, 17.8f, dpToPx(16f));
        drawPetal(canvas, width, height, 0.34f, dpToPx(8f), 20f, time, pulse, 0.82f, 12.9f, dpToPx(14f));
        drawPetal(canvas, width, height, 0.07f, dpToPx(12f), -36f, time, pulse, 0.18f, 18.7f, dpToPx(21f));
        drawPetal(canvas, width, height, 0.48f, dpToPx(11f), 8f, time, pulse, 0.70f, 14.4f, dpToPx(19f));

        // A hidden view requests no further frames; the next draw after it is shown again restarts
        // the loop.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    public final void drawPetal(Canvas canvas, int width, int height, float xBase, float size, float rotationBase,
                           float time, float pulse, float phase, float duration, float drift) {
        // For example, time 6.9 s, duration 13.8 and phase 0.05 give progress 0.55, the same fall
        // position each 13.8 s.
        float progress = ((time / duration + phase) % 1f);
        float fall = size * 4.4f + height;
        float angle = (float) Math.PI * phase * 2f + time * 0.62f;
        float swing = (float) Math.sin(1.28f * angle);
        float bob = (float) Math.cos(angle * 0.72f);
        float x = dpToPx(4f) * bob + (swing * drift + width * xBase);
        float y = fall * progress + -size * 2.2f;
        // Fades in over the first 12% of the fall and out over the last 10%; progress 0.06 gives
        // 0.5.
        float appear = Math.min(1f, Math.min(progress / 0.12f, (1f - progress) / 0.10f));
        float scale = 0.88f + pulse * 0.14f;
        float alpha = Math.max(0f, appear);

        // The outer save is undone by the final restore; the nested save isolates the highlight's
        // extra scale and shift.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(swing * 18f + (progress * 120f + rotationBase));
        canvas.scale(scale, scale);

        petalPath.reset();
        petalPath.moveTo(0, size * 0.72f);
        petalPath.cubicTo(-size * 0.50f, size * 0.34f, -size * 0.58f, -size * 0.38f, -size * 0.14f, -size * 0.76f);
        petalPath.quadTo(0, -size * 0.58f, size * 0.14f, -size * 0.76f);
        petalPath.cubicTo(size * 0.58f, -size * 0.38f, size * 0.50f, size * 0.34f, 0, size * 0.72f);
        petalPath.close();

        int fill = Color.rgb(0xff, 0xc5, 0xda);
        fillPaint.setColor(fill);
        // The body alpha ranges from 88 to 130 with the pulse, scaled by the fade factor.
        fillPaint.setAlpha((int) ((88 + 42 * pulse) * alpha));
        canvas.drawPath(petalPath, fillPaint);

        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha((int) (46 * alpha));
        canvas.save();
        canvas.scale(0.62f, 0.72f);
        canvas.translate(0, -size * 0.10f);
        canvas.drawPath(petalPath, fillPaint);
        canvas.restore();

        int veinColor = Color.rgb(0xff, 0x78, 0xa0);
        strokePaint.setColor(veinColor);
        strokePaint.setAlpha((int) ((34 + 24 * pulse) * alpha));
        // The vein width scales with size, with a 0.65 dp minimum.
        strokePaint.setStrokeWidth(Math.max(dpToPx(0.65f), size * 0.055f));
        veinPath.reset();
        veinPath.moveTo(0, size * 0.60f);
        veinPath.quadTo(size * 0.04f, size * 0.06f, 0, -size * 0.42f);
        canvas.drawPath(veinPath, strokePaint);
        canvas.restore();
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
