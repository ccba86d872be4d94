package app.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welneza.cute.ActivityImageViewer;
import com.welneza.cute.App;
import com.welneza.cute.R;
import com.welneza.cute.WallpaperListViewer;

import model.Wallpaper;
import app.moreapps.Favorites;

import i.b.a.h_2;
import i.b.a.m.l_2;
import i.b.a.m.p.c.i_2;
import i.b.a.m.p.c.w;

public class WallpaperFragment extends Fragment {
    public ImageView imageView;
    public ImageView likeButton;
    public View rootView;
    public Wallpaper wallpaper;

    @Override // androidx.fragment.app.Fragment
    public void B() {
        F = true;
    }

    /**
     * Favorites.find decides the icon, so a click and the first display stay consistent with the
     * stored list.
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
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void x() {
        F = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        this.imageView = (ImageView) this.rootView.findViewById(R.id.image);
        this.likeButton = (ImageView) this.rootView.findViewById(R.id.like);
        this.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The find check before add or remove keeps duplicates out of the list, and each
                // change is saved right away.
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
                WallpaperFragment.this.updateLikeIcon();
            }
        });
        updateLikeIcon();
        // With a non-empty thumb, the thumb loads as a preview request while the full image at
        // link loads.
        if (this.wallpaper.thumb != null && !this.wallpaper.thumb.isEmpty()) {
            Log.e("tag1", "displaying thumbnail " + this.wallpaper.thumb);
            h_2 request = i.b.a.b_2.c(App.instance).a(this.wallpaper.link);
            request.I = i.b.a.b_2.c(App.instance).a(this.wallpaper.thumb);
            ((h_2) request.a(new l_2[]{new i_2(), new w(1)})).a(this.imageView);
        } else {
            h_2 request = i.b.a.b_2.c(App.instance).a(this.wallpaper.link);
            // With no thumb, the preview request is given an empty path, so the full image loads
            // alone.
            request.I = i.b.a.b_2.c(App.instance).a("");
            ((h_2) request.a(new l_2[]{new i_2(), new w(1)})).a(this.imageView);
        }
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The viewer reads the wallpaper from a static field, which must be set before the
                // activity starts.
                ActivityImageViewer.image = WallpaperFragment.this.wallpaper;
                Intent intent = new Intent(WallpaperFragment.this.g(), ActivityImageViewer.class);
                // Casts the host to WallpaperListViewer; any other host activity throws
                // ClassCastException here.
                h.i.g.b_2 p1 = h.i.g.b_2.a(((WallpaperListViewer) WallpaperFragment.this.g()).headerView, "header");
                h.i.g.b_2 p2 = h.i.g.b_2.a(WallpaperFragment.this.imageView, "image");
                h.m.a.e_2 activity = WallpaperFragment.this.g();
                h.i.g.b_2[] sharedElements = new h.i.g.b_2[3];
                sharedElements[0] = p1;
                sharedElements[1] = p2;
                // The image pair is listed twice, so the array has three entries but only two
                // distinct shared views.
                sharedElements[2] = p2;
                h.i.a.b_2 options;
                // Shared element transitions exist only from API 21 on
                if (Build.VERSION.SDK_INT >= 21) {
                    Pair[] pairs = new Pair[sharedElements.length];
                    for (int i = 0; i < sharedElements.length; i++) {
                        pairs[i] = Pair.create(sharedElements[i].a, sharedElements[i].b_4);
                    }
                    options = new h.i.a.b_2.a_2(ActivityOptions.makeSceneTransitionAnimation(activity, pairs));
                } else {
                    // Below API 21 the options carry no transition, and the viewer opens normally.
                    options = new h.i.a.b_2();
                }
                // Started from the activity with request code 1, so the result goes to the
                // activity, not this fragment.
                WallpaperFragment.this.g().startActivityForResult(intent, 1, options.a());
            }
        });
    }
}
