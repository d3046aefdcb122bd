/*
 * Confirms a customer's AePS request, sends it to the server, and opens a result screen. onCreate
 * copies customer, bank and device details from the Intent into fields and shows some of them. The
 * confirm button starts RequestBalanceEnq when type is "ministatement". Each request method reads
 * mcode, devid and devip from the login SharedPreferences and builds parallel key and value lists
 * for GetResponce. It then waits for the reply on a new thread so the UI thread is not blocked.
 * RequestAepsWithdraw forwards the fields of a "fino_tran" entry to AepsReportFino.
 * RequestBalanceEnq forwards the balance and statement list under "DATA" to FinoMinistateLIst.
 * User messages go through showToast, which posts to the UI thread.
 */
package com.CyveZa.FinoMiniStatement;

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

import com.CyveZa.FinoAePS.AepsReportFino;
import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinoConfirmationMiniState extends AppCompatActivity {

    @BindView(R.id.adharno)
    TextView adharno;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.mobileno)
    TextView mobileno;
    /**
     * Not annotated, so onCreate finds it by hand.
     */
    LinearLayout amountlay;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.confirm)
    Button confirm;
    Context ctx = this;
    /**
     * Filled from Intent extras in onCreate and read later by the request methods on their worker
     * threads.
     */
    String aadharno, bank, pname, pmobile, type, tamount, devicedata, bankiin, devicename;
    /**
     * A spinner shown while a request runs; the request threads dismiss it on each result branch
     * and each caught exception.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_confirmation);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Confirm Request");

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // With cancelable off, back cannot close the spinner while a request is in flight.
        dialog.setCancelable(false);

        amountlay = findViewById(R.id.amountlay);
        aadharno = getIntent().getStringExtra("aadharno");
        bank = getIntent().getStringExtra("bankname");
        pname = getIntent().getStringExtra("name");
        pmobile = getIntent().getStringExtra("mobile");
        tamount = getIntent().getStringExtra("amount");
        type = getIntent().getStringExtra("type");
        devicedata = getIntent().getStringExtra("devicedata");
        bankiin = getIntent().getStringExtra("bankiin");
        devicename = getIntent().getStringExtra("devicename");

        adharno.setText(getIntent().getStringExtra("aadharno"));
        bankname.setText(getIntent().getStringExtra("bankname"));
        name.setText(getIntent().getStringExtra("name"));
        mobileno.setText(getIntent().getStringExtra("mobile"));

        if (type.compareToIgnoreCase("ministatement") == 0) {
            amountlay.setVisibility(View.GONE);
        } else {
            amountlay.setVisibility(View.GONE);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is matched ignoring case. For "ministatement" the request starts first,
                // then the button is disabled so a second tap cannot send a duplicate request.
                if (type.compareToIgnoreCase("aepswithdraw") == 0) {
                    confirm.setEnabled(false);
                    confirm.setClickable(false);
                } else if (type.compareToIgnoreCase("ministatement") == 0) {
                    RequestBalanceEnq();
                    confirm.setEnabled(false);
                    confirm.setClickable(false);
                }
            }
        });
    }

    private void RequestAepsWithdraw() {
        dialog.show();

        // Each value defaults to an empty string when the login data never stored it.
        SharedPreferences sharedPreferencesdata = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = sharedPreferencesdata.getString("devip", "").toString();
        String devid = sharedPreferencesdata.getString("devid", "").toString();
        String mcode = sharedPreferencesdata.getString("mcode", "").toString();

        // key and data are parallel lists of 15 entries each, paired by position. For example,
        // position 1 pairs "OPERATIONNAME" with "finoprocess" and position 12 pairs "amount" with
        // tamount. Adding or moving an entry in one list needs the same change at the same
        // position in the other.
        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();
        data.add(getString(R.string.domain_name));
        data.add("finoprocess");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(aadharno);
        data.add(bank);
        data.add(bankiin);
        // lat and lon are read from the Intent at send time rather than kept in fields.
        data.add(getIntent().getStringExtra("lat"));
        data.add(getIntent().getStringExtra("lon"));
        data.add(pmobile);
        data.add(pname);
        data.add(tamount);
        data.add(devicedata);
        data.add(devicename);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("aadhar");
        key.add("bankname");
        key.add("bankiin");
        key.add("lat");
        key.add("lon");
        key.add("mobile");
        key.add("customername");
        key.add("amount");
        key.add("devicedata");
        key.add("devicename1");

        // get() blocks until GetResponce finishes, so the wait happens on this new thread rather
        // than the UI thread.
        new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String s = getResponce.execute().get().toString();
                    JSONObject jsonobject = new JSONObject(s);
                    JSONArray jsonarray = jsonobject.getJSONArray("fino_tran");
                    // Only the first element of "fino_tran" is read.
                    JSONObject object = jsonarray.getJSONObject(0);
                    // This is a substring test, so a ResponseCode of "1" takes this branch, and so
                    // would "10" or "01".
                    if (object.getString("ResponseCode").contains("1")) {
                        String statuscode, status, amounttxn, aadhar, banknamestring, account_no, txn_mode, bankrrnstring, balancestring, datetimestring, status1, ClientTransId;
                        // On this branch Status, Amount, AdhaarNo, BankName, RRN, AvailableBalance
                        // and TxnDate use getString, so a missing one throws JSONException and
                        // lands in the catch below. The optString fields become "" when absent.
                        statuscode = object.optString("statuscode");
                        status = object.getString("Status");
                        amounttxn = object.getString("Amount");
                        aadhar = object.getString("AdhaarNo");
                        banknamestring = object.getString("BankName");
                        account_no = object.optString("account_no");
                        txn_mode = object.optString("txn_mode");
                        bankrrnstring = object.getString("RRN");
                        balancestring = object.getString("AvailableBalance");
                        datetimestring = object.getString("TxnDate");
                        status1 = object.optString("message");
                        ClientTransId = object.optString("ClientTransactionID");
                        // The extra names must match the ones AepsReportFino reads, such as
                        // "status", "amounttxn" and "bankrrn". That screen also calls
                        // compareToIgnoreCase on "status".
                        Intent intent = new Intent(FinoConfirmationMiniState.this, AepsReportFino.class);
                        intent.putExtra("statuscode", statuscode);
                        intent.putExtra("status", status);
                        intent.putExtra("amounttxn", amounttxn);
                        intent.putExtra("aadhar", aadhar);
                        intent.putExtra("bankname", banknamestring);
                        intent.putExtra("account_no", account_no);
                        intent.putExtra("txn_mode", txn_mode);
                        intent.putExtra("bankrrn", bankrrnstring);
                        intent.putExtra("balance", balancestring);
                        intent.putExtra("status1", status1);
                        intent.putExtra("datetime", datetimestring);
                        intent.putExtra("ClientTxnId", ClientTransId);
                        startActivity(intent);
                        // finish removes this screen, so back from the report does not return to
                        // the confirmation.
                        finish();
                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        // getString throws if ResponseStatus is absent, which ends in the
                        // JSONException catch. The inactive-account text sends the user to Login
                        // with a message about another device.
                        if (object.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {

                            // The failure path reads everything with optString, so a partial reply
                            // still opens the report with "" for absent fields. The report then
                            // colours the result from whatever Status holds.
                            String statuscode, status, amounttxn, aadhar, banknamestring, account_no, txn_mode, bankrrnstring, balancestring, datetimestring, status1, ClientTransId;
                            statuscode = object.optString("statuscode");
                            status = object.optString("Status");
                            amounttxn = object.optString("Amount");
                            aadhar = object.optString("AdhaarNo");
                            banknamestring = object.optString("BankName");
                            account_no = object.optString("account_no");
                            txn_mode = object.optString("txn_mode");
                            bankrrnstring = object.optString("RRN");
                            balancestring = object.optString("AvailableBalance");
                            datetimestring = object.optString("TxnDate");
                            status1 = object.optString("message");
                            ClientTransId = object.optString("ClientTransactionID");
                            Intent intent = new Intent(FinoConfirmationMiniState.this, AepsReportFino.class);
                            intent.putExtra("statuscode", statuscode);
                            intent.putExtra("amounttxn", amounttxn);
                            intent.putExtra("aadhar", aadhar);
                            intent.putExtra("bankname", banknamestring);
                            intent.putExtra("account_no", account_no);
                            intent.putExtra("txn_mode", txn_mode);
                            intent.putExtra("bankrrn", bankrrnstring);
                            intent.putExtra("balance", balancestring);
                            intent.putExtra("datetime", datetimestring);
                            intent.putExtra("status", status);
                            intent.putExtra("status1", status1);
                            intent.putExtra("ClientTxnId", ClientTransId);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed reply only dismisses the spinner and logs the trace, and the
                    // screen stays open.
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void RequestBalanceEnq() {
        dialog.show();

        SharedPreferences sharedPreferencesdata = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = sharedPreferencesdata.getString("devip", "").toString();
        String devid = sharedPreferencesdata.getString("devid", "").toString();
        String mcode = sharedPreferencesdata.getString("mcode", "").toString();

        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();
        data.add(getString(R.string.domain_name));
        // Same 15-position layout as the withdraw request, but with operation
        // "finoprocess_statement" and a fixed amount of "0".
        data.add("finoprocess_statement");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(aadharno);
        data.add(bank);
        data.add(bankiin);
        data.add(getIntent().getStringExtra("lat"));
        data.add(getIntent().getStringExtra("lon"));
        data.add(pmobile);
        data.add(pname);
        data.add("0");
        data.add(devicedata);
        data.add(devicename);


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("aadhar");
        key.add("bankname");
        key.add("bankiin");
        key.add("lat");
        key.add("lon");
        key.add("mobile");
        key.add("customername");
        key.add("amount");
        key.add("devicedata");
        key.add("devicename1");


        new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String s = getResponce.execute().get().toString();

                    JSONObject jo = new JSONObject(s);
                    String Response = jo.optString("RESP_CODE");
                    // Success is the string "300", compared ignoring case. A missing RESP_CODE
                    // reads as "" and takes the else branch.
                    if (Response.compareToIgnoreCase("300") == 0) {
                        // BalanceAmount, Aadhar and txnDate fall back to "" when absent.
                        // miniStatement must be an array, or getJSONArray throws JSONException.
                        JSONObject jo1 = jo.optJSONObject("DATA");

                        String BalanceAmount, Aadhar, txnDate;
                        BalanceAmount = jo1.optString("BalanceAmount");
                        Aadhar = jo1.optString("Aadhar");
                        txnDate = jo1.optString("txnDate");
                        JSONArray ja = jo1.getJSONArray("miniStatement");
                        // The statement array is passed as JSON text, so the list screen has to
                        // parse it back.
                        startActivity(new Intent(ctx, FinoMinistateLIst.class)
                                .putExtra("availbal", BalanceAmount)
                                .putExtra("aadharno", Aadhar)
                                .putExtra("printdate", txnDate)
                                .putExtra("ministatelist", ja.toString()));
                        finish();
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        if (jo.optString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            // The "Toast " prefix makes showToast display RESP_MSG as a toast. The
                            // screen then closes so the user starts over.
                            showToast("Toast " + jo.optString("RESP_MSG"));
                            finish();
                        }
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
                    // Unlike the withdraw path, a malformed reply here also shows a message and
                    // closes the screen.
                    showToast("Toast JSONException");
                    finish();
                }
            }
        }.start();
    }

    /**
     * Callers run on worker threads, so the work is posted to the UI thread. A string containing
     * "Toast" is shown with everything before its first space cut off, so "Toast
     * ExecutionException" appears as " ExecutionException" with the leading space kept. Any other
     * string goes only to the debug log under the tag "result".
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String remvspce = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, remvspce, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
