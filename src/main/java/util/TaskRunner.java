package util;

import android.os.Handler;
import android.os.Looper;

import callback.TaskCallback;

/**
 * Runs the callback's execute(null) on a background thread and passes its result to onResult on
 * the main thread.
 */
public class TaskRunner {

    public TaskRunner(final TaskCallback callback) {
        // Bound to the main looper, so onResult runs on the main thread whatever thread constructs
        // this.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // If execute throws, the worker ends and onResult is never posted.
                final Object result = callback.execute(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
        // A pending task must not keep the process alive on its own.
        worker.setDaemon(true);
        worker.start();
    }
}
