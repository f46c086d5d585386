/*
 * Runs one cancellable countdown on a single scheduler thread. The constructor starts it,
 * onActivity replaces the pending task with a fresh one, and when it fires the work moves to the
 * UI thread to close the camera through TorchController. After shutdown, onActivity schedules
 * nothing more.
 */
package b1.mobile.zxing.decoding;

import android.app.Activity;

import b1.mobile.zxing.camera.TorchController;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the camera when nothing was scanned for five minutes, to save the battery; each scan
 * (onActivity) starts the count again.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_MINUTES = 5;

    private final Activity activity;
    /**
     * A daemon thread does not keep the process alive for the timer's sake.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "inactivity");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ScheduledFuture<?> pending;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * Synchronized so cancel and schedule from different threads can't leave two countdowns
     * running.
     */
    public synchronized void onActivity() {
        cancel();
        // Scheduling on a shut-down executor would throw RejectedExecutionException.
        if (!executor.isShutdown()) {
            pending = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The controller may have been released meanwhile, leaving no
                            // instance.
                            if (TorchController.getInstance() != null) {
                                TorchController.getInstance().closeCamera();
                            }
                        }
                    });
                }
            }, INACTIVITY_MINUTES, TimeUnit.MINUTES);
        }
    }

    public synchronized void shutdown() {
        cancel();
        executor.shutdownNow();
    }

    private void cancel() {
        if (pending != null) {
            // true interrupts the task if it is already running.
            pending.cancel(true);
            pending = null;
        }
    }
}
