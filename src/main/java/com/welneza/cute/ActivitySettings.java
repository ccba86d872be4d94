/*
 * Settings screen with a notification switch backed by Prefs and two ways to rate the app. The
 * switch state is written as the text "0" or "1" under a single key and read back as an int, where
 * 0 means on. A high rating on the bar or a tap on the rate button opens the store listing through
 * openStore. openStore falls back to a web link when no app handles the market URI.
 */
package com.welneza.cute;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import util.Prefs;

public class ActivitySettings extends AppCompatActivity {

    public Switch notificationSwitch;
    public RatingBar ratingBar;

    public static void rateApp(ActivitySettings activitySettings) {
        activitySettings.openStore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);

        notificationSwitch = findViewById(R.id.notificationSwitch);
        ratingBar = findViewById(R.id.ratingBar);

        // The switch is on only when the stored int is 0. The key is spelled as written here and
        // must match exactly wherever else it is read.
        notificationSwitch.setChecked(Prefs.getInt("notificationDiasbled") == 0);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes "0" when switched on and "1" when switched off, matching the getInt check
                // above.
                Prefs.put("notificationDiasbled", isChecked ? "0" : "1");
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings above 3.6 open the store: 4 stars does, while 3.5 shows the thank-you
                // toast. fromUser is not checked, so a rating set from code triggers this too.
                if (rating > 3.6) {
                    rateApp(ActivitySettings.this);
                } else {
                    Toast.makeText(ActivitySettings.this, "Thanks for your rating", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.rateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(ActivitySettings.this);
            }
        });
    }

    public void openStore() {
        // The market scheme targets a store app; the new-task flag starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used only when no activity handles the market URI. This second start is not wrapped
            // in its own try.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

}
