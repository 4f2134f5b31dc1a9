package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

/**
 * When the animation ends, type 0 runs the BenefitPageTask target. Every other type clears field c
 * on the behaviour.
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
         ((HideBottomViewOnScrollBehavior)this.target).c = null;
      }
   }
}
