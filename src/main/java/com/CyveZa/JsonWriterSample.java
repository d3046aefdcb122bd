/*
 * Builds a seat-blocking request body as a JSONObject from trip details, a boarding-point map and
 * a list of passenger maps. The contact fields come from the first passenger, and every passenger
 * becomes one entry of "blockSeatPaxDetails".
 */
package com.CyveZa;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonWriterSample {
 /**
  * Has a return type, so it is an ordinary method, not a constructor. Any exception, such as an
  * empty passenger list or a non-numeric fare, makes it return null, so a partially filled object
  * is never returned.
  */
 JSONObject JsonWriterSample(Context mContext, final String src, final String dst, final String date, final String rid, final String forsale, HashMap<String, String> boarding,ArrayList<HashMap<String,String>> passanger) {
        JSONObject jo = new JSONObject();
        try {
            HashMap<String, String > hm=new HashMap<String,String>(passanger.get(0));
            jo.put("sourceCity",src);
            jo.put("destinationCity",dst);
            jo.put("doj",date);
            jo.put("routeScheduleId",rid);
            JSONObject ja1 = new JSONObject();
            ja1.put("id",boarding.get("id"));
            ja1.put("location",boarding.get("location"));
            ja1.put("time",boarding.get("time"));
            jo.put("boardingPoint",ja1);
            // forsale must be an integer string; for example "1" becomes 1. Otherwise parsing
            // throws and null is returned.
            jo.put("inventoryType",Integer.parseInt(forsale));
            jo.put("customerName",hm.get("name"));
            jo.put("customerLastName","");
            jo.put("customerEmail",hm.get("email"));
            jo.put("customerPhone",hm.get("mobile"));
            jo.put("emergencyPhNumber",hm.get("mobile"));
            jo.put("customerAddress","");



            JSONArray ja3 = new JSONArray();
            for(int i=0;i<passanger.size();i++) {
                hm=new HashMap<String,String>(passanger.get(i));
                JSONObject ja2 = new JSONObject();
                ja2.put("age",hm.get("age"));
                ja2.put("name",hm.get("name"));
                ja2.put("seatNbr",hm.get("seatNbr"));
                ja2.put("sex",hm.get("sex"));
                // A missing fare key passes null to parseInt, which throws and ends the loop.
                ja2.put("fare",Integer.parseInt(hm.get("fare")));
                ja2.put("totalFareWithTaxes",Integer.parseInt(hm.get("totalFareWithTaxes")));
                // parseBoolean returns true only for "true" in any letter case; a missing key or
                // any other text yields false.
                ja2.put("ladiesSeat",Boolean.parseBoolean(hm.get("ladiesSeat")));
                ja2.put("lastName",hm.get("lastName"));
                ja2.put("mobile",hm.get("mobile"));
                ja2.put("title",hm.get("title"));
                ja2.put("email",hm.get("email"));
                ja2.put("idType",hm.get("idType"));
                ja2.put("idNumber",hm.get("idNumber"));
                ja2.put("nameOnId",hm.get("nameOnId"));
                ja2.put("primary",Boolean.parseBoolean(hm.get("primary")));
                ja2.put("ac",Boolean.parseBoolean(hm.get("ac")));
                ja2.put("sleeper",Boolean.parseBoolean(hm.get("sleeper")));
                ja3.put(ja2);
            }
            jo.put("blockSeatPaxDetails",ja3);
            System.out.print(jo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jo;
    }
}
