/*
 * Robolectric tests for the category viewer: opening it from a main-screen tile, loading a
 * category from a local server with a fallback to a bundled asset, the shuffle, refresh and
 * slideshow actions, and the rules of BaseCategory.parseList. Screens hand data to each other
 * through static fields (ActivityCategoryViewer.category, WallpaperListViewer.wallpapers and
 * currentWallpaper), so the reset after each test clears them. The open and pick helpers drive the
 * viewer, and Shots.waitFor bridges its asynchronous loading.
 */
package com.welneza.cute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.list.WallpaperListAdapter;
import app.ui.MainFragment;
import model.BaseCategory;
import model.CategoryGroup;
import model.ContentCategory;
import model.Wallpaper;

/** A category tile opens ActivityCategoryViewer, which loads the category's JSON or its bundled asset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class CategoryViewerTest {

    /**
     * A one-wallpaper category body. Its title "Served" takes the place of the category title once
     * it loads.
     */
    private static final String SERVED = "{\"title\":\"Served\",\"content\":[{\"title\":\"S1\",\"link\":\"l\"}]}";

    /**
     * Static fields carry state from one test into the next unless they are cleared here.
     */
    @After
    public void reset() {
        ActivityCategoryViewer.category = null;
        WallpaperListViewer.wallpapers = null;
        WallpaperListViewer.currentWallpaper = null;
        MainActivity.instance = null;
    }

    /**
     * Reduces a list to its titles so that assertions can compare plain strings.
     */
    static List<String> titles(List<Wallpaper> list) {
        List<String> titles = new ArrayList<>();
        for (Wallpaper w : list) {
            titles.add(w.title);
        }
        return titles;
    }

    /**
     * Only the link varies between calls. Loading is asynchronous, so the helper waits until
     * either an adapter exists (content shown) or the no-content view is visible (every source
     * failed).
     */
    static ActivityCategoryViewer open(String link) throws Exception {
        ActivityCategoryViewer.category = new ContentCategory("K", "tab_gallery", link, new ArrayList<>(), "");
        ActivityCategoryViewer v = Robolectric.buildActivity(ActivityCategoryViewer.class).setup().get();
        Shots.waitFor(() -> v.adapter != null || v.noContentView.getVisibility() == View.VISIBLE);
        return v;
    }

    /**
     * Opens the overflow popup and calls its item-click listener directly with the chosen item, as
     * a tap on that item would.
     */
    static PopupMenu pick(ActivityCategoryViewer v, int item) {
        v.moreButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return popup;
    }

    @Test
    public void categoryTileOpensViewerWithBundledFallbackShuffleSlideshowAndRefresh() throws Exception {
        // The main screen loads its pages asynchronously, so the test waits for the pager adapter
        // before it looks at fragments.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Shots.waitFor(() -> main.viewPager.getAdapter() != null);
        // The loop keeps the last MainFragment it finds among the attached fragments.
        MainFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            page = f instanceof MainFragment ? (MainFragment) f : page;
        }
        MainFragment list = page;
        // The category list holds three tiles once it is bound.
        Shots.waitFor(() -> list.recyclerView.getChildCount() == 3);
        Intent kittens = null;
        // the list is shuffled: Kittens is tapped last
        for (int i = 0; i < 6; i++) {
            // Example: with Kittens at position 1, i=0 taps 0, i=2 taps 2, i=4 taps 1, and the
            // other passes skip. The first three passes skip Kittens and the last three skip
            // everything else.
            ContentCategory c = list.adapter.categories.get(i % 3);
            if (c.title.equals("Kittens") != i >= 3) {
                continue;
            }
            list.recyclerView.findViewHolderForAdapterPosition(i % 3).itemView.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Ad tiles open their link as a VIEW intent. Other tiles start the viewer and hand
            // over the category through the static field.
            if (c.isAd) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(c.link, next.getDataString());
            } else {
                assertEquals(ActivityCategoryViewer.class.getName(), next.getComponent().getClassName());
                assertSame(c, ActivityCategoryViewer.category);
            }
            // After the loop this holds the intent from the Kittens tap, which comes last.
            kittens = next;
        }
        // the server address does not resolve here: the asset named after the link's last part is shown
        ActivityCategoryViewer v = Robolectric.buildActivity(ActivityCategoryViewer.class, kittens).setup().get();
        Shots.waitFor(() -> v.adapter != null);
        assertEquals("Kittens", v.titleView.getText().toString());
        // These are the four wallpapers of the bundled kittens asset, in file order.
        assertEquals(Arrays.asList("Tiny paws", "First steps", "Yarn ball", "Milk moustache"), titles(v.adapter.wallpapers));
        assertEquals(View.VISIBLE, v.recyclerView.getVisibility());
        assertEquals(View.GONE, v.progressBar.getVisibility());

        // shuffle drops entries flagged selected and rebuilds the grid
        ActivityCategoryViewer.category.wallpapers.get(0).selected = true;
        // A new adapter instance shows that the grid was rebuilt rather than updated in place.
        WallpaperListAdapter before = v.adapter;
        pick(v, R.id.shuffle);
        assertNotSame(before, v.adapter);
        // Shuffle order is random, so the titles are compared as a set. "Tiny paws", flagged
        // selected, is the one dropped.
        assertEquals(new HashSet<>(Arrays.asList("First steps", "Yarn ball", "Milk moustache")),
                new HashSet<>(titles(v.adapter.wallpapers)));

        before = v.adapter;
        // Refreshing is set to true first, so the later false shows that the viewer turned the
        // spinner off itself.
        v.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(v.refreshLayout, "mListener")).onRefresh();
        assertNotSame(before, v.adapter);
        assertFalse(v.refreshLayout.isRefreshing());

        pick(v, R.id.slideShow);
        Intent show = shadowOf(v).getNextStartedActivity();
        assertEquals(WallpaperListViewer.class.getName(), show.getComponent().getClassName());
        // The slideshow receives the adapter's own list, not a copy, and starts at its first
        // entry.
        assertSame(v.adapter.wallpapers, WallpaperListViewer.wallpapers);
        assertSame(v.adapter.wallpapers.get(0), WallpaperListViewer.currentWallpaper);
    }

    @Test
    public void servedJsonShownElseToastAndAssetFallbackElseNoContentUntilTryAgain() throws Exception {
        // A path with no entry in bodies gets no usable body. The "late" and "later" cases rely on
        // that to fail before their body is added.
        try (LocalServer server = new LocalServer()) {
            server.bodies.put("/good/kittens.txt", SERVED.getBytes());
            // The body is truncated JSON. The next one is valid but has an empty content array,
            // and both count as a failed parse.
            server.bodies.put("/bad/kittens.txt", "{\"title\":".getBytes());
            server.bodies.put("/empty/kittens.txt", "{\"title\":\"E\",\"content\":[]}".getBytes());
            ActivityCategoryViewer v = open(server.url("/good/kittens.txt"));
            assertEquals(Arrays.asList("S1"), titles(v.adapter.wallpapers));
            assertEquals("Served", ActivityCategoryViewer.category.title);
            assertNull(ShadowToast.getLatestToast());
            for (String bad : new String[] {"/bad/kittens.txt", "/empty/kittens.txt"}) {
                // Cleared on each pass so that the toast checked belongs to this load.
                ShadowToast.reset();
                v = open(server.url(bad));
                assertEquals(bad, "faild to parse data", ShadowToast.getTextOfLatestToast());
                // Both failures fall back to the four-wallpaper asset that matches the last part
                // of the link.
                assertEquals(bad, 4, v.adapter.getItemCount());
            }
            // neither served nor bundled
            ActivityCategoryViewer late = open(server.url("/late/none.txt"));
            // When both sources fail, the viewer hides the list and the spinner and shows the
            // no-content view.
            assertEquals("error while parsing data", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, late.recyclerView.getVisibility());
            assertEquals(View.GONE, late.progressBar.getVisibility());
            // Try again fetches the same link again, which now has a body.
            server.bodies.put("/late/none.txt", SERVED.getBytes());
            late.tryAgainButton.performClick();
            Shots.waitFor(() -> late.adapter != null);
            assertEquals(View.VISIBLE, late.recyclerView.getVisibility());
            assertEquals(View.GONE, late.noContentView.getVisibility());
            assertEquals(Arrays.asList("S1"), titles(late.adapter.wallpapers));

            // the bundled asset is no category: the link stays for try again
            ActivityCategoryViewer unparsed = open(server.url("/later/main_json_file.txt"));
            // The link's last part names a bundled file that is not a category, so the no-content
            // view appears.
            assertEquals(View.VISIBLE, unparsed.noContentView.getVisibility());
            server.bodies.put("/later/main_json_file.txt", SERVED.getBytes());
            unparsed.tryAgainButton.performClick();
            Shots.waitFor(() -> unparsed.adapter != null);
            assertEquals(Arrays.asList("S1"), titles(unparsed.adapter.wallpapers));
        }
    }

    @Test
    public void parsingSkipsBadEntriesAndPrefersContentThenJsonLinkThenAdsLink() throws Exception {
        // Of the seven top-level entries, only G, L and W survive. "no type" lacks content_type,
        // and the untitled wallpapers entry is skipped.
        List<BaseCategory> pages = BaseCategory.parseList(new JSONArray("["
                + "{'title':'G','icon':'i','content_type':'categories','content':["
                + "{'title':'A','content':[{'title':'w','link':'l'},{'link':'x'}],'json_link':'j','ads_link':'a'},"
                + "{'title':'B','json_link':'j','ads_link':'a'},{'title':'C','ads_link':'a'},{'json_link':'j'}]},"
                + "{'title':'L','icon':'i','content_type':'categories','json_link':'j'},"
                + "{'title':'no type'},{'content_type':'wallpapers'},{'title':'W','content_type':'wallpapers'}]"));
        assertEquals(3, pages.size());
        // G's fourth subcategory has no title and is dropped, which leaves A, B and C.
        List<ContentCategory> subs = ((CategoryGroup) pages.get(0)).subcategories;
        assertEquals(3, subs.size());
        ContentCategory a = subs.get(0), b = subs.get(1), c = subs.get(2);
        // A has inline content, so its untitled second wallpaper is skipped. Its link is "" and it
        // is not an ad, even though json_link and ads_link are given.
        assertEquals(Arrays.asList("w"), titles(a.wallpapers));
        assertEquals("", a.link);
        assertFalse(a.isAd);
        // With no content, json_link wins over ads_link. C has only ads_link, so it becomes an ad
        // tile.
        assertEquals("j", b.link);
        assertFalse(b.isAd);
        assertTrue(b.wallpapers.isEmpty());
        assertEquals("a", c.link);
        assertTrue(c.isAd);
        // A categories page with only a json_link gets an empty subcategory list.
        assertTrue(((CategoryGroup) pages.get(1)).subcategories.isEmpty());
        ContentCategory w = (ContentCategory) pages.get(2);
        assertEquals("W", w.title);
        // A wallpapers page gets the tab_gallery icon even though it names none.
        assertEquals("tab_gallery", w.icon);
        // A non-object entry makes the whole parse return null rather than skipping that entry.
        assertNull(BaseCategory.parseList(new JSONArray("[1]")));
    }
}
