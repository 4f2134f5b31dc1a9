/*
 * Static wrappers around Android APIs for notification channels, channel groups, job work items,
 * job enqueueing and receiver registration, each a single call. The group id given to the created
 * group is the same one assigned to channels, which places those channels in that download group.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class NotificationJobs {
    public static NotificationChannel createChannel(String id, String name) {
        // Every channel created here gets high importance.
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannelGroup createChannelGroup(String name) {
        return new NotificationChannelGroup("yhsp_download", name);
    }

    public static JobWorkItem createJobWorkItem(Intent payload) {
        return new JobWorkItem(payload);
    }

    /**
     * The flags are passed to the three-argument registerReceiver overload, which is where export
     * flags are given.
     */
    public static void registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    public static void assignDownloadGroup(NotificationChannel channel) {
        channel.setGroup("yhsp_download");
    }

    /**
     * Queues the work item under the given job description, so the same job can receive several
     * items.
     */
    public static void enqueueJobWork(JobScheduler scheduler, JobInfo jobInfo, JobWorkItem workItem) {
        scheduler.enqueue(jobInfo, workItem);
    }

    public static void noOp() {
    }
}
