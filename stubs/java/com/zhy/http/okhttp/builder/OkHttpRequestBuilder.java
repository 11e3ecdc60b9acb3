// Stand-in for the OkHttpUtils request builders (PostFormBuilder / GetBuilder of com.zhy okhttputils).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The real builders also take headers, a tag and an id, and none of these can be set here.
 */
public class OkHttpRequestBuilder {
    private final OkHttpClient client;
    private final boolean post;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FileInput> files = new ArrayList<>();

    private static class FileInput {
        final String name, filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }

    public OkHttpRequestBuilder(OkHttpClient client, boolean post) {
        this.client = client;
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public OkHttpRequestBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public RequestCall build() {
        return new RequestCall(client, this);
    }

    /** Builds the okhttp request; a null param value throws here, on the caller's thread. */
    public Request toRequest() {
        // Files added to a GET are dropped here, while the real GetBuilder has no addFile at all.
        if (!post) {
            HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(b.build()).get().build();
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.add(e.getKey(), e.getValue());
            }
            body = b.build();
        } else {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addFormDataPart(e.getKey(), e.getValue());
            }
            for (FileInput f : files) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(f.filename);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                b.addFormDataPart(f.name, f.filename, RequestBody.create(mediaType, f.file));
            }
            body = b.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
