/*
 * Shows an order summary for a recharge or bill payment and sends it either as a wallet payment
 * or, through a server-issued transaction id, to the MPSActivity screen. onCreate copies the order
 * from Intent extras into fields, fills the labels and starts getSurcharge, whose reply goes
 * through setvalue to update the shown total and total_amount. The pay button chooses
 * performWalletPayment or performGatwayPayment from the member id prefix and the wallet checkbox,
 * and the gateway path runs getHistoryId first. Each request builds two index-aligned lists of
 * parameter names and values, hands them to GetResponce on a new thread, and reads one JSON object
 * from a named array in the reply. Worker threads reach the screen only through showToast and
 * setvalue, which post to the UI thread.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Payment.MPSActivity;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the order in plain String fields shared by onCreate, the click handler and the three
 * request threads; they are refilled from the launching Intent each time onCreate runs.
 */
public class OrderPage extends AppCompatActivity {
    /**
     * Labels filled once in onCreate; surcharge_text and ordertotal_text are overwritten later by
     * setvalue when a successful surcharge reply arrives.
     */
    TextView operator_text,service_text,number_text,amount_text,promo_text,
            ordertotal_text,surcharge_text,walletbal_text,promo_type_message;
    Button makepaymant_btn;
    CheckBox chack_wallet;
    /**
     * Order details copied from Intent extras; an extra the launching screen leaves out stays
     * null, and circode is read only for the mob category.
     */
    String cat,op_name,number,amount,promoamt,op_code,papply,promotype,
            service_name,membertype,servicetype,circode,promo_message;
    ArrayList<String> outpt = new ArrayList<String>();
    /**
     * The activity itself, used as the Context for the dialog, toasts and every GetResponce call.
     */
    Context ctx = this;
    /**
     * Stays "0" until the surcharge reply arrives. total_amount is the plain amount until setvalue
     * adds the surcharge, and the non-electricity requests send total_amount.
     */
    String surcharge = "0",total_amount;
    String walletbal = "0";
    /**
     * Non-cancelable spinner shown while the wallet and transaction-id requests run; it is one
     * shared instance, so a dismiss from any request thread closes it.
     */
    private Dialog dialog;
    /**
     * history_id and PaybleAmount are set only from a successful recreq reply in getHistoryId;
     * payAmt is the total as received in the Intent.
     */
    String userid,promoCode,payAmt,PaybleAmount;
    RequestQueue requestQueue;
    String emailid,history_id;
    String valWithSurcharge;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_page);
        // Login data for the screen (mob, memberid, bal, emailid) comes from LoginPrefs, while the
        // request methods read device values from the file named by R.string.sharedlogin; a
        // missing key yields an empty string.
        SharedPreferences sharedPre = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        userid = sharedPre.getString("mob","").toString();
        System.out.print("userid----------------------------------------------------"+userid);
        membertype = sharedPre.getString("memberid","").toString();
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        operator_text = (TextView) findViewById(R.id.operator_text);
        service_text = (TextView) findViewById(R.id.service_text);
        number_text = (TextView) findViewById(R.id.number_text);
        amount_text = (TextView) findViewById(R.id.amount_text);
        promo_text = (TextView) findViewById(R.id.promo_text);
        ordertotal_text = (TextView) findViewById(R.id.ordertotal_text);
        surcharge_text = (TextView) findViewById(R.id.surcharge_text);
        walletbal_text = (TextView) findViewById(R.id.mybal);
        makepaymant_btn = (Button) findViewById(R.id.makepaymant_btn);
        chack_wallet  = (CheckBox)findViewById(R.id.check_wallet);
        requestQueue= Volley.newRequestQueue(this);
        promo_type_message = (TextView)findViewById(R.id.promo_type_message);
        walletbal_text = (TextView)findViewById(R.id.mybal);
        userid= sharedPre.getString("mob","").toString();
        // Shows the balance string stored under "bal"; no balance request is made from this
        // screen.
        walletbal_text.setText(sharedPre.getString("bal","").toString());
        emailid = sharedPre.getString("emailid","").toString();

        // cat decides which extras are read here and which parameters the requests send; the
        // values handled are mob, dth, datacard, landline, gas, insurence and electricity. mob is
        // the only branch that also reads cir_code, and the other branches read the same set of
        // extras.
        cat = getIntent().getStringExtra("cat");
        if(cat.equals("mob")){
            number = getIntent().getStringExtra("number");
            papply = getIntent().getStringExtra("papply");
            op_name = getIntent().getStringExtra("op_name");
            op_code = getIntent().getStringExtra("op_code");
            circode = getIntent().getStringExtra("cir_code");
            promoCode = getIntent().getStringExtra("promoCode");
            promoamt = getIntent().getStringExtra("promoamt");
            servicetype = getIntent().getStringExtra("servicetype");
            promotype = getIntent().getStringExtra("promotype");
            service_name = getIntent().getStringExtra("service_name");
            amount = getIntent().getStringExtra("amount");
            promo_message = getIntent().getStringExtra("promomessage");
            payAmt = getIntent().getStringExtra("payamt");
        }
        if(cat.equals("dth") || cat.equals("datacard")){
            number = getIntent().getStringExtra("number");
            papply = getIntent().getStringExtra("papply");
            op_name = getIntent().getStringExtra("op_name");
            op_code = getIntent().getStringExtra("op_code");
            promoCode = getIntent().getStringExtra("promoCode");
            promoamt = getIntent().getStringExtra("promoamt");
            servicetype = getIntent().getStringExtra("servicetype");
            promotype = getIntent().getStringExtra("promotype");
            service_name = getIntent().getStringExtra("service_name");
            amount = getIntent().getStringExtra("amount");
            promo_message = getIntent().getStringExtra("promomessage");
            payAmt = getIntent().getStringExtra("payamt");
        }
        if(cat.equals("landline") || cat.equals("gas") || cat.equals("insurence")){
            number = getIntent().getStringExtra("number");
            papply = getIntent().getStringExtra("papply");
            op_name = getIntent().getStringExtra("op_name");
            op_code = getIntent().getStringExtra("op_code");
            promoCode = getIntent().getStringExtra("promoCode");
            promoamt = getIntent().getStringExtra("promoamt");
            servicetype = getIntent().getStringExtra("servicetype");
            promotype = getIntent().getStringExtra("promotype");
            service_name = getIntent().getStringExtra("service_name");
            amount = getIntent().getStringExtra("amount");
            promo_message = getIntent().getStringExtra("promomessage");
            payAmt = getIntent().getStringExtra("payamt");
        }
        if(cat.equals("electricity")){
            number = getIntent().getStringExtra("number");
            papply = getIntent().getStringExtra("papply");
            op_name = getIntent().getStringExtra("op_name");
            op_code = getIntent().getStringExtra("op_code");
            promoCode = getIntent().getStringExtra("promoCode");
            promoamt = getIntent().getStringExtra("promoamt");
            servicetype = getIntent().getStringExtra("servicetype");
            promotype = getIntent().getStringExtra("promotype");
            service_name = getIntent().getStringExtra("service_name");
            amount = getIntent().getStringExtra("amount");
            promo_message =  getIntent().getStringExtra("promomessage");
            payAmt =  getIntent().getStringExtra("payamt");
        }
        // Assigned before getSurcharge starts, so a tap on the pay button that comes before the
        // surcharge reply sends the bare amount.
        total_amount = amount;
        // Non-customer members always pay from the wallet
        if(membertype.length() < 2 || membertype.substring(0, 2).compareToIgnoreCase("CT") != 0){
            chack_wallet.setChecked(true);
            chack_wallet.setEnabled(false);
        }

        // Starts the surcharge request on its own thread and returns at once, so the labels below
        // are filled first and surcharge_text shows "0" until setvalue runs.
        getSurcharge();
        operator_text.setText(op_name);
        service_text.setText(service_name);
        number_text.setText(number);
        amount_text.setText(amount);

        // papply "P" shows the promo amount and message from the Intent, and the C, D and DC
        // promotype cases are handled identically; any other promotype leaves both labels as the
        // layout sets them. "N" shows 0.00 with a no-promo message, and any other papply also
        // leaves them unchanged.
        if(papply.compareTo("P") == 0){
            if(promotype.compareTo("C") == 0){
                promo_text.setText((promoamt));
                promo_type_message.setText(promo_message);
            }else if(promotype.compareTo("D") == 0){
                promo_text.setText((promoamt));
                promo_type_message.setText (promo_message);
            }else if(promotype.compareTo("DC") == 0){
                promo_text.setText((promoamt));
                promo_type_message.setText(promo_message);
            }
        }else if(papply.compareTo("N") == 0){
            promo_text.setText("0.00");
            promo_type_message.setText ("You have no PromoCode");
        }
        surcharge_text.setText(surcharge);

        // The total label and the button text both start with payAmt; setvalue later replaces the
        // total label with amount plus surcharge but does not touch the button text.
        ordertotal_text.setText(payAmt);
        makepaymant_btn.setText("Make Payment " + getResources().getString(R.string.rs) + payAmt);


        // Both payment paths show the modal, non-cancelable spinner before their worker starts,
        // which covers the screen while a request runs.
        makepaymant_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same two-character prefix rule as in onCreate applies: non-"CT" members
                // always take the wallet path, and "CT" members only when the box is ticked;
                // otherwise they pay through the gateway.
                if(membertype.length() < 2 || membertype.substring(0, 2).compareToIgnoreCase("CT") != 0 || chack_wallet.isChecked()) {
                    performWalletPayment(true);
                } else
                    performGatwayPayment();
            }
        });

    }

    /**
     * Callable from any thread, since the work is posted to the UI thread. Text containing the
     * word Toast anywhere is displayed from its first space onward, everything else goes to the
     * log under the tag result. Worked: "Toast ExecutionException" displays " ExecutionException"
     * with the leading space kept.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Messages prefixed with "Toast" are shown to the user, the rest only logged
                if(toast.contains("Toast")){
                    String tost_msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, tost_msg, Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("result",toast);
                }

            }
        });
    }

    /**
     * Sends a "recharge" operation paid from the wallet. val and data are parallel lists in which
     * entry i of val names the parameter whose value is entry i of data; every branch adds 13
     * entries to each, and a cat outside the handled values leaves both lists empty.
     */
    private  void performWalletPayment(Boolean chek){
        // Device ip, device id and mcode are read on every call, so the request carries whatever
        // those keys hold at tap time.
        SharedPreferences sharedPre = getSharedPreferences(getString(R.string.sharedlogin),Context.MODE_PRIVATE);
        String devip = sharedPre.getString("devip","").toString();
        String devid = sharedPre.getString("devid","").toString();
        String mcode = sharedPre.getString("mcode","").toString();
        ArrayList<String> val = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String url = getString(R.string.domain_name);
        // mob is the only category that sends circode in the circlecode slot; account, cycle and
        // unit go as empty strings.
        if(cat.equals("mob")){
            data.add(url);
            data.add("recharge");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add(circode);
            data.add("");
            data.add("");
            data.add("");
            data.add(promoCode);

            val.add("url");
            val.add("OPERATIONNAME");
            val.add("mcode");
            val.add("deviceid");
            val.add("loginip");
            val.add("amount");
            val.add("operatorcode");
            val.add("number");
            val.add("circlecode");
            val.add("account");
            val.add("cycle");
            val.add("unit");
            val.add("promo");
        }
        // Same layout as mob, with circlecode sent empty.
        if(cat.equals("dth") ||  cat.equals("datacard")){
            data.add(url);
            data.add("recharge");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add(promoCode);

            val.add("url");
            val.add("OPERATIONNAME");
            val.add("mcode");
            val.add("deviceid");
            val.add("loginip");
            val.add("amount");
            val.add("operatorcode");
            val.add("number");
            val.add("circlecode");
            val.add("account");
            val.add("cycle");
            val.add("unit");
            val.add("promo");

        }
        // landline puts the acno extra in the account slot; gas and insurence send that slot
        // empty.
        if(cat.equals("landline") ||  cat.equals("gas") || cat.equals("insurence")){
            data.add(url);
            data.add("recharge");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add("");
            data.add(cat.equals("landline") ? getIntent().getStringExtra("acno") : "");
            data.add("");
            data.add("");
            data.add(promoCode);

            val.add("url");
            val.add("OPERATIONNAME");
            val.add("mcode");
            val.add("deviceid");
            val.add("loginip");
            val.add("amount");
            val.add("operatorcode");
            val.add("number");
            val.add("circlecode");
            val.add("account");
            val.add("cycle");
            val.add("unit");
            val.add("promo");
        }
        // Electricity fills account, cycle and unit from the acno, cycle and billingUnit extras,
        // read from the Intent at send time rather than in onCreate.
        if(cat.equals("electricity")){
            data.add(url);//url
            data.add("recharge");//OPERATIONNAME
            data.add(mcode);//mcode
            data.add(devid);//deviceid
            data.add(devip);//loginip
            data.add(amount);//amount
            data.add(op_code);//operatorcode
            data.add(number);//number
            data.add(""); //circlecode
            data.add(getIntent().getStringExtra("acno"));//account
            data.add(getIntent().getStringExtra("cycle"));//cycle
            data.add(getIntent().getStringExtra("billingUnit"));//unit
            data.add(promoCode);//promo

            val.add("url");
            val.add("OPERATIONNAME");
            val.add("mcode");
            val.add("deviceid");
            val.add("loginip");
            val.add("amount");
            val.add("operatorcode");
            val.add("number");
            val.add("circlecode");
            val.add("account");
            val.add("cycle");
            val.add("unit");
            val.add("promo");
        }

        // This text carries no Toast marker unless a value happens to contain that word, so it
        // normally only reaches the log.
        showToast("val="+val.toString()+  "data="+data.toString());
        // Shown on the UI thread before the worker starts; the dismiss after the try block runs on
        // each caught outcome, including success.
        dialog.show();
        final ArrayList<String> finalVal = val;
        final ArrayList<String> finalData = data;
        new Thread() {
            public void run() {
                GetResponce response = new GetResponce(ctx, finalVal, finalData);
                try {
                    // The result is taken with get() on this worker thread, so the UI thread is
                    // not held while the reply is awaited; the raw reply is passed to showToast
                    // and normally only logged.
                    String responce = response.execute().get().toString();
                    showToast(responce);
                    JSONObject object = new JSONObject(responce);
                    // Only the first object of the Recharge array is read.
                    JSONArray jsonArray = object.getJSONArray("Recharge");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Success means ResponseCode contains the character 1, so both "1" and "10"
                    // take this branch.
                    if (jsonObject.getString("ResponseCode").contains("1") ) {
                        // RechargeStatus receives amount for both amount and rcamt, so the
                        // surcharge is not passed on. Status, OperatorRef and TransactionID are
                        // read with getString, so a reply lacking one of them ends in the
                        // JSONException branch instead.
                        Intent in = new Intent(getApplicationContext(), RechargeStatus.class);
                        in.putExtra("number", number);
                        in.putExtra("cat", cat);
                        in.putExtra("op_name", op_name);
                        in.putExtra("op_code", op_code);
                        in.putExtra("service_name", service_name);
                        in.putExtra("amount", amount);
                        in.putExtra("rcamt", amount);
                        in.putExtra("promo", promoCode);
                        in.putExtra("status", jsonObject.getString("Status"));
                        in.putExtra("opmessage", jsonObject.getString("OperatorRef"));
                        in.putExtra("transactionid",jsonObject.getString("TransactionID"));
                        startActivity(in);
                    } else {
                        dialog.dismiss();
                        // An inactive-account status sends the user to Login; any other status
                        // text is shown to the user as it arrives.
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            startActivity(i);
                        } else {
                            showToast("Toast "+jsonObject.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed or lacks an expected key leaves the outcome
                    // open, so the message claims neither success nor failure and points to the
                    // transaction history.
                    showToast("Toast Payment status unknown, please check your transaction history");
                }
                // Runs after every caught outcome, including the success branch that has already
                // started RechargeStatus.
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Gateway path for CT members who leave the wallet box unticked: it logs the order and hands
     * over to getHistoryId, which opens MPSActivity only when the server issues a transaction id.
     */
    private void performGatwayPayment(){
        Log.d("data---","Amount="+amount+"opCode"+op_code+"opName-"+op_name+"mobile="+number+"\n userid-"+userid+"\n serv-"+service_name);
        getHistoryId();
    }

    /**
     * Asks the server for the surcharge on amount for op_code with a "surcharge" operation of
     * seven parallel name and value entries. Only a success reply changes anything, through
     * setvalue; after a failure or parse error the labels keep "0" and total_amount stays equal to
     * amount. The dialog is not shown here, but its dismiss calls close the shared spinner if a
     * payment request has opened it meanwhile.
     */
    private  void getSurcharge(){
        String url = getString(R.string.domain_name);
        SharedPreferences sharedPre = getSharedPreferences(getString(R.string.sharedlogin),Context.MODE_PRIVATE);
        String devip = sharedPre.getString("devip","").toString();
        String devid = sharedPre.getString("devid","").toString();
        String mcode = sharedPre.getString("mcode","").toString();
        ArrayList<String> val = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        data.add(url);
        data.add("surcharge");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(op_code);
        data.add(amount);

        val.add("url");
        val.add("OPERATIONNAME");
        val.add("mcode");
        val.add("deviceid");
        val.add("loginip");
        val.add("operatorcode");
        val.add("amount");

        System.out.print("val="+val.toString()+"data="+data.toString());
        new Thread() {
            public void run() {
                // val and data are effectively final locals, which lets the anonymous Thread read
                // them.
                GetResponce response = new GetResponce(ctx, val, data);
                try {
                    String responce = response.execute().get().toString();
                    showToast(responce);
                    JSONObject object = new JSONObject(responce);
                    // Reads the first object of the surcharge array; its Surcharge value must
                    // parse as a number in setvalue.
                    JSONArray jsonArray = object.getJSONArray("surcharge");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("ResponseCode").contains("1") ) {
                        String surcharge_stng = jsonObject.getString("Surcharge").toString();
                        setvalue(surcharge_stng);
                    } else {
                        dialog.dismiss();
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            startActivity(i);
                        } else {
                            showToast("Toast "+jsonObject.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed reply is only printed, so no message reaches the user and the
                    // surcharge shown stays at zero.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Sends a "recreq" operation with the same 13 parameter names as the wallet payment and, on
     * success, opens MPSActivity with the transaction id and payable amount the server returns.
     */
    private void getHistoryId(){
        getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        SharedPreferences sharedPre1 = getSharedPreferences(getString(R.string.sharedlogin),Context.MODE_PRIVATE);
        String devip = sharedPre1.getString("devip","").toString();
        String devid = sharedPre1.getString("devid","").toString();
        String mcode = sharedPre1.getString("mcode","").toString();
        ArrayList<String> val = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String url = getString(R.string.domain_name);
        // mob sends circode in the circlecode slot, while every other category below sends the
        // fixed string "19" there, unlike the wallet request where they send it empty.
        if(cat.equals("mob")){
            data.add(url);
            data.add("recreq");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add(circode);
            data.add("");
            data.add("");
            data.add("");
            data.add(promoCode);

            val.add("url");
            val.add("OPERATIONNAME");
            val.add("mcode");
            val.add("deviceid");
            val.add("loginip");
            val.add("amount");
            val.add("operatorcode");
            val.add("number");
            val.add("circlecode");
            val.add("account");
            val.add("cycle");
            val.add("unit");
            val.add("promo");
        }
        if(cat.equals("dth") ||  cat.equals("datacard")){
            data.add(url);
            data.add("recreq");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add("19");
            data.add("");
            data.add("");
            data.add("");
            data.add(promoCode);

            val.add("url");
            val.add("OPERATIONNAME");
            val.add("mcode");
            val.add("deviceid");
            val.add("loginip");
            val.add("amount");
            val.add("operatorcode");
            val.add("number");
            val.add("circlecode");
            val.add("account");
            val.add("cycle");
            val.add("unit");
            val.add("promo");

        }
        if(cat.equals("landline") ||  cat.equals("gas") || cat.equals("insurence")){
            data.add(url);
            data.add("recreq");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add("19");
            data.add(cat.equals("landline") ? getIntent().getStringExtra("acno") : "");
            data.add("");
            data.add("");
            data.add(promoCode);

            val.add("url");
            val.add("OPERATIONNAME");
            val.add("mcode");
            val.add("deviceid");
            val.add("loginip");
            val.add("amount");
            val.add("operatorcode");
            val.add("number");
            val.add("circlecode");
            val.add("account");
            val.add("cycle");
            val.add("unit");
            val.add("promo");
        }
        // Electricity again takes account, cycle and unit from the acno, cycle and billingUnit
        // extras at send time.
        if(cat.equals("electricity")){
            data.add(url);//url
            data.add("recreq");//OPERATIONNAME
            data.add(mcode);//mcode
            data.add(devid);//deviceid
            data.add(devip);//loginip
            data.add(amount);//amount
            data.add(op_code);//operatorcode
            data.add(number);//number
            data.add("19"); //circlecode
            data.add(getIntent().getStringExtra("acno"));//account
            data.add(getIntent().getStringExtra("cycle"));//cycle
            data.add(getIntent().getStringExtra("billingUnit"));//unit
            data.add(promoCode);//promo

            val.add("url");
            val.add("OPERATIONNAME");
            val.add("mcode");
            val.add("deviceid");
            val.add("loginip");
            val.add("amount");
            val.add("operatorcode");
            val.add("number");
            val.add("circlecode");
            val.add("account");
            val.add("cycle");
            val.add("unit");
            val.add("promo");
        }
        // Shown before the worker starts and dismissed after the try block on each caught outcome.
        dialog.show();
        new Thread() {
            public void run() {
                GetResponce response = new GetResponce(ctx, val, data);
                try {
                    String responce = response.execute().get().toString();
                    showToast(responce);
                    JSONObject object = new JSONObject(responce);
                    // Only the first object of the recreq array is read; objectid below is that
                    // same element.
                    JSONArray jsonArray = object.getJSONArray("recreq");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // The same contains-1 success rule as the wallet payment applies here.
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        JSONObject objectid = jsonArray.getJSONObject(0);
                        // optString returns an empty string for a missing key, so a success reply
                        // without transactionid or Payableamount still opens MPSActivity, with an
                        // empty transId or amount.
                        history_id = objectid.optString("transactionid");
                        PaybleAmount = objectid.optString("Payableamount");
                        // The amount given to MPSActivity is the server's Payableamount, not
                        // total_amount; pggateway carries the string orderpage, and the remaining
                        // fixed extras are passed unchanged.
                        Intent in = new Intent(OrderPage.this, MPSActivity.class);
                        in.putExtra("userid", userid);
                        in.putExtra("number", number);
                        in.putExtra("service_name", service_name);
                        in.putExtra("op_name", op_name);
                        in.putExtra("op_code", op_code);
                        in.putExtra("cir_code",circode);
                        in.putExtra("amount", PaybleAmount);
                        in.putExtra("transId", history_id);
                        in.putExtra("promoamt",promoamt);
                        in.putExtra("promoCode",promoCode);
                        in.putExtra("promotype",promotype);
                        in.putExtra("cat",cat);
                        in.putExtra("pggateway","orderpage");
                        in.putExtra("loginid", "YOUR_LOGIN_ID");
                        in.putExtra("password", "YOUR_PASSWORD");
                        in.putExtra("prodid", "SHOPPING_RECHARGE");
                        in.putExtra("signature_req", "YOUR_REQUEST_SIGNATURE_KEY");
                        in.putExtra("signature_res", "YOUR_RESPONSE_SIGNATURE_KEY");
                        startActivity(in);
                    } else {
                        dialog.dismiss();
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            startActivity(i);
                        }else {
                            showToast("Toast "+jsonObject.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // As in getSurcharge, a parse error is only printed, and the dialog is still
                    // dismissed below.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Posts to the UI thread because it is called from the surcharge worker. It adds the parsed
     * surcharge to the parsed amount and stores the sum as text in total_amount, which later
     * payment requests send. Worked: amount "100" with surcharge "2.5" gives "102.5", and with "2"
     * gives "102.0", since String.valueOf(double) keeps a decimal part. The surcharge field is not
     * assigned; only the two labels and total_amount change.
     */
    public void setvalue(final String val) {
        runOnUiThread(new Runnable() {
            public void run() {
                surcharge_text.setText(val);
                double  drSurcharge = Double.parseDouble(val);
                double  drTot = Double.parseDouble(amount);
                double drSurchargeAmt = drSurcharge + drTot;
                total_amount = String.valueOf(drSurchargeAmt);
                ordertotal_text.setText(String.valueOf(drSurchargeAmt));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
