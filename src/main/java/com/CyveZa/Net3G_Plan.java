/*
 * Feeds BrowsePlan the TabPagerActivity.show_listspecial list itself, not a copy.
 */
package com.CyveZa;

import java.util.ArrayList;
import java.util.HashMap;

public class Net3G_Plan extends BrowsePlan {

    @Override
    ArrayList<HashMap<String, String>> plans() {
        return TabPagerActivity.show_listspecial;
    }
}
