package com.CyveZa.FinoMiniStatement;

import com.CyveZa.FinoAePS.LocalMembers;

/**
 * Takes the agent's current location before the Fino mini statement, as LocalMembers does, and
 * opens FinoMiniStateMain with "lat" and "lon".
 */
public class FetchLocation extends LocalMembers {

    @Override
    protected String service() {
        return "Mini Statement";
    }

    @Override
    protected Class<?> next() {
        return FinoMiniStateMain.class;
    }
}
