package com.yy.leopard.http;

import okhttp3.OkHttpClient;

/** Holds the HTTP client that requests are sent with; {@link #e()} makes the next request use a fresh one. */
public class AppNetHelper {
    private static final AppNetHelper INSTANCE = new AppNetHelper();
    private OkHttpClient client;

    public static AppNetHelper getInstance() {
        return INSTANCE;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public synchronized void e() {
        client = null;
    }
}
