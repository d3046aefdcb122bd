/*
 * Shows a searchable list of transaction records for a chosen date range, transaction kind and
 * service, fetched from a server and reloaded on every change. The spinner, the radio group and
 * the search button all go through getrefreshAPI, which empties the shared per-field lists and
 * then calls getReportAPI. getReportAPI sends paired key and value lists from a worker thread and
 * parses the JSON reply. Rows are appended field by field into parallel lists on the UI thread,
 * and setList then joins them by index into FinoTxnData objects that the ListViewAdapter displays
 * and filters by transaction-id prefix. requestSeq tags each request so that only the newest reply
 * may change those lists.
 */
package com.CyveZa.FinoService;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The column lists and arraylist are changed only by UI listeners or inside runOnUiThread blocks,
 * never directly on a worker thread; requestSeq decides which reply may write them.
 */
public class FinoTxnHistory extends AppCompatActivity
{
    private Context ctx = this;
    /**
     * Modal dialog shown while a request is in flight; setCancelable(false) in onCreate stops the
     * back key from dismissing it.
     */
    private Dialog dialog;
    SharedPreferences settings;
    
    /**
     * Dates sent to the server, in M/D/YYYY order with no zero padding; the date buttons show the
     * same day in D/M/YYYY order instead.
     */
    String datefrm_string = "";
    String dateto_string = "";
    
    Button fromdate,todate,search;
    TextView editsearch;
    Spinner transtypespinner;
    RadioButton matm_service,aeps_service;
    LinearLayout searchlayout;
    ListView list;
    ListViewAdapter adapter;
    RelativeLayout norecord;
    String currentdate;
    RadioGroup rgTransactionType;
    
    /**
     * Rows currently bound to the list; the adapter also uses this exact object as its visible
     * list, so filtering rewrites it.
     */
    ArrayList<FinoTxnData> arraylist = new ArrayList<FinoTxnData>();
    
    /**
     * Parallel column lists in which index i in every list describes one row, so they must be
     * filled and cleared together.
     */
    ArrayList<String> Srno = new ArrayList<String>();
    ArrayList<String> TxnId = new ArrayList<String>();
    ArrayList<String> AgentCode = new ArrayList<String>();
    ArrayList<String> ServiceType = new ArrayList<String>();
    ArrayList<String> Amount = new ArrayList<String>();
    ArrayList<String> AvailableBalance = new ArrayList<String>();
    ArrayList<String> AccountNo = new ArrayList<String>();
    ArrayList<String> CardNumber = new ArrayList<String>();
    ArrayList<String> RRN = new ArrayList<String>();
    ArrayList<String> Status = new ArrayList<String>();
    ArrayList<String> TxnDate = new ArrayList<String>();
    ArrayList<String> BankName = new ArrayList<String>();
    /**
     * Unlike the column lists, this holds the spinner's three labels, which onItemSelected maps to
     * request codes.
     */
    ArrayList<String> TransactionType = new ArrayList<String>();
    
    /**
     * Code sent as "transactiontype"; it stays empty until the spinner reports a selection.
     */
    String trantypestring = "";
    /**
     * Code sent as "servicetype"; it starts as MATM to match the radio button that onCreate
     * checks.
     */
    String servicetype = "MATM";
    /**
     * Raised once for each request on the UI thread; a reply whose captured number no longer
     * matches is dropped.
     */
    private int requestSeq;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fino_txn_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fino Transaction History");
        
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        // Both ends of the range start at today, so the first request covers one day; for month
        // index 2 and day 5 the request string starts "3/5/" while the button text starts "5/3/".
        datefrm_string = currentMonth + "/" + currentDay + "/" + currentYear;
        dateto_string = currentMonth + "/" + currentDay + "/" + currentYear;
        currentdate = currentDay + "/" + currentMonth + "/" + currentYear;
        
