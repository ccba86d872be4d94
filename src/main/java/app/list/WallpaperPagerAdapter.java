/*
 * Creates one pager page per Wallpaper. Entries flagged selected become an AdsFragment carrying no
 * data, and the rest become a WallpaperFragment holding their wallpaper. getCount returns zero for
 * a null list.
 */
package app.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.AdsFragment;
import app.ui.WallpaperFragment;

import model.Wallpaper;

import java.util.List;

public class WallpaperPagerAdapter extends FragmentStatePagerAdapter
{
    public List<Wallpaper> items;

    public WallpaperPagerAdapter(FragmentManager fm, List<Wallpaper> items)
    {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount()
    {
        if(items == null)
            return 0;

        return items.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        Wallpaper item = items.get(i);

        // A selected entry still occupies its position, so it keeps its slot in the paging order
        // and getPageTitle still reads its title.
        if(item.selected)
        {
                AdsFragment adsFragment = new AdsFragment();
                return adsFragment;
        }
        else
        {
            WallpaperFragment fragment = new WallpaperFragment();
            fragment.wallpaper = item;
            return fragment;
        }

    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return items.get(position).title;
    }
}
