// Stand-in for the content SDK's runnable that keeps a failing task from crashing its thread.
package com.kwad.sdk.utils;

import android.util.Log;

public abstract class SafeRunnable implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            Log.w("SafeRunnable", "task failed", t);
        }
    }
}
