/*
 * Resets a forgotten password through two server calls. Submit checks the mobile number and sends
 * "forgotpass" with the device id and Wi-Fi address. When the ResponseCode contains "1", the
 * status text and the returned "reqcode" feed an OTP dialog. That dialog's OK sends
 * "forgotpassotp_verify" with the entered OTP and the same reqcode. A ResponseCode containing "1"
 * then dismisses the dialog, opens Login and finishes this screen. Both calls block on a worker
 * thread behind a non-cancellable spinner, and showToast carries their results back to the UI
 * thread.
 */
package com.CyveZa;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Forgotten password: "forgotpass" sends an OTP to the registered mobile and returns a request
 * code; "forgotpassotp_verify" checks the OTP for that request, then the user goes back to Login.
 */
public class ForgetActivity extends AppCompatActivity {

    Context ctx = this;
    EditText mobile;
    Button submit;
    String deviceid, ipAddress;
    private Dialog dialog;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Neither Back nor an outside tap can dismiss the spinner, so the user waits for each
        // request to finish.
        dialog.setCancelable(false);
        mobile = (EditText) findViewById(R.id.forget_mobile);
        submit = (Button) findViewById(R.id.forget_submit);
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi interface address is converted to dotted form and sent as loginip in both
        // requests.
        ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        // ANDROID_ID identifies the device to the server in both requests.
        deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least ten characters are needed after trimming, so "987654321" (nine
                // characters) is refused; the characters themselves are not checked to be digits.
                if (mobile.getText().toString().trim().length() <= 9) {
                    Toast.makeText(ctx, "Enter Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }
                final ArrayList<String> keys = new ArrayList<>();
                final ArrayList<String> values = new ArrayList<>();
                values.add(getString(R.string.domain_name));
                values.add("forgotpass");
                // The trimmed number is sent, which matches what the length check measured.
                values.add(mobile.getText().toString().trim());
                values.add(deviceid);
                values.add(ipAddress);
                keys.add("url");
                keys.add("OPERATIONNAME");
                keys.add("mobile");
                keys.add("deviceid");
                keys.add("loginip");
                dialog.show();
                new Thread() {
                    public void run() {
                        GetResponce task = new GetResponce(ctx, keys, values);
                        try {
                            String res = task.execute().get().toString();
                            showToast(res);
                            // The reply is expected as an object holding a "forgotpass" array
                            // whose first element carries ResponseCode, ResponseStatus and
                            // reqcode.
                            JSONObject jsonObject = new JSONObject(res).getJSONArray("forgotpass").getJSONObject(0);
                            if (jsonObject.getString("ResponseCode").contains("1")) {
                                // reqcode is read only on success and is captured by the dialog's
                                // listener, which is the only link between the two requests.
                                showOTPDialogUI(jsonObject.getString("ResponseStatus"), jsonObject.getString("reqcode"));
                            } else {
                                showToast("Toast " + jsonObject.getString("ResponseStatus"));
                            }
                        } catch (InterruptedException | ExecutionException e) {
                            showToast("Toast I/O Error");
                        } catch (JSONException e) {
                            showToast("Toast Error In Getting Data From Server");
                        }
                        // Reached after success and after each caught error, so the spinner closes
                        // in those cases.
                        dialog.dismiss();
                    }
                }.start();
            }
        });
    }

    /**
     * Builds the OTP dialog on the UI thread because it is called from the request thread; the
     * dialog's message is the server's status text.
     */
    private void showOTPDialogUI(final String msgfetch, final String reqCode) {
        runOnUiThread(new Runnable() {
            public void run() {
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(ctx).inflate(R.layout.confirmotp_dialog, viewGroup, false);
                TextView msg = dialogView.findViewById(R.id.msg);
                final EditText otpedit = dialogView.findViewById(R.id.otpedit);
                Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                Button buttonClose = dialogView.findViewById(R.id.buttonClose);
                msg.setText(msgfetch);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty field is refused; spaces are not trimmed and are sent as
                        // typed.
                        if (otpedit.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(ctx, "Please Enter One Time Password (OTP)", Toast.LENGTH_SHORT).show();
                        } else {
                            // The OTP dialog stays open during verification, so a wrong code can
                            // be corrected and sent again.
                            OTPVerifyAPI(otpedit.getText().toString(), reqCode);
                        }
                    }
                });
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close abandons this attempt; pressing Submit again requests a new
                        // reqcode.
                        alertDialog.dismiss();
                    }
                });
                // Stored in the field so that Close and a successful verification can both dismiss
                // it.
                alertDialog = new AlertDialog.Builder(ForgetActivity.this).setView(dialogView).create();
                // Not cancellable, so only Close or a successful verification removes it.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
    }

    /**
     * Unlike the first call, no mobile number is sent; the request is tied to the earlier one only
     * through reqcode.
     */
    public void OTPVerifyAPI(String otp, String reqCode) {
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.domain_name));
        values.add("forgotpassotp_verify");
        values.add(deviceid);
        values.add(ipAddress);
        values.add(otp);
        values.add(reqCode);
        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("otp");
        keys.add("reqcode");
        dialog.show();
        new Thread() {
            public void run() {
                GetResponce task = new GetResponce(ctx, keys, values);
                try {
                    String res = task.execute().get().toString();
                    showToast(res);
                    JSONObject jsonObject1 = new JSONObject(res).getJSONArray("forgotpassotp_verify").getJSONObject(0);
                    // The status is shown whatever the code; on failure the dialog and this screen
                    // stay open so the user can retry.
                    showToast("Toast " + jsonObject1.getString("ResponseStatus"));
                    if (jsonObject1.getString("ResponseCode").contains("1")) {
                        alertDialog.dismiss();
                        // Login is started before this screen finishes, so Back does not return to
                        // the reset form.
                        startActivity(new Intent(ctx, Login.class));
                        finish();
                    }
                } catch (InterruptedException | ExecutionException e) {
                    showToast("Toast I/O Error");
                } catch (JSONException e) {
                    showToast("Toast Error In Getting Data From Server");
                }
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Text containing "Toast" is shown from its first space onward; anything else is only logged.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
}
