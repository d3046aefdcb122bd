/*
 * Wallet transaction report that lists the user's fund requests. onCreate inflates the screen into
 * the inherited drawer and calls getListData. getListData shows a progress dialog and posts the
 * login details to the server on a worker thread. Each record in the "listfundrequest" reply
 * becomes a map in contents. setList then binds a fresh ListViewAdapter on the UI thread and
 * toggles the no-record layout.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFundRequest extends MainActivity {
RelativeLayout norecordlayout;
    Context ctx=this;
    private Dialog dialog;
    /**
     * Records shown in the list, one map per request, keyed by short names such as "amount" and
     * "reqstatus" that the adapter reads back.
     */
    ArrayList<HashMap<String,String>> contents=new ArrayList<>();
    private GoogleApiClient client;
    ListView lv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.activity_list_fund_request, null, false);
        // Inserted at index 0 so the DrawerLayout treats this screen as its main content.
        drawer.addView(contentView, 0);
        /**
         * Setting Up Toolabr/ActionBar
         * */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("Wallet Transaction Report");


        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);


        norecordlayout = (RelativeLayout) findViewById(R.id.norecord);
        lv = (ListView) findViewById(R.id.listfund);
        // Starts the request; the list is filled later, when the reply arrives.
        getListData();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    private void getListData() {
        dialog.show();
        // Login details come from the preferences file named by R.string.sharedlogin; missing
        // values read as empty strings.
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();



        // Key names and values are added in matching order, pairing url, OPERATIONNAME, mcode,
        // deviceid and loginip with the five data entries.
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("listfundrequest");
        data.add(mcode);
        data.add(devid);
        data.add(devip);




        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");


        Thread thread = new Thread() {
            public void run() {
                GetResponce requestTask = new GetResponce(ctx, key, data);
                try {
                    // get() blocks this worker thread until the request finishes.
                    String a = requestTask.execute().get().toString();
                    a = a.toString();

                    showToast("" +a);

                        JSONObject jsonObj = new JSONObject(a);
                        // The reply must hold a "listfundrequest" array; its first element carries
                        // ResponseCode and ResponseStatus.
                        JSONArray jsonarray = jsonObj. getJSONArray("listfundrequest");

                        JSONObject jsonobject = jsonarray.getJSONObject(0);
                        // contains, not equals: "1" and "10" both count as success.
                        if(jsonobject.getString("ResponseCode").contains("1"))
                        {



                            // On success every array element, including element 0, is read as a
                            // record. A missing field throws a JSONException, and an empty list is shown.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject obj = jsonarray.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("mamberid", obj.getString("MemberID"));
                                map.put("amount", obj.getString("Amount"));
                                map.put("bankname",obj.getString("BankName"));
                                map.put("paymode", obj.getString("PaymentMode"));
                                map.put("chequeorddno", obj.getString("ChequeOrDDNumber"));
                                map.put("recbank", obj.getString("ReceiverBank"));
                                map.put("reqstatus", obj.getString("RequestStatus"));
                                map.put("reqdate", obj.getString("RequestDate"));

                                contents.add(map);
                            }
                            setList();

                        } else {

                            dialog.dismiss();
                            // An inactive-account status sends the user to Login; any other status
                            // text is shown as a toast.
                            if(jsonobject.getString("ResponseStatus").contains("Your account not active"))
                            {
                                showToast("Toast Other Device Is Logged Please Login Again !!");
                                Intent  intent=new Intent(getApplicationContext(),Login.class);
                                startActivity(intent);
                            }
                            else {
                                showToast("Toast " + jsonobject.getString("ResponseStatus"));
                            }

                        }




                } catch (InterruptedException e) {
                    // On these two failures setList is not called, so the list and the no-record
                    // layout keep their previous state.
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    contents.clear();
                    setList();
                    showToast("Toast Unable to read server response");
                }
                // Reached after the try block and after each handled exception, so the progress
                // dialog is closed once the request has been dealt with.
                dialog.dismiss();
            }
        };
        thread.start();
    }

    /**
     * Adapter over contents. getItem returns null, so row data must be read from contents by
     * position.
     */
    class ListViewAdapter extends BaseAdapter {
        LayoutInflater inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @Override
        public int getCount() {

            return contents.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int listpostion, View convertView, ViewGroup parent) {

            // A new row and holder are made on every call; nothing is cached through convertView
            // or view tags.
            ViewHolder holder = new ViewHolder();
            View rowView;
            rowView = inflater.inflate(R.layout.listfundrequestlayoutitems, null);
            holder.memberid = (TextView) rowView.findViewById(R.id.mmbrid);
            holder.amt = (TextView) rowView.findViewById(R.id.amount);
            holder.date = (TextView) rowView.findViewById(R.id.reqdt);
            holder.revbank = (TextView) rowView.findViewById(R.id.revBank);
            holder.bnkname = (TextView) rowView.findViewById(R.id.bankname);
            holder.reqstatus = (TextView) rowView.findViewById(R.id.reqstatus);
            holder.chequedd = (TextView) rowView.findViewById(R.id.ddnum);
            // The row's view id is set to its list position.
            rowView.setId(listpostion);
            final HashMap<String, String> singlerecharge = new HashMap<>(contents.get(listpostion));


            holder.memberid.setText(singlerecharge.get("mamberid"));
            // The amount is shown after the currency string R.string.rs and a space.
            holder.amt.setText(getString(R.string.rs) + " " + singlerecharge.get("amount"));
            holder.bnkname.setText(singlerecharge.get("bankname"));
            holder.chequedd.setText(singlerecharge.get("chequeorddno"));
            holder.revbank.setText(singlerecharge.get("recbank"));
            holder.reqstatus.setText(singlerecharge.get("reqstatus"));
            holder.date.setText(singlerecharge.get("reqdate"));


            return rowView;


        }

        public class ViewHolder {
            TextView memberid, bnkname,amt,paymode,chequedd,revbank,date,reqstatus;
        }


    }

    /**
     * Same rule as the landline screen: text containing "Toast" is shown from its first space on,
     * and anything else is logged under "result".
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")){
                    String s=toast.substring(toast.indexOf(" "));
                    Toast.makeText(ctx,s,Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result",toast);
                }

            }
        });

    }

    /**
     * Builds a new adapter on each call and shows the no-record layout when contents is empty. It
     * also dismisses the progress dialog if it is still showing.
     */
    public void setList()
    {
        runOnUiThread(new Runnable() {

            public void run() {
                lv.setAdapter(new ListViewAdapter());
                if(contents.size()==0){
                    norecordlayout.setVisibility(View.VISIBLE);
                } else {
                    norecordlayout.setVisibility(View.GONE);
                }
                if(dialog.isShowing()) {
                    dialog.dismiss();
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
