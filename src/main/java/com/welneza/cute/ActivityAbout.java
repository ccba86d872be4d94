/*
 * Shows an about screen with the app's version name and two buttons that open the privacy and
 * terms links held in string resources. onCreate reads the version from the package manager, then
 * wires each button to a static helper that takes this activity. Both helpers check the link's
 * scheme before starting a view intent, and show a short toast when the check fails.
 */
package com.welneza.cute;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityAbout extends AppCompatActivity {
    public TextView versionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        versionView = this.findViewById(R.id.myversionName);

        String versionName;

        try
        {
            // Looks up this app's own package with no extra flags; if the lookup throws, a fixed
            // fallback label is shown in place of the version.
            PackageInfo pinfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0);
            versionName = pinfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            versionName = "Unknown-01";
        }

        versionView.setText(getString(R.string.version) + versionName);
        setTitle(R.string.about);
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyLink(ActivityAbout.this);
            }
        });
        findViewById(R.id.termOfUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTermsOfUse(ActivityAbout.this);
            }
        });

    }

    public static void openPrivacyLink(ActivityAbout activityAbout) {
        String url = activityAbout.getString(R.string.privacy_link);
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            Toast.makeText(activityAbout, "Invalid Url", Toast.LENGTH_SHORT).show();
        } else {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activityAbout.startActivity(intent);
        }
    }

    /**
     * Same check and flow as openPrivacyLink, applied to the terms link.
     */
    public static void openTermsOfUse(ActivityAbout activityAbout) {
        String url = activityAbout.getString(R.string.termOfUse_link);
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            Toast.makeText(activityAbout, "Invalid Url", Toast.LENGTH_SHORT).show();
        } else {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activityAbout.startActivity(intent);
        }
    }
}
