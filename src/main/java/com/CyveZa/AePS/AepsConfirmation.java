/*
 * Shows the customer name, mobile, Aadhaar number and bank, plus the amount for a withdrawal, all
 * received as intent extras. On confirmation it sends either a cash withdrawal request or a
 * balance enquiry and opens AepsReport with the result. The confirm handler picks
 * RequestAepsWithdraw or RequestBalanceEnq from the type extra and disables the button. Each
 * request method shows the blocking dialog, builds two parallel lists of keys and values, and
 * starts a worker thread that waits for GetResponce and parses the reply. The thread then either
 * forwards the reply's fields to AepsReport and finishes, or opens Login when the server reports
 * the account as inactive. Only a malformed reply re-enables the confirm button.
 */
package com.CyveZa.AePS;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class AepsConfirmation extends AppCompatActivity {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.adharno)
    TextView adharno;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.mobileno)
    TextView mobileno;
    @BindView(R.id.confirm)
    Button confirm;
    String pname;
    String pmobile;
    String amounthave;
    String aadharno;
    String bank;
    Context ctx = this;
    /**
     * Non-cancelable spinner shown before each request thread starts and dismissed on every
     * outcome of that thread.
     */
    private Dialog dialog;
    /**
     * Found with findViewById rather than ButterKnife; it must exist in
     * activity_aeps_confirmation, or the setVisibility calls below throw.
     */
    LinearLayout amountlay;
    /**
     * The confirm button sends anything only when this is "withdraw" or "balancecheck", with case
     * ignored.
     */
    String type;
    String devicedata;
    String devicename;
    /**
     * Sent under the key "bankname" in both requests; the bank's display name in bank is only
     * shown on screen and never sent.
     */
    String bankiin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_confirmation);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Confirm Request");
        // setCancelable(false) keeps back presses and outside taps from hiding the spinner while a
        // request is in flight.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        amountlay = (LinearLayout)findViewById(R.id.amountlay);

        aadharno = getIntent().getStringExtra("aadharno");
        bank = getIntent().getStringExtra("bankname");
        pname = getIntent().getStringExtra("name");
        pmobile = getIntent().getStringExtra("mobile");
        amounthave = getIntent().getStringExtra("amount");
        type = getIntent().getStringExtra("type");
        devicedata = getIntent().getStringExtra("devicedata");
        bankiin = getIntent().getStringExtra("bankiin");
        devicename =  getIntent().getStringExtra("devicename");


        adharno.setText(getIntent().getStringExtra("aadharno"));
        bankname.setText(getIntent().getStringExtra("bankname"));
        name.setText(getIntent().getStringExtra("name"));
        mobileno.setText(getIntent().getStringExtra("mobile"));

        // type must not be null, since compareToIgnoreCase is called on it directly. Any other
        // value leaves amountlay as the layout defines it, and the confirm button then does
        // nothing.
        if (type.compareToIgnoreCase("withdraw") == 0) {
            amountlay.setVisibility(View.VISIBLE);
            amount.setText(getIntent().getStringExtra("amount"));
        } else if (type.compareToIgnoreCase("balancecheck") == 0) {
            amountlay.setVisibility(View.GONE);
        }


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled right after the request starts, so a second tap cannot
                // send a duplicate transaction; only the JSONException handler re-enables it.
                if (type.compareToIgnoreCase("withdraw") == 0) {
                    RequestAepsWithdraw();
                    confirm.setEnabled(false);
                    confirm.setClickable(false);
                } else if (type.compareToIgnoreCase("balancecheck") == 0) {
                    RequestBalanceEnq();
                    confirm.setEnabled(false);
                    confirm.setClickable(false);
                }
            }
        });

    }

    private void RequestAepsWithdraw() {

        dialog.show();
        // Missing preference keys default to the empty string, so the request is still sent, with
        // an empty mcode, deviceid or loginip.
        SharedPreferences sharedpreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String storeip = sharedpreferences.getString("devip", "").toString();
        String dev_id = sharedpreferences.getString("devid", "").toString();
        String mcode = sharedpreferences.getString("mcode", "").toString();


        // requestbody and requestmethod are filled in the same order, so entry i of each describes
        // the same field. For example, index 1 pairs OPERATIONNAME with "icw" and index 11 pairs
        // amount with amounthave. A new field must be appended to both lists at the same position.
        ArrayList<String> requestmethod = new ArrayList<>();
        ArrayList<String> requestbody = new ArrayList<>();
        requestbody.add(getString(R.string.domain_name));
        requestbody.add("icw");
        requestbody.add(mcode);
        requestbody.add(dev_id);
        requestbody.add(storeip);
        requestbody.add(aadharno);
        requestbody.add(bankiin);
        // lat and lon are read from the intent extras when the request is sent; they are not kept
        // in fields.
        requestbody.add(getIntent().getStringExtra("lat"));
        requestbody.add(getIntent().getStringExtra("lon"));
        requestbody.add(pmobile);
        requestbody.add(pname);
        requestbody.add(amounthave);
        requestbody.add(devicedata);
        requestbody.add(devicename);

        requestmethod.add("url");
        requestmethod.add("OPERATIONNAME");
        requestmethod.add("mcode");
        requestmethod.add("deviceid");
        requestmethod.add("loginip");
        requestmethod.add("aadhar");
        requestmethod.add("bankname");
        requestmethod.add("lat");
        requestmethod.add("lon");
        requestmethod.add("mobile");
        requestmethod.add("customername");
        requestmethod.add("amount");
        requestmethod.add("devicedata");
        requestmethod.add("devicename1");


        // The wait runs on its own thread so that the get() call below, which blocks until
        // GetResponce delivers a result, does not hold up the UI thread.
        Thread updatethread = new Thread() {
            @Override
            public void run() {
                GetResponce getres = new GetResponce(ctx, requestmethod, requestbody);
                try {
                    // The reply is parsed as a JSON object whose "icw" key holds an array, and
                    // only the first element of that array is read.
                    String result = getres.execute().get().toString();
                    JSONObject mainjson = new JSONObject(result);
                    JSONArray icwarray = mainjson.getJSONArray("icw");
                    JSONObject icwobject = icwarray.getJSONObject(0);


                    // A statuscode containing "TXN" anywhere counts as a processed transaction. On
                    // this path every field except status1 is read with getString, so a single
                    // missing field throws JSONException and ends in the handler that re-enables
                    // the button.
                    if (icwobject.getString("statuscode").contains("TXN")) {
                        String statuscode = icwobject.getString("statuscode");
                        String status = icwobject.getString("status");
                        String amount = icwobject.getString("amount_txn");
                        String aadhar = icwobject.getString("aadhar");
                        String bankname = icwobject.getString("bankname");
                        String account_no = icwobject.getString("account_no");
                        String txn_mode = icwobject.getString("txn_mode");
                        String bankrrn = icwobject.getString("bankrrn");
                        String balance = icwobject.getString("balance");
                        String datetime = icwobject.getString("datetime");
                        String status1 = icwobject.optString("status1");



                        Intent startIntent = new Intent(AepsConfirmation.this, AepsReport.class);
                        startIntent.putExtra("statuscode", statuscode);
                        startIntent.putExtra("status", status);
                        startIntent.putExtra("amounttxn", amount);
                        startIntent.putExtra("aadhar", aadhar);
                        startIntent.putExtra("bankname", bankname);
                        startIntent.putExtra("account_no", account_no);
                        startIntent.putExtra("txn_mode", txn_mode);
                        startIntent.putExtra("bankrrn", bankrrn);
                        startIntent.putExtra("balance", balance);
                        startIntent.putExtra("status1",status1);
                        startIntent.putExtra("datetime", datetime);
                        startActivity(startIntent);
                        // finish removes this screen, so leaving AepsReport does not bring the
                        // user back to the confirmation.
                        finish();

                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        // ResponseStatus is read with getString, so a non-TXN reply without it
                        // also ends in the JSONException handler. In the inactive-account case
                        // this activity is not finished, and Login is started on top of it.
                        if (icwobject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            // On this failure path optString turns missing fields into empty
                            // strings, so AepsReport always gets every key; statuscode is the only
                            // field still required.
                            String statuscode = icwobject.getString("statuscode");
                            String status = icwobject.optString("status");
                            String amount = icwobject.optString("amount_txn");
                            String aadhar = icwobject.optString("aadhar");
                            String bankname = icwobject.optString("bankname");
                            String account_no = icwobject.optString("account_no");
                            String txn_mode = icwobject.optString("txn_mode");
                            String bankrrn = icwobject.optString("bankrrn");
                            String balance = icwobject.optString("balance");
                            String datetime = icwobject.optString("datetime");
                            String status1 = icwobject.optString("status1");


                            Intent startIntent = new Intent(AepsConfirmation.this, AepsReport.class);
                            startIntent.putExtra("statuscode", statuscode);
                            startIntent.putExtra("amounttxn", amount);
                            startIntent.putExtra("aadhar", aadhar);
                            startIntent.putExtra("bankname", bankname);
                            startIntent.putExtra("account_no", account_no);
                            startIntent.putExtra("txn_mode", txn_mode);
                            startIntent.putExtra("bankrrn", bankrrn);
                            startIntent.putExtra("balance", balance);
                            startIntent.putExtra("datetime", datetime);
                            startIntent.putExtra("status", status);
                            startIntent.putExtra("status1",status1);
                            startActivity(startIntent);
                            finish();

                        }
                    }
                } catch (InterruptedException e) {
                    // After an interruption or an execution failure the dialog closes but confirm
                    // stays disabled, so the user has to leave the screen to try again.
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    showToast("Toast Invalid response from server, please try again");
                    // The button state is changed through runOnUiThread because this handler runs
                    // on the worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            confirm.setEnabled(true);
                            confirm.setClickable(true);
                        }
                    });
                }
            }
        };
        updatethread.start();
    }

    /**
     * Builds the same 14 fields as RequestAepsWithdraw, but with the operation "ibe" and a fixed
     * amount, and reads the reply from the "ibe" array.
     */
    private void RequestBalanceEnq() {

        dialog.show();
        SharedPreferences sharedpreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String storeip = sharedpreferences.getString("devip", "").toString();
        String dev_id = sharedpreferences.getString("devid", "").toString();
        String mcode = sharedpreferences.getString("mcode", "").toString();


        ArrayList<String> requestmethod = new ArrayList<>();
        ArrayList<String> requestbody = new ArrayList<>();
        requestbody.add(getString(R.string.domain_name));
        requestbody.add("ibe");
        requestbody.add(mcode);
        requestbody.add(dev_id);
        requestbody.add(storeip);
        requestbody.add(aadharno);
        requestbody.add(bankiin);
        requestbody.add(getIntent().getStringExtra("lat"));
        requestbody.add(getIntent().getStringExtra("lon"));
        requestbody.add(pmobile);
        requestbody.add(pname);
        // "0" fills the amount slot, so the list keeps its positional pairing with the amount key.
        requestbody.add("0");
        requestbody.add(devicedata);
        requestbody.add(devicename);

        requestmethod.add("url");
        requestmethod.add("OPERATIONNAME");
        requestmethod.add("mcode");
        requestmethod.add("deviceid");
        requestmethod.add("loginip");
        requestmethod.add("aadhar");
        requestmethod.add("bankname");
        requestmethod.add("lat");
        requestmethod.add("lon");
        requestmethod.add("mobile");
        requestmethod.add("customername");
        requestmethod.add("amount");
        requestmethod.add("devicedata");
        requestmethod.add("devicename1");


        Thread updatethread = new Thread() {
            @Override
            public void run() {
                GetResponce getres = new GetResponce(ctx, requestmethod, requestbody);
                try {
                    String result = getres.execute().get().toString();
                    JSONObject mainjson = new JSONObject(result);
                    JSONArray icwarray = mainjson.getJSONArray("ibe");
                    JSONObject icwobject = icwarray.getJSONObject(0);


                    if (icwobject.getString("statuscode").contains("TXN")) {
                        String statuscode = icwobject.getString("statuscode");
                        String status = icwobject.getString("status");
                        String amount = icwobject.getString("amount_txn");
                        String aadhar = icwobject.getString("aadhar");
                        String bankname = icwobject.getString("bankname");
                        String account_no = icwobject.getString("account_no");
                        String txn_mode = icwobject.getString("txn_mode");
                        String bankrrn = icwobject.getString("bankrrn");
                        String balance = icwobject.getString("balance");
                        String datetime = icwobject.getString("datetime");
                        String status1 = icwobject.optString("status1");


                        Intent startIntent = new Intent(AepsConfirmation.this, AepsReport.class);
                        startIntent.putExtra("statuscode", statuscode);
                        startIntent.putExtra("status", status);
                        startIntent.putExtra("amounttxn", amount);
                        startIntent.putExtra("aadhar", aadhar);
                        startIntent.putExtra("bankname", bankname);
                        startIntent.putExtra("account_no", account_no);
                        startIntent.putExtra("txn_mode", txn_mode);
                        startIntent.putExtra("bankrrn", bankrrn);
                        startIntent.putExtra("balance", balance);
                        startIntent.putExtra("status1",status1);
                        startIntent.putExtra("datetime", datetime);
                        startActivity(startIntent);
                        finish();

                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        if (icwobject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            String statuscode = icwobject.getString("statuscode");
                            // Unlike the withdrawal failure path, status is read with getString
                            // here, so a failure reply without status ends in the JSONException
                            // handler.
                            String status = icwobject.getString("status");
                            String amount = icwobject.optString("amount_txn");
                            String aadhar = icwobject.optString("aadhar");
                            String bankname = icwobject.optString("bankname");
                            String account_no = icwobject.optString("account_no");
                            String txn_mode = icwobject.optString("txn_mode");
                            String bankrrn = icwobject.optString("bankrrn");
                            String balance = icwobject.optString("balance");
                            String datetime = icwobject.optString("datetime");
                            String status1 = icwobject.optString("status1");


                            Intent startIntent = new Intent(AepsConfirmation.this, AepsReport.class);
                            startIntent.putExtra("statuscode", statuscode);
                            startIntent.putExtra("amounttxn", amount);
                            startIntent.putExtra("aadhar", aadhar);
                            startIntent.putExtra("bankname", bankname);
                            startIntent.putExtra("account_no", account_no);
                            startIntent.putExtra("txn_mode", txn_mode);
                            startIntent.putExtra("bankrrn", bankrrn);
                            startIntent.putExtra("balance", balance);
                            startIntent.putExtra("datetime", datetime);
                            startIntent.putExtra("status", status);
                            startIntent.putExtra("status1",status1);
                            startActivity(startIntent);
                            finish();
                        }
                    }
                } catch (InterruptedException e) {
                    // Handled as in the withdrawal request: the button is re-enabled only when the
                    // reply cannot be parsed.
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    showToast("Toast Invalid response from server, please try again");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            confirm.setEnabled(true);
                            confirm.setClickable(true);
                        }
                    });
                }
            }
        };
        updatethread.start();
    }

    // Messages starting with "Toast" are shown without that prefix; anything else is only logged.
    public void showToast(final String toast) {
        // The check uses contains, so "Toast" anywhere in the message selects the toast path. The
        // text shown starts at the first space: in "Toast ExecutionException" that space is at
        // index 5, giving " ExecutionException" with its leading space kept. Posting to the UI
        // thread lets the worker threads call this method.
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String tastmsg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, tastmsg, Toast.LENGTH_SHORT).show();

                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate; finishing here returns to the
            // previous screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
