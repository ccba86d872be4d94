/*
 * Handles the end of a category fetch. A response string with no error is parsed into a
 * ContentCategory, and a result with at least one wallpaper is stored in the viewer's shared
 * static category and shown. An error or a null response falls back to loadLocalData. A failed
 * parse or an empty wallpaper list does the same after a toast.
 */
package app.screens;

import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.welneza.cute.ActivityCategoryViewer;

import model.ContentCategory;

public class CategoryLoadCallback implements FutureCallback {

    public final ActivityCategoryViewer viewer;

    public CategoryLoadCallback(ActivityCategoryViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onCompleted(Exception error, Object response) {

        // The cast requires the response to be a String, or null.
        String value = (String) response;

        if (error == null && value != null) {
            ContentCategory data = ContentCategory.fromString(value);

            if (data != null && data.wallpapers.size() > 0) {
                ActivityCategoryViewer.category = data;
                viewer.showCategory(ActivityCategoryViewer.category);
            } else {
                Toast.makeText(viewer, "faild to parse data", Toast.LENGTH_SHORT).show();
                ActivityCategoryViewer.loadLocalData(viewer);
            }
        } else {
            ActivityCategoryViewer.loadLocalData(viewer);
        }
    }
}
