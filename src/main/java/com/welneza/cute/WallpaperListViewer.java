/*
 * A full-screen pager of wallpapers. From it the user downloads, applies, crops or shares the
 * shown image and starts a wallpaper-change timer. The caller fills the static wallpapers list,
 * and optionally currentWallpaper, before launch. onCreate copies the list, drops entries flagged
 * selected and, when ads are on, inserts placeholder entries flagged selected, so afterwards the
 * flag marks ad pages. Each page change goes through showWallpaper, which sets currentWallpaper,
 * refreshes the buttons and loads the image for the blurred background. The action methods all
 * read currentWallpaper. If the image is not downloaded yet, they download it first and then
 * continue.
 */
package com.welneza.cute;

import Views.MyViewPager;

import app.list.TimerLineAdapter;
import app.list.WallpaperPagerAdapter;
import app.moreapps.Favorites;
import app.screens.AdLoader;
import app.screens.AdStatusListener;
import app.screens.BlurCallback;
import app.screens.CancelClickListener;
import app.screens.CloseClickListener;
import app.screens.WallpaperDownloadCallback;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import model.ResourceEntry;
import model.Wallpaper;

import util.BlurEffect;
import util.Prefs;
import util.ScreenInfo;

import callback.ResultListener;
import callback.TimerSelectListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperListViewer extends AppCompatActivity {

    /**
     * Input list set by the caller before launch. onCreate swaps in its own filtered and padded
     * copy. onDestroy nulls it, so a later launch without a new list finishes at once.
     */
    public static List<Wallpaper> wallpapers;
    /**
     * The entry on screen, written by showWallpaper and read by every action. A caller can preset
     * it to choose the starting page.
     */
    public static Wallpaper currentWallpaper;
    /**
     * Paging is switched off with setPagingEnabled while an ad placeholder page is on screen.
     */
    public MyViewPager viewPager;
    public View headerView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag1","res code "+requestCode+"/"+resultCode);
        if (requestCode == 1){
            if (resultCode == RESULT_OK){
                Log.e("tag1","res ok");
                // A missing extra reads as 0, so only an explicit 2 opens the menu.
                int value=data.getIntExtra("result",0);
                Log.e("tag1","res res "+value);
                if (value==2){
                    showOptionsMenu(currentWallpaper, findViewById(R.id.more));
                    Toast.makeText(this,"showing options",Toast.LENGTH_SHORT).show();
                }
            }
            if (resultCode == RESULT_CANCELED){
                Log.e("tag1","res code "+requestCode);
            }
        }
        else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The output Uri is the crop path given in startCrop, so the cropped copy is applied
            // through the same timer check as a full image.
            setWallpaperWithTimerCheck(UCrop.getOutput(data).getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, getString(R.string.cant_set_wallpaper), Toast.LENGTH_SHORT).show();
        }
    }
    public AdView bannerAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing to page through without a list, so the activity closes before inflating its
        // layout.
        if (wallpapers == null || wallpapers.size() == 0){
            finish();
            return ;
        }
        setContentView(R.layout.activity_wallpaper_list_viewer);
            bannerAd = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner starts hidden. onPageSelected later shows it on real pages and hides it
            // on ad pages.
            bannerAd.setVisibility(View.GONE);
            bannerAd.setAdListener(new AdStatusListener(this));
            bannerAd.loadAd(adRequest);
        titleView = findViewById(R.id.title);
        loadingView = findViewById(R.id.loading);
        headerView = findViewById(R.id.header);
        timerButton = findViewById(R.id.timer);
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimerDialog(WallpaperListViewer.this);
            }
        });
        mainActionButton = findViewById(R.id.main_action);
        viewPager = findViewById(R.id.viewPager);
        blurredView = findViewById(R.id.blured);
        // Working on a copy keeps the removals and insertions below off the caller's list object.
        List<Wallpaper> wallpaperList = new ArrayList<>();
        wallpaperList.addAll(wallpapers);
        wallpapers = wallpaperList;
        // Entries already flagged selected are dropped. i is decremented so the element that
        // shifts into slot i is checked too. Example: [A(sel), B(sel), C] removes A, then rechecks
        // slot 0 and removes B, leaving [C].
        for (int i = 0; i < wallpapers.size(); i++) {
            if (wallpapers.get(i).selected){
                wallpapers.remove(i);
                i--;
            }
        }
        // every eighth page becomes an ad placeholder
        if (AdLoader.showAds) {
            // The loop bound grows with each insert. Example with 20 wallpapers: an insert at 8
            // makes 21 entries and an insert at 16 makes 22, and the loop then stops at index 21,
            // so the placeholders sit at 8 and 16. Placeholders have empty fields and the selected
            // flag, which the filter above cleared from real entries.
            for (int i = 0; i < wallpapers.size(); i++) {
                if (i%8 ==0 && i!=0){
                    Wallpaper wallpaper1 = new Wallpaper("", "", "");
                    wallpaper1.selected = true;
                    wallpapers.add(i,wallpaper1);
                }
            }
        }
        loadingView.setVisibility(View.GONE);
        viewPager.setAdapter(new WallpaperPagerAdapter(getSupportFragmentManager(), wallpapers));
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float f) {
            }
        });
        mainActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadOrApply();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // An ad page hides every action button and the banner and locks swiping behind the
                // loading view for 1300 ms. The 1000 ms tick interval gives a single unused tick.
                // When the timer finishes, only the loading view and paging are restored; the
                // buttons come back when a real page is selected.
                if(wallpapers != null && wallpapers.size()>0) {
                    if (wallpapers.get(i).selected){
                        loadingView.setVisibility(View.VISIBLE);
                        mainActionButton.setVisibility(View.INVISIBLE);
                        findViewById(R.id.crop).setVisibility(View.INVISIBLE);
                        findViewById(R.id.share).setVisibility(View.INVISIBLE);
                        findViewById(R.id.more).setVisibility(View.INVISIBLE);
                        viewPager.setPagingEnabled(false);
                        if (bannerAd != null){
                            bannerAd.setVisibility(View.INVISIBLE);
                        }
                        new CountDownTimer(1300,1000) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                loadingView.setVisibility(View.GONE);
                                viewPager.setPagingEnabled(true);
                            }
                        }.start();
                    }
                    else {
                        if (bannerAd != null){
                            bannerAd.setVisibility(View.VISIBLE);
                        }
                        loadingView.setVisibility(View.GONE);
                        mainActionButton.setVisibility(View.VISIBLE);
                        findViewById(R.id.crop).setVisibility(View.VISIBLE);
                        findViewById(R.id.share).setVisibility(View.VISIBLE);
                        findViewById(R.id.more).setVisibility(View.VISIBLE);
                    }
                    // Runs for ad pages too, so currentWallpaper then points at the placeholder
                    // entry, whose actions are hidden.
                    showWallpaper(wallpapers.get(i));
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        if (wallpapers == null)
            return;

        if (currentWallpaper != null) {
            // A move to a nonzero page fires the listener registered above, which shows that
            // entry. indexOf compares with equals.
            viewPager.setCurrentItem(wallpapers.indexOf(currentWallpaper));
            titleView.setText(currentWallpaper.title);
        }
        // The first page gets no page-selected event, so it is shown here; this also sets
        // currentWallpaper when the caller left it null or it is not in the list.
        if (viewPager.getCurrentItem() == 0)
            showWallpaper(wallpapers.get(0));
        // By this point showWallpaper has run for either the start page or page 0, so
        // currentWallpaper is set.
        titleView.setText(currentWallpaper.title);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsMenu(currentWallpaper, view);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOrDownload();
            }
        });
        findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropWallpaper();
            }
        });

    }

    /**
     * If the image is not downloaded, this confirms, downloads, refreshes the buttons and then
     * crops. A cancel or a failed download ends the flow silently. currentWallpaper is read when
     * each callback runs, not when the button is tapped.
     */
    public void cropWallpaper() {
        if (Favorites.isDownloaded(currentWallpaper)) {
            startCrop();
        }
        else{
            confirmDownload(new ResultListener() {
                @Override
                public void onLoaded(Object result) {
                    Favorites.download(currentWallpaper, new ResultListener() {
                        @Override
                        public void onLoaded(Object result) {
                            updateActionButtons();
                            startCrop();
                        }

                        @Override
                        public void onFailed(int statCode) {

                        }
                    });
                }

                @Override
                public void onFailed(int statCode) {

                }
            });
        }
    }

    /**
     * Unlike crop and share, this skips the confirmation dialog. The download result goes to
     * WallpaperDownloadCallback with the entry captured at tap time.
     */
    public final void downloadOrApply() {
        if (Favorites.isDownloaded(currentWallpaper)) {
            setWallpaperWithTimerCheck(currentWallpaper.getFilePath());
        }
        else{
            Wallpaper wallpaper=currentWallpaper;
            Log.e("tag1","downloading wallpaper");
            Favorites.download(wallpaper, new WallpaperDownloadCallback(this));
        }
    }

    public TextView titleView;
    public ImageView mainActionButton;
    public ImageView timerButton;
    /**
     * The ImageView behind the pager that receives the blurred bitmap.
     */
    public ImageView blurredView;

    /**
     * The blur in progress for the last loaded image. It is replaced on each new load.
     */
    public BlurEffect blurEffect;
    /**
     * Shown over ad pages while swiping is locked.
     */
    public View loadingView;

    /**
     * Same download-then-act flow as cropWallpaper, ending in the share sheet.
     */
    public final void shareOrDownload() {
        if (Favorites.isDownloaded(currentWallpaper)) {
            shareImage(currentWallpaper.getFilePath());
        }
        else{
            confirmDownload(new ResultListener() {
                @Override
                public void onLoaded(Object result) {
                    Favorites.download(currentWallpaper, new ResultListener() {
                        @Override
                        public void onLoaded(Object result) {
                            updateActionButtons();
                            shareImage(currentWallpaper.getFilePath());
                        }

                        @Override
                        public void onFailed(int statCode) {

                        }
                    });
                }

                @Override
                public void onFailed(int statCode) {

                }
            });
        }
    }

    /**
     * Builds the UCrop intent by hand. Input is the downloaded file and output is the wallpaper's
     * crop path. The aspect ratio is 1 wide to 2 high, so a crop box 1080 px wide is 2160 px tall.
     * The result comes back in onActivityResult under UCrop.REQUEST_CROP.
     */
    public void startCrop() {
        Uri sourceUri = Uri.fromFile(new File(currentWallpaper.getFilePath()));
        Uri destinationUri = Uri.fromFile(new File(currentWallpaper.getCropPath()));
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable(UCrop.EXTRA_INPUT_URI, sourceUri);
        b.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri);
        b.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1);
        b.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 2);
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }


    /**
     * Runs on every page shown and after each download. The timer button only appears once a
     * wallpaper is on disk, matching showTimerDialog's need for downloaded images.
     */
    public final void updateActionButtons() {
        if (Favorites.isDownloaded(currentWallpaper)) {
            mainActionButton.setImageResource(R.drawable.ic_done);
            timerButton.setVisibility(View.VISIBLE);
        }
        else {
            mainActionButton.setImageResource(R.drawable.ic_download);
            timerButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static input so a finished viewer's list is not reused. currentWallpaper is
        // left as it is.
        wallpapers = null;
    }

    /**
     * Fallback used by openSetAsChooser when the chooser cannot be started. It decodes the whole
     * file on the calling thread and hands the bitmap straight to WallpaperManager. A missing file
     * raises FileNotFoundException, an IOException, which leads to the failure toast.
     */
    public void setWallpaperFromFile(String path) {
        WallpaperManager wpd = WallpaperManager.getInstance(getApplicationContext());
        FileInputStream fis;
        try {
            fis = new FileInputStream(new File(path));
            Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(fis));
            fis.close();
            wpd.setBitmap(bitmap);
            Toast.makeText(this,"wallpaper set successfully",Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("tag1","error while seting wallpaper");
            e.printStackTrace();
            Toast.makeText(this,getString(R.string.cant_set_wallpaper),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While the timer service has a live instance, applying by hand first needs the user to stop
     * it in a non-cancelable dialog. The listener checks the instance again because the service
     * may end while the dialog is open.
     */
    public final void setWallpaperWithTimerCheck(String path) {
        if (myTimerService.instance == null) {
            openSetAsChooser(path);
        }
        else {
            ResultListener listener=new ResultListener(){
                @Override
                public void onLoaded(Object result) {
                    if (myTimerService.instance != null)
                        myTimerService.instance.stopService();
                    openSetAsChooser(path);
                }

                @Override
                public void onFailed(int statCode) {

                }
            };
            final Dialog dialog = new Dialog(WallpaperListViewer.this);
            dialog.setContentView(R.layout.close_service_dialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            View frame_layout=dialog.findViewById(R.id.bg);
            ViewGroup.LayoutParams params=frame_layout.getLayoutParams();
            // The dialog panel is 85% of the screen width, for example 918 px on a 1080 px screen.
            params.width=(int)(ScreenInfo.width*0.85);
            dialog.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this, listener, dialog));

            dialog.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this, listener, dialog));
        }
    }
    /**
     * Offers the file to the system "use as" action through a FileProvider Uri whose authority is
     * the package name. The read grant lets the chosen app open that content Uri. getUriForFile
     * throws IllegalArgumentException for paths outside the provider's configured roots, and that
     * or any other exception falls back to setting the wallpaper directly.
     */
    public final void openSetAsChooser(String path) {
        try {
            File file = new File(path);

            Uri uri1 = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), file);

            Log.d("URI:", uri1.toString());

            Intent intent1 = new Intent(Intent.ACTION_ATTACH_DATA);

            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent1.setDataAndType(uri1, "image/jpg");
            intent1.putExtra("mimeType", "image/jpg");
            Intent chooser = Intent.createChooser(intent1, "Set As");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 200 is not one of the codes onActivityResult acts on.
            startActivityForResult(chooser, 200);
        } catch (Exception e) {
            e.printStackTrace();
            setWallpaperFromFile(path);
        }
    }

    /**
     * Shares the file with a fixed provider authority, which must match a FileProvider declared
     * for the app, and adds a store-listing line built from the package name. The chooser is
     * started from the application context, which is why it carries FLAG_ACTIVITY_NEW_TASK.
     */
    public final void shareImage(String path){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        File shareFile = new File(path);
        Uri uri = FileProvider.getUriForFile(App.instance, "com.welneza.cute.cats.wallpaper.HD", shareFile);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.download_more_here)+"https://play.google.com/store/apps/details?id="+getPackageName());
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(sharingIntent, "Share Image using");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance.startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            // Shown on the application context so the toast does not depend on this activity.
            Toast.makeText(App.instance, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Glide loads the link as a bitmap with submit and no target view, so the bitmap only reaches
     * the listener below. Returning false from both callbacks leaves Glide's own handling
     * unchanged.
     */
    public final void showWallpaper(Wallpaper wallpaper) {
        currentWallpaper = wallpaper;
        updateActionButtons();
        titleView.setText(wallpaper.title);
        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(wallpaper.link);
        builder.listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap bitmap, Object model, final Target<Bitmap> target, DataSource dataSource, final boolean isFirstResource) {
                // Flags the previous page's blur as cancelled before a new one starts, so fast
                // swiping keeps a reference to the latest blur only.
                if (blurEffect != null) {
                    blurEffect.cancelled = true;
                    blurEffect = null;
                }
                blurEffect = new BlurEffect(bitmap, 0.2f, 10, new BlurCallback(WallpaperListViewer.this));
                return false;
            }

        });
        builder.submit();
    }

    /**
     * With "NeverAskToDownload" at 1 the listener proceeds at once. Otherwise a non-cancelable
     * dialog gives three outcomes. The checkbox stores the preference and dismisses without
     * calling the listener, so the pending action does not run this time. Download calls onLoaded,
     * and cancel calls onFailed with 1.
     */
    public void confirmDownload(ResultListener listener) {
        if (Prefs.getInt("NeverAskToDownload") == 1) {
            listener.onLoaded(null);
            return;
        }
        final Dialog dialog = new Dialog(WallpaperListViewer.this);
        dialog.setContentView(R.layout.dialog_download_first);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
        View frame_layout=dialog.findViewById(R.id.bg);
        ViewGroup.LayoutParams params=frame_layout.getLayoutParams();
        params.width=(int)(ScreenInfo.width*0.85);
        dialog.findViewById(R.id.checkBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefs.putString("NeverAskToDownload", "1");
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLoaded(null);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFailed(1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Fades the blurred view out, swaps in the new bitmap only when the fade-out ends and then
     * fades it back in, so the image change is hidden between the two animations.
     */
    public final void crossfadeBackground(final Bitmap bitmap) {

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        blurredView.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(WallpaperListViewer.this, R.anim.fade_in);
                blurredView.setImageBitmap(bitmap);
                blurredView.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The menu resource depends on download state. Each item calls the same action method as the
     * toolbar buttons, and those methods check download state again themselves.
     */
    public void showOptionsMenu(final Wallpaper wallpaper, View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        if (Favorites.isDownloaded(wallpaper)){
            inflater.inflate(R.menu.wallpaper_options_menu2, popup.getMenu());
        }
        else
            inflater.inflate(R.menu.wallpaper_options_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.crop:
                        cropWallpaper();
                        return true;
                    case R.id.download:
                        downloadOrApply();
                        return true;
                    case R.id.share:
                        shareOrDownload();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Static so any activity can open the timer settings. It needs at least one downloaded
     * wallpaper to rotate through.
     */
    public static void showTimerDialog(final Activity activity) {
        if (Favorites.getDownloadedWallpapers().size() == 0) {
            Toast.makeText(activity, "Download some glitter first!",Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.timer_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setCancelable(true);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Durations are given in minutes, each paired with its label.
        final List<ResourceEntry> durations = new ArrayList<>();
        durations.add(new ResourceEntry(1, "1 min"));
        durations.add(new ResourceEntry(2, "2 min"));
        durations.add(new ResourceEntry(5, "5 min"));
        durations.add(new ResourceEntry(10, "10 min"));
        durations.add(new ResourceEntry(15, "15 min"));
        durations.add(new ResourceEntry(20, "20 min"));
        durations.add(new ResourceEntry(30, "30 min"));
        durations.add(new ResourceEntry(45, "45 min"));
        durations.add(new ResourceEntry(60, "1 hour"));
        durations.add(new ResourceEntry(120, "2 hour"));
        // 60 * 24 = 1440 minutes for one day and 2880 for two.
        durations.add(new ResourceEntry(60 * 24, "1 day"));
        durations.add(new ResourceEntry(60 * 24 * 2, "2 day"));
        List<String> screens=new ArrayList<>();
        screens.add("Home screen");
        screens.add("Lock screen");
        screens.add("Home & lock screen");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, screens);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = dialog.findViewById(R.id.spinner);
        spinner.setAdapter(dataAdapter);
        // Restores the screen target last chosen (home, lock or both); any change is saved at once
        // as its position.
        spinner.setSelection(Prefs.getInt("screen"));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Prefs.putString("screen",""+i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        View relativeLayout=dialog.findViewById(R.id.bg);
        ViewGroup.LayoutParams params=relativeLayout.getLayoutParams();
        params.width=(int)(ScreenInfo.width*0.84);
        final Switch timerSwitch=dialog.findViewById(R.id.switch1);
        // The switch shows whether a service instance currently exists. When it is off, the list
        // and spinner are disabled and dimmed.
        if (myTimerService.instance!=null){
            timerSwitch.setChecked(true);
        } else {
            timerSwitch.setChecked(false);
            recyclerView.setEnabled(false);
            spinner.setEnabled(false);
            recyclerView.setAlpha(0.6f);
        }
        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b){
                    // Turning the switch off stops a running service right away. Turning it on
                    // only enables the controls; nothing starts until a duration is picked.
                    if (myTimerService.instance!=null)
                        myTimerService.instance.stopService();
                    recyclerView.setEnabled(false);
                    spinner.setEnabled(false);
                    recyclerView.setAlpha(0.6f);
                }
                else{
                    recyclerView.setEnabled(true);
                    spinner.setEnabled(true);
                    recyclerView.setAlpha(1f);
                }
            }
        });
        int currentSelection=-1;
        // With no running service there is no highlighted row (-1). Otherwise the saved index
        // under "time" marks the active duration.
        if (myTimerService.instance!=null)currentSelection = Prefs.getInt("time");
        recyclerView.setAdapter(
                new TimerLineAdapter(durations, new TimerSelectListener(){
            @Override
            public void onItemSelected(Object item) {
                // The switch state is the gate for starting a timer, whatever the list's enabled
                // state.
                if (timerSwitch.isChecked()){
                    Prefs.putString("screen",""+spinner.getSelectedItemPosition());
                    ResourceEntry entry = (ResourceEntry) item;
                    Prefs.putString("time",""+durations.indexOf(entry));
                    App.instance.startTimer(entry);
                    dialog.dismiss();
                }
            }
        }, activity, currentSelection));
    }
}
