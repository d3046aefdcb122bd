/*
 * Shows the AePS withdraw history. On creation it sends the stored login's mcode, device id and
 * device IP with the operation name bank_withdraw_list on a worker thread, then parses the JSON
 * reply into nine parallel string lists. setList combines those lists by index into AepsData rows
 * on the UI thread and hands them to ListViewAdapter, which renders each row as a card that
 * expands on tap. The search box filters the adapter by request ID prefix, and the norecord view
 * appears whenever the visible list is empty. showToast carries every message out of the worker
 * thread, either as a toast or as a log line.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepsWithdrawHistory extends AppCompatActivity{

    private Context ctx = this;
    SharedPreferences settings;
    private Dialog dialog;
    ListView list;
    ListViewAdapter adapter;
    RelativeLayout norecord;
    /**
     * Search input; every edit re-runs the adapter filter with the lower-cased text.
     */
    TextView editsearch;
    LinearLayout searchlayout;

    /**
     * Nine parallel lists filled in the same loop, so index i in each one belongs to the same
     * withdraw record; setList relies on them having equal sizes.
     */
    ArrayList<String> ReqID = new ArrayList<String>();
    ArrayList<String> DateTime = new ArrayList<String>();
    ArrayList<String> OldBalance = new ArrayList<String>();
    ArrayList<String> BankName = new ArrayList<String>();
    ArrayList<String> AccName = new ArrayList<String>();
    ArrayList<String> ReqAmt = new ArrayList<String>();
    ArrayList<String> ACCNo = new ArrayList<String>();
    ArrayList<String> UpdateDate = new ArrayList<String>();
    ArrayList<String> Status = new ArrayList<String>();

    /**
     * The rows handed to the adapter. The adapter keeps this same list as its datalist, so
     * filtering clears and refills this list too.
     */
    ArrayList<AepsData> arraylist = new ArrayList<AepsData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_withdraw_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("AePS Withdraw History");

        list = findViewById(R.id.list_search);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        norecord = findViewById(R.id.norecord);
        searchlayout = findViewById(R.id.lll);

        editsearch = findViewById(R.id.serch_et);
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter stays null until setList runs, so typing before the response arrives
                // throws here and the exception is only printed.
                try {
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Starts the only data load; nothing else in this class fills the lists or builds the
        // adapter.
        getReportAPI();
    }
    /**
     * Shows the blocking progress dialog, builds the request, and parses the reply on a new
     * Thread. All UI work from that thread goes through showToast or setList, which post to the UI
     * thread.
     */
    private void getReportAPI() {
        dialog.show();
        // Login values are read from the shared login preferences; a missing key gives an empty
        // string instead of null.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String deviceip = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        // key and Datapass are paired by index, so url maps to the domain name, OPERATIONNAME to
        // bank_withdraw_list, and so on. Both lists must keep the same order.
        ArrayList key  = new ArrayList();
        ArrayList Datapass  = new ArrayList();

        Datapass.add(getString(R.string.domain_name));
        Datapass.add("bank_withdraw_list");
        Datapass.add(mcode);
        Datapass.add(deviceid);
        Datapass.add(deviceip);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        Thread t = new Thread() {
            @Override
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, Datapass);
                try {

                    // The reply string comes from execute().get(), which runs inside this worker
                    // thread rather than on the UI thread.
                    String json = responce.execute().get().toString();
                    // The raw reply has no "Toast" marker, so showToast only logs it under the tag
                    // result.
                    showToast(json);
                    JSONObject root = new JSONObject(json);
                    JSONArray jarray = root.getJSONArray("bank_withdraw_list");
                    // Only the first array element's ResponseCode and ResponseStatus decide
                    // between success and error; an empty array makes getJSONObject(0) throw,
                    // which ends in the JSONException branch.
                    JSONObject object = jarray.getJSONObject(0);
                    // A ResponseCode containing the character 1 anywhere counts as success, and
                    // every element is then read as a record.
                    if (object.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        for (int i = 0; i < jarray.length(); i++ ) {
                            JSONObject jobject = jarray.getJSONObject(i);
                            ReqID.add(jobject.getString("RequestID"));
                            DateTime.add(jobject.getString("Request_date"));
                            // OldBalance is filled from the New_Balance field of the reply.
                            OldBalance.add(jobject.getString("New_Balance"));
                            BankName.add(jobject.getString("BankName"));
                            AccName.add(jobject.getString("AccountName"));
                            ReqAmt.add(jobject.getString("Amount"));
                            ACCNo.add(jobject.getString("AccountNumber"));
                            UpdateDate.add(jobject.getString("update_date"));
                            Status.add(jobject.getString("Status"));
                        }
                        // Called once after all nine lists are filled, so each index has a value
                        // in every list.
                        setList();
                    }
                    else {
                        dialog.dismiss();
                        // This status sends the user to the Login activity. The current activity
                        // is not finished, so it stays on the back stack.
                        if (object.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            startActivity(intent);
                        }
                        else if (object.getString("ResponseStatus").equals("No Record Found")) {
                            showToast("Toast " + object.getString("ResponseStatus"));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    norecord.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        else {
                            showToast("Toast " + object.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e1) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e1) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e1) {
                    showToast("Toast Something Went Wrong !!");
                    dialog.dismiss();
                    e1.printStackTrace();
                }
            }
        }; t.start();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes messages by a marker: any string containing "Toast" becomes a long toast, and
     * anything else goes to the debug log. Posting to the UI thread lets the worker thread call
     * it.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // Drops the marker by cutting at the first space but keeps that space. For
                    // example, "Toast Something Went Wrong !!" shows " Something Went Wrong !!".
                    String text = toast.substring(toast.indexOf(" "));
                    Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
                }
                else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Builds the adapter on the UI thread from the parallel lists. Each call appends to arraylist
     * again, so it assumes a single call per load.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < ReqID.size(); i++) {
                   AepsData aepsData = new AepsData(ReqID.get(i), DateTime.get(i), OldBalance.get(i), BankName.get(i), AccName.get(i), ReqAmt.get(i), ACCNo.get(i), UpdateDate.get(i), Status.get(i));
                   arraylist.add(aepsData);
                }

                // The empty-state view tracks whether any row was built. Here a success reply
                // always has at least one element.
                if (arraylist.size()==0) {
                    norecord.setVisibility(View.VISIBLE);
                }
                else {
                    norecord.setVisibility(View.GONE);
                }

                // A new adapter replaces the old one, so the search watcher filters this instance
                // from now on.
                adapter = new ListViewAdapter(ctx, arraylist);
                list.setAdapter(adapter);
                dialog.dismiss();

            }
        });
    }

    /**
     * Keeps two lists: datalist, the shared list that is actually displayed, and arraylist, a
     * private copy of all rows used as the source when filtering.
     */
    class ListViewAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        private List<AepsData> datalist = null;
        private ArrayList<AepsData> arraylist;

        public ListViewAdapter(Context context,
                                           List<AepsData> datalist) {
            mContext = context;
            this.datalist = datalist;
            inflater       = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<AepsData>();
            // The copy is taken once at construction, so later filtering never loses rows.
            // Clearing datalist does not touch this copy.
            this.arraylist.addAll(datalist);
        }

        public class ViewHolder {
            TextView reqid;
            TextView datetime;
            TextView balance;
            TextView requestid;
            TextView bankname;
            TextView accname;
            TextView reqamount;
            TextView accno;
            TextView updatedate;
            ImageView dropdown;
            CardView cardview;
            ExpandableRelativeLayout explayout;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as IDs, so IDs change after every filter.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
 
            // A fresh row is inflated for every position
            final ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_withdrawhistory, null);
            holder.cardview = view.findViewById(R.id.cardview);
            holder.dropdown = view.findViewById(R.id.dropdown);
            holder.explayout = view.findViewById(R.id.explayout);
            holder.reqid = view.findViewById(R.id.reqid);
            holder.datetime = view.findViewById(R.id.datetime);
            holder.balance = view.findViewById(R.id.balance);
            holder.requestid = view.findViewById(R.id.requestid);
            holder.bankname = view.findViewById(R.id.bankname);
            holder.accname = view.findViewById(R.id.accname);
            holder.reqamount = view.findViewById(R.id.reqamount);
            holder.accno = view.findViewById(R.id.accno);
            holder.updatedate = view.findViewById(R.id.updatedate);

            // Header line, for example "#1234  (Rejected )", built from the request ID and status.
            holder.reqid.setText("#"+datalist.get(position).getReqid()+"  ("+datalist.get(position).getStatus()+" )");
            holder.datetime.setText(datalist.get(position).getDate());
            // The collapsed card shows the requested amount followed by the currency string
            // resource, not the balance field.
            holder.balance.setText(datalist.get(position).getReqamount() + " " + getString(R.string.rs));
            holder.requestid.setText("#"+datalist.get(position).getReqid());
            holder.bankname.setText(datalist.get(position).getBankname());
            holder.accname.setText(datalist.get(position).getAccname());
            holder.reqamount.setText(datalist.get(position).getReqamount() + " " + getString(R.string.rs));
            holder.accno.setText(datalist.get(position).getAccno());
            holder.updatedate.setText(datalist.get(position).getUpdatedate());

            // A status of Rejected, in any letter case, picks the first text colour; all other
            // statuses pick the second. Both branches otherwise set the same visibility,
            // clickability and collapsed state.
            if (datalist.get(position).getStatus().compareToIgnoreCase("Rejected")==0){
                holder.balance.setTextColor(Color.parseColor("#FFE71515"));
                holder.dropdown.setVisibility(View.VISIBLE);
                holder.explayout.setVisibility(View.VISIBLE);
                holder.cardview.setClickable(true);
                holder.cardview.setEnabled(true);
                holder.explayout.collapse();
            }
            else {
                holder.balance.setTextColor(Color.parseColor("#FF0C8C39"));
                holder.dropdown.setVisibility(View.VISIBLE);
                holder.explayout.setVisibility(View.VISIBLE);
                holder.cardview.setClickable(true);
                holder.cardview.setEnabled(true);
                holder.explayout.collapse();
            }
            // Each tap on the card toggles the expandable detail section of this row only, since
            // every row has its own holder.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.explayout.toggle();
                }
            });
            return view;
        }


        /**
         * Prefix search on the request ID. For example, "12" keeps ID 1234 but not 3120, and an
         * empty string restores every row from the private copy.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing datalist also empties the activity's arraylist, because both names refer to
            // the same list.
            datalist.clear();
            // With empty text, the empty-state view depends on whether any rows exist at all. With
            // a search term, it depends on whether any rows matched.
            if (charText.length() == 0) {
                    if (arraylist.size()==0) {
                        norecord.setVisibility(View.VISIBLE);
                    }
                    else {
                        norecord.setVisibility(View.GONE);
                    }
                datalist.addAll(arraylist);

            }
            else {
                for (AepsData cn : arraylist) {
                    if (cn.getReqid().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                        datalist.add(cn);
                    }
                }
                if (datalist.size()==0) {
                    norecord.setVisibility(View.VISIBLE);
                }
                else {
                    norecord.setVisibility(View.GONE);
                }
            }
            // Tells the ListView to redraw from the refilled datalist; getCount and getView read
            // that list directly.
            notifyDataSetChanged();
        }
    }

    /**
     * Immutable holder for one withdraw record; the constructor's argument order must match the
     * order used in setList.
     */
    public class AepsData {

        private String reqid;
        private String date;
        private String balance;
        private String bankname;
        private String accname;
        private String reqamount;
        private String accno;
        private String updatedate;
        private String status;

        public AepsData(String reqid, String date, String balance, String bankname, String accname, String reqamount, String accno, String updatedate, String status) {
            this.reqid = reqid;
            this.date = date;
            this.balance = balance;
            this.bankname = bankname;
            this.accname = accname;
            this.reqamount = reqamount;
            this.accno = accno;
            this.updatedate = updatedate;
            this.status = status;
        }

        public String getReqid() {
            return reqid;
        }
        public String getDate() {
            return date;
        }
        public String getBalance() {
            return balance;
        }
        public String getBankname() {
            return bankname;
        }
        public String getAccname() {
            return accname;
        }
        public String getReqamount() {
            return reqamount;
        }
        public String getAccno() {
            return accno;
        }
        public String getUpdatedate() {
            return updatedate;
        }
        public String getStatus() {
            return status;
        }
    }
}
