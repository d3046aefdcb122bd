/*
 * Builds the wallet or DMR tab screen and pages it with Pager. The "act" extra chooses the tab set
 * and defaults to "wallet" when it is absent. For the wallet set, the first two characters of
 * memberid decide whether the fund request tab is added. Pager is given the final tab count along
 * with act and memberid, the same inputs that chose the tabs. Tab taps and page swipes are linked
 * both ways.
 */
package com.CyveZa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The wallet tabs of Pager "wallet": a "CT" member gets fund transfer and add fund, any other
 * member also gets the fund request tab first. With extra "act" = "dmr", the DMR send and report tabs.
 */
public class Wallet extends AppCompatActivity {
    SharedPreferences settings;
    String memberid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // memberid is "" when nothing is stored under that key.
        memberid = settings.getString("memberid", "").toString();

        String act = getIntent().hasExtra("act") ? getIntent().getStringExtra("act") : "wallet";
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        if (act.equals("dmr")) {
            tabLayout.addTab(tabLayout.newTab().setText("SEND MONEY"));
            tabLayout.addTab(tabLayout.newTab().setText("TRANSACTIONS"));
        } else {
            // Only the first two characters are compared, ignoring case. "CT1234" and "ct9" get
            // two tabs, while "RT55" gets three. memberid needs at least two characters, because
            // an empty value makes substring throw.
            if (memberid.substring(0, 2).compareToIgnoreCase("CT") != 0) {
                tabLayout.addTab(tabLayout.newTab().setText("FUND REQUEST"));
            }
            tabLayout.addTab(tabLayout.newTab().setText("FUND TRANSFER"));
            tabLayout.addTab(tabLayout.newTab().setText("ADD FUND"));
        }
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(getString(R.string.primarycolor)));
        tabLayout.setTabTextColors(Color.DKGRAY, Color.parseColor(getString(R.string.primarycolor)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fixed mode with fill gravity splits the width evenly across the two or three tabs added
        // above.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is built after every tab exists, so the count it gets matches what the tab
        // layout shows.
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount(), act, memberid);
        viewPager.setAdapter(adapter);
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
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
