/*
 * Hosts a tabbed pager with one page, a Daily_visitors_fragment titled Daily Visitor List, under a
 * toolbar that serves as the action bar. VisitorPagerAdapter holds the page, and
 * setupWithViewPager makes the tab layout take its tabs and labels from that adapter.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.taldavia.gatepass14mar17.R;
import com.taldavia.gatepass14mar17.fragments.Daily_visitors_fragment;
import com.google.android.material.tabs.TabLayout;

public class VisitorsViewPager extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    VisitorPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_view_pager);

        viewPager=findViewById(R.id.viewpager);
        tabLayout=findViewById(R.id.tablayout);
        toolbar=findViewById(R.id.visittoolbar);
        setSupportActionBar(toolbar);

        viewPagerAdapter=new VisitorPagerAdapter(this.getSupportFragmentManager());
        // Any further tab needs its own addfragments call before setAdapter, because nothing here
        // calls notifyDataSetChanged.
        viewPagerAdapter.addfragments(new Daily_visitors_fragment(),"Daily Visitor List");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }
}
