// Stand-in for NoHttp's FileBinary: a file sent as a multipart part.
package com.yolanda.nohttp;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileBinary implements Binary {

    private final File file;

    public FileBinary(File file) {
        this.file = file;
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public RequestBody toRequestBody() {
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        return RequestBody.create(MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), file);
    }
}
