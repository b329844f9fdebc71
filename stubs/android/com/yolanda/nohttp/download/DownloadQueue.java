// Stand-in for NoHttp's download queue: downloads each file off the main thread and reports on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;
import okhttp3.Response;

public class DownloadQueue {

    /**
     * Downloads run all at once on a cached pool, unlike NoHttp's download queue, which runs a
     * fixed number of threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "NoHttp-Download");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile boolean stopped;

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (stopped) {
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                download(what, request, listener);
            } catch (Exception e) {
                post(() -> listener.onDownloadError(what, e));
            }
        });
    }

    /** The file is written to fileName.nohttp and renamed when complete; with isRange a partial one is resumed. */
    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws IOException {
        File folder = new File(request.fileFolder);
        final File file = new File(folder, request.fileName);
        if (file.exists()) {
            if (!request.isDeleteOld) {
                post(() -> listener.onFinish(what, file.getAbsolutePath()));
                return;
            }
            file.delete();
        }
        folder.mkdirs();
        File temp = new File(folder, request.fileName + ".nohttp");
        if (!request.isRange) {
            temp.delete();
        }
        long rangeSize = temp.length();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url)
                .method(request.method.name(), request.method == RequestMethod.POST ? RequestBody.create(null, new byte[0]) : null);
        if (rangeSize > 0) {
            builder.header("Range", "bytes=" + rangeSize + "-");
        }
        try (Response response = NoHttp.execute(builder.build())) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url);
            }
            final boolean isResume = response.code() == 206;
            final long startSize = isResume ? rangeSize : 0;
            long length = response.body().contentLength();
            final long allCount = length < 0 ? 0 : startSize + length;
            // An empty Headers, so onStart never sees the reply's header fields, unlike NoHttp,
            // which passes them on.
            final Headers headers = new Headers();
            post(() -> listener.onStart(what, isResume, startSize, headers, allCount));
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp, isResume)) {
                byte[] buffer = new byte[8192];
                long count = startSize;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (request.canceled || stopped) {
                        post(() -> listener.onCancel(what));
                        return;
                    }
                    out.write(buffer, 0, read);
                    count += read;
                    final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(() -> listener.onProgress(what, progress, allCount));
                    }
                }
            }
        }
        if (!temp.renameTo(file)) {
            throw new IOException("Cannot save " + file);
        }
        post(() -> listener.onFinish(what, file.getAbsolutePath()));
    }

    /** Stops the queue: downloads added later are dropped, running ones end, nothing more is reported. */
    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void post(Runnable report) {
        handler.post(() -> {
            if (!stopped) {
                report.run();
            }
        });
    }
}
