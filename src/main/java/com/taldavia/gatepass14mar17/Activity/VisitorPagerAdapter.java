/*
 * Supplies a ViewPager's pages and tab titles from two parallel lists filled through addfragments.
 * Position i maps to the i-th fragment and the i-th title, and getCount follows the fragment list.
 */
package com.taldavia.gatepass14mar17.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taldavia.gatepass14mar17.fragments.Daily_visitors_fragment;

import java.util.ArrayList;

public class VisitorPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> tabTitles = new ArrayList<>();

    public VisitorPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void getClass(Daily_visitors_fragment dailyVisitorsFragment, String TAG) {
    }

    /**
     * Appends to both lists together, so fragments and titles stay aligned by position; TAG
     * becomes the tab title.
     */
    public void addfragments(Fragment fragment,String TAG)
    {
        fragments.add(fragment);
        tabTitles.add(TAG);
    }
}
