package unnamed;

import android.content.Context;

/** Posts a risk report for scene (app_launch, app_foreground); run it off the main thread. */
public final class RiskReportTask implements Runnable {
    public final Context context;
    public final String scene;
    /** 1: the risk report, the only kind. */
    public final int kind;

    public RiskReportTask(Context context, String scene, int kind) {
        this.context = context;
        this.scene = scene;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppUiHelper.reportRisk(context, scene);
    }
}
