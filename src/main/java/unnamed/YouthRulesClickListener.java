/*
 * On every click, runs the given ViewCleanupTask first and then opens the "youth" policy page
 * through AppUiHelper. Each mode value takes the same two steps in the same order.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class YouthRulesClickListener implements View.OnClickListener {
   public final Activity activity;
   public final int mode;
   public final ViewCleanupTask action;

   public YouthRulesClickListener(ViewCleanupTask action, Activity activity, int mode) {
      this.mode = mode;
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(mode) {
      case 0:
         action.run();
         AppUiHelper.openPolicy(activity, "youth");
         break;
      default:
         action.run();
         AppUiHelper.openPolicy(activity, "youth");
      }

   }
}
