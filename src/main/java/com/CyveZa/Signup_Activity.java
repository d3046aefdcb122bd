/*
 * Collects a mobile number, an email and an optional referral id, checks the terms radio button
 * and the email's shape, then sends a signup request off the UI thread. The request is two
 * parallel lists, key names and values at matching indexes, handed to GetResponce, and its reply
 * is parsed as JSON. If the first "signup" entry has a ResponseCode containing "1", Otp opens with
 * the request values and the returned OTP; any other reply shows a toast. The blocking dialog is
 * shown before the worker starts and dismissed when it ends, and showToast lets the worker post
 * messages back to the UI thread.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.common.SignInButton;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signup_Activity extends Activity {
    Button signup,expend,offlineLogin;
    LoginButton loginfacebook;
    ExpandableRelativeLayout expandableLayout1;
    private Dialog dialog;
    String en_mob,en_mail,en_pass,en_cnfpass,en_ref;
    EditText et_mob,et_mail,et_pass,et_cnfpass,et_ref,offlineMob;
    RadioButton radioButton;
    SignInButton loginwithgmail;
    String res;
    /**
     * Refers to this activity itself and serves as the Context for the dialog, system services,
     * the worker's request and the toasts.
     */
    Context ctx=this;
    Intent datagmail;
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.signup_activity);

        et_mob=(EditText)findViewById(R.id.mobile);
        et_mail=(EditText)findViewById(R.id.email);
        et_ref=(EditText)findViewById(R.id.referalid);
        // Built once here with the spinner layout and made non-cancelable, so the user cannot
        // close it while a request runs; the signup worker shows and dismisses it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        signup=(Button)findViewById(R.id.signup);
        radioButton=(RadioButton)findViewById(R.id.terms_redo);
        TextView login=(TextView)findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Login, and finish() takes this screen off the back stack so Back does not
                // return to signup.
                startActivity(new Intent(Signup_Activity.this,Login.class));
                finish();
            }
        });



        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read on each tap, so values typed after a failed attempt are used
                // on the next one.
                en_mob = et_mob.getText().toString();
                en_mail = et_mail.getText().toString();
                en_ref = et_ref.getText().toString();
                // The checks run in order and stop at the first failure: terms, then empty mobile,
                // empty email, missing '@', and finally a domain without a dot.
                if (radioButton.isChecked()) {

                    if (en_mob.length() == 0) {
                        showToast("Toast Enter Mobile Number");
                    } else if (en_mail.length() == 0) {
                        showToast("Toast Enter Email");
                    } else if (en_mail.contains("@")) {

                        // domain part of the address must contain a dot
                        int inde = en_mail.lastIndexOf('@');
                        String jud = en_mail.substring(inde + 1);
                        if (jud.contains(".")) {
                                WifiManager wm = (WifiManager) ctx.getSystemService(Signup_Activity.WIFI_SERVICE);
                                // The integer address from WifiManager is turned into dotted text
                                // and sent as loginip.
                                String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

                                String deviceID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

                                final ArrayList<String> key = new ArrayList<String>();
                                final ArrayList<String> data = new ArrayList<String>();
                                // Order matters: entry i here pairs with entry i of key below, so
                                // url goes with the domain string and memberimage with the empty
                                // string. Adding or removing a field means changing both lists at
                                // the same position.
                                data.add("" + getString(R.string.domain_name));
                                data.add("signup");
                                data.add(en_mob);
                                data.add(en_mail);
                                data.add(en_ref);
                                data.add("");
                                data.add(deviceID);
                                data.add(ip);
                                key.add("url");
                                key.add("OPERATIONNAME");
                                key.add("mobile");
                                key.add("email");
                                key.add("refid");
                                key.add("memberimage");
                                key.add("deviceid");
                                key.add("loginip");
                                System.out.println("key" + key + "data" + data);
                                // Shown on the UI thread before the worker starts; the worker
                                // dismisses it.
                                dialog.show();

                                Thread nt = new Thread() {

                                    public void run() {
                                        GetResponce gr = new GetResponce(ctx, key, data);
                                        try {
                                            // get() is the blocking call that throws the
                                            // InterruptedException and ExecutionException caught
                                            // below, which is why this runs on a worker thread.
                                            res = gr.execute().get().toString();

                                            JSONObject jsonObject = new JSONObject(res);
                                            JSONArray jsonArray = jsonObject.getJSONArray("signup");
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                            // This is a substring test, so any code containing the
                                            // digit 1 takes the OTP path. Only the first element
                                            // of the "signup" array is read.
                                            if (jsonObject1.getString("ResponseCode").contains("1")) {
                                                String object= jsonObject1.getString("OTP");
                                                // Otp receives the same ordered data list plus the
                                                // OTP string, so the mobile number is at index 2 and
                                                // the email at index 3.
                                                startActivity(new Intent(ctx,Otp.class).putStringArrayListExtra("data",data).putExtra("otp",object) );
                                            } else {
                                                dialog.dismiss();
                                                showToast("Toast User already Register");
                                            }
                                        } catch (InterruptedException ie) {
                                            Log.d("Exception", ie.toString());
                                            showToast("Toast Signup failed, please try again");
                                        } catch (ExecutionException ee) {
                                            ee.printStackTrace();
                                            showToast("Toast Signup failed, please try again");
                                        } catch (JSONException e) {
                                            Log.d("Json Exception", e.toString());
                                            showToast("Toast Signup failed, please try again");
                                        }
                                        // Runs after both success and any caught exception, so the
                                        // dialog does not stay up after a failure.
                                        dialog.dismiss();
                                    }

                                };
                                nt.start();
                        } else {
                            showToast("Toast Enter Valid Email");
                        }
                    }
                    else
                    {
                        showToast("Toast Enter Valid Email");
                    }
                }
                else
                {
                    // A direct toast is enough here because this branch already runs on the UI
                    // thread.
                    Toast.makeText(ctx,"Accept Terms & Conditions",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Can be called from any thread because the work is posted with runOnUiThread. A message
     * containing "Toast" is shown from its first space on: "Toast Enter Email" shows " Enter
     * Email", leading space included. Any other message only goes to the log under "result".
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(toast.contains("Toast")){
                    final String ndata=toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, ndata, Toast.LENGTH_SHORT).show();
                }
                else
                    Log.d("result", toast);
            }
        });
    }


}
