/*
 * Builds a rounded-corner button background as a RippleDrawable from fields that callers set
 * beforehand (corner radius, stroke width and color, insets, tint, text color). createBackground
 * creates three GradientDrawables: a white fill that takes the tint, a transparent shape carrying
 * the stroke, and a white mask for the ripple. The first two are layered and inset to form the
 * ripple content, and the ripple color is derived from textColor. updateTint reapplies tint and
 * tintMode to the fill, and has no effect until createBackground has created it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.StateSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableBuilder {
   /**
    * Flag value 1 is Paint.ANTI_ALIAS_FLAG.
    */
   public final Paint paint = new Paint(1);
   public final View owner;
   public ColorStateList tint;
   public PorterDuff.Mode tintMode;
   public boolean dirty = false;
   public int strokeWidth;
   public ColorStateList strokeColor;
   public int insetLeft;
   public int insetRight;
   public int insetTop;
   public int insetBottom;
   public int cornerRadius;
   public GradientDrawable normalShape;
   public GradientDrawable strokeShape;
   public GradientDrawable solidShape;
   public ColorStateList textColor;

   public DrawableBuilder(View owner) {
      new Rect();
      new RectF();
      this.owner = owner;
   }

   /**
    * Fields must be set before this call; later changes to radius, stroke or insets are not
    * applied to the shapes already built, while tint changes can be pushed with updateTint.
    */
   public final RippleDrawable createBackground() {
      GradientDrawable shape = new GradientDrawable();
      this.normalShape = shape;
      shape.setCornerRadius((float)this.cornerRadius + 1.0E-5F);
      // -1 is opaque white in ARGB, so the tint list alone decides the visible fill color.
      this.normalShape.setColor(-1);
      this.updateTint();

      shape = new GradientDrawable();
      this.strokeShape = shape;
      shape.setCornerRadius((float)this.cornerRadius + 1.0E-5F);
      // 0 is fully transparent, so only the stroke of this layer shows over the fill.
      this.strokeShape.setColor(0);
      this.strokeShape.setStroke(this.strokeWidth, this.strokeColor);
      LayerDrawable layers = new LayerDrawable(new Drawable[]{this.normalShape, this.strokeShape});
      InsetDrawable inset = new InsetDrawable(layers, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
      GradientDrawable solid = new GradientDrawable();
      // Used as the ripple mask, so the ripple is clipped to the same rounded outline.
      this.solidShape = solid;
      solid.setCornerRadius((float)this.cornerRadius + 1.0E-5F);
      this.solidShape.setColor(-1);
      ColorStateList colors = this.textColor;
      int secondColor = 0;
      int firstColor;
      if (colors != null) {
         int defaultColor = colors.getDefaultColor();
         // With no textColor both ripple colors stay 0, giving a transparent ripple.
         firstColor = colors.getColorForState(ButtonStates.primaryColorState, defaultColor);
      } else {
         firstColor = 0;
      }

      // Colors get double alpha, capped at fully opaque.
      int firstStateColor = ColorUtils.setAlphaComponent(firstColor, Math.min(Color.alpha(firstColor) * 2, 255));
      // ColorStateList takes the first matching entry, so primaryStates must come before the empty
      // StateSet.NOTHING, which matches any state and acts as the fallback.
      int[][] states = new int[2][];
      int[] otherStates = StateSet.NOTHING;
      states[0] = ButtonStates.primaryStates;
      states[1] = otherStates;
      if (colors != null) {
         int defaultColor = colors.getDefaultColor();
         secondColor = colors.getColorForState(ButtonStates.secondaryColorState, defaultColor);
      }

      // Alpha is doubled and capped: alpha 64 becomes 128, while 200 would be 400 and is clamped
      // to 255.
      int secondStateColor = ColorUtils.setAlphaComponent(secondColor, Math.min(Color.alpha(secondColor) * 2, 255));
      int[] stateColors = new int[2];
      stateColors[0] = firstStateColor;
      stateColors[1] = secondStateColor;
      ColorStateList stateList = new ColorStateList(states, stateColors);
      GradientDrawable solidShape = this.solidShape;
      return new RippleDrawable(stateList, inset, solidShape);
   }

   public final void updateTint() {
      GradientDrawable normalShape = this.normalShape;
      if (normalShape != null) {
         DrawableCompat.setTintList(normalShape, this.tint);
         PorterDuff.Mode tintMode = this.tintMode;
         // A null tintMode leaves the drawable's existing mode in place rather than resetting it.
         if (tintMode != null) {
            DrawableCompat.setTintMode(this.normalShape, tintMode);
         }
      }
   }
}
