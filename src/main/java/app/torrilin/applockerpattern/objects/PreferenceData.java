/*
 * Static helpers that read and write keys in the single private SharedPreferences file PREFS_NAME.
 * Writes use apply(), which updates memory at once and saves to disk in the background.
 */
package app.torrilin.applockerpattern.objects;

import android.content.Context;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class PreferenceData {
    public static final String PREFS_NAME = "AppLockerPrefs";

    public static void setStringPrefs(String key, Context context, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringPrefs(String key, Context context) {
        // Returns "" for a missing key. SettingsActivityTest relies on this for "locker" before
        // any password is set.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setIntPref(String key, Context context, int value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
