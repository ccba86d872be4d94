/*
 * Shows the saved favorites in a three-column grid, read from Favorites.getAll into the favorites
 * field when the activity is created. loadFavorites chooses between the empty view and showGrid.
 * showGrid drops selected entries, rebuilds the adapter over the list and binds the shuffle,
 * auto-changer and pull-to-refresh controls. Shuffling reorders the favorites list in place and
 * rebuilds the grid. The slide show hands the adapter's list to WallpaperListViewer through its
 * static fields, and onResume redraws the grid, switching to the empty view once it has emptied.
 */
package com.welneza.cute;

import app.list.WallpaperListAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.moreapps.Favorites;

import app.screens.FavoriteAdListener;

import model.Wallpaper;

import java.util.Collections;
import java.util.List;

public class ActivityFavoriteViewer extends AppCompatActivity {

    public WallpaperListAdapter adapter;
    public List<Wallpaper> favorites;

    public RecyclerView recyclerView;
    public AdView adView;
    public TextView titleView;
    public ImageView closeButton;
    public ImageView moreButton;
    public SwipeRefreshLayout refreshLayout;

    public View progressBar;
    public View noContentView;
    public View exploreButton;

    /**
     * Static delegate that runs launchSlideShow on the given activity.
     */
    public static void openSlideShow(ActivityFavoriteViewer activity) {
        activity.launchSlideShow();
    }

    /**
     * Shares the category screen's menu. Shuffle and slide show return true once handled; any
     * other item id returns false.
     */
    public void showOptionsMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.category_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick (MenuItem item){
                switch (item.getItemId()) {
                    case R.id.shuffle:
                        shuffleItems(ActivityFavoriteViewer.this);
                        return true;
                    case R.id.slideShow:
                        openSlideShow(ActivityFavoriteViewer.this);
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_favorite_viewer);

        titleView = findViewById(R.id.title);
        closeButton = findViewById(R.id.close);
        moreButton = findViewById(R.id.more);
        titleView.setText(getString(R.string.favorite));
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsMenu(v);
            }
        });

        noContentView = findViewById(R.id.noContent);
        exploreButton = findViewById(R.id.explore);
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explore just closes this screen, returning to whatever screen opened it.
                finish();
            }
        });

        loadFavorites();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setVisibility(View.GONE);
        adView.setAdListener(new FavoriteAdListener(this));
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null while no grid has been built. Otherwise the grid is redrawn, and an
        // adapter list that is now empty switches to the empty view.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.wallpapers.size() == 0) {
                showNoContent();
            }
        }
    }

    public void showNoContent() {
        progressBar.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void launchSlideShow() {
        // Returns when there is no grid or no entries, which also keeps get(0) from failing.
        if (adapter == null || adapter.wallpapers == null || adapter.wallpapers.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, WallpaperListViewer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        WallpaperListViewer.wallpapers = adapter.wallpapers;
        WallpaperListViewer.currentWallpaper = WallpaperListViewer.wallpapers.get(0);
        startActivity(intent);
    }

    /**
     * Removes selected entries from favorites in place. i steps back after each removal so the
     * entry shifted into the freed slot is also checked.
     */
    public void removeHidden() {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).selected) {
                favorites.remove(i);
                i-- ;
            }
        }
    }

    /**
     * Called from loadFavorites and after every shuffle, and each call builds a new adapter and
     * binds the listeners again. If every entry was selected, the grid is shown with no items;
     * only loadFavorites and onResume switch to the empty view.
     */
    public void showGrid() {
        progressBar.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        removeHidden();
        adapter = new WallpaperListAdapter(favorites, this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        this.findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.shuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuffleItems(ActivityFavoriteViewer.this);
            }
        });
        findViewById(R.id.auto_changer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auto-changer button opens WallpaperListViewer's timer dialog with this
                // activity.
                WallpaperListViewer.showTimerDialog(ActivityFavoriteViewer.this);
            }
        });

        // The refresh listener is bound only here, so pulling before the first grid does not
        // shuffle.
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shuffleItems(ActivityFavoriteViewer.this);
                refreshLayout.setRefreshing(false);
            }
        });
    }
    public void loadFavorites() {
        progressBar.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // Each call replaces the list with a fresh result from Favorites.getAll; a null result and
        // an empty one both lead to the empty view.
        this.favorites = Favorites.getAll();

        if (this.favorites == null || this.favorites.size() == 0) {
            showNoContent();
        } else {
            showGrid();
        }
    }

    /**
     * Runs only once a grid exists. It drops selected entries, shuffles the list in place and
     * rebuilds the grid; the removeHidden call inside showGrid then finds nothing left to remove.
     */
    public static void shuffleItems(ActivityFavoriteViewer activity) {
        if (activity.adapter != null && activity.adapter.wallpapers != null) {
            activity.removeHidden();
            Collections.shuffle(activity.favorites);
            activity.showGrid();
        }

    }

}
