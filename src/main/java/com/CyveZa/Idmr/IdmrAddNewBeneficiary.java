/*
 * Registers a new bank-account beneficiary for a remitter passed in by the launching intent.
 * onCreate fetches the bank list with "ipay_getbanks" into two parallel lists behind a "Select
 * Bank" placeholder. Choosing a bank copies its IFSC into the IFSC field. Get Name and Add
 * Beneficiary both run checkAccount and then beneficiaryApi with the same form fields; they differ
 * only in the operation name, and registration also requires a name. Each request blocks on a
 * worker thread behind a spinner. showToast and showName post results back to the UI thread, and
 * an inactive-account reply sends the user to Login.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

/**
 * Adds a beneficiary for the remitter of Idmr_main ("sender_mobile", "sender_id", "sender_name").
 * "Get Name" verifies the account and fills in the holder's name.
 */
public class IdmrAddNewBeneficiary extends AppCompatActivity {

    @BindView(R.id.account_number)
    EditText accountNumber;
    @BindView(R.id.bankspinner)
    Spinner bankspinner;
    @BindView(R.id.ifsccode)
    EditText ifsccode;
    @BindView(R.id.beneficiary_name)
    EditText beneficiaryName;
    @BindView(R.id.getname)
    LinearLayout getname;
    @BindView(R.id.button_addbene)
    Button buttonAddbene;

