/*
 * Refreshes the page that the main screen's view pager is currently showing.
 */
package app.screens;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import app.ui.BaseFragment;

import com.welneza.cute.MainActivity;

public class ReloadPageClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ReloadPageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        PagerAdapter adapter = activity.viewPager.getAdapter();
        // Asks the adapter for the page object at the current index. The cast requires every page
        // to be a BaseFragment.
        BaseFragment fragment = (BaseFragment) adapter.instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());

        if (fragment != null) {
            fragment.refresh();
        }
    }
}
