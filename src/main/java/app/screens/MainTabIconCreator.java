/*
 * Builds each tab of the main screen's tab strip as a single icon. For each position it inflates
 * the tab icon layout and sets the icon resource taken from the activity's item at that position.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.welneza.cute.MainActivity;
import com.welneza.cute.R;

public class MainTabIconCreator implements SmartTabLayout.TabProvider {

    public final MainActivity activity;
    public final LayoutInflater inflater;

    public MainTabIconCreator(MainActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // attachToRoot is false because the tab layout adds the returned view itself.
        ImageView icon = (ImageView) inflater.inflate(R.layout.layout_tab_icon, container, false);
        // position must be a valid index into activity.items. The adapter argument is not
        // consulted.
        icon.setImageResource(activity.items.get(position).getIconResId());
        return icon;
    }
}
