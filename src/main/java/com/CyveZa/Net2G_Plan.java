/*
 * Feeds BrowsePlan the TabPagerActivity.show_listdata list itself, not a copy.
 */
package com.CyveZa;

import java.util.ArrayList;
import java.util.HashMap;

public class Net2G_Plan extends BrowsePlan {

    @Override
    ArrayList<HashMap<String, String>> plans() {
        return TabPagerActivity.show_listdata;
    }
}
