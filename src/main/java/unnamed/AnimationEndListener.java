package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

/**
 * When the animation ends, type 0 runs the BenefitPageTask target. Every other type clears the
 * behaviour's current animator, so it knows no slide is running.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
   public final int type;
   public final Object target;

   public AnimationEndListener(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      switch(this.type) {
      case 0:
         ((BenefitPageTask)this.target).run();
         return;
      default:
         // The behaviour keeps that animator in a private field, which has no public setter.
         try {
            java.lang.reflect.Field current = HideBottomViewOnScrollBehavior.class.getDeclaredField("currentAnimator");
            current.setAccessible(true);
            current.set(this.target, null);
         } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
         }
      }
   }
}
