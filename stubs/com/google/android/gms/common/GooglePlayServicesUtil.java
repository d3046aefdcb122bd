// Stand-in for Google Play services' GooglePlayServicesUtil: the stand-ins in stubs/ serve maps, sign-in and app indexing here, so they count as available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    // No Play Store on this host to send the user to, so there is no notification to post.
    public static void showErrorNotification(int errorCode, Context context) {
    }
}
