/*
 * Lets a sender sign in by mobile number, register when the number is unknown, and confirm an
 * unverified account with an OTP. Each button handler checks its inputs first. The login,
 * registration or OTP path then builds paired key and data lists from stored preferences and form
 * fields, runs a GetResponce request on a new thread and parses a nested JSON reply. The fields
 * statuscode, status, isverified and id hold whatever the most recent reply carried. One spinner
 * dialog covers every request, and worker threads change the screen only through showToast,
 * showSignupBox and showOtpDialog, which post to the UI thread.
 */
package com.CyveZa.Idmr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSignup extends AppCompatActivity {
    /**
     * Set to the activity itself, so worker threads can use it for dialogs, toasts, intents and
     * GetResponce.
     */
    Context ctx;

    @BindView(R.id.mobile_no)
    EditText mobileNo;
    /**
     * Remitter id from the last entry of the reply's "remitter" array; showOtpDialog sends it as
     * "remitterid".
     */
    String id;

    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.sender_name)
    EditText senderName;
    @BindView(R.id.pin_code)
    EditText pinCode;
    @BindView(R.id.backlogin)
    Button backlogin;
    @BindView(R.id.register)
    Button register;
    /**
     * Copied from the last entry of the reply's "xml" array. "TXN" means success in all three
     * flows, and in the login flow "RNF" leads to the sign-up form; status is the text shown for
     * any other code.
     */
    String status,statuscode;
    /**
     * Looked up with findViewById in onCreate rather than bound, so the binding's unbind leaves it
     * set.
     */
    EditText sirname;
    /**
     * Non-cancelable spinner, created once and reused: shown before each request and dismissed on
     * every outcome, including the catch blocks.
     */
    private Dialog dialog;
    /**
     * Starts empty, and empty counts as verified. A reply without a "remitter" array leaves the
     * previous value in place.
     */
    String isverified = "";
    public LoginSignup() {
        ctx = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);
        // Must run before the listeners below, because the bound fields stay null until it does.
        ButterKnife.bind(this);
        // Tapping the up arrow reaches onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sirname = findViewById(R.id.sender_lastname);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks emptiness before length so each case gets its own message. Example:
                // "98765" has 5 characters and gets the correct-number message; 10 or more
                // characters go on to the request.
                if (mobileNo.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(LoginSignup.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }else if (mobileNo.getText().toString().length()<10){
                    Toast.makeText(LoginSignup.this, "Please Enter Correct Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    Idmr_loginApi();
                }
            }
        });
        // Returns the screen to login-only mode: clears and hides the name, surname and pin
        // fields, hides itself and the register button, and shows login again. It undoes
        // showSignupBox.
        backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                senderName.setText("");
                senderName.setVisibility(View.GONE);
                sirname.setText("");
                sirname.setVisibility(View.GONE);
                pinCode.setText("");
                pinCode.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                backlogin.setVisibility(View.GONE);
                register.setVisibility(View.GONE);

            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks mobile, name, surname and pin in that order and reports only the first
                // failure. A pin such as "4520" (4 characters) is refused, while 6 or more
                // characters pass with no digit check.
                if (mobileNo.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(LoginSignup.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (mobileNo.getText().toString().length()<10){
            Toast.makeText(LoginSignup.this, "Please Enter Correct Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (senderName.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(LoginSignup.this, "Please Enter Sender Name", Toast.LENGTH_SHORT).show();
                } else if (sirname.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(LoginSignup.this, "Please Enter Sender SurName/LastName", Toast.LENGTH_SHORT).show();
                } else if (pinCode.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(LoginSignup.this, "Please Enter Pin Code", Toast.LENGTH_SHORT).show();
                }else if (pinCode.getText().toString().length()<6){
                    Toast.makeText(LoginSignup.this, "Please Enter Valid Pin code", Toast.LENGTH_SHORT).show();
                } else {
                    Idmr_RegisterApi();
                }
            }
        });
    }

    /**
     * Posts a login request for the entered number and picks the next screen from the reply: the
     * main screen, the OTP dialog, the sign-up form or a message.
     */
    private void Idmr_loginApi() {
        dialog.show();
        // Reads the device ip, device id and mcode saved in the shared login preferences; a
        // missing entry becomes an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String deviceip = sharedPreferences.getString("devip", "").toString();
        String deviceid = sharedPreferences.getString("devid", "").toString();
        String usercode = sharedPreferences.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String domain_name = getString(R.string.domain_name);
        final String mob_nmbr = mobileNo.getText().toString();
        // data and key are parallel lists: entry i of key names entry i of data. So "url" pairs
        // with the domain and "OPERATIONNAME" with "ipay_remitterlogin", and both lists must be
        // appended in the same order.
        data.add(domain_name);
        data.add("ipay_remitterlogin");
        data.add(usercode);
        data.add(deviceid);
        data.add(deviceip);
        data.add(mob_nmbr);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        System.out.print("key=" + key + "\n" + " data=" + data);
        // The request runs on its own thread because get() waits for the result and would
        // otherwise block the UI.
        new Thread() {
            @Override
            public void run() {
                GetResponce gr = new GetResponce(ctx, key, data);
                try {
                    String response = gr.execute().get().toString();
                    // The raw reply has no "Toast" prefix, so showToast logs it instead of
                    // displaying it, unless the word appears somewhere in the reply.
                    showToast(response);
                    // Reply shape: a top-level object holds an array keyed by the operation name.
                    // Its first element carries ResponseCode and ResponseStatus. On success,
                    // ResponseStatus is itself a JSON string holding an "xml" array and possibly a
                    // "remitter" array.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("ipay_remitterlogin");
                    System.out.println("moh response" + response);
                    JSONObject jo = jsonArray.getJSONObject(0);
                    // A ResponseCode containing "1" takes the parse branch; anything else shows
                    // the ResponseStatus text instead.
                    if (jo.getString("ResponseCode").contains("1")) {
                        String ResponseStatus = jo.getString("ResponseStatus");
                        // ResponseStatus arrives as a string, so it is parsed a second time to
                        // reach its arrays.
                        JSONObject res_jo = new JSONObject(ResponseStatus);
                        JSONArray xmlarray = res_jo.getJSONArray("xml");
                        // Each pass overwrites the fields, so the last entry wins; an empty array
                        // keeps the values from an earlier reply.
                        for (int i = 0; i < xmlarray.length(); i++) {
                            JSONObject jo_xml = xmlarray.getJSONObject(i);
                            statuscode = jo_xml.getString("statuscode");
                            status = jo_xml.getString("status");
                        }
                        // The remitter block is optional; without it, id and isverified keep their
                        // earlier values.
                        if (res_jo.has("remitter")) {
                            JSONArray remitter = res_jo.getJSONArray("remitter");
                            for (int i = 0; i < remitter.length(); i++) {
                                JSONObject jo_remitter = remitter.getJSONObject(i);
                                isverified = jo_remitter.getString("is_verified");
                                id = jo_remitter.getString("id");
                            }
                        }
                        // Example: statuscode "TXN" with is_verified "1" opens Idmr_main with the
                        // number as "sender_mobile". "TXN" with "0" opens the OTP dialog. "RNF"
                        // reveals the sign-up fields. Any other code shows its status text.
                        if (statuscode.compareToIgnoreCase("TXN") == 0) {
                            // Traced: "" gives true, "1" gives true, and only "0" gives false and
                            // leads to OTP verification.
                            if (isverified.compareToIgnoreCase("") == 0 || isverified.compareToIgnoreCase("0") != 0) {
                                showToast("Toast Login Succesful");
                                startActivity(new Intent(LoginSignup.this, Idmr_main.class).putExtra("sender_mobile", mob_nmbr));
                            } else {
                                showOtpDialog(id, mob_nmbr);
                            }
                        } else if (statuscode.compareToIgnoreCase("RNF") == 0) {
                            showToast("Toast You are not Registered !! Please Register first.");
                            showSignupBox();
                        } else {
                            showToast("Toast " + status);
                        }
                        // Runs after every branch above, including the OTP one, since that dialog
                        // uses its own window and its verify step shows the spinner again.
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        // An inactive-account message sends the user back to the Login screen; any
                        // other failure text is shown as a toast.
                        if (jo.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            showToast("Toast " + jo.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    showToast("Toast JSONException");
                }
            }
        }.start();
    }

    /**
     * Posts the registration with the same fields as login plus name, zip and surname. A verified
     * success only tells the user to log in, with no navigation, and there is no "RNF" branch
     * here.
     */
    private void Idmr_RegisterApi() {
        dialog.show();
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String deviceip = sharedPreferences.getString("devip", "").toString();
        String deviceid = sharedPreferences.getString("devid", "").toString();
        String usercode = sharedPreferences.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String domain_name = getString(R.string.domain_name);
        final String mob_nmbr = mobileNo.getText().toString();
        data.add(domain_name);
        data.add("ipay_remitterregistration");
        data.add(usercode);
        data.add(deviceid);
        data.add(deviceip);
        data.add(mob_nmbr);
        // Name, pin and surname are appended in the same order as the keys "name", "zip" and
        // "surname" below.
        data.add(senderName.getText().toString());
        data.add(pinCode.getText().toString());
        data.add(sirname.getText().toString());
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        key.add("name");
        key.add("zip");
        key.add("surname");
        System.out.print("key=" + key + "\n" + " data=" + data);
        new Thread() {
            @Override
            public void run() {
                GetResponce gr = new GetResponce(ctx, key, data);
                try {
                    String response = gr.execute().get().toString();
                    showToast(response);
                    // The reply array is keyed by this request's operation name, not the login
                    // one.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("ipay_remitterregistration");
                    System.out.println("moh response" + response);
                    JSONObject jo = jsonArray.getJSONObject(0);
                    if (jo.getString("ResponseCode").contains("1")) {
                        String ResponseStatus = jo.getString("ResponseStatus");
                        JSONObject res_jo = new JSONObject(ResponseStatus);
                        JSONArray xmlarray = res_jo.getJSONArray("xml");
                        for (int i = 0; i < xmlarray.length(); i++) {
                            JSONObject jo_xml = xmlarray.getJSONObject(i);
                            statuscode = jo_xml.getString("statuscode");
                            status = jo_xml.getString("status");
                        }
                        if (res_jo.has("remitter")) {
                            JSONArray remitter = res_jo.getJSONArray("remitter");
                            for (int i = 0; i < remitter.length(); i++) {
                                JSONObject jo_remitter = remitter.getJSONObject(i);
                                isverified = jo_remitter.getString("is_verified");
                                id = jo_remitter.getString("id");
                            }
                        }
                        if (statuscode.compareToIgnoreCase("TXN") == 0) {
                            if (isverified.compareToIgnoreCase("") == 0 || isverified.compareToIgnoreCase("0") != 0) {
                                showToast("Toast Signup Succesful !! You Can Login Now");
                            } else {
                                showOtpDialog(id, mob_nmbr);
                            }
                        } else {
                            showToast("Toast " + status);
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        if (jo.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            showToast("Toast " + jo.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }.start();
    }
    /**
     * Builds a fresh non-cancelable OTP dialog on the UI thread each time it is called. The close
     * button only dismisses it. Verify posts "ipay_remittervalidate" with the captured id and
     * mobile number plus the typed OTP, so later changes to the id field do not affect a dialog
     * already open.
     */
    private void showOtpDialog(final String id, final String mobileno) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog_dispute;
                dialog_dispute = new Dialog(ctx, R.style.Theme_Dialog2);
                dialog_dispute.setContentView(R.layout.idmr_otpverify);
                dialog_dispute.setCancelable(false);
                final EditText otp;
                Button verify_otp;
                TextView resendotp;
                ImageButton close_txt;
                otp = (EditText) dialog_dispute.findViewById(R.id.otp);
                verify_otp = (Button) dialog_dispute.findViewById(R.id.verify_otp);
                resendotp = (TextView) dialog_dispute.findViewById(R.id.resendotp);
                // The resend link is hidden, so a new code comes only from starting login again.
                resendotp.setVisibility(View.GONE);
                close_txt = dialog_dispute.findViewById(R.id.close_dialog);
                close_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_dispute.dismiss();
                    }
                });
                verify_otp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The only check on the OTP is that it is not empty; its length and format
                        // are left to the server.
                        if (otp.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(ctx, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
                            String deviceip = sharedPreferences.getString("devip", "").toString();
                            String deviceid = sharedPreferences.getString("devid", "").toString();
                            String usercode = sharedPreferences.getString("mcode", "").toString();
                            ArrayList<String> key = new ArrayList<String>();
                            ArrayList<String> data = new ArrayList<String>();
                            data.add(getString(R.string.domain_name));
                            data.add("ipay_remittervalidate");
                            data.add(usercode);
                            data.add(deviceid);
                            data.add(deviceip);
                            data.add(mobileno);
                            data.add(id);
                            data.add(otp.getText().toString());
                            key.add("url");
                            key.add("OPERATIONNAME");
                            key.add("mcode");
                            key.add("deviceid");
                            key.add("loginip");
                            key.add("mobile");
                            key.add("remitterid");
                            key.add("otp");
                            // The shared spinner is shown above the OTP dialog while the request
                            // runs on a new thread.
                            dialog.show();
                            new Thread() {
                                @Override
                                public void run() {
                                    GetResponce gr = new GetResponce(ctx, key, data);
                                    try {
                                        String response = gr.execute().get().toString();
                                        showToast(response);
                                        JSONArray jsonArray = new JSONObject(response).getJSONArray("ipay_remittervalidate");
                                        JSONObject jo = jsonArray.getJSONObject(0);
                                        // This reply is read only for its "xml" status; any
                                        // remitter data in it is ignored.
                                        if (jo.getString("ResponseCode").contains("1")) {
                                            String ResponseStatus = jo.getString("ResponseStatus");
                                            JSONObject res_jo = new JSONObject(ResponseStatus);
                                            JSONArray xmlarray = res_jo.getJSONArray("xml");
                                            for (int i = 0; i < xmlarray.length(); i++) {
                                                JSONObject jo_xml = xmlarray.getJSONObject(i);
                                                statuscode = jo_xml.getString("statuscode");
                                                status = jo_xml.getString("status");
                                            }
                                            // On success, both dialogs close before the main
                                            // screen opens. On failure, only the spinner closes,
                                            // so the OTP dialog stays open for another try.
                                            if (statuscode.compareToIgnoreCase("TXN") == 0) {
                                                showToast("Toast Login Succesful");
                                                dialog.dismiss();
                                                dialog_dispute.dismiss();
                                                startActivity(new Intent(LoginSignup.this, Idmr_main.class).putExtra("sender_mobile", mobileno));
                                            } else {
                                                dialog.dismiss();
                                                showToast("Toast " + status);
                                            }
                                        } else {
                                            dialog.dismiss();
                                            showToast("Toast " + jo.getString("ResponseStatus"));
                                        }

                                    } catch (InterruptedException e) {
                                        showToast("Toast InterruptedException");
                                        dialog.dismiss();
                                    } catch (ExecutionException e) {
                                        showToast("Toast ExecutionException");
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dialog.dismiss();
                                    }
                                }
                            }.start();
                        }
                    }
                });
                dialog_dispute.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case is the up arrow enabled in onCreate; finishing returns to the previous
        // screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    // Messages starting with "Toast" are shown to the user without that prefix; anything else is only logged
    public void showToast(final String toast) {
        // Posting to the UI thread lets the worker threads call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check uses contains, so any text with "Toast" anywhere is displayed from its
                // first space onward. Example: "Toast Login Succesful" has its first space at
                // index 5 and shows " Login Succesful", leading space included.
                if (toast.contains("Toast")) {
                    String toa = toast.substring(toast.indexOf(' '));
                    //displaying a toast message
                    Toast.makeText(ctx, toa, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Switches to registration mode: hides login, shows back, register and the name, surname and
     * pin fields. Posted to the UI thread because the login worker calls it.
     */
    public void showSignupBox() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backlogin.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.GONE);
                senderName.setVisibility(View.VISIBLE);
                pinCode.setVisibility(View.VISIBLE);
                sirname.setVisibility(View.VISIBLE);
                register.setVisibility(View.VISIBLE);
            }
        });

    }
}
