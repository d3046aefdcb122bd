/*
 * Process-wide singleton that stores one string, the device push token, under "tagtoken" in the
 * "FCMSharedPref" preferences file and reads it back. It keeps only the application context, so
 * the first caller's activity is not held. getInstance is synchronized, so concurrent first calls
 * still create a single instance.
 */
package com.CyveZa;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String TAG_TOKEN = "tagtoken";

    private static SharedPrefManager mInstance;
    /**
     * Static, and assigned only in the constructor, which runs once.
     */
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context.getApplicationContext();
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    // Saves the push token that MyFirebaseMessagingService receives.
    public boolean saveDeviceToken(String token) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // getDeviceToken sees the token immediately; the method returns true whatever the write's
        // outcome.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        editor.apply();
        return true;
    }

    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Gives "" until a token has been saved.
        return sharedPreferences.getString(TAG_TOKEN, "");
    }
}
