/*
 * Loads the member's recharge report and lists it. onCreate builds a non-cancellable spinner
 * dialog and calls getListData, which reads the login prefs, fills parallel key and value lists
 * and waits for GetResponce's result on a worker thread. If the first row's ResponseCode contains
 * "1", list is filled and setList binds it on the UI thread; other replies turn into toasts.
 * showToast carries every message back to the UI thread.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Recharge transaction report: "rechargereport" (sent like WalletHistory's "ewtran"), rows with
 * the fields of Mobile's recent-recharge list.
 */
public class Transaction extends AppCompatActivity {

    Context ctx = this;
    ListView listView;
    TextView totalrecord;
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        listView = (ListView) findViewById(R.id.trans_list);
        totalrecord = (TextView) findViewById(R.id.totalrecord);
        getListData();
    }

    private void getListData() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // key and data are parallel lists: the i-th key names the i-th value, so both must grow in
        // the same order.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("rechargereport");
        data.add(settings.getString("mcode", ""));
        data.add(settings.getString("devid", ""));
        data.add(settings.getString("devip", ""));
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        dialog.show();
        // execute().get() waits for the result, so it runs on this worker thread instead of the UI
        // thread; every UI change goes back through setList or showToast.
        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);
                try {
                    String result = responce.execute().get().toString();
                    // Unless the reply text happens to contain "Toast", this only logs it under
                    // the tag "result".
                    showToast(result);
                    JSONArray mainarry = new JSONObject(result).getJSONArray("rechargereport");
                    // Only the first row's codes decide the outcome for the whole array, and an
                    // empty array throws JSONException at this line.
                    JSONObject jo = mainarry.getJSONObject(0);
                    // This uses contains rather than equals, so a code such as "10" also counts as
                    // success.
                    if (jo.getString("ResponseCode").contains("1")) {
                        for (int i = 0; i < mainarry.length(); i++) {
                            JSONObject jodata = mainarry.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("mobile", jodata.optString("Mobile"));
                            // Operator and circle are joined by one space, so "A" and "B" give "A
                            // B". A missing field reads as "" through optString and leaves a stray
                            // space.
                            map.put("operator", jodata.optString("Operatorname") + " " + jodata.optString("CircleName"));
                            map.put("amount", jodata.optString("amount"));
                            map.put("status", jodata.optString("status"));
                            map.put("date", jodata.optString("Date"));
                            map.put("transid", jodata.optString("TransId"));
                            list.add(map);
                        }
                        setList();
                    } else if (jo.getString("ResponseStatus").contains("Your account not active")) {
                        // The leading word "Toast" makes showToast display this text as a toast
                        // instead of logging it.
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(getApplicationContext(), Login.class));
                    } else {
                        showToast("Toast " + jo.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast JSONException");
                }
                // Reached after the success path and after each caught exception, so the spinner
                // closes in those cases.
                dialog.dismiss();
            }
        }.start();
    }

    public void setList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keys and view ids pair by position: "mobile" fills R.id.mobile, and so on
                // through "transid" to R.id.transid.
                listView.setAdapter(new SimpleAdapter(ctx, list, R.layout.transaction_list_item,
                        new String[]{"mobile", "operator", "amount", "status", "date", "transid"},
                        new int[]{R.id.mobile, R.id.operator, R.id.amount, R.id.status, R.id.date, R.id.transid}));
                totalrecord.setText("Total Records : " + list.size());
            }
        });
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // The text is cut at its first space, so "Toast ExecutionException" shows "
                    // ExecutionException", keeping the leading space. The "Toast" marker may
                    // appear anywhere in the text, not only at the start.
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
}
