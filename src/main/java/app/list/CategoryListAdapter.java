/*
 * Binds ContentCategory entries into rows. Each row shows a Glide-loaded thumbnail, a title, and a
 * badge that is visible only for ad entries. Each row's tap goes to a CategoryClickListener, which
 * uses openUrl for ads. The adapter therefore keeps the activity both for starting intents and for
 * showing toasts.
 */
package app.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welneza.cute.App;
import com.welneza.cute.R;

import model.ContentCategory;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter
{
    public List<ContentCategory> categories;
    public Activity activity;

    public CategoryListAdapter(List<ContentCategory> entries, Activity activity)
    {
        this.categories = entries;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_layout, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CategoryViewHolder holder2 = (CategoryViewHolder) holder;
        final ContentCategory cat = categories.get(position);

        // Loading through the application-wide App.instance ties these requests to the app's
        // lifetime rather than to this activity's.
        Glide.with(App.instance)
                .load(cat.thumbnail)
                .placeholder(R.drawable.loading2)
                .error(R.drawable.no_image)
                .transform(new CenterCrop(), new RoundedCorners(15))
                .into(holder2.icon);

        holder2.title.setText(cat.title);

        // Both branches set the visibility on every bind, so a recycled row never keeps the
        // previous entry's badge state. INVISIBLE still reserves the badge's space in the layout.
        if (cat.isAd)
            holder2.badge.setVisibility(View.VISIBLE);
        else
            holder2.badge.setVisibility(View.INVISIBLE);

        holder2.root.setOnClickListener(new CategoryClickListener(this, cat));
    }

    public void openUrl(String link)
    {
        if (!link.startsWith("https://") && !link.startsWith("http://"))
        {
            Toast.makeText(this.activity, "Invalid Url", Toast.LENGTH_SHORT).show();
        } else
        {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        if (categories == null)
            return 0;

        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;
        public TextView badge;
        public TextView title;

        public View root;

        public CategoryViewHolder(View view)
        {
            super(view);
            this.root = view;

            icon = this.root.findViewById(R.id.image);
            badge = this.root.findViewById(R.id.ads);
            title = this.root.findViewById(R.id.title);
        }
    }
}
