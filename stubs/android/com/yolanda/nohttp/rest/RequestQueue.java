// Stand-in for NoHttp's request queue: sends each request off the main thread and reports on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    /**
     * Requests run all at once on a cached pool, unlike NoHttp's request queue, which runs a fixed
     * number of threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "NoHttp-Request");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile boolean stopped;

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (stopped) {
            return;
        }
        handler.post(() -> listener.onStart(what));
        EXECUTOR.execute(() -> {
            final Response<T> response = NoHttp.startRequestSync(request);
            handler.post(() -> {
                if (stopped) {
                    return;
                }
                if (response.isSucceed()) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    /** Stops the queue: requests added later are dropped, answers not yet delivered are not reported. */
    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }
}
