/*
 * Shows the user's wallet transactions in a list inside the drawer layout that this screen
 * inherits. onCreate inflates the screen into the drawer, sets up the toolbar toggle and spinner
 * dialog, and calls getListData, which posts the 'ewtran' operation on a worker thread. Each
 * element of the reply's 'ewtran' array becomes a map in list. setList then attaches a new
 * TransAdapter on the UI thread and toggles the no-record panel. TransAdapter reads list directly,
 * so rows show whatever list holds when they are drawn.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistory extends MainActivity {


    ListView listView;
    /**
     * One map per transaction, keyed sn, amount, balance, factor, date and narration; filled on
     * the request thread and read by TransAdapter.
     */
    ArrayList<HashMap<String, String>> list;
    Context ctx = WalletHistory.this;
    private Dialog dialog;
    String useridrecharge, membertype;

    TextView norecord;
    TextView totalrecord;
    RelativeLayout norecordlayout;

    WalletTransAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_wallet_history, null, false);
        // Added at index 0 so it comes before the drawer panels, since DrawerLayout takes its
        // first child as the main content.
        drawer.addView(contentView, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);

        // Ties the toolbar's navigation button to the drawer; syncState makes its icon match the
        // drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setTitle("Wallet Transaction Report");

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);


        norecordlayout = findViewById(R.id.norecord);

        SharedPreferences settings = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        useridrecharge = settings.getString("userid", "").toString();

        membertype = settings.getString("membertype", "").toString();


        norecord = findViewById(R.id.no_record);
        totalrecord = findViewById(R.id.totalrecord);
        listView = findViewById(R.id.trans_list);
        // Created before getListData starts the thread that fills it.
        list = new ArrayList<HashMap<String, String>>();


        getListData();
    }

    /**
     * Posts the 'ewtran' operation with the stored device and login values, turns every array
     * element into a row and hands the rows to setList; failures show a toast instead.
     */
    private void getListData() {
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        String devip, devid, mcode;

        devip = settings.getString("devip", "").toString();
        devid = settings.getString("devid", "").toString();
        mcode = settings.getString("mcode", "").toString();

        data.add(getString(R.string.domain_name));
        data.add("ewtran");
        data.add(mcode);
        data.add(devid);
        data.add(devip);

        // Parallel to data: the key at each index names the value at the same index.
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");


        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);
                String result;
                try {
                    result = responce.execute().get().toString();

                    // showToast only logs this raw reply unless its text contains 'Toast'.
                    showToast(result);

                    JSONObject mainobj = new JSONObject(result);
                    JSONArray mainarry = mainobj.getJSONArray("ewtran");
                    JSONObject jo = mainarry.getJSONObject(0);

                    // Only the first element's ResponseCode is checked, yet every element, the
                    // first included, becomes a row.
                    if (jo.getString("ResponseCode").contains("1")) {

                        // Clearing first keeps a reload from stacking rows on top of old ones.
                        if (!list.isEmpty())
                            list.clear();

                        for (int i = 0; i < mainarry.length(); i++) {
                            JSONObject jodata = mainarry.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // sn is 1-based: element 0 gets '1'.
                            map.put("sn", "" + (i + 1));
                            // JSON keys are mapped to lowercase map keys; optString stores an
                            // empty string for a missing field, so a row with no Factor is drawn
                            // as Dr.
                            map.put("amount", jodata.optString("amount"));
                            map.put("balance", jodata.optString("Balance"));
                            map.put("factor", jodata.optString("Factor"));
                            map.put("date", jodata.optString("Date"));
                            map.put("narration", jodata.optString("narration"));
                            list.add(map);
                        }
                        showToast("List-" + list.toString());
                        setList();


                    } else {
                        dialog.dismiss();
                        if (jo.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));
                        } else {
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
                    // An unparsable or empty reply is treated as having no records; setList shows
                    // the no-record panel when list is still empty.
                    e.printStackTrace();
                    showToast("Toast No record found");
                    setList();
                }
                dialog.dismiss();

            }
        }.start();
    }

    /**
     * Displays only text containing 'Toast', starting from its first space, so 'Toast No record
     * found' shows ' No record found'; other text is logged.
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
     * Row positions map straight to list indexes, and each item id is its position.
     */
    private class TransAdapter extends BaseAdapter {

        HashMap<String, String> map;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call; the convertView passed in is replaced, not
            // reused.
            convertView = inflater.inflate(R.layout.wallettrans_list_item, null);

            TextView amount = (TextView) convertView.findViewById(R.id.amount);
            TextView crdr = (TextView) convertView.findViewById(R.id.crdr);
            TextView date = (TextView) convertView.findViewById(R.id.date);
            TextView narration = (TextView) convertView.findViewById(R.id.narration);
            TextView balance = (TextView) convertView.findViewById(R.id.balance);

            map = new HashMap<String, String>();
            map = list.get(position);

            // Only an exact, case-sensitive 'Cr' marks a credit in blue; any other factor, empty
            // included, shows as Dr in red.
            if (map.get("factor").compareTo("Cr") == 0) {
                amount.setText(map.get("amount"));
                crdr.setText("Cr");
                crdr.setTextColor(Color.BLUE);
                date.setText(map.get("date"));
                System.out.print("date=" + map.get("date"));
                narration.setText(map.get("narration"));
                balance.setText(map.get("balance"));
                System.out.print("narr=" + map.get("narration"));

            } else {
                amount.setText(map.get("amount"));
                crdr.setText("Dr");
                crdr.setTextColor(Color.RED);
                date.setText(map.get("date"));
                // In the Dr branch, date and narration go through showToast, which only logs them
                // unless the text contains 'Toast'.
                showToast("date=" + map.get("date"));
                narration.setText(map.get("narration"));
                balance.setText(map.get("balance"));
                showToast("narr=" + map.get("narration"));
            }
            return convertView;
        }
    }

    /**
     * On the UI thread, installs a new adapter over list. It shows the no-record panel when list
     * is empty; otherwise it hides the panel and shows the count, e.g. 'Total Records : 3'.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(new TransAdapter());
                if (list.size() == 0) {
                    norecordlayout.setVisibility(View.VISIBLE);
                } else {
                    norecordlayout.setVisibility(View.GONE);
                    totalrecord.setText("Total Records : " + list.size());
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
        super.onBackPressed();
    }
}
