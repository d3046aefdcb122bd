package com.ralvario.finosdk.helpers;

/**
 * Values shared by the SDK's helpers: the Authentication header value sent with every request and
 * the log tag.
 */
public class AppConstants {
    public static final String AUTHENTICATION = "YOUR_CLIENT_AUTHENTICATION";
    public static final String LOG_TAG = "FinoSDK";
}
