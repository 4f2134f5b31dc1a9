/*
 * Click listener bound to one RvDoubleTaskIncentiveTaskView: type 0 passes the clicked view to its
 * b method and every other type to its c method; the type is fixed at construction.
 */
package unnamed;

import android.view.View;

import com.smartdigimkt.china.formatbusiness.ui.RvDoubleTaskIncentiveTaskView;

public final class TaskClickListener implements View.OnClickListener {
   public final int type;
   public final RvDoubleTaskIncentiveTaskView taskView;

   public TaskClickListener(RvDoubleTaskIncentiveTaskView taskView, int type) {
      this.type = type;
      this.taskView = taskView;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
      case 0:
         this.taskView.b(view);
         return;
      default:
         this.taskView.c(view);
      }
   }
}
