// Stand-in for NoHttp's request: a URL, a method and parameters, sent as a query string (GET), a form (POST) or multipart (POST with files).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.RequestMethod;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Takes no headers, unlike NoHttp's request, which has addHeader.
 */
public abstract class Request<T> implements IParserRequest<T> {

    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private String contentType;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            add(param.getKey(), param.getValue());
        }
    }

    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, value == null ? "" : value));
    }

    public void add(String key, Binary binary) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, binary));
    }

    public void add(String key, List<Binary> binaries) {
        for (Binary binary : binaries) {
            add(key, binary);
        }
    }

    /**
     * Only a multipart/form-data type changes anything here, by making the body multipart. Any
     * other type is never sent, unlike NoHttp, which sends it as the Content-Type.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public okhttp3.Request toHttpRequest() {
        if (method == RequestMethod.GET) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params) {
                query.addQueryParameter(param.getKey(), (String) param.getValue());
            }
            return new okhttp3.Request.Builder().url(query.build()).build();
        }
        boolean multipart = contentType != null && contentType.startsWith("multipart/form-data");
        for (Map.Entry<String, Object> param : params) {
            multipart |= param.getValue() instanceof Binary;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params) {
                if (param.getValue() instanceof Binary) {
                    Binary binary = (Binary) param.getValue();
                    form.addFormDataPart(param.getKey(), binary.getFileName(), binary.toRequestBody());
                } else {
                    form.addFormDataPart(param.getKey(), (String) param.getValue());
                }
            }
            body = form.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params) {
                form.add(param.getKey(), (String) param.getValue());
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body).build();
    }
}
