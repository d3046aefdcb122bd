/*
 * Shows the PSA profile handed over by the previous screen, lists coupon purchase history, and
 * lets the user buy one coupon. onCreate binds views through ButterKnife, fills the labels from
 * intent extras and shared preferences, and calls fetchData. fetchData requests
 * "psagetcouponhistory" on a background thread and appends each row's four fields to four parallel
 * lists. setList turns those lists, on the UI thread, into RechargeData rows shown by
 * ListViewAdapter. The purchase button confirms, then calls getValues, which sends "psagetcoupon";
 * on success updatelist clears all row state and calls fetchData again, so the history is rebuilt
 * from an empty state.
 */
package com.CyveZa.PanCard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponPurchase extends AppCompatActivity {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.pan)
    TextView pan;
    @BindView(R.id.list_beneficiary)
    ListView listBeneficiary;
    /**
     * Replaced with a new adapter on each setList call.
     */
    ListViewAdapter adapter;
    @BindView(R.id.norecord)
    RelativeLayout norecord;

    Context ctx=this;
    /**
     * One spinner shared by getValues, setList and updatelist; fetchData never shows it but can
     * dismiss it.
     */
    private Dialog dialog;
    SharedPreferences settings;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.purchasecoupon)
    Button purchasecoupon;
    @BindView(R.id.psamsg)
    TextView psamsg;
    @BindView(R.id.memberid)
    TextView memberid;
    @BindView(R.id.membername)
    TextView membername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_purchase);
        // This must come after setContentView and before any @BindView field is used.
        ButterKnife.bind(this);
        // Enables the up arrow, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        settings=getSharedPreferences(getString(R.string.sharedlogin),MODE_PRIVATE);
        // fetchData only starts a worker thread, so the labels below are filled while the request
        // is still in flight.
        fetchData();
        // A missing extra is concatenated as the text "null".
        name.setText("PSA Name: "+getIntent().getStringExtra("psaname"));
        email.setText("Email: "+getIntent().getStringExtra("email"));
        // Several views show other fields than their ids suggest: mobile shows the person name,
        // address shows mobile1, and city shows the Aadhar number.
        mobile.setText("Name :       "+getIntent().getStringExtra("personname"));
        address.setText("Mobile No.: "+getIntent().getStringExtra("mobile1"));
        pan.setText("PAN No: "+getIntent().getStringExtra("pan"));
        city.setText("Aadhar No.: "+getIntent().getStringExtra("aadhar"));

        String memberidStr = settings.getString("memberid", "").toString();
        String membernameStr = settings.getString("membername", "").toString();
        memberid.setText("Member Id: "+memberidStr);
        membername.setText("Member Name: "+membernameStr);
        psamsg.setText(""+getIntent().getStringExtra("msg"));
        // A purchase happens only after the user confirms in the alert.
        purchasecoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(CouponPurchase.this)
                        .setTitle("Coupon Purchase Confirmation")
                        .setMessage("Are you sure you want to purchase 1 Coupon ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // The dialog parameter shadows the spinner field, so dismiss closes
                            // the alert; getValues shows the spinner separately.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                getValues();
                                dialog.dismiss();
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }})
                        .setIcon(R.drawable.confirmalert)
                        .show();
            }
        });
    }

    /**
     * Four parallel lists: index i across them is one history row, holding Coupon, Purchase_Date,
     * TransactionID and Status. fetchData's worker thread appends to them, setList reads them on
     * the UI thread, and updatelist clears them.
     */
    ArrayList<String> FirstValue = new ArrayList<>();
    ArrayList<String> SecondValue = new ArrayList<>();
    ArrayList<String> ThirdValue = new ArrayList<>();
    ArrayList<String> ForthValue = new ArrayList<>();

    /**
     * Uses the same parallel key/value request format as getValues, with the operation
     * "psagetcouponhistory".
     */
    private void fetchData() {
        settings=getSharedPreferences(getString(R.string.sharedlogin),MODE_PRIVATE);
        String loginipaddress = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String loginid = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();
        value.add(getString(R.string.domain_name));
        value.add("psagetcouponhistory");
        value.add(loginid);
        value.add(deviceid);
        value.add(loginipaddress);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        final ArrayList<String> finalKey = key;
        final ArrayList<String> finalValue = value;
        Thread tr = new Thread() {
            @Override
            public void run() {
                GetResponce info1 = new GetResponce(ctx, finalKey, finalValue);
                String result_data = null;
                try {
                    // get() waits for the result, which is why this runs on a worker thread.
                    result_data = info1.execute().get().toString();

                    showToast(result_data);

                    JSONObject jObject  = new JSONObject(result_data);
                    JSONArray jArray = jObject.getJSONArray("psagetcouponhistory");
                    // Rows carry "Coupon"; a reply without it carries only a ResponseStatus.
                    JSONObject json_data1 = jArray.getJSONObject(0);
                    if (json_data1.has("Coupon")) {
                        // Rows are appended without clearing first, so a second call without
                        // updatelist's clearing would duplicate every row.
                        for (int i = 0; i < jArray.length(); i++) {
                            // getString throws JSONException if any row lacks one of the four
                            // fields, and that stops the loop before setList runs.
                            JSONObject json_data = jArray.getJSONObject(i);
                            FirstValue.add(json_data.getString("Coupon"));
                            SecondValue.add(json_data.getString("Purchase_Date"));
                            ThirdValue.add(json_data.getString("TransactionID"));
                            ForthValue.add(json_data.getString("Status"));
                        }
                        // setList is reached only when element 0 has a Coupon, so at least one row
                        // has been collected.
                        setList();
                    } else {
                        // setList is not called on this branch, so the list view and the no-record
                        // panel keep whatever state they had.
                        dialog.dismiss();
                        if (json_data1.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            startActivity(i);
                        }else{
                            showToast("Toast "+json_data1.getString("ResponseStatus").toString());
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A JSON error is only printed to the stack trace; the user sees no message
                    // and the spinner is left as it is.
                    e.printStackTrace();
                }
            }

        };
        tr.start();
    }

    /**
     * Shows the spinner, then requests "psagetcoupon" with the same parallel key/value lists as
     * fetchData.
     */
    private void getValues() {
        dialog.show();
        settings=getSharedPreferences(getString(R.string.sharedlogin),MODE_PRIVATE);
        String loginipaddress = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String loginid = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();
        value.add(getString(R.string.domain_name));
        value.add("psagetcoupon");
        value.add(loginid);
        value.add(deviceid);
        value.add(loginipaddress);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        final ArrayList<String> finalKey = key;
        final ArrayList<String> finalValue = value;
        // Prints both request lists to standard output.
        System.out.println("key="+finalKey+"data="+finalValue);
        Thread tr = new Thread() {
            @Override
            public void run() {

                GetResponce info1 = new GetResponce(ctx, finalKey, finalValue);

                String result_data = null;
                try {
                    result_data = info1.execute().get().toString();

                    showToast(result_data);

                    JSONObject jObject  = new JSONObject(result_data);
                    JSONArray jArray = jObject.getJSONArray("psagetcoupon");
                    JSONObject json_data1 = jArray.getJSONObject(0);

                    // A substring test, so any code containing "1" counts as success.
                    if(json_data1.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        showToast("Toast "+json_data1.getString("ResponseStatus").toString());
                        // Reloads the history so the new coupon appears.
                        updatelist();
                    }
                    else{
                        dialog.dismiss();
                        if (json_data1.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            startActivity(i);
                        }else{
                            showToast("Toast "+json_data1.getString("ResponseStatus").toString());
                            // For failures other than an inactive account, the screen closes after
                            // the message.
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
                }
            }

        };
        tr.start();
    }

    /**
     * Builds one RechargeData per index of the parallel lists and appends it to arraylist.
     * arraylist is not cleared here, so reloads rely on updatelist having cleared it. The
     * no-record panel shows only when arraylist ends up empty.
     */
    public void setList()
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                for (int i = 0; i < FirstValue.size(); i++) {
                    RechargeData wp = new RechargeData(FirstValue.get(i), SecondValue.get(i), ThirdValue.get(i), ForthValue.get(i));
                    arraylist.add(wp);
                }
                if (arraylist.size()==0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }
                // The adapter holds arraylist itself as its datalist, not a copy, so later changes
                // to arraylist change what the adapter reports.
                adapter = new ListViewAdapter(ctx, arraylist);
                listBeneficiary.setAdapter(adapter);
                // Closes the spinner once the list is on screen.
                dialog.dismiss();
            }
        });
    }
    /**
     * Rows backing the list view; setList appends to it and updatelist clears it.
     */
    ArrayList<RechargeData> arraylist = new ArrayList<>();

    /**
     * Fixed holder for one history row. From fetchData's order, first is Coupon, second
     * Purchase_Date, third TransactionID and forth Status.
     */
    public class RechargeData {

        private String firstValue;
        private String secondValue;
        private String thirdValue;
        private String forthValue;


        public RechargeData(String FirstValue, String SecondValue, String ThirdValue, String ForthValue) {
            this.firstValue = FirstValue;
            this.secondValue = SecondValue;
            this.thirdValue = ThirdValue;
            this.forthValue = ForthValue;
        }

        public String getFirstValue() {
            return firstValue;
        }

        public String getSecondValue() {
            return secondValue;
        }

        public String getThirdValue() {
            return thirdValue;
        }
        public String getForthValue() {
            return forthValue;
        }
    }

    /**
     * Same rule as in CheckPanStatus: text containing "Toast" is shown from its first space
     * onward, and anything else is logged under "result".
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")){
                    String result=toast.substring(toast.indexOf(' '), toast.length());
                    Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
                }
                else{
                    Log.d("result",toast);
                }
            }
        });
    }

    /**
     * Renders RechargeData rows from datalist. arraylist is a snapshot copy taken in the
     * constructor; count, items and views all come from datalist.
     */
    class ListViewAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;
        private List<RechargeData> datalist = null;
        private ArrayList<RechargeData> arraylist;

        public ListViewAdapter(Context context,
                               List<RechargeData> dataList) {
            mContext = context;
            this.datalist = dataList;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(datalist);
        }

        public class ViewHolder {
            LinearLayout mainLayout;
            TextView first, second, third, forth;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public RechargeData getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        /**
         * A fresh row is inflated on every call and the incoming view argument is overwritten. The
         * holder is attached as the tag but is not read back here.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_coupon_purchase, null);
            holder.mainLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
            holder.first = (TextView) view.findViewById(R.id.first);
            holder.second = (TextView) view.findViewById(R.id.second);
            holder.third = (TextView) view.findViewById(R.id.third);
            holder.forth = (TextView) view.findViewById(R.id.forth);

            view.setTag(holder);
            // Rows alternate colors: even positions such as 0 and 2 use the white string resource,
            // and odd positions use grey. Color.parseColor turns the resource text into a color.
            if (position % 2 == 0) {
                holder.mainLayout.setBackgroundColor(Color.parseColor(getString(R.string.white)));
            } else {
                holder.mainLayout.setBackgroundColor(Color.parseColor(getString(R.string.grey)));
            }

            // Status matching ignores case: "pending" or "PENDING" gets the first color, "Failed"
            // the second, and any other status the third.
            if (datalist.get(position).getForthValue().compareToIgnoreCase("Pending") == 0) {
                holder.forth.setTextColor(Color.parseColor("#eca10c"));
            }else if (datalist.get(position).getForthValue().compareToIgnoreCase("Failed") == 0) {
                holder.forth.setTextColor(Color.parseColor("#fa0e1e"));
            }
            else {
                holder.forth.setTextColor(Color.parseColor("#38890c"));
            }
            holder.first.setText(datalist.get(position).getFirstValue());
            holder.second.setText(datalist.get(position).getSecondValue());
            holder.third.setText(datalist.get(position).getThirdValue());
            holder.forth.setText(datalist.get(position).getForthValue());

            return view;
        }
    }
    /**
     * Handles the up arrow enabled in onCreate by closing the screen.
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

    /**
     * Runs on the UI thread. It closes the spinner and empties the four lists and arraylist before
     * calling fetchData, so the reloaded history does not stack on old rows. fetchData starts its
     * own thread, so the UI thread is not blocked.
     */
    public void updatelist() {

        runOnUiThread(new Runnable() {
            public void run() {
                dialog.dismiss();
                FirstValue.clear();
                SecondValue.clear();
                ThirdValue.clear();
                ForthValue.clear();
                arraylist.clear();
                fetchData();
            }});
    }
}
