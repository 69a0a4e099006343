/*
 * App-wide helpers that go through MainApplication.getInstance(), so the Application must exist
 * first. They offer a debuggable-flag check and short toasts, where N simply calls L.
 */
package com.yy.leopard.bizutils;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.yy.leopard.MainApplication;

public class ToolsUtil {
    /** Whether this is a debug build (the app is debuggable). */
    public static boolean isDebug() {
        return (MainApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void L(String message) {
        Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void N(String message) {
        L(message);
    }
}
