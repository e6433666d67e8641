/*
 * Supplies MainActivity's pager with two fragments and their tab labels. Position 0 gives
 * MainActivityFragmentA with the title New, and every other position gives MainActivityFragmentB
 * with the title Assigned.
 */
package com.melvomex.merchantapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * MainActivity's two tabs: today's new orders (status 2) and today's assigned orders (status 1).
 */
public class MainActivityViewPagerAdapter extends FragmentPagerAdapter {

    public MainActivityViewPagerAdapter(FragmentManager fm) {
        // Only the visible tab's fragment is resumed; the other stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new MainActivityFragmentA() : new MainActivityFragmentB();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "New" : "Assigned";
    }
}
