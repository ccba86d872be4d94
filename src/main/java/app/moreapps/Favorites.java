package app.moreapps;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welneza.cute.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.ResultListener;
import model.Wallpaper;
import util.Prefs;

/**
 * The liked wallpapers, kept in Prefs as a JSON array, and the downloads into the album folder.
 */
public class Favorites {

    public static final String KEY = "favorites";

    // filled from Prefs by Initializer.init
    public static List<Wallpaper> items = new ArrayList<>();

    /**
     * Writes every favorite that serialises as one JSON array under KEY. Two good entries give
     * "[e1,e2]", and an empty list gives "[]".
     */
    public static void save() {
        StringBuilder json = new StringBuilder("[");
        for (Wallpaper w : items) {
            String entry = w.toJsonString();
            // an entry that failed to serialise is left out
            if (entry.isEmpty()) {
                continue;
            }
            // The comma goes in only after something has followed the bracket, so skipped entries
            // leave no stray separator.
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(entry);
        }
        json.append(']');
        Prefs.put(KEY, json.toString());
    }

    /**
     * The stored favorite equal to the given wallpaper, or null.
     */
    public static Wallpaper find(Wallpaper wallpaper) {
        for (Wallpaper w : items) {
            // equals decides the match, so the stored object returned may differ from the
            // argument.
            if (w.equals(wallpaper)) {
                return w;
            }
        }
        return null;
    }

    /**
     * The stored list itself, so a screen showing it sees the favorites removed meanwhile.
     */
    public static List<Wallpaper> getAll() {
        return items;
    }

    /**
     * A fresh list on each call, holding only the favorites whose file exists right now.
     */
    public static List<Wallpaper> getDownloadedWallpapers() {
        List<Wallpaper> downloaded = new ArrayList<>();
        for (Wallpaper w : items) {
            if (isDownloaded(w)) {
                downloaded.add(w);
            }
        }
        return downloaded;
    }

    public static boolean isDownloaded(Wallpaper wallpaper) {
        return new File(wallpaper.getFilePath()).exists();
    }

    /**
     * Fetches the wallpaper's link into its file in the album folder. The listener gets the file,
     * or the HTTP status (0 when no response came) after the partial file is removed.
     */
    public static void download(Wallpaper wallpaper, final ResultListener listener) {
        // Creates the album folder before the write; it is harmless when the folder already
        // exists.
        new File(Wallpaper.wallpaperDir()).mkdirs();
        final File file = new File(wallpaper.getFilePath());
        Ion.with(App.instance).load(wallpaper.link).write(file).withResponse()
                .setCallback(new FutureCallback<Response<File>>() {
                    @Override
                    public void onCompleted(Exception e, Response<File> response) {
                        // No response or no headers means no status ever arrived, and that is
                        // reported as 0.
                        int code = response == null || response.getHeaders() == null
                                ? 0 : response.getHeaders().code();
                        // Success needs a 2xx status and no exception from either the future or
                        // the response. A 404 gives 404 / 100 = 4, which fails.
                        if (code / 100 == 2 && e == null && response.getException() == null) {
                            listener.onLoaded(file);
                        } else {
                            // Removes the partial or error body so isDownloaded does not count it.
                            file.delete();
                            listener.onFailed(code);
                        }
                    }
                });
    }
}
