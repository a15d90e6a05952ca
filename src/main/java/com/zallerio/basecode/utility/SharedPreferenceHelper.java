/*
 * Static helpers that read and write string, int and boolean values in one private
 * SharedPreferences file. Each call opens the file by name again. Writes go through apply, so
 * readers in the same process see them at once and the disk write happens later.
 */
package com.zallerio.basecode.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    /**
     * Every method uses this name, so all keys share one file. Renaming it leaves values already
     * stored out of reach.
     */
    private static final String PREF_FILE = "zalleRio";

    public static void setSharedPreferenceString(Context context, String key, String value) {

        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
        // Passing a null value makes the editor remove the key, so a later read returns the
        // caller's default.
        prefsPrivateEditor.putString(key, value);
        // apply does not report whether the disk write failed.
        prefsPrivateEditor.apply();
    }

    public static void setSharedPreferenceInt(Context context, String key, int value) {

        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
        prefsPrivateEditor.putInt(key, value);
        prefsPrivateEditor.apply();
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
        prefsPrivateEditor.putBoolean(key, value);
        prefsPrivateEditor.apply();
    }

    /**
     * Returns defValue when the key is absent. If the key holds a different type,
     * SharedPreferences throws ClassCastException, so each key must always be used with one type.
     */
    public static String getSharedPreferenceString(Context context, String key, String defValue) {

        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defValue) {

        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getSharedPreferenceInt(Context context, String key, int defValue) {

        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
