/*
 * Loads the saved favorites JSON from Prefs into Favorites.items at startup. A missing or
 * unparseable value leaves an empty list, so Favorites.items is never null after init.
 */
package helpers;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.moreapps.Favorites;
import model.Wallpaper;
import util.Prefs;

/**
 * Loads what the app keeps between launches before any screen reads it.
 */
public class Initializer {

    public static void init() {
        List<Wallpaper> saved = null;
        String json = Prefs.getString(Favorites.KEY);
        if (json != null) {
            try {
                saved = Wallpaper.fromJsonArray(new JSONArray(json));
            } catch (JSONException e) {
                Log.e("tag1", "saved favorites unreadable " + e.getMessage());
            }
        }
        // saved is still null when no value was stored, when parsing threw, or when fromJsonArray
        // gave null; each of these falls back to an empty list.
        Favorites.items = saved != null ? saved : new ArrayList<Wallpaper>();
    }
}
