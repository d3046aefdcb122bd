/*
 * Fetches the member's AePS transactions for a date range and a result type from the server and
 * lists them, with a live filter on transaction id. Each change of spinner selection and each
 * press of Search calls getReportAPI. It sends the request on a worker thread, then on the UI
 * thread replaces arraylist, builds a new ListViewAdapter and clears the search box. The adapter
 * keeps its own full copy of the rows and a filtered copy, and tapping a row opens the screen
 * built by details. title, serviceType and details are protected hooks that a subclass can
 * override to reuse the screen.
 */
package com.CyveZa.AePS;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AePS transaction history: lists the member's AePS withdrawals and balance enquiries between two
 * dates ("matmtran" with servicetype "IAEPS", as FinoTxnHistory asks for its services); a row opens
 * AEPSHistoryDetails.
 */
public class AEPSHistory extends AppCompatActivity {
    private Context ctx = this;
    /**
     * Blocking progress dialog, shown for each request and dismissed when its result is applied.
     */
    private Dialog dialog;
    SharedPreferences settings;

    /**
     * Dates are kept as M/d/yyyy without zero padding for the request, while the buttons show
     * d/M/yyyy; onCreate sets both to today.
     */
    String datefrm_string = "";
    String dateto_string = "";
    /**
     * Server code for the selected spinner entry: CWSuccess, BESuccess or Failed.
     */
    String trantypestring = "CWSuccess";

    Button fromdate, todate, search;
    TextView editsearch;
    Spinner transtypespinner;
    ListView list;
    ListViewAdapter adapter;
    RelativeLayout norecord;

