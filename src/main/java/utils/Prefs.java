/*
 * Keeps one private preferences file in a static field that every get and put shares.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences; init is called once by the app's start.
 */
public class Prefs {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("atmfinder", Context.MODE_PRIVATE);
    }

    /**
     * Calling before init throws NullPointerException, as preferences is still null.
     */
    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
