/*
 * Runs the main screen: a toolbar with a flowing drawer, a tabbed pager of categories, banner,
 * interstitial and native ads, and the rate, feedback, share and store actions. onCreate picks an
 * LTR or RTL layout, wires the drawer, starts the category load and the ad loads; the load
 * callback either fills the pager through showData or shows the no-content view, whose retry
 * button loads again. The static instance field and App.instance.dataLoader are shared with other
 * classes, and AdLoader's static native and rewarded ad state is torn down in onDestroy. Back
 * navigation returns to page 1 first, then offers the rate dialog before exiting.
 */
package com.welneza.cute;

import app.list.AppListAdapter;
import app.list.CategoryPagerAdapter;
import app.screens.AdLoader;
import app.screens.MainAdListener;
import app.screens.ReloadPageClickListener;
import app.screens.MainTabIconCreator;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.navigation.NavigationView;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import callback.MainActivityHost;
import callback.ResultListener;

import model.BaseCategory;
import model.CategoryLoader;
import model.LabelTriple;

import helpers.Initializer;
import app.moreapps.MoreAppsParser;

import util.Prefs;
import util.ScreenInfo;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no MainActivity is alive.
     */
    public static MainActivity instance;
    /**
     * Holds the last non-empty category list that showData received; an empty reload keeps it.
     */
    public List<BaseCategory> items;
    public AdView adView;
    public ViewPager viewPager;
    public FlowingDrawer drawer;
    public RecyclerView recyclerView;
    public SmartTabLayout tabLayout;
    public CategoryPagerAdapter pagerAdapter;
    public InterstitialAd interstitialAd;
    /**
     * Starts at 3 so the very first call to startActivityWithInterstitial already passes the ad
     * check instead of waiting for three launches.
     */
    public int clickCount = 3;

    public boolean feedbackGiven = false;

    /**
     * Counts launches and shows the interstitial only once the count passes 2. After an ad closes
     * the count resets to 0, so calls 1 and 2 start directly and call 3 tries an ad again. If no
     * ad is ready the count is not reset, so every later call keeps trying until one is shown.
     */
    public void startActivityWithInterstitial(final Intent intent) {
        clickCount++;
        if (clickCount <=2) {
            startActivity(intent);
            return;
        }

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is set just before show so the target intent is launched only after the
            // user closes the ad, and a fresh ad is requested for next time.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    clickCount = 0;
                    MainActivity.this.startActivity(intent);
                    loadInterstitialAd(); //load a new interstitial
                }
            });
            interstitialAd.show();
        } else if (interstitialAd == null || !interstitialAd.isLoading()) {
            startActivity(intent);
            loadInterstitialAd(); //if the ad was not loaded then load one
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Page 1 is the home page; showData also selects it. Back from any other page returns
        // there first instead of leaving; with no page 1 yet (still loading, or the load failed)
        // it leaves at once.
        if (viewPager.getCurrentItem() != 1 && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            viewPager.setCurrentItem(1);
        } else {
            // showRateDialog returns false when the user already rated or opted out, and only then
            // does ExitHandler run here; otherwise the dialog's dismiss listener decides whether
            // to finish.
            if (!showRateDialog(true, false))
                ExitHandler.handle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // TextUtilsCompat returns 0 for a left-to-right locale, so any other value selects the RTL
        // layout.
        boolean isLTR = layoutDirection == 0;

        if (isLTR)
            setContentView(R.layout.activity_main);
        else
            setContentView(R.layout.activity_main_rtl);

        // viewPager and tabLayout must be set before loadWallpapers, because showData reads both
        // fields when the data arrives.
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.viewpagertab);

        setupDrawer();

        Initializer.init();

        loadWallpapers();

        requestStoragePermissions();

        // The retry button sits in the no-content view that showNoContent reveals after a failed
        // load.
        findViewById(R.id.tryAgain).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadWallpapers();
                    }
                });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner stays hidden at first; MainAdListener receives the banner's load events.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new MainAdListener(this));
        adView.loadAd(adRequest);

        loadInterstitialAd();

        AdLoader.loadNativeAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_options, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad fields and flags are reset so a later AdLoader.loadNativeAd starts from a clean state.
        // loading is cleared even when no native ad existed.
        instance = null;
        UnifiedNativeAd nativeAd = AdLoader.nativeAd;
        if (nativeAd != null) {
            AdLoader.loaded = false;
            AdLoader.loading = false;
            AdLoader.nativeAdCallback = null;
            nativeAd.destroy();
            AdLoader.nativeAd = null;
        }

        // The rewarded ad is destroyed with the application context, matching the context it is
        // shared under through AdLoader.
        RewardedVideoAd rv = AdLoader.cachedAd;
        if (rv != null) {
            rv.destroy(App.instance);
            AdLoader.cachedAd = null;
        }
        AdLoader.loading = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.insta:
                openInstagram();
                break;

            case R.id.auto_changer:
                WallpaperListViewer.showTimerDialog(MainActivity.this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Request code 1 is the one requestStoragePermissions uses; a toast appears when fewer
            // than two results come back or either permission was denied.
            case 1: {
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Please accept permisions to use this app", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // You can add more case blocks for other permissions
        }
    }

    public void requestStoragePermissions() {
        // The request is made only when neither permission is granted; if just one is granted, no
        // request is made.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void showNoContent() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.container).setVisibility(View.GONE);
        findViewById(R.id.noContent).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress bar and hides both the content and the no-content views before loading.
     * If any of these views is missing, the call throws and the activity finishes instead of
     * loading.
     */
    public final void loadWallpapers() {
        try {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            findViewById(R.id.container).setVisibility(View.GONE);
            findViewById(R.id.noContent).setVisibility(View.GONE);
        } catch (Exception e) {
            finish();
            return;
        }

        ResultListener callBack = new ResultListener() {
            @Override
            public void onLoaded(Object object) {
                Log.e("tag1", "data captured by callback");
                // The loader delivers an untyped object, which is cast to the category list before
                // showData takes it.
                List<BaseCategory> d = (List<BaseCategory>) object;
                showData(MainActivity.this, d);
            }

            @Override
            public void onFailed(int errorType) {
                showNoContent();
            }
        };

        // The loader lives on the application object, so it is created only once and reused by
        // later activity instances and by retries.
        if (App.instance.dataLoader != null)
            App.instance.dataLoader.load(callBack);
        else {
            App.instance.dataLoader = new CategoryLoader();
            App.instance.dataLoader.load(callBack);
        }
    }

    /* Admob InterstitialAd loader */
    public void loadInterstitialAd() {
        // Each call replaces the field with a new ad object, so any listener set on the previous
        // one no longer applies.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public final void openInstagram() {
        Uri uri = Uri.parse(getString(R.string.instagram));
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        // The web page is opened instead when the Instagram app does not resolve, or when starting
        // the resolved app still throws.
        boolean resolved = likeIng.resolveActivityInfo(getPackageManager(), 0) != null;
        if (resolved) {
            try {
                startActivity(likeIng);
            } catch (android.content.ActivityNotFoundException anfe) {
                resolved = false;
            }
        }
        if (!resolved) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);

            resolved = webIntent.resolveActivityInfo(getPackageManager(), 0) != null;
            if (resolved) {
                startActivity(webIntent);
            } else {
                Toast.makeText(this, "Your phone cant handel this action", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tries the store app through the market scheme first, then falls back to the store web page
     * when no app handles it. The fallback start is not caught, so a device with neither handler
     * throws here.
     */
    public final void openPlayStore() {
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void setupDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawerlayout);
        // The touch mode value is passed to the drawer unchanged.
        drawer.setTouchMode(1);
        getSupportActionBar().setElevation(0.0f);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openMenu();
            }
        });

        NavigationView navigationView = findViewById(R.id.vNavigation);
        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter is replaced only when the parser hands over a non-null list, so a failed
        // fetch leaves the drawer list as it was.
        MainActivityHost host = new MainActivityHost() {
            public void onAppsLoaded(List<LabelTriple> items) {
                if(items != null) {
                    AppListAdapter adapter = new AppListAdapter(items, MainActivity.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        };

        // fetch the "more apps" list and hand it to the parser
        LoadBuilder<Builders.Any.B> imageloader = Ion.with(App.instance);
        // Ion fetches the list as a string and MoreAppsParser, given the host, turns it into
        // LabelTriple items for onAppsLoaded.
        Builders.Any.B request = imageloader.load("https://apps.example/wlps_cats_th/more_apps.txt");
        request.asString().setCallback(new MoreAppsParser(host));
    }

    /**
     * Shares a store link for this package through a chooser; any failure is printed and
     * swallowed, so the user sees nothing.
     */
    public void shareApp() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            final String appPackageName = getPackageName();
            String text = "https://play.google.com/store/apps/details?id=" + appPackageName;
            i.putExtra(Intent.EXTRA_TEXT, text);
            Intent openInChooser = Intent.createChooser(i, "Choose one");
            openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openInChooser);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a background mail task with fixed sender, recipient and a subject prefixed with the
     * app name, then checks the fields before running it. An empty username, password, recipient,
     * body or subject throws IllegalArgumentException to the caller. The subject always has its
     * prefix, and showFeedbackDialog only passes non-empty text.
     */
    public static void sendFeedbackEmail(final Context context, String s) {
        String emailFrom = "sender@mail.example";
        String emailPw = "YOUR_EMAIL_PASSWORD";
        String emailTo = "feedback@mail.example";
        final String emailSubject = "Feedback from app :" + context.getString(R.string.app_name);

        BackgroundMail.Builder builder = new BackgroundMail.Builder(context);

        builder.username = emailFrom;
        builder.password = emailPw;
        builder.mailto = emailTo;
        builder.type = "text/plain";
        builder.subject = emailSubject;
        builder.body = s;
        builder.onSuccessCallback = new BackgroundMail.OnSuccessCallback() {
            public void onSuccess() {
                Log.e("email", "sent");
            }
        };

        builder.onFailCallback = new BackgroundMail.OnFailCallback() {
            public void onFail() {
                Log.e("email", "fail");
                // Only failure reaches the user as a toast; success is just logged.
                Toast.makeText(context, "Feedback not sent, please try again", Toast.LENGTH_SHORT).show();
            }
        };

        BackgroundMail sendEmailTask = new BackgroundMail(builder);
        // validate the mail settings before sending
        if (TextUtils.isEmpty(sendEmailTask.username)) {
            throw new IllegalArgumentException("You didn't set a Gmail username");
        }
        if (TextUtils.isEmpty(sendEmailTask.password)) {
            throw new IllegalArgumentException("You didn't set a Gmail password");
        }
        if (TextUtils.isEmpty(sendEmailTask.mailto)) {
            throw new IllegalArgumentException("You didn't set a Gmail recipient");
        }
        if (TextUtils.isEmpty(sendEmailTask.body)) {
            throw new IllegalArgumentException("You didn't set a body");
        }
        if (TextUtils.isEmpty(sendEmailTask.subject)) {
            throw new IllegalArgumentException("You didn't set a subject");
        }
        // A missing network only logs a message; the send task is still started and reports
        // through the fail callback.
        if (((ConnectivityManager) sendEmailTask.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            Log.d(sendEmailTask.TAG, "you need internet connection to send the email");
        }
        sendEmailTask.new SendEmailTask().execute(new String[0]);
    }

    /**
     * Shows the rate dialog unless the user rated or chose never, which force overrides. With exit
     * true the activity finishes when the dialog closes, except when a low rating sent the user on
     * to the feedback dialog. Returns true whenever a dialog was shown.
     */
    public boolean showRateDialog(final boolean exit, boolean force) {

        // Reset on each call so a previous low rating does not stop a later exit.
        feedbackGiven = false;
        if ((Prefs.getInt("rateUsNever") == 1 || Prefs.getInt("rated") == 1) && !force) {
            return false;
        }

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rate_us_layout);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();

        ScreenInfo.init(this);
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);

        View bg = dialog.findViewById(R.id.bg);
        ViewGroup.LayoutParams params = bg.getLayoutParams();
        // The dialog background is 80% of the screen width, for example 1080 pixels wide gives
        // 864; ScreenInfo.init must run first so width is current.
        params.width = (int) (ScreenInfo.width * 0.8);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                Log.e("tag1", "rating " + rating);
                // Ratings above 3.5 go to the store, so 4.0 does and 3.5 does not; lower ones open
                // the feedback form.
                if (rating > 3.5) {
                    Prefs.put("rateUsNever", "1");
                    openPlayStore();
                    dialog.dismiss();
                } else {
                    Toast.makeText(
                            MainActivity.this,
                            MainActivity.this.getString(R.string.feedback_apperciated),
                            Toast.LENGTH_SHORT).show();

                    showFeedbackDialog(MainActivity.this);
                    // feedbackGiven is set before dismiss because dismiss runs the listener below,
                    // which would otherwise finish the activity under the feedback dialog.
                    feedbackGiven = true;
                    dialog.dismiss();
                }

            }
        });

        dialog.findViewById(R.id.rateUs).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rate button marks the prompt as done and opens the store, like a
                        // high rating.
                        Prefs.put("rateUsNever", "1");
                        openPlayStore();
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.later).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // exit is true only for the back-press path; from the drawer it is false, so
                // closing never finishes the activity.
                if (exit && !MainActivity.this.feedbackGiven)
                    finish();
            }
        });
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_favorite) {
            Intent intent = new Intent(this, ActivityFavoriteViewer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.nav_rate_us) {
            // force shows the dialog even after the user rated or chose never, and exit false
            // keeps the activity open afterwards.
            showRateDialog(false, true);
        } else if (id == R.id.nav_auto_changeravorite) {
            WallpaperListViewer.showTimerDialog(MainActivity.this);
        } else if (id == R.id.nav_share) {
            shareApp();

        } else if (id == R.id.nav_feedback) {
            showFeedbackDialog(this);
        } else if (id == R.id.nav_instagram) {
            openInstagram();
        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent(this, ActivitySettings.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(this, ActivityAbout.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // The drawer closes after any item, including ids that match no branch, and the item is
        // always reported as handled.
        drawer.closeMenu(true);
        return true;
    }

    /**
     * Static so it can open from any context; the close and cancel buttons both simply dismiss,
     * and posting needs non-empty text.
     */
    public static void showFeedbackDialog(final Context c) {
        final Dialog dialog;
        dialog = new Dialog(c);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.feedback_layout);

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        dialog.show();

        dialog.findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        final TextView tv = dialog.findViewById(R.id.text);
        tv.setFocusable(true);

        ScreenInfo.init(c);
        View bg = dialog.findViewById(R.id.bg);
        ViewGroup.LayoutParams params = bg.getLayoutParams();
        // Uses 90% of the screen width, for example 1080 pixels gives 972.
        params.width = (int) (ScreenInfo.width * 0.9);

        dialog.findViewById(R.id.post)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty field is rejected; text of a single space has length 1 and
                        // is sent.
                        if (tv.getText().length() > 0) {
                            // Appending an empty string turns the CharSequence into a String for
                            // the mail body.
                            sendFeedbackEmail(c, tv.getText() + "");
                            dialog.dismiss();
                        } else {
                            Toast.makeText(c,
                                    c.getString(R.string.feedback_empty),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Switches the screen to the content view and builds a new pager adapter on each call. A null
     * or empty list reuses the stored items and only finishes the activity when there were none,
     * so a reload that returns nothing keeps the old pages.
     */
    public static void showData(MainActivity context, List<BaseCategory> items) {
        context.findViewById(R.id.progressBar).setVisibility(View.GONE);
        context.findViewById(R.id.container).setVisibility(View.VISIBLE);
        context.findViewById(R.id.noContent).setVisibility(View.GONE);

        if (items == null || items.size() == 0) {
            if (context.items == null || context.items.size() == 0) {
                context.finish();
                return;
            }
        } else {
            context.items = items;
        }

        context.pagerAdapter = new CategoryPagerAdapter(context.getSupportFragmentManager(), context.items);

        Log.e("tag1", "show data");

        // If setting the adapter throws, the code falls back to refreshing the existing adapter,
        // and any error there is ignored too, so the tabs below are still bound.
        try {
            context.viewPager.setAdapter(context.pagerAdapter);
        } catch (Exception c) {
            try {
                if (context.viewPager != null && context.pagerAdapter != null)
                    context.pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The custom tab creator is set before setViewPager, which builds the tabs from the
        // pager's pages.
        context.tabLayout.setCustomTabView(new MainTabIconCreator(context, inflater));
        context.tabLayout.setViewPager(context.viewPager);

        context.findViewById(R.id.refresh).setOnClickListener(new ReloadPageClickListener(context));

        // Page 1 is the home page that onBackPressed returns to; with a single category, ViewPager
        // clamps this to page 0.
        context.viewPager.setCurrentItem(1);
    }

}
