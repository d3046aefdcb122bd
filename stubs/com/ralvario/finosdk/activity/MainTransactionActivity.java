// Stand-in for the device SDK's transaction screen: the card reader is a Bluetooth device that can't be reached here, so each request ends in an error.
package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MainTransactionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String error;
        if (isEmpty(request.getStringExtra("RequestData"))) {
            error = "E101|Request data missing";
        } else if (isEmpty(request.getStringExtra("HeaderData"))) {
            error = "E102|Header data missing";
        } else {
            SharedPreferences pref = getSharedPreferences("BTConnection", MODE_PRIVATE);
            String address = pref.getString("BT_NONPIN_ADDRESS", "0");
            String name = pref.getString("BT_NONPIN_NAME", "0");
            if (isEmpty(address) || address.equals("0")) {
                error = "E201|Device not paired. Please configure the device first";
            } else {
                error = "E202|Could not connect to " + name + " (" + address + ")";
            }
        }
        Intent result = new Intent();
        result.putExtra("ErrorDtls", error);
        setResult(RESULT_OK, result);
        finish();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
