// Stand-in for NoHttp's parsing request: the HTTP request to send and how its reply body becomes a T.
package com.yolanda.nohttp.rest;

import java.io.IOException;

import okhttp3.ResponseBody;

public interface IParserRequest<T> {

    okhttp3.Request toHttpRequest();

    T parseResponse(ResponseBody body) throws IOException;
}
