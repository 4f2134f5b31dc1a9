/*
 * Moves an ImageView along a path as a ValueAnimator advances, in one of two modes set by the
 * constructor used. Mode 0 follows a quadratic Bezier curve from start through control to end,
 * spinning once and scaling in and out. Mode 1 moves linearly in x and quadratically in y, rotates
 * steadily and fades at the end. Both modes subtract half of size, so the coordinates mark the
 * view's center.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public final class ImageFlightAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ImageView image;
    public final float startX;
    public final float controlX;
    public final float endX;
    public final int size;
    public final float startY;
    public final float controlY;
    public final float endY;

    public ImageFlightAnimator(ImageView source, float startX, float controlX, float endX, int size, float startY, float controlY, float endY) {
        this.mode = 0;
        this.image = source;
        this.startX = startX;
        this.controlX = controlX;
        this.endX = endX;
        this.size = size;
        this.startY = startY;
        this.controlY = controlY;
        this.endY = endY;
    }

    /**
     * In this mode the fields are reused: controlX is the x change per unit of t, endX the start
     * y, startY the linear y term, controlY the y acceleration, and endY the degrees of rotation
     * per unit of t.
     */
    public ImageFlightAnimator(ImageView image, float startX, int size, float controlX, float endX, float startY, float controlY, float endY) {
        this.mode = 1;
        this.image = image;
        this.startX = startX;
        this.size = size;
        this.controlX = controlX;
        this.endX = endX;
        this.startY = startY;
        this.controlY = controlY;
        this.endY = endY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        float t;
        float dx;
        float scale;
        float dy;
        switch (mode) {
            default:
                // The cast assumes the animator yields Float values.
                t = (float) anim.getAnimatedValue();
                float oneMinus = 1.0F - t;
                dx = oneMinus * oneMinus * this.startX + 2.0F * oneMinus * t * this.controlX + t * t * this.endX - (float) this.size / 2.0F;
                dy = oneMinus * oneMinus * this.startY + 2.0F * oneMinus * t * this.controlY + t * t * this.endY - (float) this.size / 2.0F;
                this.image.setX(dx);
                this.image.setY(dy);
                // Scale grows from 0 to 1 over the first 15% and shrinks to 0.4 over the last 25%.
                // For example, t=0.875 gives 1 - 0.5*0.6 = 0.7.
                if (t < 0.15F) {
                    scale = t / 0.15F;
                } else if (t > 0.75F) {
                    scale = 1.0F - (t - 0.75F) / 0.25F * 0.6F;
                } else {
                    scale = 1.0F;
                }
                this.image.setScaleX(scale);
                this.image.setScaleY(scale);
                this.image.setRotation(t * 360.0F);
                break;
            case 1:
                t = (float) anim.getAnimatedValue();
                dx = this.startX - (float) this.size / 2.0F + this.controlX * t;
                dy = this.endX - (float) this.size / 2.0F + this.startY * t + 0.5F * this.controlY * (t * t);
                this.image.setX(dx);
                this.image.setY(dy);
                this.image.setRotation(this.endY * t);
                // Alpha stays at 1 until t=0.7, then falls linearly to 0 at t=1; for example,
                // t=0.85 gives 0.5.
                this.image.setAlpha(t > 0.7F ? 1.0F - (t - 0.7F) / 0.3F : 1.0F);
                break;
        }
    }
}
