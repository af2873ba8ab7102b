/*
 * Sends each task to a thread: immediate and delayed UI tasks post to one Handler bound to the
 * main Looper, and background tasks run on one shared cached pool.
 */
package com.obtezo.sdk.payment;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main thread for UI work, a small pool for network work.
 */
class TaskScheduler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts a thread when none is idle and reuses idle ones.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    static void runOnUiThread(Runnable task) {
        MAIN.post(task);
    }

    static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
