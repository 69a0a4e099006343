/*
 * Writes debug-level messages to logcat under the tag LogUtil.
 */
package com.yy.leopard.comutils;

import android.util.Log;

public class LogUtil {
    public static void b(String message) {
        Log.d("LogUtil", message);
    }
}
