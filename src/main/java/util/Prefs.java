package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welneza.cute.App;

/**
 * Settings kept between launches, all stored as strings in the app's SharedPreferences.
 */
public class Prefs {

    public static SharedPreferences prefs() {
        // Looked up on every call. The file is private to the app.
        return App.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Same as put.
     */
    public static void putString(String key, String value) {
        put(key, value);
    }

    /**
     * A missing value reads as null.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * A missing value or one that is not a number reads as 0.
     */
    public static int getInt(String key) {
        String value = getString(key);
        if (value == null) {
            return 0;
        }
        try {
            // trim lets " 15 " read as 15.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
