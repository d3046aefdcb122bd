/*
 * Shared names for a preferences file, a notification ID and action, and the preference keys for
 * the stored user's ID, name, email and login flag.
 */
package com.CyveZa;

public class Constants {

    public static final String SHARED_PREF_NAME = "simplifiedcodingchat";
    public static final int NOTIFICATION_ID = 235;
    public static final String PUSH_NOTIFICATION = "pushnotification";

    public static final String USER_ID = "userid";
    public static final String USER_NAME = "username";
    public static final String USER_EMAIL = "useremail";
    public static final String IS_LOGGED_IN = "is_logged_in";

}
