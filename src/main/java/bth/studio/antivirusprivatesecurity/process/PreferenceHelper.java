/*
 * Gives callers typed get and put calls on one preferences file without holding a
 * SharedPreferences reference. Each of the six methods reopens the file by name from the Context
 * it is handed. AppSettings builds its settings on these calls.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrappers over the single "settings" preferences file, opened in private mode. Every
 * write uses commit(), which blocks until the value is on disk. Reads return the caller's default
 * when the key was never written.
 */
public class PreferenceHelper {
    /**
     * Every method uses this name; the "VX" file that ScanService and DoneIntentService share is a
     * separate file.
     */
    private static String prefsName = "settings";

    public static void putInt(Context app, String key, int value) {
        // A fresh editor per call means each put is its own commit, so several settings are never
        // saved together as one step.
        SharedPreferences sp = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static void putString(Context app, String key, String values) {
        SharedPreferences sp = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putString(key, values);
        mEditor.commit();
    }

    public static void putBoolean(Context app, String key, boolean value) {
        SharedPreferences sp = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public static int getInt(Context app, String key, int defvalue) {
        SharedPreferences sp = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A key written with a different type makes SharedPreferences throw ClassCastException, so
        // each key must keep one type across its puts and gets.
        return sp.getInt(key, defvalue);
    }

    public static String getString(Context app, String key, String defvalue) {
        SharedPreferences sp = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString(key, defvalue);
    }

    public static boolean getBoolean(Context app, String key, boolean defvalue) {
        SharedPreferences sp = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defvalue);
    }

}
