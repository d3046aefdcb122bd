/*
 * Builds the JSON body for a ticket cancellation, holding etsTicketNo and a seatNbrsToCancel
 * array.
 */
package com.CyveZa;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class jsonwriterforcancel {

    JSONObject jsonwriterforcancel(Context context, String requestid, String retailerrate) {
        JSONObject cancelreadwriter = new JSONObject();

        try {
            cancelreadwriter.put("etsTicketNo", requestid);

            JSONArray cancelandreadwriter = new JSONArray();
            // retailerrate becomes the array's only seat; any put failure is dropped, and the
            // object is returned as filled so far.
            cancelandreadwriter.put(retailerrate);
            cancelreadwriter.put("seatNbrsToCancel", cancelandreadwriter);

            System.out.print(cancelreadwriter);

        } catch (Exception e) {

        }


        return cancelreadwriter;

    }
}