        TransactionType.add("Cash Withdraw Success");
        TransactionType.add("Balance Enquiry Success");
        TransactionType.add("Failed Transaction");
        
        list = (ListView) findViewById(R.id.list_search);
    
        transtypespinner = (Spinner) findViewById(R.id.transtypespinner);
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.preference_category, TransactionType);
    
        transtypespinner.setAdapter(aa);
    
        transtypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Each label maps to a fixed request code, any label other than the first two
                // counts as Failed, and every selection starts a fresh request.
                trantypestring = transtypespinner.getSelectedItem().toString();
                
                if(trantypestring.compareToIgnoreCase("Cash Withdraw Success") == 0)
                {
                    trantypestring = "CWSuccess";
                    getrefreshAPI();
                }
                else if(trantypestring.compareToIgnoreCase("Balance Enquiry Success") == 0)
                {
                    trantypestring = "BESuccess";
                    getrefreshAPI();
                }
                else
                {
                    trantypestring = "Failed";
                    getrefreshAPI();
                }
            }
        
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    
    
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        rgTransactionType = (RadioGroup) findViewById(R.id.rg_trans_type);
        matm_service = (RadioButton) findViewById(R.id.microatm_service);
        aeps_service = (RadioButton) findViewById(R.id.aeps_service);
        // The dialog is shown in getReportAPI and dismissed on every outcome path that the worker
        // or setList reaches.
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
    
        norecord = (RelativeLayout)findViewById(R.id.norecord);
        fromdate = (Button)findViewById(R.id.date_from);
        todate = (Button)findViewById(R.id.date_to);
        search = (Button)findViewById(R.id.search);
        searchlayout = (LinearLayout)findViewById(R.id.lll);
        editsearch = (TextView)findViewById(R.id.serch_et);
	
        fromdate.setText(currentdate);
        todate.setText(currentdate);
    
        // The button is checked before the change listener is attached in the next step, so this
        // default does not start a request.
        matm_service.setChecked(true);
    
        rgTransactionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id falls back to MATM, so servicetype only ever holds one of the two
                // codes.
                switch (checkedId) {
                    case R.id.aeps_service:
                        servicetype = "AEPS";
                        getrefreshAPI();
                        break;
					
                    case R.id.microatm_service:
                        servicetype = "MATM";
                        getrefreshAPI();
                        break;
					
                    default:
                        servicetype = "MATM";
                        getrefreshAPI();
                        break;
                }
            }
        });
    
    
        editsearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable arg0)
            {
			
                try
                {
                    // adapter stays null until the first load reaches setList, so text typed
                    // before then throws inside this try block and is only logged.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
				
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
			
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
			
            }
			
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3)
            {
			
            }
        });
        fromdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The picker opens on today each time, not on the last chosen date; picking only
                // stores the date, and the user must press search to reload.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                System.out.println("the selected "+ day);
                DatePickerDialog dialog = new DatePickerDialog(FinoTxnHistory.this, new mDateSetListener(),year,month,day);
                dialog.show();
            }
        });
        todate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                System.out.println("the selected "+ day);
                DatePickerDialog dialog = new DatePickerDialog(FinoTxnHistory.this, new mDatetoSetListener(),year,month,day);
                dialog.show();
            }
        });
	
        search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both ends of the range must be set before a request, and each missing end gets
                // its own message.
                if(datefrm_string.compareTo("") !=0)
                {
                    if(dateto_string.compareTo("") !=0)
                    {
                        getrefreshAPI();
                    }
                    else
                    {
                        Toast.makeText(FinoTxnHistory.this, "Please Select Date to", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(FinoTxnHistory.this, "Please Select date from", Toast.LENGTH_SHORT).show();
                }
			
            }
        });
    }
    
    private void getReportAPI()
    {
        // Login values come from the preferences file named by R.string.sharedlogin, and missing
        // entries become empty strings.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String DeviceIp = settings.getString("devip", "").toString();
        String DeviceId = settings.getString("devid", "").toString();
        String Mcode = settings.getString("mcode", "").toString();
        
        final ArrayList<String> Key = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        
        // values and Key are paired by position, so each add here must keep the same index as its
        // key below; for example, index 5 pairs datefrom with datefrm_string.
        values.add(getString(R.string.domain_name));
        values.add("matmtran");
        values.add(Mcode);
        values.add(DeviceId);
        values.add(DeviceIp);
        values.add(datefrm_string);
        values.add(dateto_string);
        values.add(settings.getString("Memberid", ""));
        values.add(trantypestring);
        values.add(servicetype);
        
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
        System.out.println("Key="+Key+"Data="+values);
        // seq records this request's number before the thread starts, and the runnables below
        // compare it with requestSeq on the UI thread.
        final int seq = ++requestSeq;
        dialog.show();
        Thread thread = new Thread()
        {
            @Override
            @SuppressWarnings("unchecked")
            public void run()
            {
                GetResponce service = new GetResponce(ctx, Key, values);
                try
                {
                    // The worker thread waits here for the reply, which leaves the UI thread free;
                    // an interruption or a failed computation ends in the catch blocks below,
                    // which dismiss the dialog and show a message.
                    Object o = service.execute().get();
                    String call = o.toString();
                    // Passes the raw reply to showToast only when the text contains "Toast".
                    if (call.contains("Toast"))
                    {
                        showToast(call);
                    }
                    // The reply must be a JSON object whose matmtran array has at least one
                    // element, and that first element decides the outcome: if it has no
                    // ResponseStatus key, every element is a data row. A reply that is not JSON
                    // ends in the JSONException catch, which dismisses the dialog.
                    JSONObject o2 = new JSONObject(call);
                    JSONArray a = o2.getJSONArray("matmtran");
                    JSONObject o3 = a.getJSONObject(0);
                    
                    if (!o3.has("ResponseStatus"))
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A newer request has started since this one, so these rows are
                                // dropped instead of being appended to lists that now belong to
                                // that request.
                                if (seq != requestSeq)
                                {
                                    return;
                                }
                                try
                                {
                                    JSONObject o3;
                        for (int k = 0; k < a.length(); k++)
                        {
                            // Getters such as getString throw JSONException if a key is absent;
                            // one bad row abandons the loop partway, leaving the lists with
                            // unequal lengths.
                            o3 = a.getJSONObject(k);
                            Srno.add(o3.getString("Sno"));
                            TxnId.add(o3.getString("TxnID"));
                            AgentCode.add(o3.getString("AgentCode"));
                            Amount.add(o3.getString("Amount"));
                            ServiceType.add(o3.getString("ServiceType"));
                            AvailableBalance.add(o3.optString("AvailableBalance"));
                            // A row without AccountNo must carry AadharNo instead, and one that
                            // has neither throws.
                            if (o3.has("AccountNo"))
                            {
                                AccountNo.add(o3.getString("AccountNo"));
                            }
                            else
                            {
                                AccountNo.add(o3.getString("AadharNo"));
                            }
                            
                            // A missing BankName is stored as an empty string, so this list keeps
                            // the same length as the others.
                            if (o3.has("BankName"))
                            {
                                BankName.add(o3.getString("BankName"));
                            }
                            else
                            {
                                BankName.add("");
                            }
                            
                            // optString returns an empty string for a missing key, so these fields
                            // never stop the row.
                            CardNumber.add(o3.optString("CardNumber"));
                            RRN.add(o3.optString("RRN"));
                            Status.add(o3.optString("Status"));
                            TxnDate.add(o3.optString("TxnDate"));
                            
                        }
                        // setList then turns the freshly filled lists into arraylist on the UI
                        // thread.
                        dialog.dismiss();
                        setList();
                                }
                                catch (JSONException e)
                                {
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    else
                    {
                        dialog.dismiss();
                        // An inactive-account status shows a message and opens Login instead of
                        // showing rows.
                        if (o3.getString("ResponseStatus").contains("Your account not active"))
                        {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                            
                        }
                        else if (o3.getString("ResponseStatus").equals("No Record Found"))
                        {
                            // Both status branches empty every list and arraylist; they differ
                            // only in whether the no-record panel is shown.
                            runOnUiThread(new Runnable()
                            {
                                
                                @Override
                                public void run()
                                {
                                    if (seq != requestSeq)
                                    {
                                        return;
                                    }
                                    Srno.clear();
                                    TxnId.clear();
                                    AgentCode.clear();
                                    Amount.clear();
                                    ServiceType.clear();
                                    AvailableBalance.clear();
                                    AccountNo.clear();
                                    CardNumber.clear();
                                    RRN.clear();
                                    Status.clear();
                                    BankName.clear();
                                    TxnDate.clear();
                                    arraylist.clear();
                                    norecord.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        else
                        {
                            runOnUiThread(new Runnable()
                            {
                                
                                @Override
                                public void run()
                                {
                                    if (seq != requestSeq)
                                    {
                                        return;
                                    }
                                    Srno.clear();
                                    TxnId.clear();
                                    AgentCode.clear();
                                    Amount.clear();
                                    ServiceType.clear();
                                    AvailableBalance.clear();
                                    AccountNo.clear();
                                    CardNumber.clear();
                                    BankName.clear();
                                    RRN.clear();
                                    Status.clear();
                                    TxnDate.clear();
                                    arraylist.clear();
                                    norecord.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                }
                catch (ExecutionException e)
                {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }
                
                catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            
            }
        };
        thread.start();
    }
    
    /**
     * Expects arraylist to be empty on entry, as getrefreshAPI leaves it; the rows built from the
     * column lists are appended to it.
     */
    public void setList()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The loop runs over Srno's size and reads the same index from every list, so each
                // list must be at least that long.
                for (int i = 0; i < Srno.size(); i++)
                {
                    FinoTxnData wp = new FinoTxnData(Srno.get(i), TxnId.get(i), AgentCode.get(i), ServiceType.get(i), Amount.get(i), AvailableBalance.get(i), AccountNo.get(i), CardNumber.get(i), RRN.get(i), Status.get(i), TxnDate.get(i), BankName.get(i));
                    arraylist.add(wp);
                }
                if (arraylist.size() == 0)
                {
                    norecord.setVisibility(View.VISIBLE);
                }
                else
                {
                    norecord.setVisibility(View.GONE);
                }
                // Each load creates a new adapter, which copies arraylist as its unfiltered source
                // and keeps arraylist itself as the visible list.
                adapter = new ListViewAdapter(ctx, arraylist);
                list.setAdapter(adapter);
                dialog.dismiss();
            
            }
        });
    }
    
    @SuppressWarnings("deprecation")
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable()
        {
            @SuppressWarnings("deprecation")
            public void run()
            {
                // A message containing "Toast" is shown from its first space onward, so "Toast
                // InterruptedException" displays " InterruptedException"; any other message is
                // only logged.
                if (toast.contains("Toast"))
                {
                    String temp = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, temp, Toast.LENGTH_LONG).show();
                }
                else
                {
                    Log.d("result", toast);
                }
            }
        });
    }
    
    class mDateSetListener implements DatePickerDialog.OnDateSetListener
    {
        
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            // The button text uses D/M/YYYY order with a trailing space, and selectedMonth is
            // zero-based like Calendar.MONTH.
            fromdate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear + " ");
            // Same M/D/YYYY order as onCreate.
            datefrm_string = "" + (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;
            System.out.println(fromdate.getText().toString());
        }
    }
    
    class mDatetoSetListener implements DatePickerDialog.OnDateSetListener
    {
        
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            
            // As with the from date, the button shows D/M/YYYY with a trailing space, and nothing
            // reloads until search is pressed.
            todate.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear + " ");
            // Same M/D/YYYY order as the from-date listener.
            dateto_string = "" + (selectedMonth + 1) + "/" + selectedDay + "/" + selectedYear;
            System.out.println(todate.getText().toString());
        }
    }
    
    private void getrefreshAPI()
    {
        // Clearing the lists here, and notifying the adapter whose visible list is arraylist,
        // empties the screen before the reply arrives, so old rows never show beside new ones.
        Srno.clear();
        TxnId.clear();
        AgentCode.clear();
        Amount.clear();
        ServiceType.clear();
        AvailableBalance.clear();
        AccountNo.clear();
        CardNumber.clear();
        RRN.clear();
        Status.clear();
        TxnDate.clear();
        BankName.clear();
        arraylist.clear();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        // Each call starts a new thread; two quick changes can run two requests at once, but only
        // the latest one fills the lists.
        getReportAPI();
    }
    
    /**
     * Read-only holder for one row, built in setList with arguments in the same order as the
     * column lists.
     */
    public class FinoTxnData
    {
        private String srno;
        private String TxnID;
        private String AgentCode;
        private String ServiceType;
        private String Amount;
        private String AvailableBalance;
        private String AccountNo;
        private String CardNumber;
        private String RRN;
        private String Status;
        private String TxnDate;
        private String bankname;
        
        
        public FinoTxnData(String srno, String TxnID, String AgentCode, String ServiceType, String Amount, String AvailableBalance, String AccountNo, String CardNumber, String RRN, String Status, String TxnDate, String bankname)
        {
            this.srno = srno;
            this.TxnID = TxnID;
            this.AgentCode = AgentCode;
            this.ServiceType = ServiceType;
            this.Amount = Amount;
            this.AvailableBalance = AvailableBalance;
            this.CardNumber = CardNumber;
            this.AccountNo = AccountNo;
            this.RRN = RRN;
            this.Status = Status;
            this.TxnDate = TxnDate;
            this.bankname = bankname;
        }
        
        public String getSrno()
        {
            return this.srno;
        }
        
        public String getTxnID()
        {
            return this.TxnID;
        }
        
        public String getAgentCode()
        {
            return this.AgentCode;
        }
        
        public String getServiceType()
        {
            return this.ServiceType;
        }
        
        public String getAmount()
        {
            return this.Amount;
        }
        
        
        public String getAvailableBalance() {
            return this.AvailableBalance;
        }
        
        public String getAccountNo() {
            return this.AccountNo;
        }
        
        public String getCardNumber() {
            return this.CardNumber;
        }
        
        public String getTxnDate() {
            return this.TxnDate;
        }
    
    
        public String getRRN()
        {
            return this.RRN;
        }
    
        public String getStatus() {
            return this.Status;
        }
    
        public String getBankname() {
            return this.bankname;
        }
    }
    
    /**
     * Holds two lists: datalist, which the ListView shows and which is the activity's arraylist,
     * and a private copy made at construction that filter draws from.
     */
    class ListViewAdapter extends BaseAdapter
    {
        
        // Declare Variables
        Context mContext;
        LayoutInflater inflater;
        private List<FinoTxnData> datalist = null;
        private ArrayList<FinoTxnData> arraylist;
        
        public ListViewAdapter(Context context, List<FinoTxnData> worldpopulationlist) {
            mContext = context;
            this.datalist = worldpopulationlist;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<FinoTxnData>();
            this.arraylist.addAll(datalist);
        }
        
        public class ViewHolder {
            TextView srno;
            TextView transtype;
            TextView txnid;
            TextView txndate;
            TextView txnamount;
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
            final ViewHolder holder;
            
            // A new row is inflated on every call and the recycled view passed in is ignored, so
            // no holder is reused between calls.
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_finotxnhistory, null);
            
            // Locate the TextViews in the row layout
            holder.srno= (TextView) view.findViewById(R.id.srno);
            holder.transtype = (TextView) view.findViewById(R.id.transtype);
            holder.txnid= (TextView) view.findViewById(R.id.txnid);
            holder.txndate = (TextView) view.findViewById(R.id.txndate);
            holder.txnamount = (TextView) view.findViewById(R.id.txnamount);
            holder.srno.setText("# " + datalist.get(position).getSrno());
    
            String stype = datalist.get(position).getServiceType();
            // The last two characters of the service type label the row; a value ending in "BE"
            // shows "BE" on its own background, a value shorter than two characters is shown whole
            // because the start index is clamped at 0, and any other ending keeps the layout's
            // default background.
            String substring = stype.substring(Math.max(stype.length() - 2,0));
            System.out.println("substring="+substring);
            if(substring.compareToIgnoreCase("CW")==0)
            {
                holder.transtype.setBackgroundResource(R.drawable.rounded_corner_cw);
            }
            else if(substring.compareToIgnoreCase("BE")==0)
            {
                holder.transtype.setBackgroundResource(R.drawable.rounded_corner_be);
            }

            holder.transtype.setText(substring);
            
            holder.txnid.setText(datalist.get(position).getTxnID());
            holder.txndate.setText(datalist.get(position).getTxnDate());
            holder.txnamount.setText(datalist.get(position).getAmount()+" "+ getString(R.string.rs));
            
            // Listen for ListView Item Click

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row's fields are read from datalist when the row is tapped and passed as
                    // string extras to FinotxnReport.
                    String transtype = datalist.get(position).getServiceType();
                    String transdate = datalist.get(position).getTxnDate();
                    String transstatus = datalist.get(position).getStatus();
                    String transid = datalist.get(position).getTxnID();
                    String accountno = datalist.get(position).getAccountNo();
                    String amount = datalist.get(position).getAmount();
                    String availbal = datalist.get(position).getAvailableBalance();
                    String rrnno = datalist.get(position).getRRN();
                    String agentcode = datalist.get(position).getAgentCode();
                    String bankname = datalist.get(position).getBankname();
                    Intent in = new Intent(FinoTxnHistory.this, FinotxnReport.class);
                    
                    in.putExtra("transtype", transtype);
                    in.putExtra("transdate", transdate);
                    in.putExtra("transstatus", transstatus);
                    in.putExtra("transid", transid);
                    in.putExtra("accountno", accountno);
                    in.putExtra("amount", amount);
                    in.putExtra("availbal", availbal);
                    in.putExtra("rrnno", rrnno);
                    in.putExtra("agentcode", agentcode);
                    in.putExtra("bankname", bankname);

                    startActivity(in);
                }

            });
            return view;
        }

        public void filter(String charText) {
            // Matching is a case-insensitive prefix test on the transaction id, so "ab" keeps
            // "AB12" but not "XAB1"; an empty query restores every row from the copy.
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing datalist also empties the activity's arraylist, because they are the same
            // object.
            datalist.clear();
            if (charText.length() == 0) {
                if(arraylist.size() == 0)
                {
                    norecord.setVisibility(View.VISIBLE);
                }
                else {
                    norecord.setVisibility(View.GONE);
                }
                datalist.addAll(arraylist);
            }
            else
            {
                for (FinoTxnData wp : arraylist)
                {
                    if (wp.getTxnID().toLowerCase(Locale.getDefault()).startsWith(charText))
                    {
                        datalist.add(wp);
                    }
                }
                if(datalist.size() == 0)
                {
                    norecord.setVisibility(View.VISIBLE);
                }
                else {
                    norecord.setVisibility(View.GONE);
                }
            }
            // The ListView redraws from datalist, and the no-record panel above already matches
            // its new size.
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow enabled in onCreate finishes this activity instead of navigating to a
        // parent screen.
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
