/*
 * Runs a two-step mobile number check. A 10-digit number from the form goes out as a reg_step1
 * request with the device's ANDROID_ID and Wi-Fi IP. If the reply reports success, an OTP dialog
 * opens, and its input goes out as a reg_step2 request carrying the req_no from step 1. Each
 * request runs on its own thread, which builds parallel key and value lists, hands them to
 * GetResponce and reads the first object of the JSON array named after the operation. User
 * messages go through showToast so they reach the UI thread.
 */
package com.CyveZa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreValidation extends AppCompatActivity {
    EditText mob, mail;
    Button bt;
    Context ctx = this;
    /**
     * This non-cancelable dialog is shown while a request is in flight. Both steps reuse the one
     * instance, so every path that ends a request has to dismiss it, or the screen stays blocked.
     */
    private Dialog dialog;
    /**
     * This holds the OTP dialog built in showOTPDialogUI so the Close button can dismiss it. It
     * stays null until step 1 succeeds.
     */
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_validation);
        getSupportActionBar().setTitle("Mobile Verification");

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        mob = findViewById(R.id.mob);
        mail = findViewById(R.id.mail);
        bt = findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobile = mob.getText().toString();
                // Only the length is checked. Exactly 10 characters go ahead, while a 9- or
                // 11-character entry gets the toast below and sends no request.
                if (mobile.length() == 10) {

                    dialog.show();
                    WifiManager wm = (WifiManager) ctx.getSystemService(WIFI_SERVICE);
                    // getIpAddress() returns the Wi-Fi address as an int, and Formatter turns it
                    // into dotted form.
                    String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                    String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    final String androidID = Settings.Secure.getString(ctx.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // key and data are parallel lists, where entry i of key names entry i of data.
                    // Here index 2 pairs "mobile" with the typed number, so both lists must be
                    // extended in the same order.
                    final ArrayList<String> key = new ArrayList<>();
                    final ArrayList<String> data = new ArrayList<>();
                    data.add(getString(R.string.domain_name));
                    data.add("reg_step1");
                    data.add(mobile);
                    data.add(androidID);
                    data.add(ip);
                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mobile");
                    key.add("deviceid");
                    key.add("loginip");

                    Log.d("new-", data.toString());

                    // The request and its wait run off the UI thread. Views can't be touched from
                    // here, so messages are routed through showToast.
                    Thread t = new Thread() {
                        public void run() {

                            GetResponce dr = new GetResponce(ctx, key, data);
                            try {
                                // get() holds this worker thread until the request result is
                                // ready. The result is then parsed as a JSON object holding an
                                // array keyed by the operation name.
                                String res = dr.execute().get().toString();
                                JSONArray jreportsonic = (new JSONObject(res)).getJSONArray("reg_step1");
                                JSONObject jd = jreportsonic.getJSONObject(0);

                                // Any ResponseCode containing the character 1 counts as success,
                                // for example "1" or "10".
                                if (jd.getString("ResponseCode").contains("1")) {
                                    showToast("Toast " + jd.getString("ResponseStatus"));
                                    String messageFetch = jd.optString("ResponseStatus");
                                    String messagereqCode = jd.optString("req_no");
                                    // The server's status text becomes the dialog message, and
                                    // req_no is carried into step 2.
                                    showOTPDialogUI(messageFetch, messagereqCode);


                                } else {
                                    dialog.dismiss();
                                    showToast("Toast " + jd.getString("ResponseStatus"));
                                }
                            } catch (InterruptedException e) {
                                showToast("Toast InterruptedException");
                            } catch (ExecutionException e) {
                                showToast("Toast ExecutionException");
                            } catch (JSONException e) {
                                showToast("Toast JSONException");

                            }

                            // This runs after success, failure and each caught exception, so the
                            // progress dialog closes whether or not the OTP dialog opened.
                            dialog.dismiss();

                        }
                    };
                    t.start();

                } else {
                    showToast("Toast Enter 10 Digit Mobile Number..");
                }


            }
        });
    }

    /**
     * This is called from the step-1 worker thread, so the dialog is built on the UI thread.
     * reqCode is the req_no from step 1 and is passed unchanged to OTPVerifyAPI.
     */
    private void showOTPDialogUI(final String msgfetch, final String reqCode) {
        PreValidation.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = findViewById(android.R.id.content);

                //then we will inflate the custom alert dialog xml that we created
                View dialogView = LayoutInflater.from(ctx).inflate(R.layout.confirmotp_dialog, viewGroup, false);

                TextView title = (TextView) dialogView.findViewById(R.id.title);
                TextView msg = (TextView) dialogView.findViewById(R.id.msg);
                final EditText otpedt = (EditText) dialogView.findViewById(R.id.otpedit);
                Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
                Button buttonClose = (Button) dialogView.findViewById(R.id.buttonClose);
                msg.setText(msgfetch);

                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty field and a short one get different messages. Five characters
                        // are rejected, while 6 or more, such as a 6-digit code, are sent.
                        if (otpedt.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(ctx, "Please Enter One Time Password (OTP)", Toast.LENGTH_SHORT).show();
                        } else {
                            if (otpedt.getText().length() < 6) {
                                Toast.makeText(ctx, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else {
                                String otp = otpedt.getText().toString();

                                // The OTP dialog is not dismissed here, so it stays open while
                                // verification runs.
                                OTPVerifyAPI(otp, reqCode);
                            }
                        }
                    }
                });
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(PreValidation.this);
                builder.setView(dialogView);

                alertDialog = builder.create();
                // Because it is not cancelable, back or an outside tap won't close it; only the
                // Close button or leaving the screen does.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });


    }

    /**
     * This sends the step-2 request on a new thread, pairing the entered OTP with the req_no from
     * step 1. It is reached from the OK button on the UI thread, so it can show the progress
     * dialog directly.
     */
    public void OTPVerifyAPI(String otp, final String RequestCode) {
        dialog.show();
        WifiManager wm = (WifiManager) ctx.getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        String androidID = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("reg_step2");
        data.add(androidID);
        data.add(ip);
        // The mobile number is read again from the field here rather than kept from step 1, so
        // whatever the field holds now is sent.
        data.add(mob.getText().toString());
        data.add(RequestCode);
        data.add(otp);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("deviceid");
        key.add("loginip");
        key.add("reg_mobile");
        key.add("req_no");
        key.add("otp");
        Thread t = new Thread() {
            public void run() {

                GetResponce dr = new GetResponce(PreValidation.this.ctx, key, data);
                try {
                    String res = dr.execute().get().toString();
                    JSONArray jreportsonic = (new JSONObject(res)).getJSONArray("reg_step2");
                    JSONObject jd = jreportsonic.getJSONObject(0);

                    // On success the request number goes to NewRegistartion as the "reqCode"
                    // extra. finish() removes this screen, so back does not return to
                    // verification.
                    if (jd.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        showToast("Toast " + jd.getString("ResponseStatus"));
                        startActivity(new Intent(ctx, NewRegistartion.class).putExtra("reqCode", RequestCode));
                        finish();
                    } else {
                        dialog.dismiss();
                        showToast("Toast " + jd.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {

                    dialog.dismiss();
                    showToast("Toast JSONException");

                }


            }
        };
        t.start();

    }

    /**
     * This posts to the UI thread so worker threads can call it. Only strings containing "Toast"
     * are shown, cut from the first space: "Toast Enter 10 Digit Mobile Number.." shows " Enter 10
     * Digit Mobile Number..", with the leading space kept. Other strings only go to the log under
     * "result".
     */
    public void showToast(final String toast) {
        PreValidation.this.runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String outputToast = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, outputToast, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
