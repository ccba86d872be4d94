/*
 * Exercises MainActivity under Robolectric with both storage permissions granted: loading and
 * retry, back on a later page, the rate dialog's split between store and feedback, feedback mail,
 * each navigation drawer item, the server-fed more-apps list and the options menu. Network loads
 * are steered by inserting a SimpleLoader into Ion's default instance that hands chosen requests a
 * future the test controls, and tearDown takes it out again so later tests see Ion unchanged. A
 * LocalServer and the nested Smtp class answer HTTP and SMTP on loopback, with system properties
 * pointing the mail sending at Smtp. Small helpers read the latest dialog, a view's visibility and
 * the next started intent from Robolectric's shadows.
 */
package com.welneza.cute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.SimpleLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.moreapps.Favorites;
import app.ui.GridFragment;
import app.ui.MainFragment;
import callback.ResultListener;
import model.CategoryLoader;
import model.Wallpaper;
import util.Prefs;

/** MainActivity: pages, back, rate dialog, feedback, drawer, more apps, options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class MainScreenTest {

    /**
     * The market URI the rate flow is expected to open when something can handle it.
     */
    static final String STORE = "market://details?id=com.welneza.cute";
    /**
     * Kept so tearDown can remove it from Ion's loader list; stays null in tests that never call
     * route.
     */
    SimpleLoader route;

    @After
    public void tearDown() {
        if (route != null) Ion.getDefault(App.instance).configure().getLoaders().remove(route);
    }

    /** Sends requests whose URL contains {@code part} to the given future. */
    void route(String part, Future<AsyncHttpRequest> to) {
        // A loader that answers null leaves the request to Ion's other loaders, so only URLs
        // containing part are held by the given future and every other load runs as usual.
        route = new SimpleLoader() {
            @Override
            public Future<AsyncHttpRequest> resolve(android.content.Context c, Ion ion, AsyncHttpRequest r) {
                return r.getUri().toString().contains(part) ? to : null;
            }
        };
        // insertLoader places it ahead of Ion's own loaders, so it is asked first for each
        // request.
        Ion.getDefault(App.instance).configure().insertLoader(route);
    }

    static MainActivity create() {
        // Both storage permissions are granted before the activity is built, so setup runs as for
        // a user who already allowed them.
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    static MainActivity start() throws Exception {
        MainActivity main = create();
        // The pager's adapter is set only after background loading posts back to the main looper;
        // waitFor keeps idling the looper until that happens.
        Shots.waitFor(() -> main.viewPager.getAdapter() != null);
        return main;
    }

    static void addBrowser(String pkg) {
        // Registers an activity under pkg with a DEFAULT VIEW filter for https, so intents for
        // https links resolve to it when checkActivities is on.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(App.instance.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("https");
        shadowOf(App.instance.getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    /** Draws frames as a display would, so the drawer's slide runs. */
    static void frames(MainActivity m) {
        View root = m.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Forty steps of 20 ms advance 800 ms of looper time, drawing the whole window after each
        // step so animations that move on draw, such as the drawer slide, reach their end.
        for (int i = 0; i < 40; i++) {
            Shots.idleFor(20);
            root.draw(new Canvas(b));
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static int visibility(MainActivity m, int id) {
        return m.findViewById(id).getVisibility();
    }

    static Intent next(MainActivity m) {
        return shadowOf(m).getNextStartedActivity();
    }

    static void rate(float stars) {
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(stars);
    }

    @Test
    public void refreshReshufflesCurrentPageAndTryAgainReloadsAfterFailure() throws Exception {
        SimpleFuture<AsyncHttpRequest> server = new SimpleFuture<>();
        route("main_json_file", server);
        MainActivity main = create();
        // the load fails as when the asset can't be read: the loader reports once and drops its listener
        CategoryLoader loader = App.instance.dataLoader;
        ResultListener listener = loader.listener;
        loader.listener = null;
        // Reporting failure code 1 straight to the taken listener puts the screen in its
        // no-content state without waiting for a real load.
        listener.onFailed(1);
        assertEquals(View.VISIBLE, visibility(main, R.id.noContent));
        assertEquals(View.GONE, visibility(main, R.id.progressBar));
        assertEquals(View.GONE, visibility(main, R.id.container));

        // Try again starts a new load; the routed request is then completed with an exception, as
        // when offline.
        main.findViewById(R.id.tryAgain).performClick();
        assertEquals(View.VISIBLE, visibility(main, R.id.progressBar));
        assertEquals(View.GONE, visibility(main, R.id.noContent));
        server.setComplete(new Exception("offline"));
        // Even with the routed request failed, pages appear and the first shown is page 1, so a
        // failed download does not leave the screen empty.
        Shots.waitFor(() -> main.viewPager.getAdapter() != null);
        assertEquals(View.VISIBLE, visibility(main, R.id.container));
        assertEquals(View.GONE, visibility(main, R.id.progressBar));
        assertEquals(1, main.viewPager.getCurrentItem());

        MainFragment page = null;
        GridFragment grid = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) page = (MainFragment) f;
            if (f instanceof GridFragment) grid = (GridFragment) f;
        }
        // Refresh is expected to replace the current MainFragment's adapter with a new one of the
        // same size while the GridFragment keeps its adapter object.
        RecyclerView.Adapter before = page.recyclerView.getAdapter();
        RecyclerView.Adapter other = grid.recyclerView.getAdapter();
        main.findViewById(R.id.refresh).performClick();
        RecyclerView.Adapter after = page.recyclerView.getAdapter();
        assertNotSame(before, after);
        assertEquals(before.getItemCount(), after.getItemCount());
        assertSame(other, grid.recyclerView.getAdapter());
    }

    @Test
    public void backGoesToFirstPageThenRateDialogThenExits() throws Exception {
        MainActivity main = start();
        // From page 2 back returns to page 1 and shows no dialog; only the next back, on page 1,
        // shows the rate dialog instead of exiting.
        main.viewPager.setCurrentItem(2);
        main.onBackPressed();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(null, dialog());

        main.onBackPressed();
        assertTrue(dialog().isShowing());
        assertFalse(main.isFinishing());
        dialog().findViewById(R.id.later).performClick();
        // Idling for zero time runs what the click posted, here the finish.
        Shots.idleFor(0);
        assertFalse(dialog().isShowing());
        assertTrue(main.isFinishing());

        // With rated stored as 1 back finishes at once; the latest dialog is still the same
        // object, so no rate dialog was made.
        Prefs.put("rated", "1");
        MainActivity rated = start();
        Dialog shown = dialog();
        rated.onBackPressed();
        assertSame(shown, dialog());
        assertTrue(rated.isFinishing());

        // still loading, so the pager has no pages: back leaves at once
        route("main_json_file", new SimpleFuture<>());
        App.instance.dataLoader = null;
        MainActivity loading = create();
        loading.onBackPressed();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void rateDialogSendsHighRatingsToStoreAndLowOnesToFeedback() throws Exception {
        MainActivity main = start();
        main.onBackPressed();
        Dialog rateDialog = dialog();
        // Three stars counts as low: the rate dialog closes with the feedback_apperciated toast
        // and the feedback dialog, found by its post button, opens instead, with nothing started.
        rate(3);
        assertEquals(main.getString(R.string.feedback_apperciated), ShadowToast.getTextOfLatestToast());
        assertFalse(rateDialog.isShowing());
        assertTrue(dialog().findViewById(R.id.post) != null && dialog().isShowing());
        assertFalse(main.isFinishing());
        assertEquals(null, next(main));

        main.onBackPressed();
        // Four stars sends the user to the store, stores rateUsNever as 1 and finishes the
        // activity.
        rate(4);
        Shots.idleFor(0);
        assertEquals(Uri.parse(STORE), next(main).getData());
        assertEquals(1, Prefs.getInt("rateUsNever"));
        assertTrue(main.isFinishing());

        // "never" stored: the drawer still shows the dialog, back exits without it
        MainActivity again = start();
        NavigationView nav = again.findViewById(R.id.vNavigation);
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        Dialog forced = dialog();
        // With checkActivities on, startActivity fails for intents nothing resolves; the market
        // URI has no handler, so the rate button falls back to the https store page, which the
        // added browser resolves.
        shadowOf(App.instance).checkActivities(true);
        addBrowser("org.browser");
        forced.findViewById(R.id.rateUs).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.welneza.cute"),
                next(again).getData());
        assertFalse(forced.isShowing());
        assertFalse(again.isFinishing());
        again.onBackPressed();
        // Back finishes without a new dialog because rateUsNever is set, even though the drawer
        // item still showed one.
        assertSame(forced, dialog());
        assertTrue(again.isFinishing());
    }

    @Test
    public void feedbackNeedsTextThenMailsItOverSmtp() throws Exception {
        MainActivity main = start();
        ((NavigationView) main.findViewById(R.id.vNavigation)).getMenu()
                .performIdentifierAction(R.id.nav_feedback, 0);
        Dialog feedback = dialog();
        // Posting with empty text toasts feedback_empty and keeps the dialog open.
        feedback.findViewById(R.id.post).performClick();
        assertEquals(main.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        try (Smtp smtp = new Smtp()) {
            // These properties point the mail sending at the in-process Smtp listener; finally
            // clears them so later tests don't inherit the port.
            System.setProperty("backgroundmail.smtp.host", "127.0.0.1");
            System.setProperty("backgroundmail.smtp.port", "" + smtp.socket.getLocalPort());
            ((TextView) feedback.findViewById(R.id.text)).setText("More tabby cats please");
            feedback.findViewById(R.id.post).performClick();
            assertFalse(feedback.isShowing());
            // The mail goes out on another thread; done turns true when the SMTP session ends, so
            // waiting on it means the whole message has been kept.
            Shots.waitFor(() -> smtp.done);
            String mail = smtp.mail.toString();
            assertTrue(mail, mail.contains("RCPT TO:<feedback@mail.example>"));
            assertTrue(mail, mail.contains("Subject: Feedback from app :Cute Cats Wallpapers"));
            // The body is matched with a newline on both sides because Smtp keeps each received
            // line followed by a newline.
            assertTrue(mail, mail.contains("\nMore tabby cats please\n"));
        } finally {
            System.clearProperty("backgroundmail.smtp.host");
            System.clearProperty("backgroundmail.smtp.port");
        }
    }

    @Test
    public void drawerOpensFromToolbarAndEachItemActsThenCloses() throws Exception {
        addBrowser("org.browser");
        MainActivity main = start();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton among its children; if there are
        // several, the last one is used.
        View icon = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) icon = toolbar.getChildAt(i);
        }
        NavigationView nav = main.findViewById(R.id.vNavigation);
        int[] items = {R.id.nav_favorite, R.id.nav_settings, R.id.nav_about, R.id.nav_share, R.id.nav_rate_us,
                R.id.nav_feedback, R.id.nav_instagram, R.id.nav_auto_changeravorite};
        // Each item is picked from a freshly opened drawer, and the drawer must be fully closed
        // afterwards; the last id in the array is checked only by its toast in the else branch.
        for (int id : items) {
            icon.performClick();
            // frames lets the slide finish so isDrawerOpen can turn true; after the item,
            // isDrawerVisible being false means the closing slide ran to its end as well.
            frames(main);
            assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));
            nav.getMenu().performIdentifierAction(id, 0);
            frames(main);
            assertFalse(main.drawer.isDrawerVisible(GravityCompat.START));
            // next pops the started intent, so each pass sees only what its own item started; the
            // dialog branches don't read it.
            Intent started = next(main);
            if (id == R.id.nav_favorite) {
                assertEquals(ActivityFavoriteViewer.class.getName(), started.getComponent().getClassName());
            } else if (id == R.id.nav_settings) {
                assertEquals(ActivitySettings.class.getName(), started.getComponent().getClassName());
            } else if (id == R.id.nav_about) {
                assertEquals(ActivityAbout.class.getName(), started.getComponent().getClassName());
            } else if (id == R.id.nav_share) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("https://play.google.com/store/apps/details?id=com.welneza.cute",
                        send.getStringExtra(Intent.EXTRA_TEXT));
            } else if (id == R.id.nav_rate_us) {
                assertTrue(dialog().isShowing());
                dialog().findViewById(R.id.later).performClick();
                assertFalse(main.isFinishing());
            } else if (id == R.id.nav_feedback) {
                assertTrue(dialog().findViewById(R.id.post) != null && dialog().isShowing());
            } else if (id == R.id.nav_instagram) {
                assertEquals(Uri.parse(main.getString(R.string.instagram)), started.getData());
                // With no package set, the link goes to whatever resolves it, here the browser
                // added at the start of the test.
                assertEquals(null, started.getPackage());
            } else {
                assertEquals("Download some glitter first!", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void moreAppsListFromServerOpensStorePageOfTappedApp() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The JSON lists two apps whose icon URLs point back at this server, which has no body
            // for those paths and answers them with 404.
            server.bodies.put("/list", ("{\"moreApps\":[{\"title\":\"Dog Walls\",\"icon\":\""
                    + server.url("/dog.png") + "\",\"packageName\":\"com.example.dogs\"},{\"title\":\"Bird Walls\","
                    + "\"icon\":\"" + server.url("/bird.png") + "\",\"packageName\":\"com.example.birds\"}]}").getBytes());
            // The more_apps.txt request is answered with a request for the local /list, so the app
            // reads this JSON instead.
            route("more_apps.txt", new SimpleFuture<>(new AsyncHttpRequest(Uri.parse(server.url("/list")), "GET")));
            MainActivity main = start();
            // The more-apps adapter arrives from a background load; waitFor idles the main looper
            // until it is set.
            Shots.waitFor(() -> main.recyclerView.getAdapter() != null);
            main.drawer.openMenu();
            // Drawing frames lays out the opened menu so the RecyclerView has a view holder at
            // position 1.
            frames(main);
            assertEquals(2, main.recyclerView.getAdapter().getItemCount());
            View row = main.recyclerView.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Bird Walls", ((TextView) row.findViewById(R.id.title)).getText().toString());
            row.performClick();
            assertEquals(Uri.parse("market://details?id=com.example.birds"), next(main).getData());
        }
    }

    @Test
    public void optionsMenuOpensInstagramAndAutoChanger() throws Exception {
        MainActivity main = start();
        // With nothing able to take the link yet, the tap only toasts; once addBrowser registers
        // an https activity under com.instagram.android, the started intent names that package and
        // carries the R.string.instagram link.
        shadowOf(main).clickMenuItem(R.id.insta);
        assertEquals(null, next(main));
        assertEquals("Your phone cant handel this action", ShadowToast.getTextOfLatestToast());
        addBrowser("com.instagram.android");
        shadowOf(main).clickMenuItem(R.id.insta);
        Intent app = next(main);
        assertEquals("com.instagram.android", app.getPackage());
        assertEquals(Uri.parse(main.getString(R.string.instagram)), app.getData());

        Wallpaper w = new Wallpaper("Ginger kitten", "https://x/g.jpg", "https://x/t.jpg");
        // A favourite whose file exists on disk, even empty, is set up before the auto changer
        // item is clicked, after which its dialog with switch1 is expected.
        new File(Wallpaper.wallpaperDir()).mkdirs();
        assertTrue(new File(w.getFilePath()).createNewFile());
        Favorites.items.add(w);
        shadowOf(main).clickMenuItem(R.id.auto_changer);
        assertTrue(dialog().findViewById(R.id.switch1) != null && dialog().isShowing());
    }

    /** One SMTP session on 127.0.0.1 that keeps what the client sends. */
    static class Smtp implements AutoCloseable {
        /**
         * Port 0 picks any free port on loopback; the backlog of 1 suits the single session this
         * class serves.
         */
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        /**
         * StringBuffer is synchronized, so the test thread can read what the session thread
         * appends.
         */
        final StringBuffer mail = new StringBuffer();
        /**
         * volatile so the test thread's waitFor sees the session thread's final write.
         */
        volatile boolean done;

        Smtp() throws Exception {
            new Thread(() -> {
                try (Socket s = socket.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                     PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                    // SMTP replies end in CRLF; PrintWriter's autoflush applies only to println,
                    // so each print is followed by flush.
                    out.print("220 test\r\n");
                    out.flush();
                    boolean data = false;
                    for (String line; (line = in.readLine()) != null; ) {
                        mail.append(line).append('\n');
                        // Inside DATA no line is answered until the lone dot, which gets 250;
                        // outside it, DATA gets 354, QUIT 221 and any other command 250.
                        String reply = data ? (line.equals(".") ? "250 queued" : null)
                                : line.startsWith("DATA") ? "354 go" : line.startsWith("QUIT") ? "221 bye" : "250 ok";
                        // The mode changes only after the reply is chosen, so the DATA line itself
                        // is answered as a command.
                        if (line.startsWith("DATA")) data = true;
                        if (line.equals(".")) data = false;
                        if (reply != null) {
                            out.print(reply + "\r\n");
                            out.flush();
                        }
                        if (line.startsWith("QUIT")) break;
                    }
                } catch (Exception ignored) {
                }
                // Set whether the session ended normally or by an error, including when close
                // makes a pending accept throw.
                done = true;
            }).start();
        }

        @Override
        public void close() throws Exception {
            // Closing the server socket ends a pending accept; an accepted connection is closed by
            // the thread's try-with-resources.
            socket.close();
        }
    }
}
