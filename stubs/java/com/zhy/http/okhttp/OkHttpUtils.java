// Stand-in for the OkHttpUtils request library (com.zhy okhttputils 2.6.x): only the entry points
// the app calls, handing the requests on to okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(CLIENT, true);
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(CLIENT, false);
    }
}
