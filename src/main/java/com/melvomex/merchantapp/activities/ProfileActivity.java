/*
 * Pairs a ViewPager with a TabLayout, and an anonymous pager adapter builds each page's fragment
 * on demand. setupWithViewPager takes the tab labels from getPageTitle, so TAB_TITLES alone sets
 * both the labels and the page count.
 */
package com.melvomex.merchantapp.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvomex.merchantapp.R;
import com.melvomex.merchantapp.activities.profile.FragmentA;
import com.melvomex.merchantapp.activities.profile.FragmentB;
import com.melvomex.merchantapp.activities.profile.FragmentC;

/**
 * The shop's profile in three tabs: profile, vehicle and password.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * The order of this array must match the branches of getItem: index 0 is FragmentA, index 1 is
     * FragmentB, and any other index is FragmentC.
     */
    private static final String[] TAB_TITLES = {"Profile", "Vehicle", "Password"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.profile_viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The pager calls this only when the fragment manager has no fragment stored for
                // that position, so pages are not rebuilt on every swipe.
                if (position == 0) return new FragmentA();
                if (position == 1) return new FragmentB();
                return new FragmentC();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.profile_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
