/*
 * Reports whether the device has a connected Wi-Fi or mobile network.
 */
package com.CyveZa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

    public static boolean isConnected(Context ctx) {

        ConnectivityManager con_manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mWifi = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mm = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Either network type counts. A null NetworkInfo, which is returned when the device lacks
        // that type, is treated as not connected.
        return
                (mWifi != null && mWifi.isConnected()) ||
                        (mm != null && mm.isConnected());
    }
}
