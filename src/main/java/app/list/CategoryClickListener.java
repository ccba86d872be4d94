/*
 * Handles a tap on a category row. Ad entries go to the adapter's openUrl with the item's link.
 * Any other entry is placed in ActivityCategoryViewer's static category field, and that activity
 * is then started from the adapter's activity.
 */
package app.list;

import android.content.Intent;
import android.view.View;

import com.welneza.cute.ActivityCategoryViewer;

import model.ContentCategory;

public class CategoryClickListener implements View.OnClickListener
{
    public final CategoryListAdapter adapter;
    public final ContentCategory item;

    public CategoryClickListener(CategoryListAdapter adapter, ContentCategory item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        if (item.isAd)
            this.adapter.openUrl(item.link);
        else
        {
            Intent intent = new Intent(this.adapter.activity, ActivityCategoryViewer.class);

            // The category is passed through this static field rather than through intent extras,
            // so it is assigned before the activity is started.
            ActivityCategoryViewer.category = item;

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.activity.startActivity(intent);
        }
    }
}
