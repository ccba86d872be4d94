/*
 * Supplies one ViewPager page per BaseCategory. A CategoryGroup becomes a MainFragment with
 * catalog set, and anything else becomes a GridFragment with category set. Page titles come from
 * each item's title.
 */
package app.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.GridFragment;
import app.ui.MainFragment;

import model.BaseCategory;
import model.CategoryGroup;
import model.ContentCategory;

import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter
{
    public List<BaseCategory> items;

    public CategoryPagerAdapter(FragmentManager fm, List<BaseCategory> items)
    {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // items has no null check here, so it must be set before the pager asks for a count.
        return items.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        BaseCategory item = items.get(i);

        // Any item that is not a group is cast to ContentCategory, so another BaseCategory subtype
        // would throw ClassCastException here.
        if(item instanceof CategoryGroup)
        {
            MainFragment mainFragment = new MainFragment();
            mainFragment.catalog = (CategoryGroup)item;
            return mainFragment;
        }
        else
        {
            GridFragment gridFragment = new GridFragment();
            gridFragment.category = (ContentCategory) item;
            return gridFragment;
        }

    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return items.get(position).title;
    }
}
