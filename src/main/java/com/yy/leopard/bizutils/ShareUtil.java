/*
 * Stores boolean flags in the app's settings through PreferenceUtil.
 */
package com.yy.leopard.bizutils;

import com.yy.util.util.PreferenceUtil;

/** The app's stored flags. */
public class ShareUtil {
    public static void r(String key, boolean value) {
        PreferenceUtil.saveBoolean(key, value);
    }
}
