/*
 * Drives the app's start under Robolectric as the platform would: the splash activity is set up,
 * the main looper's clock is advanced past its delay, the permission dialog is answered, and the
 * grant is fed back with a pause and resume so the splash forwards to MainActivity. The intent the
 * splash started is then used to build MainActivity, and Shots idles the looper until background
 * loading gives the pager an adapter. The test then checks the page, tab, ad and content
 * visibility and writes a screenshot. A second test presses back during the delay and checks that
 * nothing was started once the delay has run out.
 */
package com.welneza.cute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import model.BaseCategory;

/** The start as Android does it: splash, permission, main screen with the bundled categories. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class LaunchTest {

    @Test
    public void splashAsksPermissionThenShowsMainScreenWithBundledCategories() throws Exception {
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        // Advances the main looper 2000 ms so work the splash posted with a delay runs; without it
        // no dialog exists yet to click.
        Shots.idleFor(2000);
        // no storage permission yet: the dialog asks for it
        ShadowDialog.getLatestDialog().findViewById(R.id.allow).performClick();
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Granting only changes the shadow application's permission state; the pause and resume
        // that follow give the splash a resume in which it sees the grant and moves on.
        shadowOf(App.instance).grantPermissions(asked);
        splash.pause().resume();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Built from the intent the splash started, so MainActivity gets whatever that launch
        // carried.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        ViewPager pager = main.viewPager;
        Shots.waitFor(() -> pager.getAdapter() != null);
        // Page 1, not 0, is the page the main screen opens on.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.items.size(), pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, main.adView.getVisibility());
        StringBuilder titles = new StringBuilder();
        for (BaseCategory c : main.items) {
            titles.append(c.title).append(" | ");
        }
        System.out.println("TABS " + titles);
        assertTrue(titles.toString().contains("Categories"));
        // Tab 1 is expected to be an image tab whose drawable was created from tab_categories.
        ImageView tab = (ImageView) main.tabLayout.getTabAt(1);
        assertEquals(R.drawable.tab_categories, shadowOf(tab.getDrawable()).getCreatedFromResId());
        Shots.save(main.getWindow().getDecorView(), "target/main-screen.png");
    }

    @Test
    public void backOnSplashBeforeTheDelayEndsOpensNothing() {
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The 2000 ms run after destroy covers the splash delay, so any launch it had posted would
        // show up as a started activity here.
        Shots.idleFor(2000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
