/*
 * Shows a money-transfer report screen: the user picks a from and to date, the activity sends an
 * ipay_tranreport request through GetResponce on a worker thread, and the JSON rows are stored in
 * eleven parallel string lists. setList then combines those lists into ShoppingData rows on the UI
 * thread, fills arraylist, and hands it to a new ListViewAdapter. As the search box changes, the
 * adapter's filter keeps only the rows whose sender name starts with the typed text. The parallel
 * lists and arraylist are shared state, and each new search must clear them before calling
 * getReportAPI, because both the parse loop and setList only append. A non-cancelable spinner
 * dialog covers the request.
 */
package com.CyveZa.Idmr;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Idmr_transreport extends AppCompatActivity {
    private Dialog dialog;
    TextView editsearch;
    ListViewAdapter adapter;
    SharedPreferences settings;
    ListView list;
    Button fromdate, todate, search;
    RelativeLayout norecord;
    LinearLayout searchlayout;
    private Context ctx = this;
    /**
     * Rows shown by the list. The current adapter keeps this same list as its datalist, so
     * filtering rewrites it in place.
     */
    ArrayList<ShoppingData> arraylist = new ArrayList<ShoppingData>();
    /**
     * Parallel lists, one per JSON field, filled together by the parse loop so that index i in
     * every list belongs to the same report row. The names do not match the keys they hold:
     * orderid holds trxDate and email holds MemberName, for example, so check the parse loop
     * before reading them.
     */
    ArrayList<String> ordershiipingid = new ArrayList<>();
    ArrayList<String> orderid = new ArrayList<>();
    ArrayList<String> custid = new ArrayList<>();
    ArrayList<String> contactperson = new ArrayList<>();
    ArrayList<String> email = new ArrayList<>();
    ArrayList<String> mobile = new ArrayList<>();
    ArrayList<String> address = new ArrayList<>();
    ArrayList<String> city = new ArrayList<>();
    ArrayList<String> imps = new ArrayList<>();
    ArrayList<String> surcharge = new ArrayList<>();
    ArrayList<String> impsbankref = new ArrayList<>();

    /**
     * Request dates in month/day/year form with a trailing space, set by the date listeners. They
     * stay empty strings until a date is picked.
     */
    String datefrm_string = "";
    String dateto_string = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idmr_transreport);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list = (ListView) findViewById(R.id.list_search);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Non-cancelable spinner shown during the request. It is hidden by setList or by the
        // status branches in getReportAPI.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        norecord = (RelativeLayout) findViewById(R.id.norecord);
        fromdate = (Button) findViewById(R.id.date_from);
        todate = (Button) findViewById(R.id.date_to);
        search = (Button) findViewById(R.id.search);
        searchlayout = (LinearLayout) findViewById(R.id.lll);
        editsearch = (TextView) findViewById(R.id.serch_et);
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter is null until the first setList runs, so typing before the report loads
                // throws inside this block and the exception is caught here.
                try {
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fromdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date chosen last. The picked
                // value reaches datefrm_string through mDateSetListener.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                System.out.println("the selected " + day);
                DatePickerDialog dialog = new DatePickerDialog(Idmr_transreport.this, new mDateSetListener(), year, month, day);
                dialog.show();
            }
        });

        todate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                System.out.println("the selected " + day);
                DatePickerDialog dialog = new DatePickerDialog(Idmr_transreport.this, new mDatetoSetListener(), year, month, day);
                dialog.show();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be picked first. compareTo against the empty string returns zero
                // only while a date is still unset, and each missing date gets its own toast.
                if (datefrm_string.compareTo("") != 0) {
                    if (dateto_string.compareTo("") != 0) {
                        // Cleared first because the parse loop and setList only append, so a
                        // second search would otherwise show the old rows followed by the new
                        // ones.
                        arraylist.clear();
                        ordershiipingid.clear();
                        orderid.clear();
                        custid.clear();
                        contactperson.clear();
                        email.clear();
                        mobile.clear();
                        address.clear();
                        city.clear();
                        imps.clear();
                        surcharge.clear();
                        impsbankref.clear();

                        getReportAPI();
                    } else {
                        Toast.makeText(Idmr_transreport.this, "Please Select Date to", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Idmr_transreport.this, "Please Select date from", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The first load runs with both dates still empty, so dtfrom and dtto are sent as empty
        // strings.
        getReportAPI();
    }

    private void getReportAPI() {

        // Shown on the UI thread before the worker starts. setList and the status branches below
        // dismiss it again.
        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin),
                Context.MODE_PRIVATE);
        // Missing preferences fall back to empty strings, so the request is still sent when
        // nothing is stored.
        final String ipAddress = settings.getString("devip", "").toString();
        final String deviceId = settings.getString("devid", "").toString();
        final String mcode = settings.getString("mcode", "").toString();

        // keys and values are filled in the same order, so the name at each index of keys goes
        // with the value at the same index of values. Add or move entries in both lists together.
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();

        values.add(getString(R.string.domain_name));
        values.add("ipay_tranreport");
        values.add(mcode);
        values.add(deviceId);
        values.add(ipAddress);
        values.add(datefrm_string);
        values.add(dateto_string);

        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("mcode");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("dtfrom");
        keys.add("dtto");
        System.out.println("Key=" + keys + "Data=" + values);

        // Network and parsing run off the UI thread. The list and toasts are updated through
        // runOnUiThread inside setList and showToast.
        new Thread() {
            public void run() {

                final GetResponce getResponce = new GetResponce(ctx, keys, values);
                try {
                    // get() holds this worker thread until the request finishes. Its
                    // InterruptedException and ExecutionException are caught below and only
                    // produce a toast.
                    String response = getResponce.execute().get().toString();
                    // The raw response is only logged unless it contains the word Toast.
                    showToast(response);
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("ipay_tranreport");
                    // Only the first element decides the shape of the response. If it has srno,
                    // the whole array is treated as report rows; otherwise it is read as a status
                    // object with ResponseStatus.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.has("srno")) {
                        // Each row appends one value to every parallel list, which keeps the lists
                        // equal in length. A row missing any key throws JSONException, which jumps
                        // to the catch that empties the report.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj1 = jsonArray.getJSONObject(i);
                            ordershiipingid.add(obj1.getString("srno"));
                            orderid.add(obj1.getString("trxDate"));
                            custid.add(obj1.getString("SenderName"));
                            contactperson.add(obj1.getString("SenderMobile"));
                            email.add(obj1.getString("MemberName"));
                            mobile.add(obj1.getString("accountnumber"));
                            address.add(obj1.getString("amount"));
                            city.add(obj1.getString("remarks"));
                            surcharge.add(obj1.getString("serviceCharge"));
                            imps.add(obj1.getString("transactionRefID"));
                            impsbankref.add(obj1.getString("bankRefNo"));

                        }
                        // Called only after the loop, so setList sees complete lists.
                        setList();
                    } else {
                        dialog.dismiss();
                        // This check uses contains, so any status text that includes the phrase
                        // sends the user to Login. The next check compares exactly.
                        if (jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            // The report activity is not finished here, so it stays beneath Login.
                            startActivity(new Intent(ctx, Login.class));
                        } else if (jsonObject.getString("ResponseStatus").equals("No Record Found")) {
                            // Clearing and setList run together on the UI thread, so arraylist
                            // ends up empty and setList makes norecord visible.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    arraylist.clear();
                                    ordershiipingid.clear();
                                    orderid.clear();
                                    custid.clear();
                                    contactperson.clear();
                                    email.clear();
                                    mobile.clear();
                                    address.clear();
                                    city.clear();
                                    imps.clear();
                                    surcharge.clear();
                                    impsbankref.clear();
                                    dialog.dismiss();
                                    setList();
                                }
                            });
                        } else {
                            // The Toast prefix is what makes showToast display the status instead
                            // of only logging it. showToast cuts the prefix word off again.
                            showToast("Toast " + jsonObject.getString("ResponseStatus"));
                        }

                    }

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed response or a missing field lands here. All lists are emptied,
                    // including any rows appended before the failure, and setList then shows the
                    // no-record view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arraylist.clear();
                            ordershiipingid.clear();
                            orderid.clear();
                            custid.clear();
                            contactperson.clear();
                            email.clear();
                            mobile.clear();
                            address.clear();
                            city.clear();
                            imps.clear();
                            surcharge.clear();
                            impsbankref.clear();
                            dialog.dismiss();
                            setList();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void setList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Combines the parallel lists by index into ShoppingData rows, with
                // ordershiipingid setting the count. This works because the parse loop grows every
                // list together. Rows are appended to arraylist, so callers clear it first.
                for (int i = 0; i < ordershiipingid.size(); i++) {
                    ShoppingData worldpopulation = new ShoppingData(ordershiipingid.get(i),
                            orderid.get(i), custid.get(i), contactperson.get(i),
                            email.get(i), mobile.get(i), address.get(i), city.get(i), imps.get(i),
                            surcharge.get(i), impsbankref.get(i));
                    arraylist.add(worldpopulation);
                }

                // norecord is visible exactly when no rows were built.
                if (arraylist.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }
                // A new adapter is created each time. Its constructor copies arraylist, and later
                // filtering restores rows from that copy.
                adapter = new ListViewAdapter(ctx, arraylist);
                list.setAdapter(adapter);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only strings containing Toast are shown, starting from the first space. For example, "Toast
     * No Record" displays " No Record" with the leading space kept. Any other string goes to the
     * log under the tag result.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String message = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Holds one report row as eleven strings in the order setList passes them. Each getter returns
     * its field unchanged, and the field names follow the list names rather than the JSON keys.
     */
    public class ShoppingData {
        private String orderShippinhid;
        private String orderid;
        private String custid;
        private String contactperson;
        private String email;
        private String mobile;
        private String address;
        private String city;
        private String imps;
        private String sur;
        private String bankimpsref;


        public ShoppingData(String orderShippinhid, String orderid, String custid, String contactperson,
                            String email, String mobile, String address, String city, String imps, String sur,
                            String bankimpsref) {
            this.orderShippinhid = orderShippinhid;
            this.orderid = orderid;
            this.custid = custid;
            this.contactperson = contactperson;
            this.email = email;
            this.mobile = mobile;
            this.address = address;
            this.city = city;
            this.imps = imps;
            this.sur = sur;
            this.bankimpsref = bankimpsref;
        }

        public String getOrderShippinhid() {
            return orderShippinhid;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getCustid() {
            return custid;
        }

        public String getContactperson() {
            return contactperson;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getImps() {
            return imps;
        }

        public String getSur() {
            return sur;
        }

        public String getBankimpsref() {
            return bankimpsref;
        }
    }


    class ListViewAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;
        /**
         * The list passed in by setList, which is the activity's own arraylist. filter clears and
         * refills it, so after filtering the activity's list holds only the matching rows.
         */
        private List<ShoppingData> datalist = null;
        /**
         * Full copy taken at construction and not changed afterwards. Every filter call searches
         * this copy. It shadows the activity's arraylist field inside this class.
         */
        private ArrayList<ShoppingData> arraylist;

        public ListViewAdapter(Context context, List<ShoppingData> datalist) {
            mContext = context;
            this.datalist = datalist;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<ShoppingData>();
            this.arraylist.addAll(datalist);
        }

        public class ViewHolder {

            TextView ordershipid, orderid, custid, contactperson, email, mobile, address, city, imps, Surcharge, bankimpfrefno;
        }

        @Override
        public int getCount() {

            // The count follows the filtered datalist, not the full copy.
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when the filter changes.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            holder = new ViewHolder();
            // A new row is inflated on every call and the passed-in view is not reused, so each
            // row gets its own holder and click listener.
            view = inflater.inflate(R.layout.row_idmr_history, null);
            // Locate the TextViews in the row layout
            holder.ordershipid = (TextView) view.findViewById(R.id.shippingid);
            holder.orderid = (TextView) view.findViewById(R.id.orderid);
            holder.custid = (TextView) view.findViewById(R.id.custid);
            holder.contactperson = (TextView) view.findViewById(R.id.cperson);
            holder.email = (TextView) view.findViewById(R.id.email);
            holder.mobile = (TextView) view.findViewById(R.id.mobile);
            holder.address = (TextView) view.findViewById(R.id.address);
            holder.city = (TextView) view.findViewById(R.id.city);
            holder.imps = (TextView) view.findViewById(R.id.impsref);
            holder.Surcharge = (TextView) view.findViewById(R.id.surcharge);
            holder.bankimpfrefno = (TextView) view.findViewById(R.id.impsbankref);

            // Capture position and set to the TextViews
            holder.ordershipid.setText("Sr. No. : " + datalist.get(position).getOrderShippinhid());
            // orderid carries trxDate and is shown with no label prefix. The other fields get a
            // colon prefix, and the amount, held in address, gets a Rs. suffix.
            holder.orderid.setText("" + datalist.get(position).getOrderid());
            holder.custid.setText(":  " + datalist.get(position).getCustid());
            holder.contactperson.setText(":  " + datalist.get(position).getContactperson());
            holder.email.setText(":  " + datalist.get(position).getEmail());
            holder.mobile.setText(":  " + datalist.get(position).getMobile());
            holder.address.setText(":  " + datalist.get(position).getAddress() + " Rs. ");
            holder.imps.setText(":  " + datalist.get(position).getImps());
            holder.Surcharge.setText(":  " + datalist.get(position).getSur());
            holder.city.setText(":  " + datalist.get(position).getCity());
            holder.bankimpfrefno.setText(":  " + datalist.get(position).getBankimpsref());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The extras are read from datalist when the row is clicked, so they match the
                    // row as currently filtered. status comes from getCity, which holds the
                    // remarks field, and amount carries the same Rs. suffix as the row.
                    startActivity(new Intent(Idmr_transreport.this,
                            Idmr_historyDetails.class)
                            .putExtra("datentime", datalist.get(position).getOrderid())
                            .putExtra("serviceprovider", datalist.get(position).getEmail())
                            .putExtra("sendername", datalist.get(position).getCustid())
                            .putExtra("sendermobile", datalist.get(position).getContactperson())
                            .putExtra("accountno", datalist.get(position).getMobile())
                            .putExtra("amount", datalist.get(position).getAddress() + " Rs. ")
                            .putExtra("transactionid", datalist.get(position).getImps())
                            .putExtra("impsref", datalist.get(position).getBankimpsref())
                            .putExtra("status", datalist.get(position).getCity())
                    );
                }
            });

            return view;
        }

        // Filters the list by sender name prefix
        public void filter(String charText) {
            // Lowercased again with the default locale so that the prefix test below ignores case
            // for any caller.
            charText = charText.toLowerCase(Locale.getDefault());
            datalist.clear();
            // An empty query restores every row from the full copy. norecord then depends only on
            // whether the last load returned rows.
            if (charText.length() == 0) {
                if (arraylist.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }
                datalist.addAll(arraylist);
            } else {
                // Prefix match on custid, which holds SenderName. With the query "sh", a sender
                // named "Shop A" matches but "A Shop" does not, because startsWith ignores matches
                // inside the name.
                for (ShoppingData wp : arraylist) {
                    if (wp.getCustid().toLowerCase(Locale.getDefault())
                            .startsWith(charText)) {
                        datalist.add(wp);
                    }
                }
                if (datalist.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }
            }
            // Tells the ListView to redraw from the updated datalist.
            notifyDataSetChanged();
        }
    }

    /**
     * Handles the to-date picker, using the same format rules as mDateSetListener.
     */
    class mDatetoSetListener implements DatePickerDialog.OnDateSetListener {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, so it is shifted by one. Picking day 5 in the third month
            // shows 5/3/<year> on the button.
            todate.setText((dayOfMonth) + "/" + (monthOfYear + 1) + "/" + year + " ");

            // The stored value swaps day and month, so the same pick becomes 3/5/<year> followed
            // by a space for the dtto request field.
            dateto_string = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year + " ";
            System.out.println(todate.getText().toString());

        }
    }

    class mDateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The button shows day/month/year, with the zero-based month shifted by one.
            fromdate.setText((dayOfMonth) + "/" + (monthOfYear + 1) + "/" + year + " ");
            // Kept as month/day/year with a trailing space, which getReportAPI sends as dtfrom.
            datefrm_string = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year + " ";
            System.out.println(fromdate.getText().toString());

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow enabled in onCreate only closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