    /**
     * Rows of the last response; the adapter takes copies of it, so filtering never changes this
     * list.
     */
    ArrayList<JSONObject> arraylist = new ArrayList<JSONObject>();
    ArrayList<String> TransactionType = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepshistory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title());

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, hence the + 1 in currentMonth. For day 5 of the third month,
        // the request string is 3/5/year and the button text is 5/3/year.
        datefrm_string = currentMonth + "/" + currentDay + "/" + currentYear;
        dateto_string = currentMonth + "/" + currentDay + "/" + currentYear;

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        list = (ListView) findViewById(R.id.list_search);
        norecord = (RelativeLayout) findViewById(R.id.norecord);
        fromdate = (Button) findViewById(R.id.date_from);
        todate = (Button) findViewById(R.id.date_to);
        search = (Button) findViewById(R.id.search);
        editsearch = (TextView) findViewById(R.id.serch_et);
        transtypespinner = (Spinner) findViewById(R.id.transtypespinner);

        fromdate.setText(currentDay + "/" + currentMonth + "/" + currentYear);
        todate.setText(currentDay + "/" + currentMonth + "/" + currentYear);

        TransactionType.add("Cash Withdraw Success");
        TransactionType.add("Balance Enquiry Success");
        TransactionType.add("Failed Transaction");
        transtypespinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TransactionType));
        // The spinner reports its first item once laid out, which loads today's withdrawals.
        transtypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order in which TransactionType was filled: 0 is
                // withdrawals, 1 is balance enquiries and anything else is failed transactions.
                if (position == 0) {
                    trantypestring = "CWSuccess";
                } else if (position == 1) {
                    trantypestring = "BESuccess";
                } else {
                    trantypestring = "Failed";
                }
                getReportAPI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // adapter is null until the first response arrives, so typing before that does
                // nothing.
                if (adapter != null) {
                    // Both sides are lower-cased with the default locale, so the match ignores
                    // case.
                    adapter.filter(editsearch.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });

        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Calendar c = Calendar.getInstance();
                // Only the stored strings change; no request is sent until Search is pressed or
                // the spinner selection changes.
                new DatePickerDialog(AEPSHistory.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        fromdate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                        datefrm_string = (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(AEPSHistory.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        todate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                        dateto_string = (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search does not check the dates; it sends whatever range the buttons hold.
                getReportAPI();
            }
        });
    }

    private void getReportAPI() {
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList<String> Key = new ArrayList<String>();
        final ArrayList<String> values = new ArrayList<String>();
        values.add(getString(R.string.domain_name));
        values.add("matmtran");
        // mcode, devid, devip and Memberid come from the login preferences; missing keys are sent
        // as empty strings.
        values.add(settings.getString("mcode", ""));
        values.add(settings.getString("devid", ""));
        values.add(settings.getString("devip", ""));
        values.add(datefrm_string);
        values.add(dateto_string);
        values.add(settings.getString("Memberid", ""));
        values.add(trantypestring);
        values.add(serviceType());
        // Key and values are filled in the same order, so entry i of one names entry i of the
        // other. A new parameter must be added at the same position in both lists.
        Key.add("url");
        Key.add("OPERATIONNAME");
        Key.add("mcode");
        Key.add("deviceid");
        Key.add("loginip");
        Key.add("datefrom");
        Key.add("dateto");
        Key.add("memberid");
        Key.add("transactiontype");
        Key.add("servicetype");
        dialog.show();
        // execute().get() blocks until the response is ready, so the call runs off the UI thread
        // and each UI change is posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                GetResponce service = new GetResponce(ctx, Key, values);
                final ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
                try {
                    String call = service.execute().get().toString();
                    // Any response that contains the word Toast is shown before parsing.
                    if (call.contains("Toast")) {
                        showToast(call);
                    }
                    JSONArray a = new JSONObject(call).getJSONArray("matmtran");
                    JSONObject o3 = a.getJSONObject(0);
                    // A first element without ResponseStatus means data rows. With one, it is an
                    // error or an empty result and no rows are kept. Only the account-not-active
                    // status is acted on, by sending the user to Login.
                    if (!o3.has("ResponseStatus")) {
                        for (int k = 0; k < a.length(); k++) {
                            rows.add(a.getJSONObject(k));
                        }
                    } else if (o3.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(ctx, Login.class));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // An unparsable body, a missing matmtran array or an empty one
                    // (getJSONObject(0) throws) ends here, and rows stays empty.
                    e.printStackTrace();
                    showToast("Toast Invalid response from server");
                }
                // Runs after success and after each caught failure. The dialog is dismissed and
                // the list is replaced either way, empty on failure, which shows the no-record
                // view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arraylist.clear();
                        arraylist.addAll(rows);
                        norecord.setVisibility(arraylist.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter = new ListViewAdapter(ctx, arraylist);
                        list.setAdapter(adapter);
                        // Clearing the search box fires afterTextChanged, whose empty prefix keeps
                        // every row of the new adapter.
                        editsearch.setText("");
                        dialog.dismiss();
                    }
                });
            }
        }.start();
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // Shows the text from the first space on, space included: "Toast Invalid
                    // response from server" shows " Invalid response from server". Messages
                    // without Toast are only logged under the tag result.
                    String temp = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, temp, Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    class ListViewAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * datalist is what the list shows; arraylist keeps every row so the filter can widen again
         * when text is deleted.
         */
        private ArrayList<JSONObject> datalist;
        private ArrayList<JSONObject> arraylist;

        public ListViewAdapter(Context context, ArrayList<JSONObject> rows) {
            this.datalist = new ArrayList<JSONObject>(rows);
            this.arraylist = new ArrayList<JSONObject>(rows);
            inflater = LayoutInflater.from(context);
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
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Inflates a fresh row on each call instead of reusing the given view.
            view = inflater.inflate(R.layout.row_finotxnhistory, null);
            final JSONObject row = datalist.get(position);
            String stype = row.optString("ServiceType");
            // Takes the last two characters of ServiceType, so ABCW gives CW. A shorter value is
            // used whole, and only CW and BE get a colored badge.
            String substring = stype.substring(Math.max(stype.length() - 2, 0));
            TextView transtype = (TextView) view.findViewById(R.id.transtype);
            if (substring.compareToIgnoreCase("CW") == 0) {
                transtype.setBackgroundResource(R.drawable.rounded_corner_cw);
            } else if (substring.compareToIgnoreCase("BE") == 0) {
                transtype.setBackgroundResource(R.drawable.rounded_corner_be);
            }
            transtype.setText(substring);
            ((TextView) view.findViewById(R.id.srno)).setText("# " + row.optString("Sno"));
            ((TextView) view.findViewById(R.id.txnid)).setText(row.optString("TxnID"));
            ((TextView) view.findViewById(R.id.txndate)).setText(row.optString("TxnDate"));
            ((TextView) view.findViewById(R.id.txnamount)).setText(row.optString("Amount") + " " + getString(R.string.rs));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // row is captured per view, so a tap opens the transaction that row shows,
                    // whether the list is filtered or not.
                    startActivity(details(row));
                }
            });
            return view;
        }

        /**
         * Keeps the rows whose transaction id starts with the typed text.
         */
        public void filter(String charText) {
            // Rebuilds datalist from the full copy on each call; an empty charText matches every
            // row, because every string starts with the empty string.
            datalist.clear();
            for (JSONObject wp : arraylist) {
                if (wp.optString("TxnID").toLowerCase(Locale.getDefault()).startsWith(charText)) {
                    datalist.add(wp);
                }
            }
            // Updates the activity's no-record view from the filtered count, so a filter with no
            // match shows it too.
            norecord.setVisibility(datalist.size() == 0 ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }
    }

    protected String title() {
        return "AePS Transaction History";
    }

    /**
     * Sent as servicetype; overriding it points the same screen at another service.
     */
    protected String serviceType() {
        return "IAEPS";
    }

    /** The details screen a row opens. */
    protected Intent details(JSONObject row) {
        // Maps the server's field names to extra names; Status is sent twice, under status and
        // status1.
        Intent in = new Intent(this, AEPSHistoryDetails.class);
        in.putExtra("status", row.optString("Status"));
        in.putExtra("status1", row.optString("Status"));
        in.putExtra("amounttxn", row.optString("Amount"));
        in.putExtra("aadhar", row.optString("AadharNo"));
        in.putExtra("bankname", row.optString("BankName"));
        in.putExtra("account_no", row.optString("AccountNo"));
        in.putExtra("txn_mode", row.optString("ServiceType"));
        in.putExtra("bankrrn", row.optString("RRN"));
        in.putExtra("balance", row.optString("AvailableBalance"));
        in.putExtra("datetime", row.optString("TxnDate"));
        return in;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
