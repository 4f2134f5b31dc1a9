// Stand-in for the ad SDK class
// com.smartdigimkt.china.formatbusiness.ui.RvDoubleTaskIncentiveTaskView (no ad of this SDK runs
// here; its internal calls do nothing).
package com.smartdigimkt.china.formatbusiness.ui;

import android.view.View;

public class RvDoubleTaskIncentiveTaskView {
    public void refreshTaskView() {
    }

    public void updateTaskView() {
    }

    public void b(View view) {
    }

    public void c(View view) {
    }
}
