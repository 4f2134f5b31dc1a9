/*
 * Gives views a press effect: on ACTION_DOWN the view shrinks over 90 ms, and on ACTION_UP or
 * ACTION_CANCEL it returns to full size with an overshoot. Types 0 to 3 differ only in the pressed
 * scale (0.93, 0.95, 0.96, 0.96) and release time (280, 280, 260, 260 ms); type 4 and every other
 * value delegate the event and return its result.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class TouchScaleListener implements View.OnTouchListener {
   public final int type;

   public TouchScaleListener(int type) {
      this.type = type;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch(this.type) {
      case 0: {
         int actionMasked = event.getActionMasked();
         // Masked action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; moves and other
         // actions leave the scale alone.
         if (actionMasked != 0) {
            if (actionMasked == 1 || actionMasked == 3) {
               // Tension 3.0 lets the scale pass 1.0 briefly before settling back, giving a bounce
               // on release.
               view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(280L).setInterpolator(new OvershootInterpolator(3.0F)).start();
            }
         } else {
            view.animate().scaleX(0.93F).scaleY(0.93F).setDuration(90L).start();
         }

         // Returning false leaves the event unconsumed, so the view's own click and press handling
         // still runs.
         return false;
      }
      case 1: {
         int actionMasked = event.getActionMasked();
         if (actionMasked != 0) {
            if (actionMasked == 1 || actionMasked == 3) {
               view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(280L).setInterpolator(new OvershootInterpolator(3.0F)).start();
            }
         } else {
            view.animate().scaleX(0.95F).scaleY(0.95F).setDuration(90L).start();
         }

         return false;
      }
      case 2: {
         int actionMasked = event.getActionMasked();
         if (actionMasked != 0) {
            if (actionMasked == 1 || actionMasked == 3) {
               view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(260L).setInterpolator(new OvershootInterpolator(3.0F)).start();
            }
         } else {
            view.animate().scaleX(0.96F).scaleY(0.96F).setDuration(90L).start();
         }

         return false;
      }
      case 3: {
         int actionMasked = event.getActionMasked();
         if (actionMasked != 0) {
            if (actionMasked == 1 || actionMasked == 3) {
               view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(260L).setInterpolator(new OvershootInterpolator(3.0F)).start();
            }
         } else {
            view.animate().scaleX(0.96F).scaleY(0.96F).setDuration(90L).start();
         }

         return false;
      }
      case 4:
         return com.sigmob.sdk.mraid.h.k(view, event);
      default:
         return com.sigmob.sdk.splash.i.b(view, event);
      }
   }
}
