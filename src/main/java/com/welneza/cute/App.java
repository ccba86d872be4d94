/*
 * Application subclass that stores itself in the static instance field at creation, so other
 * classes can reach assets and the shared dataLoader through it. It installs MultiDex, switches
 * off Ion's Conscrypt middleware and initializes ScreenInfo. startTimer either saves the minutes
 * and starts myTimerService, or passes them to a service instance that already exists.
 */
package com.welneza.cute;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import model.CategoryLoader;
import model.ResourceEntry;

import util.Prefs;
import util.ScreenInfo;

import com.koushikdutta.ion.Ion;

public class App extends Application {

    public static App instance;
    public CategoryLoader dataLoader;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        Ion.getDefault(getApplicationContext()).getConscryptMiddleware().enable(false);

        ScreenInfo.init(this);
        ScreenInfo.prepare(this);
    }

    public void startTimer(ResourceEntry timer) {
        if (myTimerService.instance == null) {
            // With no running instance, the minutes are saved in Prefs as text under "timer"
            // before the service is started.
            Prefs.put("timer", timer.minutes+"");
            startService(new Intent(this, myTimerService.class));
        } else {
            myTimerService.instance.startTimer(timer.minutes);
        }
    }


}
