package unnamed;

import android.view.View;

import com.garrilor.yhsp.MainActivity;

/**
 * The banner's answer on the main thread. Kind 0 (loaded): the pages are padded by the banner's
 * height and the banner shows where it belongs. Kind 1 (failed): the holder is released and a new
 * load is tried 30 s later (MainActivityTask 15). Kind 2 (closed by the user): released, and no
 * banner again while this screen lives.
 */
public final class BannerStateUpdater implements Runnable {
    public final LazyViewHolder holder;
    public final int kind;

    public BannerStateUpdater(LazyViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = holder.activity;
        if (holder.destroyed || !ActivityGuard.isAlive(activity)) {
            return;
        }
        if (kind == 0) {
            View banner = holder.container.getChildAt(0);
            activity.applyBottomInset(banner == null ? 0 : banner.getLayoutParams().height);
            activity.updateBannerForPage(activity.currentPage);
            return;
        }
        holder.release();
        if (activity.bannerController == holder) {
            activity.bannerController = null;
        }
        activity.applyBottomInset(0);
        if (kind == 2) {
            activity.bannerDisabled = true;
        } else {
            activity.mainHandler.postDelayed(new MainActivityTask(activity, 15), 30000L);
        }
    }
}
