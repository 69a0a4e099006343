/*
 * Hands out one shared instance whose b takes a URL's host through Android's Uri, giving null when
 * the URL has no authority part.
 */
package com.yy.leopard.http;

import android.net.Uri;

public class UsableDomainManager {
    private static final UsableDomainManager INSTANCE = new UsableDomainManager();

    public static UsableDomainManager getInstance() {
        return INSTANCE;
    }

    /** The domain (host) of the given URL. */
    public String b(String url) {
        return Uri.parse(url).getHost();
    }
}
