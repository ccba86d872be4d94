/*
 * Shows one wallpaper with a like button and opens a full-screen viewer when the image is tapped.
 * The wallpaper field must be set before the view is created, since onViewCreated reads it at
 * once. The like state lives in Favorites: a click adds or removes this wallpaper, saves the list
 * and redraws the icon from Favorites.find. A tap on the image hands the wallpaper to
 * ActivityImageViewer through its static image field and starts it with a shared element
 * transition.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welneza.cute.ActivityImageViewer;
import com.welneza.cute.App;
import com.welneza.cute.R;
import com.welneza.cute.WallpaperListViewer;

import model.Wallpaper;
import app.moreapps.Favorites;

public class WallpaperFragment extends Fragment {
    public ImageView imageView;
    public ImageView likeButton;
    public View rootView;
    public Wallpaper wallpaper;

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }

    /**
     * The like state is read back from Favorites on each call instead of being kept in a local
     * flag.
     */
    public void updateLikeIcon() {
        if (Favorites.find(this.wallpaper) != null) {
            this.likeButton.setImageResource(R.drawable.ic_like);
        } else {
            this.likeButton.setImageResource(R.drawable.ic_like_empty);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wallpaper_layout_fragment, container, false);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        this.imageView = this.rootView.findViewById(R.id.image);
        this.likeButton = this.rootView.findViewById(R.id.like);
        this.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // A click toggles the like. The entry that find returns is removed; otherwise this
                // wallpaper object itself is added. save runs after either change.
                if (Favorites.find(WallpaperFragment.this.wallpaper) != null) {
                    Wallpaper existingFavorite = Favorites.find(WallpaperFragment.this.wallpaper);
                    if (existingFavorite != null) {
                        Favorites.items.remove(existingFavorite);
                        Favorites.save();
                    }
                } else {
                    Wallpaper current = WallpaperFragment.this.wallpaper;
                    if (Favorites.find(current) == null) {
                        Favorites.items.add(current);
                        Favorites.save();
                    }
                }
                // The icon is redrawn after the change so it matches the updated Favorites.
                WallpaperFragment.this.updateLikeIcon();
            }
        });
        updateLikeIcon();
        // With a thumbnail, Glide shows the thumb request first and swaps in the full image from
        // link once it loads. Both branches apply the same center crop and rounded corners.
        if (this.wallpaper.thumb != null && !this.wallpaper.thumb.isEmpty()) {
            Log.e("tag1", "displaying thumbnail " + this.wallpaper.thumb);
            RequestBuilder<Drawable> request = Glide.with(App.instance).load(this.wallpaper.link);
            request.thumbnail(Glide.with(App.instance).load(this.wallpaper.thumb));
            request.transform(new CenterCrop(), new RoundedCorners(1)).into(this.imageView);
        } else {
            RequestBuilder<Drawable> request = Glide.with(App.instance).load(this.wallpaper.link);
            request.thumbnail(Glide.with(App.instance).load(""));
            request.transform(new CenterCrop(), new RoundedCorners(1)).into(this.imageView);
        }
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The wallpaper reaches the viewer through this static field, not through the
                // intent.
                ActivityImageViewer.image = WallpaperFragment.this.wallpaper;
                Intent intent = new Intent(WallpaperFragment.this.getActivity(), ActivityImageViewer.class);
                // The cast requires the host activity to be a WallpaperListViewer. Its header view
                // and this image are paired with the transition names header and image.
                Pair p1 = Pair.create(((WallpaperListViewer) WallpaperFragment.this.getActivity()).headerView, "header");
                Pair p2 = Pair.create(WallpaperFragment.this.imageView, "image");
                FragmentActivity activity = WallpaperFragment.this.getActivity();
                Pair[] sharedElements = new Pair[3];
                sharedElements[0] = p1;
                sharedElements[1] = p2;
                sharedElements[2] = p2;
                ActivityOptionsCompat options;
                // Shared element transitions exist only from API 21 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
                } else {
                    // On older versions, makeBasic gives options with no scene transition, so the
                    // same startActivityForResult call works on both paths.
                    options = ActivityOptionsCompat.makeBasic();
                }
                // The viewer is started from the activity, not the fragment, with request code 1,
                // so the result goes to the activity's onActivityResult.
                WallpaperFragment.this.getActivity().startActivityForResult(intent, 1, options.toBundle());
            }
        });
    }
}
