/*
 * Screen that changes the logged-in account's password. onCreate puts its layout into the drawer
 * inherited from MainActivity, wires the toolbar toggle and reads the device and member values
 * saved at login. The button handler checks the three fields in turn and, when they pass, sends a
 * "cpass" request on a worker thread. The JSON reply decides whether to go to HomeActivity, go
 * back to Login or just show the server's status, and each message goes through showToast, which
 * moves to the UI thread.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends MainActivity {

    Context ctx = this;
    EditText oldpass, newpass, repass;
    String oldpassword, newpassword, devip, devid, mcode;
    Button change;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.change_password, null, false);
        // The inflated layout goes in at index 0 of the inherited drawer, before that field is
        // looked up again from the layout just below.
        drawer.addView(view, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setTitle("Change Password");

        // This spinner dialog stays up while the request runs, and the back key cannot close it;
        // the worker thread dismisses it when it ends.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        // Missing keys read as empty strings, which are then sent as they are.
        devip = settings.getString("devip", "").toString();
        devid = settings.getString("devid", "").toString();
        mcode = settings.getString("mcode", "").toString();

        oldpass = (EditText) findViewById(R.id.old_pass);
        newpass = (EditText) findViewById(R.id.new_pass);
        repass = (EditText) findViewById(R.id.re_pass);
        change = (Button) findViewById(R.id.change);

        change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order: old, new, confirm, then equality. The first one that
                // fails picks the single toast shown.
                if (oldpass.getText().length() != 0 && oldpass.getText().toString() != "") {

                    if (newpass.getText().length() != 0 && newpass.getText().toString() != "") {

                        if (repass.getText().length() != 0 && repass.getText().toString() != "") {

                            // compareTo returns 0 only when the two strings match exactly, case
                            // included.
                            if ((newpass.getText().toString().compareTo(repass.getText().toString()) == 0)) {

                                oldpassword = oldpass.getText().toString();
                                newpassword = newpass.getText().toString();

                                dialog.show();

                                // key and data are parallel lists: the entry at each index of key
                                // names the value at the same index of data, so both must gain
                                // entries in the same order.
                                final ArrayList<String> key = new ArrayList<String>();
                                final ArrayList<String> data = new ArrayList<String>();
                                data.add(getString(R.string.domain_name));
                                data.add("cpass");
                                data.add(mcode);
                                data.add(devid);
                                data.add(devip);
                                data.add(oldpassword);
                                data.add(newpassword);
                                key.add("url");
                                key.add("OPERATIONNAME");
                                key.add("mcode");
                                key.add("deviceid");
                                key.add("loginip");
                                key.add("oldpass");
                                key.add("newpass");

                                Thread thread = new Thread() {

                                    public void run() {
                                        // get() blocks until the reply arrives, which is why the
                                        // call runs on its own thread rather than the UI thread.
                                        GetResponce gs = new GetResponce(ctx, key, data);
                                        try {
                                            String result = gs.execute().get().toString();

                                            // The raw reply reaches showToast without the "Toast"
                                            // marker, so it is normally only logged, unless the
                                            // reply text itself contains that word.
                                            showToast(result);

                                            JSONObject jsonObject = new JSONObject(result);
                                            JSONArray jsonArray = jsonObject.getJSONArray("cpass");
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                                            // The test uses contains rather than equals, so a code
                                            // such as "10" or "21" also counts as success.
                                            if (jsonObject1.getString("ResponseCode").contains("1")) {

                                                showToast("Toast "+jsonObject1.getString("ResponseStatus"));
                                                startActivity(new Intent(ctx, HomeActivity.class));
                                                finish();
                                            } else {
                                                dialog.dismiss();
                                                // This status text sends the user to Login; any
                                                // other failure status is shown as a toast and the
                                                // screen stays.
                                                if (jsonObject1.getString("ResponseStatus").contains("Your account not active")) {

                                                    showToast("Toast Other Device Is Logged Please Login Again !!");
                                                    startActivity(new Intent(getApplicationContext(), Login.class));

                                                } else {
                                                    showToast("Toast "+jsonObject1.getString("ResponseStatus"));
                                                }
                                            }
                                        } catch (InterruptedException e) {
                                            showToast("Toast InterruptedException");
                                        } catch (ExecutionException e) {
                                            showToast("Toast ExecutionException");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            showToast("Toast JSONException");
                                        }
                                        // This runs after every outcome, including the success
                                        // path that has already called finish().
                                        dialog.dismiss();
                                    }
                                };
                                thread.start();

                            } else {
                                showToast("Toast Password Not Match");
                            }
                        } else {
                            showToast("Toast Please Conform Password");
                        }
                    } else {
                        showToast("Toast Enter New Password");
                    }
                } else {
                    showToast("Toast Enter Old Password");
                }
            }
        });

    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * A string holding "Toast" is shown from its first space on, with that space kept: "Toast
     * Password Not Match" shows " Password Not Match". Any other string goes to the debug log
     * under the "result" tag. A string with "Toast" but no space would call substring(-1), which
     * throws.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast") == true) {
                    String msg = toast.substring(toast.indexOf(' ')+0);
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen outright instead of leaving it to the default handling.
        finish();
    }
}
