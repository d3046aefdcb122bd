package com.ralvario.finosdk.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * SDK helpers: pairing state of the Bluetooth devices (stored in the "BTConnection" preferences by
 * the device setting screen), reference ids, text and dialog helpers.
 */
public class Utils {

    private static final String BT_PREFS = "BTConnection";

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * The micro-ATM card reader connects without a PIN; it counts as paired once its address is
     * stored.
     */
    public static boolean isMicroATMDevicePaired(Context context) {
        return isStored(context, "BT_NONPIN_ADDRESS");
    }

    /**
     * The AePS fingerprint device pairs with a PIN; it counts as paired once its address is stored.
     */
    public static boolean isAEPSDevicePaired(Context context) {
        return isStored(context, "BT_PIN_ADDRESS");
    }

    private static boolean isStored(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(BT_PREFS, Context.MODE_PRIVATE);
        String address = pref.getString(key, "0");
        return !(address.equals("0") || address.equals(""));
    }

    /**
     * A client reference: the prefix, the current time to the millisecond and three random digits.
     */
    public static String generateRefID(String prefix) {
        String time = new SimpleDateFormat("yyMMddHHmmssSSS", Locale.US).format(new Date());
        return prefix + time + String.format(Locale.US, "%03d", new Random().nextInt(1000));
    }

    public static String replaceNewLine(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r", "").replace("\n", "");
    }

    public static void showOneBtnDialog(Activity activity, String title, String msg, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.setCancelable(isCancelable);
        ad.show();
    }
}
