package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpiAddFund extends AppCompatActivity {

    /**
     * Activity used as the Context for the dialog, toasts and request helper, including from the
     * worker threads.
     */
    Context ctx = UpiAddFund.this;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.txnNote)
    EditText txnNote;
    @BindView(R.id.proceed)
    Button proceed;
    @BindView(R.id.upisendername)
    EditText upisendername;
    /**
     * Spinner shown while a request runs; both request methods show it, and their threads dismiss
     * it.
     */
    private Dialog dialog;
    private String TAG = "UpiAddFund";
    /**
     * makeUpiCall sets TransacNo and payename just before building the link; currencyUnit is the
     * cu value put in every payment link.
     */
    String TransacNo, currencyUnit = "INR", payename, tranNote;
    /**
     * Filled by onActivityResult from the payment app's reply, then passed to makeFinalCall.
     */
    String txnId,responseCode,ApprovalRefNo,Status,txnRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_add_fund);
        // Binding has to come after setContentView so the four annotated views exist in the
        // inflated layout.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle("UPI Add Fund");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Non-cancelable, so the back key does not hide the spinner while a request is running.
        dialog.setCancelable(false);


        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; whitespace or a non-numeric amount goes to the
                // server unchanged.
                if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(UpiAddFund.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (upisendername.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(UpiAddFund.this, "Please Enter UPI Holder Name", Toast.LENGTH_SHORT).show();
                } else {
                    addupirequest();
                }
            }


        });

    }

    /**
     * Posts the 'upi' operation with the stored login values plus the form's amount and name, and
     * on success hands the returned payee to makeUpiCall.
     */
    private void addupirequest() {
        dialog.show();

        String devip, devid, mcode;
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();


        // Device IP, device id and mcode come from the login preferences and fall back to empty
        // strings when absent.
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        devip = settings.getString("devip", "").toString();
        devid = settings.getString("devid", "").toString();
        mcode = settings.getString("mcode", "").toString();

        // data and key are parallel lists: index i of one pairs with index i of the other, so both
        // must grow in the same order, e.g. key 5 'amount' pairs with the amount text at data 5.
        data.add(getString(R.string.domain_name));
        data.add("upi");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(amount.getText().toString());
        data.add(upisendername.getText().toString());


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("amount");
        key.add("name");



        // Runs off the UI thread because get() below blocks until the request returns; UI work
        // from here goes through showToast, makeUpiCall or startActivity.
        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);
                String result;
                try {
                    // execute() starts the GetResponce request and get() blocks this thread for
                    // its result, whose text is parsed as JSON.
                    result = responce.execute().get().toString();
                    JSONObject mainobj = new JSONObject(result);
                    // Expects a 'upi' array whose first element holds ResponseCode and
                    // ResponseStatus; a missing key or an empty array raises JSONException.
                    JSONArray mainarry = mainobj.getJSONArray("upi");
                    JSONObject jo = mainarry.getJSONObject(0);

                    // A substring test, so '1', '10' or '21' all take the success branch.
                    if (jo.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        // optString yields an empty string for a missing field, so absent payee
                        // data still reaches makeUpiCall.
                        String payeeaddr = jo.optString("payeeaddr");
                        String payeename = jo.optString("payeename");
                        String txnid = jo.optString("txnid");
                        makeUpiCall(payeeaddr,payeename,txnid);
                    } else {
                        dialog.dismiss();
                        // This status sends the user to Login without finishing this screen,
                        // unlike the branch below.
                        if (jo.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            // The 'Toast ' prefix is what makes showToast display the rest; text
                            // without it is only logged.
                            showToast("Toast " + jo.getString("ResponseStatus"));
                            finish();
                        }
                    }
                } catch (InterruptedException e) {
                    result = "Toast InterruptedException";
                    showToast(result);
                } catch (ExecutionException e) {
                    result = "Toast ExecutionException";
                    showToast(result);
                } catch (JSONException e) {
                    // A malformed reply is only printed; the finally block still hides the
                    // spinner.
                    e.printStackTrace();
                } finally {
                    // Runs on every path out of the try, including after the earlier dismiss calls
                    // and after any caught exception.
                    dialog.dismiss();
                }

            }
        }.start();
    }

    private void makeUpiCall(String payeeaddr, String payeename, String txnid) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri;
                try {

                    // Name, ids and amount are percent-encoded so spaces or & cannot split the
                    // query, e.g. 'A B' becomes 'A%20B'; payeeaddr and the currency go in as they
                    // are.
                    payename = Uri.encode(payeename);
                    TransacNo = txnid + "";
                    // tid, tr and tn all carry the server's txnid; am is the amount field's
                    // current text, so '100' gives am=100.
                    uri = Uri.parse("upi://pay?pa=" + payeeaddr
                            + "&pn=" + payename
                            + "&mc=" + "0000"
                            + "&tid=" + Uri.encode(txnid)
                            + "&tr=" + Uri.encode(TransacNo)
                            + "&tn=" + Uri.encode(txnid)
                            + "&am=" + Uri.encode(amount.getText().toString())
                            + "&cu=" + currencyUnit);
                    Log.d(TAG, "onClick: uri: " + uri);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no installed app handles the link, startActivityForResult throws
                    // ActivityNotFoundException and the catch below shows the message.
                    startActivityForResult(intent, 1);

                } catch (Exception e) {
                    // This unencoded link is only logged, never launched.
                    uri = Uri.parse("upi://pay?pa=" + payeeaddr
                            + "&pn=" + payename
                            + "&mc=" + "0000"
                            + "&tid=" + txnid
                            + "&tr=" + TransacNo
                            + "&tn=" + txnid
                            + "&am=" + amount.getText().toString()
                            + "&mam=" + null
                            + "&cu=" + currencyUnit);
                    Log.d(TAG, "onClick: uri: " + uri);
                    e.printStackTrace();
                    Toast.makeText(ctx, "No Application installed for UPI Payment Handle", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Reads the payment app's reply from the 'response' extra, in key=value&key=value form, pulls
     * four values out by name and reports recognised statuses through makeFinalCall. requestCode
     * is only logged, so any result returned to this activity is parsed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode);
        Log.d(TAG, "onActivityResult: resultCode: " + resultCode);
        try {
            if (data != null) {
                Log.d(TAG, "onActivityResult: data: " + data.getStringExtra("response"));
                // If the extra is absent, n is null and concat throws, which lands in the catch
                // below.
                String n = data.getStringExtra("response");
                // Appending & and then turning every & into a space makes every value, the last
                // one included, end at a space. 'txnId=T1&Status=SUCCESS' becomes 'txnId=T1
                // Status=SUCCESS ', and the Status slice 'Status=SUCCESS ' is cut from after '='
                // to the space, giving 'SUCCESS'.
                String dataFromIntent = n.concat("&");
                dataFromIntent = dataFromIntent.replaceAll("&", " ");
                // Each field is found by the first occurrence of its name; a missing name gives
                // indexOf -1, substring throws, and the catch shows 'Something Went Wrong'.
                Status = dataFromIntent.substring(dataFromIntent.indexOf("Status")
                        , dataFromIntent.length());
                Status = Status.substring(Status.indexOf("=") + 1
                        , Status.indexOf(" "));

                txnId = dataFromIntent.substring(dataFromIntent.indexOf("txnId")
                        , dataFromIntent.length());
                txnId = txnId.substring(txnId.indexOf("=") + 1
                        , txnId.indexOf(" "));

                txnRef = dataFromIntent.substring(dataFromIntent.indexOf("txnRef")
                        , dataFromIntent.length());
                txnRef = txnRef.substring(txnRef.indexOf("=") + 1
                        , txnRef.indexOf(" "));

                responseCode = dataFromIntent.substring(dataFromIntent.indexOf("responseCode")
                        , dataFromIntent.length());
                responseCode = responseCode.substring(responseCode.indexOf("=") + 1
                        , responseCode.indexOf(" "));

                // ApprovalRefNo is not read from the reply; it reuses txnId.
                ApprovalRefNo = txnId;

                // Comparisons ignore case; SUCCESS, S, FAILURE, F and SUBMITTED are all reported
                // to the server the same way, and any other value, empty included, only shows a
                // toast.
                if (Status.compareToIgnoreCase("SUCCESS") == 0) {
                    makeFinalCall( txnId,  responseCode,  ApprovalRefNo,  Status,  txnRef,amount.getText().toString());

                } else if(Status.compareToIgnoreCase("S") == 0) {
                    makeFinalCall( txnId,  responseCode,  ApprovalRefNo,  Status,  txnRef,amount.getText().toString());

                }else if(Status.compareToIgnoreCase("Success") == 0) {
                    makeFinalCall( txnId,  responseCode,  ApprovalRefNo,  Status,  txnRef,amount.getText().toString());

                } else if(Status.compareToIgnoreCase("FAILURE") == 0) {
                    makeFinalCall( txnId,  responseCode,  ApprovalRefNo,  Status,  txnRef,amount.getText().toString());

                }else if(Status.compareToIgnoreCase("F") == 0) {
                    makeFinalCall( txnId,  responseCode,  ApprovalRefNo,  Status,  txnRef,amount.getText().toString());

                }else if(Status.compareToIgnoreCase("SUBMITTED") == 0) {
                    makeFinalCall( txnId,  responseCode,  ApprovalRefNo,  Status,  txnRef,amount.getText().toString());

                }
                else {
                    Toast.makeText(ctx, "No Data Returned Please try Again !! ", Toast.LENGTH_LONG).show();
                }


            } else {
                // A null result Intent only shows this message; nothing is sent to the server.
                Toast.makeText(ctx, "No Data Returned ,Seems like transaction was aborted or cancelled .Please try Again !! ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(ctx, "Something Went Wrong !!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Reports the payment app's outcome to the server as the 'upifund' operation, using the same
     * parallel lists and worker-thread pattern as addupirequest. On success it shows the server's
     * status in a snackbar and clears the form.
     */
    private void makeFinalCall(String txnId, String responseCode, String approvalRefNo, String status, String txnRef,String amount) {
        dialog.show();

        String devip, devid, mcode;
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();


        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        devip = settings.getString("devip", "").toString();
        devid = settings.getString("devid", "").toString();
        mcode = settings.getString("mcode", "").toString();

        data.add(getString(R.string.domain_name));
        data.add("upifund");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        // Uses the amount captured in onActivityResult, not a new read of the field.
        data.add(amount);
        data.add(txnId);
        data.add(responseCode);
        data.add(approvalRefNo);
        data.add(status);
        data.add(txnRef);


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("amount");
        key.add("txnId");
        key.add("responseCode");
        key.add("ApprovalRefNo");
        key.add("Status");
        key.add("txnRef");




        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);
                String result;
                try {
                    result = responce.execute().get().toString();
                    JSONObject mainobj = new JSONObject(result);
                    // The outcome comes from the first element of the 'upifund' array.
                    JSONArray mainarry = mainobj.getJSONArray("upifund");
                    JSONObject jo = mainarry.getJSONObject(0);

                    if (jo.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        String responseStatus = jo.getString("ResponseStatus");
                        showSnackBar("Toast "+responseStatus);
                        // Only a successful report clears the form; a failed one leaves the
                        // entered values in place.
                        uiUpdate();
                    } else {
                        dialog.dismiss();
                        if (jo.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            // Unlike addupirequest, a failed report keeps this screen open.
                            showToast("Toast " + jo.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    result = "Toast InterruptedException";
                    showToast(result);
                } catch (ExecutionException e) {
                    result = "Toast ExecutionException";
                    showToast(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast Something Went Wrong !!");
                } finally {
                    dialog.dismiss();
                }

            }
        }.start();
    }

    /**
     * Clears the two input fields on the UI thread, since its caller is the request thread.
     */
    private void uiUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                amount.setText("");
                upisendername.setText("");
            }
        });
    }

    /**
     * Shows only text that contains 'Toast', starting from its first space, on the UI thread so
     * worker threads can call it. 'Toast Invalid amount' displays ' Invalid amount', leading space
     * kept, because substring starts at the space itself; other text goes to the debug log.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {

                if (toast.contains("Toast")) {

                    String result = toast.substring(toast.indexOf(" "));
                    Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }

            }
        });
    }

    /**
     * Uses the same 'Toast' filter and prefix cut as showToast, but shows a snackbar on the
     * content view for 8000 ms, overriding LENGTH_LONG. The DONE action's empty handler means a
     * tap only dismisses the bar.
     */
    public void showSnackBar(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {

                if (toast.contains("Toast")) {

                    String result = toast.substring(toast.indexOf(" "));
                    Snackbar.make(findViewById(android.R.id.content), result, Snackbar.LENGTH_LONG)
                            .setAction("DONE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setDuration(8000)
                            .setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
                } else {
                    Log.d("result", toast);
                }

            }
        });
    }

    /**
     * The up arrow enabled in onCreate closes this screen; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
