/*
 * Supplies BrowsePlan with the plan rows kept in TabPagerActivity.show_listroaming.
 */
package com.CyveZa;

import java.util.ArrayList;
import java.util.HashMap;

public class SMSPlan extends BrowsePlan {

    @Override
    ArrayList<HashMap<String, String>> plans() {
        return TabPagerActivity.show_listroaming;
    }
}
