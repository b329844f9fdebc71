// Stand-in for NoHttp's OkHttp network executor: runs NoHttp's requests through OkHttp.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpNetworkExecutor {

    private final OkHttpClient client = new OkHttpClient();

    /**
     * This stub takes an OkHttp request, unlike NoHttp's executor, which takes NoHttp's own
     * request.
     */
    public Response execute(Request request, int connectTimeout, int readTimeout) throws IOException {
        return client.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .execute();
    }
}
