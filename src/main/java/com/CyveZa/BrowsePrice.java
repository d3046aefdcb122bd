/*
 * Holds a static TextView registered by setId, which setPrice fills with a chosen plan's price.
 */
package com.CyveZa;

import android.widget.TextView;

public class BrowsePrice {

    String price;
    static TextView amount_field;

    public static void setId(TextView id) {
        amount_field = id;
    }

    public static void setPrice(String price) {

        amount_field.setText(price);
    }


}
