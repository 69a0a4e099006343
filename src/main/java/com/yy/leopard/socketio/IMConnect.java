/*
 * Keeps the one IM connection in ImSocketHolder: u detaches a and then closes it, and r connects
 * on a new thread to the host and port parsed from c. The socket is stored in a only once
 * connected, and failures are logged.
 */
package com.yy.leopard.socketio;

import android.net.Uri;

import com.yy.leopard.comutils.LogUtil;

import java.io.IOException;
import java.net.Socket;

import k8.ImSocketHolder;

/** Opens and closes the IM socket to the address in {@link ImSocketHolder#c}. */
public class IMConnect {
    public static void u() {
        Socket socket = ImSocketHolder.a;
        ImSocketHolder.a = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LogUtil.b("IM close failed: " + e);
            }
        }
    }

    /** Connects off the main thread. */
    public static void r() {
        final String address = ImSocketHolder.c;
        new Thread(() -> {
            Uri uri = Uri.parse(address);
            try {
                ImSocketHolder.a = new Socket(uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort());
            } catch (IOException | IllegalArgumentException e) {
                LogUtil.b("IM connect to " + address + " failed: " + e);
            }
        }, "im-connect").start();
    }
}
