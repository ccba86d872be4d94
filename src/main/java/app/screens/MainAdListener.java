package app.screens;

import android.view.View;

import com.welneza.cute.MainActivity;

import i.f.b.a.a.b_2;

/**
 * Shows the main screen's adView from d(); adView must be assigned.
 */
public class MainAdListener extends b_2 {

    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
