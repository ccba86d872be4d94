/*
 * Foreground service that rotates the device wallpaper through the downloaded favorites on a
 * repeating countdown. onCreate records the running instance, posts the notification with its
 * close button, starts the countdown with the minutes stored under "timer" and registers the
 * broadcast receiver. Each time the countdown finishes, it applies the next wallpaper through
 * setNextWallpaper and applyWallpaper, then re-arms itself with the same period. Two things lead
 * to stopService: a "close" broadcast from the notification button, or a start intent carrying a
 * "close" extra. onDestroy then cancels the countdown, unregisters the receiver and clears the
 * static instance.
 */
package com.welneza.cute;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.moreapps.Favorites;

import util.Prefs;

import androidx.core.app.NotificationCompat;

import model.Wallpaper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class myTimerService extends Service {
    /**
     * The single running countdown; startTimer cancels any previous one before replacing it, and
     * stopService and onDestroy cancel it and set it to null.
     */
    public CountDownTimer timer;
    public myTimerService() {
        Log.e("default constructor","default constructor called");
    }
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused with null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, hence the check; only the
        // presence of the "close" extra matters, not its value.
        if (intent != null && intent.hasExtra("close")) {
            stopService();
            Log.e("tag2", "finishing");
        }
        return super.onStartCommand(intent, flags, startId);
    }



    /**
     * Removes the ongoing notification and stops the service; the countdown is cancelled here as
     * well as in onDestroy.
     */
    public void stopService() {
        stopForeground(true);
        stopSelf();
        Toast.makeText(this,getString(R.string.service_closed),Toast.LENGTH_SHORT).show();
        if(timer !=null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * Cycles through the favorites using the stored index "cw" as the next position. One wallpaper
     * is applied without touching the index, and an empty list does nothing. Otherwise an index at
     * or past the end wraps to 0. For example, with 3 wallpapers and a stored 3, wallpapers.get(0)
     * is applied and 1 is saved for the next round.
     */
    public final void setNextWallpaper () {
        List<Wallpaper> wallpapers = Favorites.getDownloadedWallpapers();
        if(wallpapers.size()==1){
            applyWallpaper(wallpapers.get(0));
            return;
        }
        else if(wallpapers.size()==0){
            return;
        }
        int i = Prefs.getInt("cw");
        if(i>= wallpapers.size()){
            i=0;
        }
        applyWallpaper(wallpapers.get(i));
        i++;
        Prefs.putString("cw",i+"");
    }



    /**
     * Registered for several actions in registerActions, but only "close" acts; the other actions
     * are just logged.
     */
    public BroadcastReceiver closeReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("tag2","broadcastReceiver "+intent.getAction());
            if("close".equals(intent.getAction())){
                stopService();
            }
        }
    };//closes the service when the notification's close button is clicked
    /**
     * startForeground runs inside showNotification, so the service is in the foreground before the
     * countdown and the receiver are set up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        showNotification();
        startTimer(Prefs.getInt("timer"));
        registerActions();
    }
    public void registerActions () {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("play");
        intentFilter.addAction("next");
        intentFilter.addAction("onTop");
        intentFilter.addAction("prev");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("close");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(closeReceiver,intentFilter);
    }
    public Notification notification;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public static String channelId="5411";

    /**
     * Static handle to the running service: set in onCreate and cleared in onDestroy, so it is
     * null whenever no instance is alive.
     */
    public static myTimerService instance;
    @Override
    public void onDestroy() {

        super.onDestroy();
        instance=null;
        // Destroyed by the system or stopped from outside: the countdown must not outlive the
        // service, as onFinish re-arms it.
        if(timer !=null){
            timer.cancel();
            timer=null;
        }
        // Pairs with the registration made in onCreate through registerActions.
        unregisterReceiver(closeReceiver);

    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // onStart can receive a null intent on restart, so the intent is concatenated (logging
        // "null") rather than dereferenced.
        Log.e("tag2","onstart "+intent);
    }
    /**
     * Builds the ongoing notification from the same custom layout for the small and big views,
     * then promotes the service to the foreground with id 1. Before Android O no channel is used,
     * and the content intent opens MainActivity in a new task, clearing the old one; from O on,
     * the channel made by createChannel is used. Both branches wire the layout's close button to a
     * "close" broadcast.
     */
    public void showNotification(){
        channelId=""+((int)Math.random()*1000000);
        createChannel();
        Log.e("tag1","service show notification");


        String title=getString(R.string.app_name);

        String text="Background recording working";

        contentView  = new RemoteViews(getPackageName(), R.layout.notification_layout);
        bigContentView=new RemoteViews(getPackageName(),R.layout.notification_layout);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent;
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("Action");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(myTimerService.this, 0, intent, 0);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, (String) null);
            // content title
            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
            notificationBuilder.setTicker(title);
            // content text
            notificationBuilder.setContentText(text);
            notificationBuilder.setCustomContentView(contentView);
            notificationBuilder.setCustomBigContentView(bigContentView);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setOngoing(true);

            // build
            notification = notificationBuilder.build();
            Intent closeIntent = new Intent("close");
            // An implicit broadcast with action "close", which reaches closeReceiver because
            // registerActions includes that action.
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(myTimerService.this, 0, closeIntent, 0);
            contentView.setOnClickPendingIntent(R.id.close,closePendingIntent);
            bigContentView.setOnClickPendingIntent(R.id.close,closePendingIntent);
            startForeground(1, notification);
        }
        else {

            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,0);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,channelId);
            // title and text are both the app name here
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(title);
            notificationBuilder.setCustomBigContentView(bigContentView);
            notificationBuilder.setCustomContentView(contentView);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentIntent(pendingIntent);
            notification=notificationBuilder.build();
            Intent closeIntent = new Intent("close");

            PendingIntent closePendingIntent = PendingIntent.getBroadcast(myTimerService.this, 0, closeIntent, 0);
            contentView.setOnClickPendingIntent(R.id.close,closePendingIntent);
            bigContentView.setOnClickPendingIntent(R.id.close,closePendingIntent);
            startForeground(1, notification);

        }

    }
    /**
     * Runs one countdown of minutes times 60,000 ms, e.g. 15 minutes gives 900,000 ms; ticks do
     * nothing. onFinish changes the wallpaper and calls startTimer again with the same minutes, so
     * the cycle repeats until stopService or onDestroy cancels the timer.
     */
    public void startTimer(final int minutes){
        Log.e("tag1","timer set to "+minutes+" minutes");
if(timer!=null){
    timer.cancel();
}
    timer= new CountDownTimer((long) (minutes * 1000 * 60), 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            advanceWallpaper(myTimerService.this);
            startTimer(minutes);
        }
    }.start();
    }
    public static void advanceWallpaper(myTimerService service){
        service.setNextWallpaper();
    }

    /**
     * Sets the wallpaper file of w on the screens chosen by the "screen" preference: 0 for home, 1
     * for lock, any other value for both. Below Android N there are no target flags, so each
     * choice sets the single wallpaper. I/O errors are logged and swallowed, so a failed change
     * leaves the current wallpaper and the countdown keeps running.
     */
    public final void applyWallpaper(Wallpaper w){

        WallpaperManager wallpaperManager
                = WallpaperManager.getInstance(getApplicationContext());
        try {
            File f =new File(w.getFilePath());
            File f2 =new File(w.getFilePath());
            // Appending the separator stops a sibling folder whose name merely starts with the
            // album folder's name from passing the prefix test.
            String base = new File(Wallpaper.wallpaperDir()).getCanonicalPath() + File.separator;
            // The title comes from JSON, so ".." parts are resolved and any path leaving the album
            // folder is refused.
            if (!f.getCanonicalPath().startsWith(base)) {
                Log.e("tag1","wallpaper file outside album folder");
                return;
            }
            // Both streams are closed once the wallpaper is set, or when setting it fails.
            try (FileInputStream fis = new FileInputStream(f);
                 FileInputStream fis2 = new FileInputStream(f2)) {
                int i = Prefs.getInt("screen");
                if(i==0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
                        wallpaperManager.setStream(fis,null,true, WallpaperManager.FLAG_SYSTEM);
                    else wallpaperManager.setStream(fis);
                }
                else if(i==1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
                        wallpaperManager.setStream(fis,null,true, WallpaperManager.FLAG_LOCK);
                    else wallpaperManager.setStream(fis);
                }
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperManager.setStream(fis, null, true, WallpaperManager.FLAG_SYSTEM);
                        wallpaperManager.setStream(fis2, null, true, WallpaperManager.FLAG_LOCK);
                    }
                    else wallpaperManager.setStream(fis);


                }
            }
        } catch (IOException e) {
            Log.e("tag1","error while seting wallpaper");
            e.printStackTrace();
        }

    }

    /**
     * Creates the channel named by channelId on Android O and later, with low importance plus
     * light and vibration settings; earlier versions need no channel.
     */
    public void createChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "default1";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(mChannel);

        }

    }
}
