/*
 * Builds ActivitySettings, ActivityAbout and a subclass of it under Robolectric, and draws a
 * TabIndicator straight onto bitmaps. The settings test checks that the notification switch
 * persists through Prefs into a new activity, that ratings below four only toast while four opens
 * the market URI, and that rate-us falls back to the store's web page when checkActivities leaves
 * the market intent unresolved. The About tests check the version text and that link taps open
 * only http links, using OtherLinks to swap in Resources that return a non-web string. The
 * indicator test reads single pixels from 300x60 renders of three 100-pixel tabs, with chosen
 * attributes and with defaults.
 */
package com.welneza.cute;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.tabs.TabIndicator;
import com.ogaclejapan.smarttablayout.R.attr;
import util.Prefs;

/** Settings, About and the tab indicator. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAboutTest {
    static final String MARKET = "market://details?id=com.welneza.cute";

    @Test
    public void settingsStoreNotificationSwitchAndRateByThreshold() {
        ActivitySettings s = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertTrue(s.notificationSwitch.isChecked());
        s.notificationSwitch.performClick();
        assertEquals(1, Prefs.getInt("notificationDiasbled"));
        // A second activity reads the stored flag, so its switch starts unchecked.
        assertFalse(Robolectric.buildActivity(ActivitySettings.class).setup().get().notificationSwitch.isChecked());

        s.ratingBar.setRating(3);
        assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        s.ratingBar.setRating(4);
        assertEquals(MARKET, shadowOf(s).getNextStartedActivity().getDataString());
        s.findViewById(R.id.rateUs).performClick();
        assertEquals(MARKET, shadowOf(s).getNextStartedActivity().getDataString());

        // no market app: the store's web page
        shadowOf(App.instance).checkActivities(true);
        // The market URI has no handler under checkActivities; giving this http store link a
        // resolve info lets only it be started.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welneza.cute"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(web, browser);
        s.findViewById(R.id.rateUs).performClick();
        assertEquals(web.getData(), shadowOf(s).getNextStartedActivity().getData());
    }

    @Test
    public void aboutShowsVersionAndOpensHttpLinks() {
        ActivityAbout a = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("Version 1.0", a.versionView.getText().toString());
        a.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(a.getString(R.string.privacy_link), privacy.getDataString());
        a.findViewById(R.id.termOfUse).performClick();
        assertEquals(a.getString(R.string.termOfUse_link), shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** About whose link strings are not web addresses. */
    public static class OtherLinks extends ActivityAbout {
        /**
         * Null until the test sets it after setup, so the activity is created with its real
         * resources.
         */
        Resources other;

        @Override
        public Resources getResources() {
            return other == null ? super.getResources() : other;
        }
    }

    @Test
    public void aboutRefusesLinksThatAreNotHttp() {
        OtherLinks a = Robolectric.buildActivity(OtherLinks.class).setup().get();
        Resources r = a.getResources();
        // Built from the activity's own assets, metrics and configuration, so every string other
        // than the two links resolves as before.
        a.other = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.privacy_link || id == R.string.termOfUse_link ? "javascript:alert(1)" : super.getString(id);
            }
        };
        for (int id : new int[] {R.id.privacy, R.id.termOfUse}) {
            // Reset so the toast read belongs to this click and not to the previous pass.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("Invalid Url", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    static boolean is(Bitmap b, int x, int y, int color) {
        return b.getPixel(x, y) == color;
    }

    static Bitmap draw(TabIndicator strip, int position, float offset) {
        strip.updatePosition(position, offset);
        // The bitmap has the strip's own 300x60 size, so pixel coordinates are view coordinates.
        Bitmap b = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(b));
        return b;
    }

    static TabIndicator strip(Robolectric.AttributeSetBuilder attrs) {
        TabIndicator strip = new TabIndicator(App.instance, attrs.build());
        for (int i = 0; i < 3; i++) {
            strip.addView(new View(App.instance), 100, 60);
        }
        // Three 100 px children across exactly 300 px put the tab edges at x 100 and 200, where
        // the dividers are checked.
        strip.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 300, 60);
        return strip;
    }

    @Test
    public void tabIndicatorDrawsItsAttributesAndFollowsTheSwipe() {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(attr.stl_indicatorColor, "#ff0000")
                .addAttribute(attr.stl_indicatorThickness, "10px")
                .addAttribute(attr.stl_indicatorInterpolation, "linear")
                .addAttribute(attr.stl_overlineColor, "#0000ff")
                .addAttribute(attr.stl_overlineThickness, "4px")
                .addAttribute(attr.stl_underlineColor, "#00ff00")
                .addAttribute(attr.stl_underlineThickness, "2px")
                .addAttribute(attr.stl_dividerColor, "#ffff00")
                .addAttribute(attr.stl_dividerThickness, "2px");
        TabIndicator linear = strip(attrs);
        Bitmap b = draw(linear, 0, 0f);
        // At position 0 with offset 0, row 53 is red under tab 0 only; row 1 is the blue overline
        // and row 59 the green underline.
        assertTrue(is(b, 50, 53, Color.RED));
        assertFalse(is(b, 150, 53, Color.RED));
        assertTrue(is(b, 150, 1, Color.BLUE));
        assertTrue(is(b, 150, 59, Color.GREEN));
        // Dividers show at the tab edges at mid-height but not at y 10, so they don't run the full
        // height.
        assertTrue(is(b, 100, 30, Color.YELLOW) && is(b, 200, 30, Color.YELLOW));
        assertFalse(is(b, 100, 10, Color.YELLOW));

        b = draw(linear, 0, 0.5f); // half way: tab edges 50..150
        assertFalse(is(b, 40, 53, Color.RED));
        assertTrue(is(b, 60, 53, Color.RED) && is(b, 140, 53, Color.RED));
        assertFalse(is(b, 160, 53, Color.RED));
        // At the last position there is no next tab to move toward, so the bar stays on the
        // 200..300 tab.
        b = draw(linear, 2, 0.5f); // the last tab has no next one
        assertTrue(is(b, 250, 53, Color.RED));

        // default (smart): the leading edge runs ahead and the bar thins mid-swipe
        b = draw(strip(Robolectric.buildAttributeSet()
                .addAttribute(attr.stl_indicatorColor, "#ff0000")), 0, 0.5f);
        // With the default interpolation at half way, red reaches from x 5 to 190 at y 56 but not
        // up to y 52: wider than the linear 50..150 span and thinner.
        assertTrue(is(b, 190, 56, Color.RED) && is(b, 5, 56, Color.RED));
        assertFalse(is(b, 190, 52, Color.RED));
    }
}
