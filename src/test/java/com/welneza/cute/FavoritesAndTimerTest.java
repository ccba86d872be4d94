/*
 * Robolectric tests for the favorites screen and the auto changer: the timer dialog, and
 * myTimerService, which sets downloaded favorites as wallpaper in turn. Favorites are created
 * straight in Favorites.items, and downloaded ones get tiny solid-colour JPEG files, so the
 * wallpaper set can be identified by colour through shown. Shots.idleFor moves the clock forward
 * so that timed changes happen. State passes through Favorites.items, the Prefs keys screen, time,
 * timer and cw, and myTimerService.instance; reset clears the statics.
 */
package com.welneza.cute;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.moreapps.Favorites;
import model.Wallpaper;
import util.Prefs;

/** Favorites screen and the auto changer (timer dialog, myTimerService). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesAndTimerTest {
    /**
     * The colour of the i-th downloaded favorite. shown maps a wallpaper pixel back to one of
     * these.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** The colour set as wallpaper on the given screen, or null when none was set. */
    static Integer shown(int which) {
        // The shadow WallpaperManager records the bitmap last set for each flag.
        Bitmap b = shadowOf(WallpaperManager.getInstance(App.instance)).getBitmap(which);
        if (b == null) {
            return null;
        }
        // JPEG compression shifts channel values slightly, so each channel is tested against a
        // threshold of 200 instead of exact equality. For example, a pure green pixel has red near
        // 0 and green near 255, so the result is GREEN.
        int p = b.getPixel(4, 4);
        return Color.red(p) > 200 ? Color.RED : Color.green(p) > 200 ? Color.GREEN : Color.BLUE;
    }

    @After
    public void reset() {
        Favorites.items = new ArrayList<>();
        myTimerService.instance = null;
        WallpaperListViewer.wallpapers = null;
    }

    /** Favorites of the given titles; the first {@code downloaded} get a solid-colour JPEG file. */
    static List<Wallpaper> favorites(int downloaded, String... titles) throws Exception {
        // The i-th title becomes a favorite. Indexes below downloaded get a file at getFilePath,
        // the path Favorites.isDownloaded checks.
        for (int i = 0; i < titles.length; i++) {
            Wallpaper w = new Wallpaper(titles[i], "http://127.0.0.1:9/" + titles[i], "");
            if (i < downloaded) {
                new File(Wallpaper.wallpaperDir()).mkdirs();
                Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                b.eraseColor(COLORS[i]);
                try (FileOutputStream out = new FileOutputStream(w.getFilePath())) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            Favorites.items.add(w);
        }
        // Returns a copy, so later removals from Favorites.items leave this list whole for lookups
        // such as all.get(1).
        return new ArrayList<>(Favorites.items);
    }

    @Test
    public void favoritesGridShuffleSlideshowAutoChangerResumeAndExplore() throws Exception {
        List<Wallpaper> all = favorites(0, "a", "b", "c");
        ActivityController<ActivityFavoriteViewer> c = Robolectric.buildActivity(ActivityFavoriteViewer.class).setup();
        ActivityFavoriteViewer a = c.get();
        assertEquals("Favorites", a.titleView.getText().toString());
        assertEquals(View.VISIBLE, a.recyclerView.getVisibility());
        assertEquals(View.GONE, a.noContentView.getVisibility());
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());

        // A new adapter instance shows that shuffle rebuilt the grid.
        RecyclerView.Adapter before = a.recyclerView.getAdapter();
        a.findViewById(R.id.shuffle).performClick();
        assertNotSame(before, a.recyclerView.getAdapter());
        // The same three favorites remain, in any order.
        assertTrue(a.adapter.wallpapers.containsAll(all) && a.adapter.wallpapers.size() == 3);

        a.moreButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.slideShow));
        Intent slide = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperListViewer.class.getName(), slide.getComponent().getClassName());
        // Only equality is checked here, so this does not require the slideshow to get the
        // adapter's own list.
        assertEquals(a.adapter.wallpapers, WallpaperListViewer.wallpapers);
        assertSame(a.adapter.wallpapers.get(0), WallpaperListViewer.currentWallpaper);

        // nothing downloaded: the auto changer only tells so
        a.findViewById(R.id.auto_changer).performClick();
        assertEquals("Download some glitter first!", ShadowToast.getTextOfLatestToast());
        // No timer dialog opens when nothing is downloaded.
        assertNull(ShadowDialog.getLatestDialog());

        // favorites removed while another screen is on top
        c.pause().stop();
        // The screen picks up the change on restart and shows two entries.
        Favorites.items.remove(all.get(1));
        c.restart().resume();
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        c.pause().stop();
        // With the list cleared, resuming switches the screen to its no-content state.
        Favorites.items.clear();
        c.restart().resume();
        assertEquals(View.VISIBLE, a.noContentView.getVisibility());
        assertEquals(View.GONE, a.recyclerView.getVisibility());

        ActivityFavoriteViewer empty = Robolectric.buildActivity(ActivityFavoriteViewer.class).setup().get();
        assertEquals(View.VISIBLE, empty.noContentView.getVisibility());
        // Explore leaves the favorites screen by finishing it.
        empty.exploreButton.performClick();
        assertTrue(empty.isFinishing());
    }

    static View line(Dialog d, int position) {
        RecyclerView list = d.findViewById(R.id.recyclerView);
        // The dialog's list is measured and laid out by hand at 600 by 2000 pixels, so that its
        // rows have view holders to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void timerDialogStartsServiceThatRotatesDownloadedFavoritesUntilClosed() throws Exception {
        favorites(3, "a", "b", "c");
        ActivityFavoriteViewer a = Robolectric.buildActivity(ActivityFavoriteViewer.class).setup().get();
        a.findViewById(R.id.auto_changer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Switch sw = d.findViewById(R.id.switch1);
        Spinner spinner = d.findViewById(R.id.spinner);
        RecyclerView list = d.findViewById(R.id.recyclerView);
        assertFalse(sw.isChecked());
        // While the switch is off, neither the duration list nor the screen spinner accepts input.
        assertFalse(list.isEnabled() || spinner.isEnabled());

        line(d, 0).performClick(); // ignored while the switch is off
        assertTrue(d.isShowing());
        // The tap neither closed the dialog nor started the service.
        assertNull(shadowOf(App.instance).getNextStartedService());

        sw.setChecked(true);
        assertTrue(list.isEnabled() && spinner.isEnabled());
        spinner.setSelection(2);
        // Gives the spinner's selection callback time to run and store "screen".
        Shots.idleFor(100);
        assertEquals(2, Prefs.getInt("screen"));
        // The row index is stored as time (4) and its minutes as timer (15). Choosing a row closes
        // the dialog and starts the service.
        line(d, 4).performClick(); // "15 min"
        assertFalse(d.isShowing());
        assertEquals(4, Prefs.getInt("time"));
        assertEquals(15, Prefs.getInt("timer"));
        Intent start = shadowOf(App.instance).getNextStartedService();
        assertEquals(myTimerService.class.getName(), start.getComponent().getClassName());

        // The service is built from the intent the dialog started, then run through onCreate and
        // onStartCommand.
        ServiceController<myTimerService> sc = Robolectric.buildService(myTimerService.class, start).create().startCommand(0, 1);
        myTimerService s = sc.get();
        assertSame(s, myTimerService.instance);
        assertNotNull(shadowOf(s).getLastForegroundNotification());

        // Each 15-minute step sets the next downloaded favorite on both screens, and the sequence
        // wraps to RED. After the changes, cw reads 1, 2, 3 and then 1: the third change stores 3
        // and the fourth stores (3+1)%3=1.
        int[] expected = {Color.RED, Color.GREEN, Color.BLUE, Color.RED};
        for (int i = 0; i < expected.length; i++) {
            Shots.idleFor(15 * 60_000);
            assertEquals(expected[i], (int) shown(WallpaperManager.FLAG_SYSTEM));
            assertEquals(expected[i], (int) shown(WallpaperManager.FLAG_LOCK));
            assertEquals(i == 2 ? 3 : (i + 1) % 3, Prefs.getInt("cw"));
        }

        // a system restart hands in a null intent: the service keeps running
        s.onStartCommand(null, 0, 2);
        s.onStart(null, 3);
        // Both null-intent entry points leave the service running.
        assertFalse(shadowOf(s).isStoppedBySelf());

        // reopened: switch on, the stored duration highlighted; off stops the service
        a.findViewById(R.id.auto_changer).performClick();
        d = ShadowDialog.getLatestDialog();
        sw = d.findViewById(R.id.switch1);
        assertTrue(sw.isChecked());
        // The reopened list highlights row 4, which matches the stored time.
        assertEquals(4, ((app.list.TimerLineAdapter) ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter()).selectedIndex);
        sw.setChecked(false);
        // Turning the switch off stops the service and its foreground state, and a toast reports
        // it.
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertTrue(shadowOf(s).isForegroundStopped());
        assertEquals(App.instance.getString(R.string.service_closed), ShadowToast.getTextOfLatestToast());
        Bitmap last = shadowOf(WallpaperManager.getInstance(App.instance)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Shots.idleFor(30 * 60_000);
        // Thirty more minutes bring no new wallpaper: the bitmap object is the same one.
        assertSame(last, shadowOf(WallpaperManager.getInstance(App.instance)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        sc.destroy();
        // Destroying the service clears the static instance.
        assertNull(myTimerService.instance);

        // the notification's close broadcast
        ShadowToast.reset();
        // This service is created without a start command. The "close" broadcast alone stops it
        // once idleFor lets the broadcast be delivered.
        myTimerService s2 = Robolectric.buildService(myTimerService.class).create().get();
        App.instance.sendBroadcast(new Intent("close"));
        Shots.idleFor(10);
        assertTrue(shadowOf(s2).isStoppedBySelf());
        assertEquals(App.instance.getString(R.string.service_closed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyDownloadedFavoritesRotateAndOneIsAppliedWithoutIndex() throws Exception {
        // Only "a" is downloaded, and it is RED. A one-minute timer and an out-of-range cw of 5
        // are stored before the service starts.
        favorites(1, "a", "b");
        Prefs.put("timer", "1");
        Prefs.put("cw", "5");
        ServiceController<myTimerService> sc = Robolectric.buildService(myTimerService.class).create();
        Shots.idleFor(60_000);
        assertEquals(Color.RED, (int) shown(WallpaperManager.FLAG_SYSTEM));
        // No "screen" value is stored in this test (getInt reads 0), and the lock screen stays
        // unset.
        assertNull(shown(WallpaperManager.FLAG_LOCK));
        // With a single downloaded favorite, it is applied and cw stays at 5.
        assertEquals(5, Prefs.getInt("cw"));

        // each change closes the files it opened
        int open = new File("/proc/self/fd").list().length;
        Shots.idleFor(20 * 60_000);
        assertTrue(new File("/proc/self/fd").list().length < open + 10);

        // destroyed from outside, not by its close action: the changes stop with it
        sc.destroy();
        Bitmap last = shadowOf(WallpaperManager.getInstance(App.instance)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Shots.idleFor(5 * 60_000);
        // After the destroy, five minutes pass with no new wallpaper.
        assertSame(last, shadowOf(WallpaperManager.getInstance(App.instance)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
