/*
 * Lets the user type a coupon code, uppercased as it is typed, and send it to the server through
 * GetResponce. The request runs on a plain background thread, and the results reach the UI through
 * showToast and showSnackbar, which both post to the UI thread. On success an indefinite snackbar
 * appears, and its OK button returns to HomeActivity. Failures and the caught exceptions show a
 * toast. The progress dialog is shown before the request and dismissed in each handled branch.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user redeem a coupon code.
 */
public class RedeemCoupon extends AppCompatActivity {

    EditText editredeem;
    Button submitredeem;
    CoordinatorLayout coordinatelayout;
    private Dialog dialog;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_coupon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // The spinner dialog cannot be dismissed by the user, so it stays up until a result branch
        // closes it.
        dialog.setCancelable(false);

        editredeem = (EditText) findViewById(R.id.editredeem);
        editredeem.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        coordinatelayout = (CoordinatorLayout) findViewById(R.id.coordinatelayout);

        submitredeem = (Button) findViewById(R.id.submitredeem);

        submitredeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a fully empty field is rejected; a code made only of spaces is still sent.
                if (editredeem.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(RedeemCoupon.this, "Please Enter Coupon Code First", Toast.LENGTH_SHORT).show();
                } else {
                    redeemCouponApi();
                }
            }
        });
    }

    //Redeem Coupon API
    private void redeemCouponApi() {

        dialog.show();
        // key and data are parallel lists, paired by index: url with the domain, OPERATIONNAME
        // with "pmcode", then mcode, deviceid, loginip and the coupon code under "pmcode".
        ArrayList<String> key = new ArrayList<>();

        SharedPreferences settings = getSharedPreferences(
                getString(R.string.sharedlogin), 0);
        String deviceIp = settings.getString("devip", "").toString();
        String deviceId = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("pmcode");
        data.add(mcode);
        data.add(deviceId);
        data.add(deviceIp);
        data.add(editredeem.getText().toString());

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("pmcode");
        System.out.print("key=" + key + "\n data=" + data);
        new Thread() {

            public void run() {

                GetResponce abc = new GetResponce(ctx, key, data);
                try {
                    // get() blocks until the response is ready, which is why this runs on its own
                    // thread and not on the UI thread.
                    String result = abc.execute().get().toString();

                    // The raw result has no "Toast" marker in the usual case, so it is only
                    // logged.
                    showToast(result);
                    JSONObject obj = new JSONObject(result); //final response
                    JSONArray rechargedetails = obj.getJSONArray("pmcode"); //array member

                    System.out.println("moh response" + result);

                    JSONObject idno_msg = rechargedetails.getJSONObject(0); //this array pmcode contains objects

                    String idno = idno_msg.getString("idno"); //here we get id number

                    // Any idno containing the digit 1 counts as success, for example "1" or "10";
                    // "0" goes to the failure branch.
                    if (idno.contains("1")) { // checking for success

                        String message = idno_msg.getString("msg"); // if success then our operation was successful and a message is fetched here

                        showSnackbar(message);

                        dialog.dismiss();

                    } else {


                        dialog.dismiss();

                        // The "Toast " prefix makes showToast display the server message rather
                        // than log it.
                        showToast("Toast " + idno_msg.getString("msg"));

                    }

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");

                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    showToast("Toast JSONException");
                }
            }
        }.start();
    }

    /**
     * A message containing "Toast" is shown from its first space onward, so "Toast Invalid code"
     * displays " Invalid code". Any other message only goes to the debug log under the tag
     * "result".
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String toastmsg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, toastmsg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    public void showSnackbar(final String value) {
        runOnUiThread(new Runnable() {
            public void run() {
                // LENGTH_INDEFINITE keeps the success message up until the user taps OK, which
                // then leaves for HomeActivity and closes this screen.
                final Snackbar snackbar = Snackbar.make(coordinatelayout, value, Snackbar.LENGTH_INDEFINITE);

                snackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        snackbar.dismiss();
                        startActivity(new Intent(RedeemCoupon.this, HomeActivity.class));
                        finish();
                    }
                });
                snackbar.show();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The action bar's up arrow, enabled in onCreate, just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
