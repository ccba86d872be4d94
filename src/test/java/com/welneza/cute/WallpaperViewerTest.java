/*
 * Opens wallpapers through MainActivity's grid and through WallpaperListViewer, whose static
 * wallpapers and currentWallpaper fields are set before each launch and cleared, with other
 * statics, after each test. Each wallpaper from wp is a 120x90 PNG filled with a colour derived
 * from its title and served by a LocalServer, so the blurred background, the zoomed image and
 * downloaded bytes can be matched to the wallpaper they came from. Helpers idle the main looper
 * until fragments, started intents or drawables appear, since Glide and downloads finish on other
 * threads. The tests cover interstitial counting, paging around an ad page, download and apply,
 * crop, share, like persistence and the image viewer's result.
 */
package com.welneza.cute;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.moreapps.Favorites;
import app.ui.GridFragment;
import app.ui.WallpaperFragment;
import helpers.Initializer;
import model.Wallpaper;
import util.Prefs;

/** Opening a wallpaper, the pager, download/apply, crop, share, like, image viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class WallpaperViewerTest {

    /**
     * A fresh server for each test, started in serve and closed in reset.
     */
    private LocalServer server;

    @Before
    public void serve() throws Exception {
        server = new LocalServer();
        // a new process: FileProvider forgets the storage root of an earlier test
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void reset() {
        server.close();
        // These statics outlive a test; clearing them keeps one test's wallpapers, viewer image,
        // activity and service instances and favourites out of the next.
        WallpaperListViewer.wallpapers = null;
        WallpaperListViewer.currentWallpaper = null;
        ActivityImageViewer.image = null;
        MainActivity.instance = null;
        myTimerService.instance = null;
        Favorites.items = new ArrayList<>();
    }

    /** A wallpaper whose link serves a 120x90 image in a colour of its own. */
    private Wallpaper wp(String title) {
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // colour ORs the title's hash with 0xff000000, so the alpha is always full and the hash's
        // low 24 bits become the RGB value.
        b.eraseColor(colour(title));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        server.bodies.put("/" + title + ".jpg", out.toByteArray());
        return new Wallpaper(title, server.url("/" + title + ".jpg"), "");
    }

    private static int colour(String title) {
        return 0xff000000 | title.hashCode();
    }

    /** The centre pixel of the blurred background, 0 while there is none. */
    private static int background(WallpaperListViewer v) {
        // Idles 50 ms first so a posted image set or fade can run before the drawable is read.
        Shots.idleFor(50);
        BitmapDrawable d = (BitmapDrawable) v.blurredView.getDrawable();
        // (12, 9) is the centre of the 24x18 blurred bitmap.
        return d == null ? 0 : d.getBitmap().getPixel(12, 9);
    }

    private static WallpaperListViewer open(List<Wallpaper> list, Wallpaper current) {
        // The viewer reads both statics during setup, so they must be set before the activity is
        // built.
        WallpaperListViewer.wallpapers = list;
        WallpaperListViewer.currentWallpaper = current;
        return Robolectric.buildActivity(WallpaperListViewer.class).setup().visible().get();
    }

    private static WallpaperFragment page(WallpaperListViewer v, Wallpaper w) throws Exception {
        WallpaperFragment[] found = new WallpaperFragment[1];
        Shots.waitFor(() -> {
            for (Fragment f : v.getSupportFragmentManager().getFragments()) {
                // A page counts only when it holds this exact Wallpaper object and its view
                // exists, so waitFor keeps idling until the ViewPager has created it.
                if (f instanceof WallpaperFragment && ((WallpaperFragment) f).wallpaper == w && f.getView() != null) {
                    found[0] = (WallpaperFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The intent inside a chooser. */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Intent started(Activity a) throws Exception {
        // peek leaves the intent queued so the get that follows returns and removes it.
        Shots.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void gridTapOpensViewerThroughInterstitialEveryThirdTime() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Shots.waitFor(() -> main.viewPager.getAdapter() != null);
        GridFragment[] grid = new GridFragment[1];
        Shots.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof GridFragment && ((GridFragment) f).recyclerView.getChildCount() > 0) {
                    grid[0] = (GridFragment) f;
                }
            }
            return grid[0] != null;
        });
        View tile = grid[0].recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // After taps one to four clickCount reads 0, 1, 2, 0: the ad shows on the first tap and
        // again on the fourth, and each showing is followed by a newly loaded InterstitialAd.
        int[] counts = {0, 1, 2, 0};
        for (int open = 0; open < 4; open++) {
            InterstitialAd ad = main.interstitialAd;
            tile.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(WallpaperListViewer.class.getName(), next.getComponent().getClassName());
            assertSame(grid[0].adapter.wallpapers.get(0), WallpaperListViewer.currentWallpaper);
            assertEquals(counts[open], main.clickCount);
            // a shown ad is replaced by a newly loaded one
            assertEquals("open " + open, counts[open] == 0, ad != main.interstitialAd);
        }
    }

    @Test
    public void pagerFollowsPageWithBlurredBackgroundAndAdPageLockedFor1300ms() throws Exception {
        List<Wallpaper> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            list.add(wp("w" + i));
        }
        WallpaperListViewer v = open(list, list.get(2));
        // Nine wallpapers give ten pages: page 8 is a native ad page, so w8 moves to page 9.
        assertEquals(10, v.viewPager.getAdapter().getCount());
        assertTrue(WallpaperListViewer.wallpapers.get(8).selected);
        assertEquals(2, v.viewPager.getCurrentItem());
        assertEquals("w2", v.titleView.getText().toString());
        // Glide fetches the image, BlurEffect shrinks it by 0.2, the fade puts it behind the pager
        Shots.waitFor(() -> background(v) != 0);
        Bitmap blurred = ((BitmapDrawable) v.blurredView.getDrawable()).getBitmap();
        // 24x18 is the 120x90 image scaled by 0.2.
        assertEquals(24, blurred.getWidth());
        assertEquals(18, blurred.getHeight());
        assertEquals(colour("w2"), background(v));
        v.viewPager.setCurrentItem(5);
        assertEquals("w5", v.titleView.getText().toString());
        Shots.waitFor(() -> background(v) == colour("w5"));

        // On the ad page the action buttons hide and paging is locked; the lock lifts between 1200
        // and 1300 ms of looper time.
        v.viewPager.setCurrentItem(8);
        assertEquals(View.INVISIBLE, v.mainActionButton.getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.crop).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.share).getVisibility());
        assertFalse(v.viewPager.pagingEnabled);
        ViewGroup ad = v.findViewById(R.id.nativeAds);
        assertTrue(ad.getChildAt(0) instanceof UnifiedNativeAdView);
        Shots.idleFor(1200);
        assertFalse(v.viewPager.pagingEnabled);
        Shots.idleFor(100);
        assertTrue(v.viewPager.pagingEnabled);
        v.viewPager.setCurrentItem(9);
        assertEquals("w8", v.titleView.getText().toString());
        assertEquals(View.VISIBLE, v.mainActionButton.getVisibility());

        v.findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The more button's popup holds three items, one titled Download.
        assertEquals(3, popup.getMenu().size());
        assertEquals("Download", popup.getMenu().findItem(R.id.download).getTitle().toString());
        v.findViewById(R.id.close).performClick();
        assertTrue(v.isFinishing());

        // opened with no current wallpaper: the first page is the one shown and acted on
        WallpaperListViewer first = open(list, null);
        assertEquals("w0", first.titleView.getText().toString());
        assertSame(list.get(0), WallpaperListViewer.currentWallpaper);
    }

    @Test
    public void downloadShowsDoneThenSetAsChooserAfterTimerServiceDialog() throws Exception {
        Wallpaper w = wp("Fluffy");
        // No body is put under /gone.jpg, so the server answers 404 and this download fails.
        Wallpaper gone = new Wallpaper("Gone", server.url("/gone.jpg"), "");
        WallpaperListViewer v = open(asList(w, gone), w);
        assertEquals(R.drawable.ic_download, icon(v.mainActionButton));
        assertEquals(View.GONE, v.timerButton.getVisibility());
        v.mainActionButton.performClick();
        Shots.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(v.getString(R.string.wallpaper_downloaded), ShadowToast.getTextOfLatestToast());
        // The download lands under Kitten Album on external storage, named after the title, byte
        // for byte what the server sent.
        File file = new File(Environment.getExternalStorageDirectory(), "Kitten Album/Fluffy.jpg");
        assertArrayEquals(server.bodies.get("/Fluffy.jpg"), Files.readAllBytes(file.toPath()));
        assertEquals(R.drawable.ic_done, icon(v.mainActionButton));
        assertEquals(View.VISIBLE, v.timerButton.getVisibility());

        // Once downloaded, the main button applies instead: an ATTACH_DATA chooser for a content
        // URI of that file.
        v.mainActionButton.performClick();
        Intent set = chosen(shadowOf(v).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        assertEquals("content://com.welneza.cute/external/Kitten%20Album/Fluffy.jpg", set.getDataString());

        // with the auto changer running, its close dialog comes first
        Prefs.put("timer", "60");
        myTimerService service = Robolectric.buildService(myTimerService.class).create().get();
        v.mainActionButton.performClick();
        // Nothing is started yet: the dialog holds the apply back until it is closed.
        assertNull(shadowOf(v).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        // Closing the dialog stops the service itself and then starts the apply chooser that was
        // held back.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(v).getNextStartedActivity()).getAction());

        // a failed download leaves no file
        v.viewPager.setCurrentItem(1);
        v.mainActionButton.performClick();
        // Waits on the looper for the failure toast, since the download ends on another thread.
        Shots.waitFor(() -> "Faild".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(gone.getFilePath()).exists());
        assertEquals(R.drawable.ic_download, icon(v.mainActionButton));
    }

    @Test
    public void cropAsksUntilNeverAskThenCutsOneToTwoAndApplies() throws Exception {
        Wallpaper w = wp("Tabby");
        WallpaperListViewer v = open(asList(w), w);
        v.findViewById(R.id.crop).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Ticking the check box stores NeverAskToDownload as 1 and dismisses the dialog.
        ask.findViewById(R.id.checkBox).performClick();
        assertEquals(1, Prefs.getInt("NeverAskToDownload"));
        assertFalse(ask.isShowing());

        v.findViewById(R.id.crop).performClick();
        // The second tap shows no dialog, since the latest dialog is still the first one, and
        // starts UCropActivity with a 1:2 aspect ratio.
        Intent crop = started(v);
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0f);
        assertEquals(2f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0f);
        // Running the crop activity writes the result to getCropPath; a 1:2 cut of the 120x90
        // image keeps the full 90 height and takes 45 of the width.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());
        byte[] jpeg = Files.readAllBytes(new File(w.getCropPath()).toPath());
        Bitmap out = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(90, out.getHeight());
        assertEquals(45, out.getWidth());

        // Feeding the crop result back makes the viewer apply the cropped file through an
        // ATTACH_DATA chooser.
        shadowOf(v).receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        Intent set = chosen(shadowOf(v).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        assertTrue(set.getDataString().endsWith("/Tabby_croped.jpg"));
    }

    @Test
    public void shareAsksToDownloadThenSharesFileProviderUri() throws Exception {
        Wallpaper w = wp("Siamese");
        WallpaperListViewer v = open(asList(w), w);
        v.findViewById(R.id.share).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Choosing download in the dialog downloads first and shares after; started waits because
        // the share intent comes only once the download thread has finished.
        ask.findViewById(R.id.download).performClick();
        assertFalse(ask.isShowing());
        Intent send = chosen(started(v));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.welneza.cute.cats.wallpaper.HD/external/Kitten%20Album/Siamese.jpg", uri.toString());
        // The share path also marks the wallpaper downloaded and switches the main button to done.
        assertTrue(Favorites.isDownloaded(w));
        assertEquals(R.drawable.ic_done, icon(v.mainActionButton));
    }

    @Test
    public void likeTogglesFavoriteKeptAcrossLaunches() throws Exception {
        Wallpaper a = wp("Ginger");
        Wallpaper b = wp("Luna");
        WallpaperListViewer v = open(asList(a, b), a);
        WallpaperFragment page = page(v, a);
        assertEquals(R.drawable.ic_like_empty, icon(page.likeButton));
        page.likeButton.performClick();
        assertEquals(R.drawable.ic_like, icon(page.likeButton));
        // Emptying the list and rerunning Initializer.init reloads favourites from storage, so the
        // count and fields show the like was stored, and the entry is a new object rather than a.
        Favorites.items = new ArrayList<>();
        Initializer.init();
        assertEquals(1, Favorites.items.size());
        assertEquals(a.link, Favorites.items.get(0).link);
        assertEquals("Ginger", Favorites.items.get(0).title);
        assertNotSame(a, Favorites.items.get(0));

        // Unliking removes it from storage as well, so the next reload comes back empty.
        page.likeButton.performClick();
        assertEquals(R.drawable.ic_like_empty, icon(page.likeButton));
        Initializer.init();
        assertTrue(Favorites.items.isEmpty());
    }

    @Test
    public void tapImageOpensZoomViewerWhoseMoreReopensOptions() throws Exception {
        Wallpaper w = wp("Misty");
        // A 1500 ms delay on every answer makes the image arrive after the viewer has been set up.
        server.delayMillis = 1500;
        WallpaperListViewer v = open(asList(w), w);
        page(v, w).imageView.performClick();
        Intent zoom = shadowOf(v).getNextStartedActivity();
        assertEquals(ActivityImageViewer.class.getName(), zoom.getComponent().getClassName());
        ActivityImageViewer viewer = Robolectric.buildActivity(ActivityImageViewer.class, zoom).setup().get();
        assertEquals("Misty", viewer.titleView.getText().toString());
        // the picture arrives after the viewer is laid out, and still shows
        assertNull(viewer.imageView.getDrawable());
        Shots.waitFor(() -> viewer.imageView.getDrawable() != null);
        assertEquals(colour("Misty"), ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap().getPixel(60, 45));
        // set on the main thread: nothing was thrown on Glide's threads
        assertTrue(ShadowLog.getLogsForTag("GlideExecutor").isEmpty());

        // More finishes the viewer with RESULT_OK and result 2 instead of opening a popup of its
        // own; the list viewer then toasts and opens its three-item options menu.
        viewer.moreButton.performClick();
        ShadowActivity result = shadowOf(viewer);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(2, result.getResultIntent().getIntExtra("result", 0));
        assertTrue(viewer.isFinishing());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        // receiveResult hands the viewer's result to the list viewer as the platform would after
        // the viewer finishes.
        shadowOf(v).receiveResult(zoom, result.getResultCode(), result.getResultIntent());
        assertEquals("showing options", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
    }
}
