// Stand-in for com.zhy okhttputils' StringCallback: the body as text on the main thread, or the error.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Only onError and onResponse exist here, unlike okhttputils, where StringCallback extends
 * Callback<String>, which also has onBefore, onAfter and inProgress hooks.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
