/*
 * Pager adapter with five pages, one per plan fragment class: browse, top-up, 2G, 3G and SMS, in
 * page order. Each call to getItem builds a new fragment for the requested index. If a constructor
 * throws, the case falls through and the next page's fragment is returned instead.
 */
package com.CyveZa;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        // If a fragment cannot be created, falls through to the next tab's fragment
        switch (index) {
            case 0:
                try {
                return new BrowsePlan();
                } catch (Exception e) {
                }
            case 1:
                try {
                return new Topup_plan();
                } catch (Exception e) {
                }
            case 2:
                try {
                return new Net2G_Plan();
                } catch (Exception e) {
                }
            case 3:
                try {
                return new Net3G_Plan();
                } catch (Exception e) {
                }
            case 4:
                try {
                return new SMSPlan();
                } catch (Exception e) {
                    return null;
                }

        }

        return null;
    }

    @Override
    public int getCount() {
        // This count must match the five cases above. Any index outside 0 to 4 reaches the final
        // return null.
        return 5;
    }

}
