/*
 * Shows one category's wallpapers in a three-column grid. The category arrives through the static
 * category field, which must be set before the activity starts; otherwise the activity finishes at
 * once. loadCategory shows the grid directly when the category already holds wallpapers. Otherwise
 * it fetches the category's link as text and hands the result to CategoryLoadCallback, while
 * readLocalFile reads an asset named after the link's last path segment. Shuffle, pull-to-refresh
 * and the popup menu rebuild the grid from the shared category list. The slide show passes the
 * adapter's list to WallpaperListViewer through its static fields.
 */
package com.welneza.cute;

import app.list.WallpaperListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.screens.CategoryAdListener;
import app.screens.CategoryLoadCallback;

import model.ContentCategory;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;

public class ActivityCategoryViewer extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity and outlives each one. The caller
     * sets it before launch, and readLocalFile may replace it with the parsed category.
     */
    public static ContentCategory category;
    public WallpaperListAdapter adapter;

    public RecyclerView recyclerView;
    public AdView adView;
    public TextView titleView;
    public ImageView closeButton;
    public ImageView moreButton;
    public SwipeRefreshLayout refreshLayout;

    public View progressBar;
    public View noContentView;
    public View tryAgainButton;

    /**
     * Static delegate that simply runs launchSlideShow on the given activity.
     */
    public static void openSlideShow(ActivityCategoryViewer activityCategoryViewer) {
        activityCategoryViewer.launchSlideShow();
    }

    /**
     * Static delegate that runs readLocalFile on the given activity.
     */
    public static void loadLocalData(ActivityCategoryViewer activityCategoryViewer) {
        activityCategoryViewer.readLocalFile();
    }

    /**
     * Uses the category_options menu. The shuffle and slide show items return true once handled;
     * any other item id returns false so the menu can pass it on.
     */
    public void showOptionsMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.category_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick (MenuItem item){
                switch (item.getItemId()) {
                    case R.id.shuffle:
                        shuffleItems(ActivityCategoryViewer.this);
                        return true;
                    case R.id.slideShow:
                        openSlideShow(ActivityCategoryViewer.this);
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_category_viewer);

        // The check comes after setContentView but before any view lookup, so a launch without a
        // category finishes without touching the views.
        if (category == null) {
            finish();
            return;
        }

        titleView = findViewById(R.id.title);
        closeButton = findViewById(R.id.close);
        moreButton = findViewById(R.id.more);
        titleView.setText(category.title);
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
        tryAgainButton = findViewById(R.id.tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategory();
            }
        });

        // The load starts before the banner is set up. The banner starts gone and its request is
        // sent at once.
        loadCategory();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setVisibility(View.GONE);
        adView.setAdListener(new CategoryAdListener(this));
        adView.loadAd(adRequest);


        refreshLayout = findViewById(R.id.refresh);
        // Pull-to-refresh reshuffles the current list rather than fetching again. The spinner is
        // stopped straight after, since shuffleItems does its work synchronously.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shuffleItems(ActivityCategoryViewer.this);
                refreshLayout.setRefreshing(false);
            }
        });

    }

    public void showNoContent() {
        progressBar.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void readLocalFile() {

        Log.e("tag1", "reading local file " + category.link);
        BufferedReader reader = null;
        try {
            // Keeps only the text after the last '/'; for example, ".../data/cats.json" becomes
            // "cats.json". A link with no '/' is used whole, because lastIndexOf returns -1 and
            // the substring then starts at 0.
            String newLink = category.link.substring(category.link.lastIndexOf("/") + 1, category.link.length());
            Log.e("tag1", "new link "+ newLink);
            // Reads from the app's assets through the App singleton, which App.onCreate sets.
            reader = new BufferedReader(
                    new InputStreamReader(App.instance.getAssets().open(newLink)));

            // do reading, usually loop until end of file reading
            String mLine = "";

            String res = "";

            while ((mLine = reader.readLine()) != null) {
                // Lines are joined with no separator, so the file's line breaks are dropped from
                // the text passed to the parser.
                res = res + mLine;
            }

            Log.e("tag1", "res = " + res);
            // Replaces the static category with the parsed one; a null or empty result shows the
            // no-content view and keeps the category, so try again can load its link once more.
            ContentCategory parsed = ContentCategory.fromString(res);
            if (parsed != null && parsed.wallpapers.size() > 0) {
                category = parsed;
                showCategory(category);
            } else {
                showNoContent();
                Toast.makeText(this, "error while parsing data", Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            // Reached when the asset is missing or cannot be read; the user sees the same empty
            // view and toast as for a failed parse.
            Log.e("tag1", "error while parsting json data " + e.getMessage());
            e.printStackTrace();
            showNoContent();
            Toast.makeText(this, "error while parsing data", Toast.LENGTH_SHORT).show();
        } finally {
            // Closing happens in finally so the stream is released on both paths; an error while
            // closing is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void launchSlideShow() {
        // Returns when no grid has been built yet or the list is empty, which also keeps the
        // get(0) below from failing.
        if (adapter == null || adapter.wallpapers == null || adapter.wallpapers.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, WallpaperListViewer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The viewer receives the adapter's list reference itself, not a copy, and starts at its
        // first entry.
        WallpaperListViewer.wallpapers = adapter.wallpapers;
        WallpaperListViewer.currentWallpaper = WallpaperListViewer.wallpapers.get(0);
        startActivity(intent);
    }

    public void loadCategory() {
        // Wallpapers already on the category skip the network; only a null or empty list triggers
        // a fetch. The try again button calls this same method.
        if (category.wallpapers == null || category.wallpapers.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            Log.e("tag3", "link " + category.link);
            // load the category from its link
            LoadBuilder<Builders.Any.B> loader = Ion.with(this);
            String link = category.link;
            Builders.Any.B request = loader.load(link);
            // The fetch bypasses Ion's cache. The callback receives this activity and decides what
            // is shown when the text arrives.
            request.noCache();
            request.asString().setCallback(new CategoryLoadCallback(this));
        } else {
            showCategory(category);
        }

    }

    /**
     * Does nothing until a grid exists. Selected entries are removed from the static category list
     * itself, so they stay gone for later loads in this process.
     */
    public static void shuffleItems(ActivityCategoryViewer activityCategoryViewer) {
        if (activityCategoryViewer.adapter != null && activityCategoryViewer.adapter.wallpapers != null) {

            // Stepping i back after each removal rechecks the entry that shifted into slot i. For
            // example, with entries 2 and 3 selected, removing 2 moves the old 3 into slot 2, and
            // i-- followed by i++ checks slot 2 again.
            for (int i = 0; i < category.wallpapers.size(); i++) {
                if (category.wallpapers.get(i).selected) {
                    category.wallpapers.remove(i);
                    i-- ;
                }
            }

            Collections.shuffle(category.wallpapers);
            activityCategoryViewer.showCategory(category);
        }

    }

    /**
     * Each call builds a fresh adapter and layout manager over the given list and replaces the
     * adapter field, which launchSlideShow and shuffleItems read.
     */
    public void showCategory(ContentCategory category) {
        progressBar.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new WallpaperListAdapter(category.wallpapers, this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        this.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // The shuffle view in the layout is bound only here, so it does nothing before the first
        // grid is shown.
        findViewById(R.id.shuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuffleItems(ActivityCategoryViewer.this);
            }
        });
    }


}
