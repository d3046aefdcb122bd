/*
 * Holds shared constants for push notifications and message tags, plus two static message and date
 * arrays that each constructor call replaces.
 */
package com.CyveZa;

public class Config {

    public static final String TOPIC_GLOBAL = "global";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String TAG_DATE = "date";
    public static final String TAG_MESSAGE = "message";
    public static String[] message;
    public static String[] date;

    public static final int PUSH_TYPE_USER = 2;
    public static final int PUSH_TYPE_CHATROOM = 1;

    public static boolean appendNotificationMessages = true;

    /**
     * Replaces both static arrays with new ones of length d, so every instance shares and
     * overwrites the same arrays. A negative d throws NegativeArraySizeException.
     */
    public Config(int d) {
        message = new String[d];
        date = new String[d];
    }

}
