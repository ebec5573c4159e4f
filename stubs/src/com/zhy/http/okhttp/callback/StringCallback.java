package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Replacement for okhttputils' StringCallback: the answer of OkHttpUtils' call as text.
 */
public abstract class StringCallback {
    /**
     * Only these two methods exist here; the library's callback also has onBefore, onAfter and
     * inProgress.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
