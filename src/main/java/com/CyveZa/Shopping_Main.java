/*
 * Shows a tabbed screen of shopping categories. Tabs come from the shopping_categories string
 * array, and a ViewPager backed by Shopping_Adapter holds the pages. Page swipes move the tab
 * selection through TabLayoutOnPageChangeListener, and tab taps move the pager, so tabs and pages
 * follow each other both ways.
 */
package com.CyveZa;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The shopping category pages of Shopping_Adapter, one tab per parent category.
 */
public class Shopping_Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String cat : getResources().getStringArray(R.array.shopping_categories)) {
            tabLayout.addTab(tabLayout.newTab().setText(cat));
        }
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(getString(R.string.primarycolor)));
        tabLayout.setTabTextColors(Color.DKGRAY, Color.parseColor(getString(R.string.primarycolor)));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        Bundle b = new Bundle();
        // The tab count is read only after the loop has added every category, so it equals the
        // number of entries in shopping_categories. Adding tabs after this line would not change
        // the count the adapter received.
        b.putInt("listsize", tabLayout.getTabCount());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new Shopping_Adapter(getSupportFragmentManager(), b));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen instead of navigating to a declared
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
