// Stand-in for NoHttp's download request: what to fetch, where to save it, whether to resume and replace.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.RequestMethod;

/**
 * Takes no parameters or headers, unlike NoHttp's download request, which accepts both.
 */
public class DownloadRequest {

    final String url;
    final RequestMethod method;
    final String fileFolder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;
    volatile boolean canceled;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName,
                           boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.method = method;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public void cancel() {
        canceled = true;
    }
}
