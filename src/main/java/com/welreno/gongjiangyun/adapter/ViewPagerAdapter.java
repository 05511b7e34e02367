/*
 * Supplies a ViewPager with fragments taken from a fixed list, using FragmentStatePagerAdapter so
 * that pages off screen can be destroyed and their state saved. The page count follows the list
 * size, and returning POSITION_NONE makes every page be rebuilt after a data change.
 */
package com.welreno.gongjiangyun.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;
    private String[] mTitles;

    public ViewPagerAdapter(final FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Logs each page position at error level every time a page is created.
        Log.e("zrg", "instantiateItem: 当前位置position=" + position);
        return super.instantiateItem(container, position);
    }

    //避免notifyDataSetChanged()后viewpager里面的内容不变化
    @Override
    public int getItemPosition(Object object) {
        // Because POSITION_NONE is returned for every object, each notifyDataSetChanged call drops
        // all current fragments and asks getItem for them again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty, so any attached tab strip shows no text.
        return "";
    }

}
