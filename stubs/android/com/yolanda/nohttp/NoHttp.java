// Stand-in for the NoHttp library's entry point: makes requests and queues and sends them through OkHttp.
package com.yolanda.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.IParserRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.IOException;

import okhttp3.ResponseBody;

public class NoHttp {

    private static Config config = new Config();

    /**
     * The context is ignored here, unlike NoHttp, which keeps the application context for its own
     * use.
     */
    public static void initialize(Context context, Config config) {
        NoHttp.config = config;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            public String parseResponse(ResponseBody body) throws IOException {
                return body.string();
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder,
                                                        String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, method, fileFolder, fileName, isRange, isDeleteOld);
    }

    /** Sends the request on the calling thread; a failure comes back in the response, never thrown. */
    public static <T> Response<T> startRequestSync(IParserRequest<T> request) {
        try {
            okhttp3.Request httpRequest = request.toHttpRequest();
            try (okhttp3.Response httpResponse = execute(httpRequest)) {
                Logger.print(httpRequest.method() + " " + httpRequest.url() + " -> " + httpResponse.code());
                if (!httpResponse.isSuccessful()) {
                    throw new IOException("HTTP " + httpResponse.code() + " " + httpRequest.url());
                }
                return new Response<>(request.parseResponse(httpResponse.body()), null);
            }
        } catch (Exception e) {
            Logger.print(e.toString());
            return new Response<>(null, e);
        }
    }

    /** Sends a built OkHttp request with the configured executor and timeouts. */
    public static okhttp3.Response execute(okhttp3.Request request) throws IOException {
        return config.networkExecutor.execute(request, config.connectTimeout, config.readTimeout);
    }

    public static class Config {

        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private OkHttpNetworkExecutor networkExecutor = new OkHttpNetworkExecutor();

        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Config setNetworkExecutor(OkHttpNetworkExecutor networkExecutor) {
            this.networkExecutor = networkExecutor;
            return this;
        }
    }
}
