/*
 * Shows wallpapers as cropped thumbnails with rounded corners and opens a full viewer on tap.
 * Every position reports view type 1, which onCreateViewHolder inflates as a wallpaper row;
 * onBindViewHolder casts each holder on that basis. openWallpaper hands the whole list and the
 * tapped item to WallpaperListViewer through static fields. It then starts the viewer through
 * MainActivity's interstitial path when an instance exists, and starts it directly otherwise.
 */
package app.list;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welneza.cute.App;
import com.welneza.cute.MainActivity;
import com.welneza.cute.R;
import com.welneza.cute.WallpaperListViewer;

import app.screens.NativeAdViewHolder;

import model.Wallpaper;

import java.util.List;

public class WallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public List<Wallpaper> wallpapers;
    public Activity activity;

    public WallpaperListAdapter(List<Wallpaper> entries, Activity activity)
    {
        this.wallpapers = entries;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position)
    {
        // A single view type is reported for every row, whatever the position.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        if (i == 2)
        {
            View view = LayoutInflater.from(activity).inflate(R.layout.ad_unified, viewGroup, false);
            return new NativeAdViewHolder(view);
        } else
        {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_layout, viewGroup, false);
            return new WallpaperViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final Wallpaper wallpaper = wallpapers.get(position);

        WallpaperViewHolder holder2 = (WallpaperViewHolder) holder;

        // The lock icon is hidden on every bind, so no recycled row shows it.
        holder2.lock.setVisibility(View.GONE);

        String thumb;

        // Fall back to the full image link when there is no thumbnail
        if( wallpaper.thumb != null && !wallpaper.thumb.isEmpty())
        {
            thumb = wallpaper.thumb;
            Log.e("tag2", "getThumb returning real thumb" + wallpaper.thumb);
        }
        else
        {
            // For example, a wallpaper whose thumb is null or "" loads its full link here instead.
            thumb = wallpaper.link;
            Log.e("tag2", "getThumb returning link " + wallpaper.link);
        }

        // Shows the loading drawable until the image arrives and no_image if the load fails.
        // Requests are tied to App.instance rather than to the activity.
        Glide.with(App.instance)
                .load(thumb)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_image)
                .transform(new CenterCrop(), new RoundedCorners(15))
                .into(holder2.image);

        // The anonymous listener captures this bind's final wallpaper, so recycled rows open their
        // current item.
        holder2.root.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                openWallpaper(wallpaper);
            }
        });
    }

    /**
     * The viewer gets the list and the current item through static fields rather than intent
     * extras. They are assigned before either start call, and the list is shared by reference, not
     * copied.
     */
    public final void openWallpaper(Wallpaper wallpaper)
    {
        Intent intent = new Intent(activity, WallpaperListViewer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        WallpaperListViewer.wallpapers = wallpapers;
        WallpaperListViewer.currentWallpaper = wallpaper;

        // MainActivity.instance is checked at each tap; when it is null, the viewer starts with a
        // plain startActivity.
        if (MainActivity.instance != null)
            MainActivity.instance.startActivityWithInterstitial(intent);
        else
            activity.startActivity(intent);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        if (wallpapers == null)
            return 0;

        return wallpapers.size();
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder
    {
        public View root;

        public ImageView lock;
        public ImageView image;

        public WallpaperViewHolder(View view)
        {
            super(view);
            root = view;

            lock = this.root.findViewById(R.id.lock);
            image = this.root.findViewById(R.id.image);
        }
    }
}
