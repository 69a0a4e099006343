/*
 * Sends each request as a form POST to the base URL plus a path and runs it on RxJava's io
 * scheduler. The Gson-parsed body, or the failure, reaches the callback on the main thread. The
 * target type is read from the callback's class, so the callback must be a subclass of
 * GeneralRequestCallBack with a concrete type argument, such as an anonymous class.
 */
package com.yy.leopard.http;

import com.google.gson.Gson;
import com.yy.http.ApiConfig;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** Posts form params to ApiConfig's base URL + path; the parsed answer arrives on the main thread. */
public class HttpApiManger {
    private static final HttpApiManger INSTANCE = new HttpApiManger();
    private final Gson gson = new Gson();

    public static HttpApiManger getInstance() {
        return INSTANCE;
    }

    public <T> void i(String path, GeneralRequestCallBack<T> callBack) {
        h(path, new HashMap<>(), callBack);
    }

    public <T> void h(String path, HashMap<String, Object> params, GeneralRequestCallBack<T> callBack) {
        // For new GeneralRequestCallBack<FriendGradeResponese>() { ... } this gives
        // FriendGradeResponese.
        Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        // The base URL is read now, so changing it after this call does not redirect the request.
        Request request = new Request.Builder().url(ApiConfig.getInstance().getBaseUrl() + path).post(form.build()).build();
        Observable.fromCallable(() -> {
                    try (Response response = AppNetHelper.getInstance().getClient().newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            // HTTP errors carry their status to onFailure, for example 404 with
                            // "Not Found". Any other error, a parse failure included, arrives with
                            // code -1.
                            throw new HttpError(response.code(), response.message());
                        }
                        return gson.<T>fromJson(response.body().charStream(), type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onSuccess, error -> callBack.onFailure(
                        error instanceof HttpError ? ((HttpError) error).code : -1, error.getMessage()));
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
