/*
 * Checks the logged-in member's PAN service status as soon as the screen opens, then routes to the
 * next screen from the server's reply. onCreate builds a spinner dialog and calls getPanStatus.
 * getPanStatus reads login values from shared preferences, sends them as the "psacheck" operation
 * through GetResponce on a background thread, and reads the first element of the "psacheck" JSON
 * array. A ResponseCode containing "1" opens CouponPurchase with profile extras, one containing
 * "2" opens Pan_Registration, and any other code either sends the user to Login or closes this
 * screen. showToast carries messages to the UI thread.
 */
package com.CyveZa.PanCard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPanStatus extends AppCompatActivity {

    /**
     * Assigned in getPanStatus from the preferences file named by the sharedlogin string resource.
     */
    SharedPreferences settings;
    /**
     * Kept as a field so the anonymous Thread and Runnable classes can pass the activity as a
     * Context.
     */
    Context ctx=this;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pan_status);
        // The spinner cannot be dismissed by the user, so the worker thread dismisses it on each
        // reply branch and in each catch.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        getPanStatus();
    }

    private void getPanStatus() {
        dialog.show();
        settings=getSharedPreferences(getString(R.string.sharedlogin),MODE_PRIVATE);
        // A missing key yields an empty string, which is still sent.
        String loginipaddress = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String loginid = settings.getString("mcode", "").toString();
        // key and value are parallel lists: entry i of key names entry i of value, so both must be
        // filled in the same order. For example, index 1 pairs "OPERATIONNAME" with "psacheck",
        // and index 0 pairs "url" with the domain_name resource.
        final ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();
        value.add(getString(R.string.domain_name));
        value.add("psacheck");
        value.add(loginid);
        value.add(deviceid);
        value.add(loginipaddress);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        // Final aliases let the anonymous Thread below capture the lists.
        final ArrayList<String> finalKey = key;
        final ArrayList<String> finalValue = value;
        Thread tr = new Thread() {
            @Override
            public void run() {
                GetResponce info1 = new GetResponce(ctx, finalKey, finalValue);
                    String result_data = null;
                    try {
                        // get() waits for the request's result and can throw the two checked
                        // exceptions caught below, so the call runs on this separate thread rather
                        // than on the UI thread.
                        result_data = info1.execute().get().toString();

                        // The raw reply carries no "Toast" prefix, so unless its text happens to
                        // contain that word it is only logged.
                        showToast(result_data);

                        // The reply must be an object holding a "psacheck" array; only element 0
                        // is read. A missing key or an empty array raises JSONException, which is
                        // handled below.
                        JSONObject jObject  = new JSONObject(result_data);
                        JSONArray jArray = jObject.getJSONArray("psacheck");
                        JSONObject json_data1 = jArray.getJSONObject(0);

                        // This is a substring test, and "1" is tested before "2". A code such as
                        // "12" therefore takes this branch, not the next one.
                        if(json_data1.getString("ResponseCode").contains("1")) {
                            dialog.dismiss();
                            // The "Toast " prefix makes showToast display the status instead of
                            // logging it.
                            showToast("Toast "+json_data1.getString("ResponseStatus").toString());
                            // optString gives an empty string for a missing field, so every extra
                            // is present even when the reply omits it.
                            startActivity(new Intent(CheckPanStatus.this,CouponPurchase.class).putExtra("psaname",json_data1.optString("PSAName")).putExtra("mobile1",json_data1.optString("mobile1")).putExtra("email",json_data1.optString("email")).putExtra("pan",json_data1.optString("pan")).putExtra("aadhar",json_data1.optString("aadhar")).putExtra("msg",json_data1.optString("msg")).putExtra("personname",json_data1.optString("PersonName")));
                            // Finishing removes this checker from the back stack, so Back does not
                            // run the check again.
                            finish();
                        }
                        else if(json_data1.getString("ResponseCode").contains("2")){
                            dialog.dismiss();
                            showToast("Toast "+json_data1.getString("ResponseStatus").toString());
                            // These extra keys differ in spelling and case from the CouponPurchase
                            // branch; Pan_Registration must read these exact names.
                            startActivity(new Intent(CheckPanStatus.this,Pan_Registration.class).putExtra("Mobile",json_data1.optString("Mobile")).putExtra("Email",json_data1.optString("Email")).putExtra("StateName",json_data1.optString("StateName")).putExtra("CityName",json_data1.optString("CityName")).putExtra("ZIP",json_data1.optString("ZIP")).putExtra("MemberName",json_data1.optString("MemberName")));
                            finish();
                        }
                        else{
                            dialog.dismiss();
                            // This status text selects the session-ended path. Login is started
                            // without finishing this activity.
                            if (json_data1.getString("ResponseStatus").contains("Your account not active")) {
                                showToast("Toast Other Device Is Logged Please Login Again !!");
                                Intent i = new Intent(getApplicationContext(), Login.class);
                                startActivity(i);
                            }else{
                                showToast("Toast "+json_data1.getString("ResponseStatus").toString());
                                finish();
                            }
                        }
                    } catch (InterruptedException e) {
                        // Each failure path closes the spinner before reporting, so the screen
                        // does not stay blocked.
                        dialog.dismiss();
                        showToast("Toast InterruptedException");
                    } catch (ExecutionException e) {
                        dialog.dismiss();
                        showToast("Toast ExecutionException");
                    } catch (JSONException e) {
                        // A malformed response prints the stack trace, closes the spinner
                        // dialog and tells the user.
                        dialog.dismiss();
                        showToast("Toast JSONException");
                        e.printStackTrace();
                    }
                }

        };
        tr.start();
    }
    /**
     * Runs on the UI thread. Text containing "Toast" is cut from its first space to the end and
     * shown, so "Toast Done" displays " Done" with the leading space kept. Other text goes to the
     * log.
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")){
                    String result=toast.substring(toast.indexOf(' '), toast.length());
                    Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
                }
                else{
                    // Logged under tag "result"; this is where raw server replies end up.
                    Log.d("result",toast);
                }
            }
        });
    }
}
