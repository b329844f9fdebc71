// Stand-in for NoHttp's queue listener: called on the main thread as a queued request runs.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
