/*
 * Runs one of two updates on a task view: action 0 calls refreshTaskView and any other value calls
 * updateTaskView.
 */
package unnamed;

import com.smartdigimkt.china.formatbusiness.ui.RvDoubleTaskIncentiveTaskView;

public final class IncentiveTaskRunnable implements Runnable {
   public final int action;
   public final RvDoubleTaskIncentiveTaskView taskView;

   public IncentiveTaskRunnable(RvDoubleTaskIncentiveTaskView taskView, int action) {
      this.action = action;
      this.taskView = taskView;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0:
         this.taskView.refreshTaskView();
         break;
      default:
         this.taskView.updateTaskView();
      }

   }
}
