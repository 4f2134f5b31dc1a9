/*
 * Holds state for a spring-smoothing filter over 3D vectors, plus a helper that animates a number
 * shown in a TextView. init must run before update, because update casts the Object fields to
 * Vec3, DampedSpring and Counter and they start null. update moves velocitySpring toward the
 * target, counts consecutive near-still samples, and drives dampingSpring once both counters reach
 * 10.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public final class CounterSpringState {
   public Object lastPosition;
   public Object lastVelocity;
   public Object positionSpring;
   public Object velocitySpring;
   public Object dampingSpring;
   public Object stableCount;
   public Object settledCount;

   /**
    * The view's text must parse as a positive int; zero, negatives or non-numeric text leave the
    * view untouched. The count then rises from 0 to that value over 650 ms, slowing toward the
    * end.
    */
   public static void animateNumber(TextView view) {
      if (view != null) {
         int target;
         try {
            target = Integer.parseInt(view.getText().toString().trim());
            if (target <= 0) {
               return;
            }
         } catch (NumberFormatException e) {
            return;
         }

         ValueAnimator animator = ValueAnimator.ofInt(0, target);
         animator.setDuration(650L);
         animator.setInterpolator(new DecelerateInterpolator(1.4F));
         animator.addUpdateListener(new PulseUpdateListener(view, 3));
         animator.start();
      }
   }

   public void init() {
      this.lastPosition = new Vec3();
      this.lastVelocity = new Vec3();
      this.positionSpring = new DampedSpring(1.0);
      this.velocitySpring = new DampedSpring(10.0);
      this.dampingSpring = new DampedSpring(0.15000000596046448);
      this.settledCount = new Counter();
      this.stableCount = new Counter();
   }

   public void update(Vec3 target, long time) {
      ((DampedSpring)this.velocitySpring).update(target, time, 1.0);
      // The gap between target and the smoothed value is written into lastPosition and used as the
      // stillness measure below.
      Vec3.difference(target, ((DampedSpring)this.velocitySpring).value, (Vec3)this.lastPosition);
      Counter stable = (Counter)this.stableCount;
      if (((Vec3)this.lastPosition).length() < 0.00800000037997961) {
         // Counts consecutive samples whose gap is below 0.008; a single larger gap resets the run
         // to zero.
         ++stable.count;
      } else {
         stable.count = 0;
      }

      // Weight falls off quadratically with target length: a length of 0.175 gives 1 - 0.5 = 0.5,
      // squared to 0.25; at 0.35 or more this branch is skipped.
      if (((Counter)this.stableCount).count >= 10 && ((Counter)this.settledCount).count >= 10 && target.length() < 0.3499999940395355) {
         double weight = Math.max(0.0, 1.0 - target.length() / 0.3499999940395355);
         ((DampedSpring)this.dampingSpring).update(((DampedSpring)this.velocitySpring).value, time, weight * weight);
      }

   }
}
