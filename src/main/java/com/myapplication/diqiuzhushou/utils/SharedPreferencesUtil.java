/*
 * Stores and reads string values by key in a private preferences file named after the package.
 * initSharedPreferences must run before either accessor, since both use the static field, and a
 * missing key reads as an empty string.
 */
package com.myapplication.diqiuzhushou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, opened once by initSharedPreferences.
 */
public class SharedPreferencesUtil {
    private static SharedPreferences sharedPreferences;

    public static void initSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void setStringDate(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static String getStringDate(String key) {
        return sharedPreferences.getString(key, "");
    }
}
