/*
 * Declares a FragmentPagerAdapter that reports zero pages and returns null from getItem. The
 * FragmentManager and behavior flag go straight to the base class.
 */
package com.welreno.gongjiangyun.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LivePageAdapter extends FragmentPagerAdapter {
    public LivePageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
