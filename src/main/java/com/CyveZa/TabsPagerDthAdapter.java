/*
 * Pager adapter for the four DTH duration tabs of TabPagerDthActivity. Page 0 maps to one month, 1
 * to three, 2 to six and 3 to twelve months, matching the tab label order. Each fragment fills
 * itself from that activity's static plan lists when its view is created.
 */
package com.CyveZa;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsPagerDthAdapter extends FragmentPagerAdapter {

    public TabsPagerDthAdapter(FragmentManager fm) {
        super(fm);


    }

    @Override
    public Fragment getItem(int index) {

        // If a fragment cannot be created, falls through to the next tab's fragment
        switch (index) {
            case 0:
                try {
                    return new Onemonthdth();
                } catch (Exception e) {
                }
            case 1:
                try {
                    return new Threemonthdth();
                } catch (Exception e) {
                }
            case 2:
                try {
                    return new Sixmonthdth();
                } catch (Exception e) {
                }
            case 3:
                try {
                    return new Twelvemonthdth();
                } catch (Exception e) {
                    return null;
                }


        }

        return null;
    }

    @Override
    public int getCount() {
        // This must equal the number of tabs TabPagerDthActivity adds (four). Otherwise swipes and
        // tab taps stop matching.
        return 4;
    }

}
