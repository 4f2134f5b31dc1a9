package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * The gold "coins credited" banner behind its text: a gold band with a light sweeping across it
 * (sweep 0..1) and a soft glow that breathes (pulse 0..1). BenefitPageTask 8 drives both.
 */
public final class GoldLightBannerView extends View {
    public ValueAnimator sweepAnimator;
    public ValueAnimator pulseAnimator;
    public float sweep;
    public float pulse;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF band = new RectF();

    public GoldLightBannerView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float glow = 0.5f + 0.5f * (float) Math.sin(pulse * Math.PI * 2);
        band.set(0, h * 0.12f, w, h * 0.88f);
        paint.setShader(new LinearGradient(0, 0, w, 0, new int[]{0x00FFB300, 0xE6FF9800, 0xE6FFB300, 0x00FFB300},
                new float[]{0f, 0.25f, 0.75f, 1f}, Shader.TileMode.CLAMP));
        paint.setAlpha(200 + Math.round(55 * glow));
        canvas.drawRect(band, paint);
        // The light: a bright slanted stripe moving left to right.
        float x = -w * 0.3f + sweep * w * 1.6f;
        paint.setShader(new LinearGradient(x, 0, x + w * 0.3f, 0, new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF},
                null, Shader.TileMode.CLAMP));
        paint.setAlpha(255);
        canvas.drawRect(band, paint);
    }
}
