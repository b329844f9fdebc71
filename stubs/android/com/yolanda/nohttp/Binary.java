// Stand-in for NoHttp's Binary: a file part of a multipart request.
package com.yolanda.nohttp;

import okhttp3.RequestBody;

public interface Binary {

    String getFileName();

    /**
     * Not in NoHttp's Binary.
     */
    RequestBody toRequestBody();
}
