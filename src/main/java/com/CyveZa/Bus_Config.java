/*
 * Holds a data URL, JSON tag names and seven static String arrays of per-bus fields that any code
 * in the process can read and write.
 */
package com.CyveZa;

public class Bus_Config {

    public static final String GET_URL = "http://demo-server.example/CardView/getData.php";

    public static final String TAG_JSON_ARRAY="result";
    public static final String TAG_IMAGE_URL = "url";
    public static final String TAG_IMAGE_NAME = "name";

    public static String[] op_name,d_time,avail_bus, bus_type,a_time,ratings,fare;

    /**
     * Every construction replaces all seven shared arrays with new arrays of ArraySize nulls,
     * discarding whatever was stored before.
     */
    public Bus_Config(int ArraySize) {
        op_name=new String[ArraySize];
        d_time=new String[ArraySize];
        bus_type=new String[ArraySize];
        a_time=new String[ArraySize];
        avail_bus=new String[ArraySize];
        ratings=new String[ArraySize];
        fare=new String[ArraySize];
    }
}
