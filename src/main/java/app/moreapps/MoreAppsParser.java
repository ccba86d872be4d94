/*
 * Parses a JSON response into a list of app entries and hands it to the host through onAppsLoaded.
 * A request error or a parse failure reaches the host as null instead of a list.
 */
package app.moreapps;

import com.koushikdutta.async.future.FutureCallback;

import callback.MainActivityHost;

import model.LabelTriple;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MoreAppsParser implements FutureCallback {
    public final MainActivityHost listener;

    public MoreAppsParser(MainActivityHost listener) {
        this.listener = listener;
    }

    @Override // com.koushikdutta.async.future.FutureCallback
    public void onCompleted(Exception ex, Object result) {
        List<LabelTriple> externalLinks;
        String json = (String) result;
        if (ex == null) {
            try {
                // Each element must have the title, icon and packageName strings. One missing key
                // throws and discards every entry already parsed. An empty array gives an empty
                // list, not null.
                JSONArray arrayLinks = new JSONObject(json).getJSONArray("moreApps");
                externalLinks = new ArrayList<>();
                for (int i = 0; i < arrayLinks.length(); i++) {
                    String title = arrayLinks.getJSONObject(i).getString("title");
                    String icon = arrayLinks.getJSONObject(i).getString("icon");
                    String packageName = arrayLinks.getJSONObject(i).getString("packageName");
                    // The values are stored as title, packageName, icon, which is not the order
                    // they are read in.
                    externalLinks.add(new LabelTriple(title, packageName, icon));
                }
            } catch (Exception exc) {
                externalLinks = null;
                exc.printStackTrace();
            }
            this.listener.onAppsLoaded(externalLinks);
            return;
        }
        this.listener.onAppsLoaded(null);
    }
}