    Context ctx = this;
    private Dialog dialog;
    String sendermobile, senderid, sendername;
    /**
     * These are parallel lists: spinner position i shows bank_name.get(i), and that bank's IFSC is
     * bank_ifsc.get(i).
     */
    ArrayList<String> bank_name = new ArrayList<>();
    ArrayList<String> bank_ifsc = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idmr_add_new_beneficiary);
        // Binds the annotated fields to the views of the layout just set, so it must come after
        // setContentView and before any of those fields is used.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        sendermobile = getIntent().getStringExtra("sender_mobile");
        senderid = getIntent().getStringExtra("sender_id");
        sendername = getIntent().getStringExtra("sender_name");
        getSupportActionBar().setTitle(sendername);

        // The placeholder at index 0, paired with an empty IFSC, keeps both lists aligned with the
        // spinner and marks "no bank chosen" for checkAccount.
        bank_name.add("Select Bank");
        bank_ifsc.add("");
        getBankListAPI();

        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting the placeholder clears the field; an IFSC filled in for a bank can
                // still be edited before sending.
                ifsccode.setText(bank_ifsc.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        getname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verification needs the account, bank and IFSC but not a name, because the name
                // is what it returns.
                if (checkAccount()) {
                    beneficiaryApi("ipay_accountverify");
                }
            }
        });

        buttonAddbene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAccount()) {
                    if (beneficiaryName.getText().toString().trim().compareToIgnoreCase("") == 0) {
                        Toast.makeText(ctx, "Please Enter Beneficiary Name", Toast.LENGTH_SHORT).show();
                    } else {
                        beneficiaryApi("ipay_beneficiaryregistration");
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first missing value with a toast; the account number is
     * not trimmed, so a value of only spaces passes.
     */
    private boolean checkAccount() {
        if (accountNumber.getText().toString().compareToIgnoreCase("") == 0) {
            Toast.makeText(ctx, "Please Enter Account Number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (bankspinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(ctx, "Please Select Bank", Toast.LENGTH_SHORT).show();
            return false;
        } else if (ifsccode.getText().toString().compareToIgnoreCase("") == 0) {
            Toast.makeText(ctx, "Please Enter IFSC Code", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void getBankListAPI() {
        dialog.show();
        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String ip = pref.getString("devip", "").toString();
        String deviceid = pref.getString("devid", "").toString();
        String mcode = pref.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        // The order of data must match key, because GetResponce pairs them by position and takes
        // index 0 as the URL.
        data.add(getString(R.string.domain_name));
        data.add("ipay_getbanks");
        data.add(mcode);
        data.add(deviceid);
        data.add(ip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    showToast(response);
                    JSONObject jsonObject = new JSONObject(response).getJSONArray("ipay_getbanks").getJSONObject(0);
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        // ResponseStatus carries the bank list as a JSON array in string form, so
                        // it is parsed a second time.
                        JSONArray banks = new JSONArray(jsonObject.getString("ResponseStatus"));
                        for (int i = 0; i < banks.length(); i++) {
                            JSONObject bank = banks.getJSONObject(i);
                            // Names and IFSC codes are appended together, which keeps the two
                            // lists aligned after the placeholder.
                            bank_name.add(bank.getString("bank_name"));
                            bank_ifsc.add(bank.getString("branch_ifsc"));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter wraps bank_name itself and must be set on the UI
                                // thread, which happens only after the loop has filled the list.
                                bankspinner.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, bank_name));
                            }
                        });
                    } else {
                        // If the status reports an inactive account, Login is opened; any other
                        // failed bank load closes the screen, since no bank could be chosen.
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            showToast("Toast " + jsonObject.getString("ResponseStatus"));
                            finish();
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast Unable to load bank list, please try again");
                }
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * "ipay_accountverify" answers the account holder's name in the "xml" entry; a "TXN" from
     * "ipay_beneficiaryregistration" returns to Idmr_main, which loads the list again.
     */
    private void beneficiaryApi(final String operation) {
        dialog.show();
        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String ip = pref.getString("devip", "").toString();
        String deviceid = pref.getString("devid", "").toString();
        String mcode = pref.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add(operation);
        data.add(mcode);
        data.add(deviceid);
        data.add(ip);
        data.add(senderid);
        data.add(sendermobile);
        data.add(beneficiaryName.getText().toString().trim());
        data.add(accountNumber.getText().toString());
        data.add(ifsccode.getText().toString());
        // checkAccount has already required a position above 0, so the selected item is a real
        // bank name rather than the placeholder.
        data.add(bankspinner.getSelectedItem().toString());
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("remitterid");
        key.add("remittermobile");
        key.add("name");
        key.add("account");
        key.add("ifsc");
        key.add("bankname");
        System.out.print("key=" + key + "\n data=" + data);
        new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String response = getResponce.execute().get().toString();
                    showToast(response);
                    JSONObject jo = new JSONObject(response).getJSONArray(operation).getJSONObject(0);
                    if (jo.getString("ResponseCode").contains("1")) {
                        // On success, ResponseStatus is itself a JSON object whose "xml" array
                        // holds the result entries.
                        JSONArray xmlarray = new JSONObject(jo.getString("ResponseStatus")).getJSONArray("xml");
                        String statuscode = "", status = "", name = "";
                        // Each entry overwrites the previous values, so only the last one counts;
                        // with an empty array all three values stay "" and nothing follows except
                        // an empty toast.
                        for (int i = 0; i < xmlarray.length(); i++) {
                            JSONObject jo_xml = xmlarray.getJSONObject(i);
                            statuscode = jo_xml.getString("statuscode");
                            status = jo_xml.getString("status");
                            // optString gives "" when the entry has no name field.
                            name = jo_xml.optString("name");
                        }
                        showToast("Toast " + status);
                        // Only a "TXN" status code, in any letter case, moves on; any other code
                        // leaves its status toast as the only outcome.
                        if (statuscode.compareToIgnoreCase("TXN") == 0) {
                            if (operation.equals("ipay_accountverify")) {
                                showName(name);
                            } else {
                                // CLEAR_TOP removes the screens above an existing Idmr_main, and
                                // sender_mobile is passed back in the intent.
                                startActivity(new Intent(ctx, Idmr_main.class).putExtra("sender_mobile", sendermobile)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }
                        }
                    } else {
                        if (jo.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            showToast("Toast " + jo.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast Invalid response, please try again");
                }
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Replaces any name the user typed with the name from the verification reply.
     */
    public void showName(final String name) {
        runOnUiThread(new Runnable() {
            public void run() {
                beneficiaryName.setText(name);
            }
        });
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String newToast = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, newToast, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
