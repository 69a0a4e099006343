/*
 * Wraps one private SharedPreferences file named settings, and init must run before any getter or
 * setter. Each save goes through apply, so the value can be read at once in this process but
 * reaches disk later.
 */
package com.yy.util.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, on SharedPreferences; the Application gives it its Context at start. */
public class PreferenceUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void saveBaseDomain(String key, String domain) {
        saveString(key, domain);
    }

    public static String getBaseDomain(String key, String defaultDomain) {
        return preferences.getString(key, defaultDomain);
    }

    public static void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
