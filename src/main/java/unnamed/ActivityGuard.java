package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work for an activity: UI work on the main thread while it lives, blocking work off it. */
public final class ActivityGuard implements Runnable {
    public static final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("ActivityGuard", true));
    public final Activity activity;
    public final Runnable task;

    public ActivityGuard(Activity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            task.run();
        }
    }

    /** The activity is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Runs task on the main thread (now when already on it) unless the activity is finishing or gone. */
    public static void runIfActive(Activity activity, Runnable task) {
        ActivityGuard guarded = new ActivityGuard(activity, task);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            new Handler(Looper.getMainLooper()).post(guarded);
        }
    }

    /** Runs task (network, disk) on a background thread; it posts its result back through runIfActive. */
    public static void runInBackground(Activity activity, Runnable task) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            executor.execute(task);
        }
    }
}
