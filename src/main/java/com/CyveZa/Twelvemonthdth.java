/*
 * An Onemonthdth page that gets its twelve-month plans and add-ons from the lists
 * TabPagerDthActivity holds statically.
 */
package com.CyveZa;

import java.util.ArrayList;
import java.util.HashMap;

public class Twelvemonthdth extends Onemonthdth {

    @Override
    ArrayList<HashMap<String, String>> plans() {
        return TabPagerDthActivity.listtwelvemonth;
    }

    @Override
    ArrayList<HashMap<String, String>> addons() {
        return TabPagerDthActivity.listaddontwelvemonth;
    }
}
