package com.yy.leopard.http.callback.base;

import com.yy.leopard.comutils.LogUtil;

/** The answer of a request, parsed into T, or its failure; both arrive on the main thread. */
public abstract class GeneralRequestCallBack<T> {
    public abstract void onSuccess(T response);

    public void onFailure(int code, String message) {
        LogUtil.b("request failed: " + code + " " + message);
    }
}
