/*
 * Shows a money-transfer sender's profile and list of saved beneficiaries, and lets the user
 * transfer money to a beneficiary or delete one. Each server call builds parallel key and value
 * lists, runs GetResponce on a background thread, and parses a JSON reply whose "ResponseStatus"
 * string is itself parsed as JSON. Shared fields carry the sender details and beneficiary columns
 * from the fetch into the list and into later requests. getFullDetailsAPI fills the parallel
 * lists, setList turns them into RechargeData rows for ListViewAdapter, and delete or transfer
 * success clears everything and fetches again. One shared non-cancelable dialog is shown for the
 * duration of each request.
 */
package com.CyveZa.Idmr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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

/**
 * Activity that holds all screen state; the row adapter is an inner class so its click handlers
 * can read the sender fields and reuse the shared dialog.
 */
public class Idmr_main extends AppCompatActivity {
    /**
     * Created anew by each setList call; setNotify and updateUI call notifyDataSetChanged on it,
     * so they assume a list has been built at least once.
     */
    ListViewAdapter adapter;
    /**
     * Shared non-cancelable dialog shown before each request and dismissed on every reply path,
     * including the error paths.
     */
    private Dialog dialog;
    @BindView(R.id.profile_name)
    TextView profileName;
    @BindView(R.id.logout_idmr)
    Button logoutIdmr;
    @BindView(R.id.profile_mobno)
    TextView profileMobno;
    @BindView(R.id.list_beneficiary)
    ListView listBeneficiary;
    @BindView(R.id.total_limit)
    TextView totalLimit;
    @BindView(R.id.remain_limit)
    TextView remainLimit;
    @BindView(R.id.add_beneficiary)
    Button addBeneficiary;
    @BindView(R.id.fund_transfer)
    Button fundTransfer;
    @BindView(R.id.idmr_transhistory)
    Button idmrTranshistory;
    /**
     * Layout shown by setList when the beneficiary list is empty and hidden otherwise.
     */
    RelativeLayout norecord;
    Context ctx = this;
    /**
     * Remitter id, mobile and name, filled by getFullDetailsAPI and sent with beneficiary, delete,
     * OTP and transfer requests.
     */
    String senderid = "";
    String sendermobile = "";
    String sendername = "";
    /**
     * Remaining limit as returned by the server, shown on the profile and in the transfer dialog
     * without any parsing.
     */
    String remainlimit = "";
    /**
     * Transfer mode chosen in the transfer dialog's spinner, sent as the "mode" value of a
     * transaction request.
     */
    String impsyaneft;
    String totallimit = "";
    /**
     * Parsed "ResponseStatus" object from the last profile fetch; beneficiaryListApi reads its
     * "item" array from here, so it must run after this field is set.
     */
    JSONObject jsonObject;
    /**
     * Six parallel columns, one entry per beneficiary at the same index; setList zips them by
     * index, so they must stay equal in length and be cleared together.
     */
    ArrayList<String> Accountno = new ArrayList<>();
    ArrayList<String> BeneName = new ArrayList<>();
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> Ifsccode = new ArrayList<>();
    ArrayList<String> Succcessdate = new ArrayList<>();
    ArrayList<String> BenId = new ArrayList<>();
    /**
     * Status code and message from the last delete request, written on a worker thread and read
     * right after its parse loop.
     */
    String Beneficiarydeletestatus = "";
    String Benedeletestatusmsg = "";
    String msg = "";
    /**
     * Rows handed to ListViewAdapter; the adapter keeps this same list as its data, so clearing it
     * here also empties the adapter's list.
     */
    ArrayList<RechargeData> arraylist = new ArrayList<>();
    /**
     * Status code and message from the last transfer reply, written by the transfer thread.
     */
    String statuscode = "";
    String status = "";
    /**
     * Binds the views, prepares the shared dialog, empties all lists so setList starts from
     * nothing, starts the profile fetch, and wires the four buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idmr_main);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog is created once with a custom layout and cannot be cancelled by the user, so
        // only code paths can close it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        norecord=findViewById(R.id.norecord);
        Accountno.clear();
        BeneName.clear();
        BankName.clear();
        Ifsccode.clear();
        Succcessdate.clear();
        BenId.clear();
        arraylist.clear();
        // Runs asynchronously; the listeners below are attached before any data arrives, so their
        // handlers read whatever the fields hold at click time.
        getFullDetailsAPI();
        // Leaving this screen starts LoginSignup and finishes this activity, the same as
        // confirming the back-press dialog.
        logoutIdmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent iv = new Intent(Idmr_main.this, LoginSignup.class);
                startActivity(iv);
                finish();
            }
        });
        // Passes the sender's mobile, id and name to the add screen; these are empty strings until
        // the profile fetch has filled them.
        addBeneficiary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iv = new Intent(Idmr_main.this, IdmrAddNewBeneficiary.class).putExtra("sender_mobile", sendermobile)
                        .putExtra("sender_id", senderid)
                        .putExtra("sender_name", sendername);
                startActivity(iv);

            }
        });
        // Transfers start from a row's transfer button, so this button only shows a hint chosen by
        // whether any rows are loaded.
        fundTransfer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(arraylist.size()!=0){
                    Toast.makeText(ctx, "Select from Below List To Transfer", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ctx, "Please Add Beneficiary First To Transfer", Toast.LENGTH_SHORT).show();
                }
            }
        });
        idmrTranshistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iv=new Intent(Idmr_main.this,Idmr_transreport.class);
                startActivity(iv);
            }
        });
        // The total limit label shows a fixed amount; only the remaining limit comes from the
        // server.
        totalLimit.setText(getString(R.string.rs) + " 50000");

    }

    /**
     * Fetches the sender profile and, when present, the beneficiary list, then hands control to
     * setList; the progress dialog is dismissed on every path.
     */
    private void getFullDetailsAPI() {
        dialog.show();
        // Device ip, device id and mcode are read from the login preferences, and default to empty
        // strings when a key is absent.
        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String ip = pref.getString("devip", "").toString();
        String deviceid = pref.getString("devid", "").toString();
        String mcode = pref.getString("mcode", "").toString();
        // key and data are paired by index, so the i-th key names the i-th value; adding to one
        // list without the other would shift every later pair.
        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();
        String url = getString(R.string.domain_name);
        // The mobile number comes from the launching intent's "sender_mobile" extra, not from
        // stored state.
        final String mobileno = getIntent().getStringExtra("sender_mobile");
        data.add(url);
        data.add("ipay_remitterlogin");
        data.add(mcode);
        data.add(deviceid);
        data.add(ip);
        data.add(mobileno);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("mobile");
        System.out.print("key=" + key + "\n data=" + data);
        // The request runs on a plain thread because get() blocks until the reply arrives; UI
        // updates go through runOnUiThread helpers.
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    // Blocks this worker thread until GetResponce finishes; a failure inside it
                    // surfaces as ExecutionException and an interruption as InterruptedException.
                    String response = getResponce.execute().get().toString();
                    // Passes the raw reply through showToast, which logs it unless the text
                    // contains "Toast".
                    showToast(response);
                    JSONObject json = new JSONObject(response);
                    JSONArray jarray = json.getJSONArray("ipay_remitterlogin");
                    System.out.println("moh response" + response);
                    JSONObject jsonResponce = jarray.getJSONObject(0);
                    // Success is a substring test: a ResponseCode containing the character "1"
                    // selects the success branch.
                    if (jsonResponce.getString("ResponseCode").contains("1")) {
                        String ResponseStatus = jsonResponce.getString("ResponseStatus");
                        // ResponseStatus holds a JSON document as a string, so it is parsed a
                        // second time and kept in the field for beneficiaryListApi.
                        jsonObject = new JSONObject(ResponseStatus);
                        JSONArray remiterarray = jsonObject.getJSONArray("remitter");
                        // Every remitter entry overwrites the same four fields, so with several
                        // entries the last one wins; an empty array leaves the previous values.
                        for (int i = 0; i < remiterarray.length(); i++) {
                            // This local shadows the field, so the field still holds the whole
                            // status object when beneficiaryListApi runs.
                            JSONObject jsonObject = remiterarray.getJSONObject(i);
                            senderid = jsonObject.getString("id");
                            sendermobile = jsonObject.getString("mobile");
                            sendername = jsonObject.getString("name");
                            remainlimit = jsonObject.getString("remaininglimit");
                        }
                        setSenderProfileData();
                        // beneficiaryListApi runs on this worker thread and dismisses the progress
                        // dialog itself, through setList. When there are no beneficiaries, setList
                        // is called directly, so the empty list is shown and the dialog dismissed.
                        if (jsonObject.has("beneficiary")) {
                            beneficiaryListApi();
                        } else {
                            setList();
                        }

                    } else {
                        // Failure path: the dialog is closed first, then the message decides
                        // between a re-login prompt and showing the server's text.
                        dialog.dismiss();
                        // When the server reports the account inactive, Login is started on top of
                        // this activity, which is not finished here.
                        if (jsonResponce.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(ctx, Login.class);
                            startActivity(i);
                        } else {
                            showToast("Toast " + jsonResponce.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    // Each exception path only closes the dialog and reports; the lists and fields
                    // keep whatever they held before.
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        };
        thread.start();
    }

    /**
     * Shows a toast only for text containing "Toast", cutting everything before the first space;
     * otherwise logs under the "result" tag.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // Example: "Toast Please Enter Amount" has its first space at index 5, so the
                    // toast shows " Please Enter Amount" with a leading space.
                    String newToast = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, newToast, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
    /**
     * Writes the sender fields into the profile views on the UI thread, since it is called from
     * the fetch thread.
     */
    public void setSenderProfileData() {
        runOnUiThread(new Runnable() {
            public void run() {
                profileName.setText(sendername);
                // The mobile number is displayed with "+91" prepended; the stored field itself
                // stays unprefixed.
                profileMobno.setText("+91" + sendermobile);
                remainLimit.setText(getString(R.string.rs) + " " + remainlimit);
            }
        });
    }
    /**
     * The home arrow enabled in onCreate is consumed here without navigating, so tapping it does
     * nothing; other items go to the default handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Copies each entry of the "item" array into the parallel lists, then builds the adapter on
     * the UI thread. A missing key in any entry stops the loop there, setList is never reached,
     * and the progress dialog is dismissed.
     */
    private void beneficiaryListApi() {
        try {
            JSONArray beneficiaryarray = jsonObject.getJSONArray("item");
            for (int i = 0; i < beneficiaryarray.length(); i++) {
                JSONObject jsonObject4 = beneficiaryarray.getJSONObject(i);
                Accountno.add(jsonObject4.getString("account"));
                BeneName.add(jsonObject4.getString("name"));
                BankName.add(jsonObject4.getString("bank"));
                Ifsccode.add(jsonObject4.getString("ifsc"));
                Succcessdate.add(jsonObject4.getString("last_success_date"));
                BenId.add(jsonObject4.getString("id"));

            }
            setList();
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Opens, on the UI thread, the OTP dialog that confirms deletion of one beneficiary; position
     * is the row to drop from the adapter on success.
     */
    private void showOTPDialog(final String Beneficiaryidnew, final int position) {
        runOnUiThread(new Runnable() {
            public void run() {
                // A separate dialog from the shared progress one, so both can be open together
                // while the OTP request runs.
                final Dialog dialognew = new Dialog(ctx, R.style.Theme_Dialog2);
                dialognew.setContentView(R.layout.idmr_otpverify);
                dialognew.setCancelable(false);
                final EditText otp = dialognew.findViewById(R.id.otp);
                Button verifyotp = dialognew.findViewById(R.id.verify_otp);
                TextView resend = dialognew.findViewById(R.id.resendotp);
                // The resend link is hidden, so a user without an OTP can only close the dialog.
                resend.setVisibility(View.INVISIBLE);
                ImageButton cancelDispute = dialognew.findViewById(R.id.close_dialog);
                cancelDispute.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialognew.dismiss();
                    }
                });
                // Only an empty OTP field is rejected locally; any other text is sent as entered.
                verifyotp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (otp.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(ctx, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            // Builds eight key and value pairs for the OTP validation request,
                            // ending with beneficiary id, remitter id and the entered OTP.
                            SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                            String ip_address = pref.getString("devip", "").toString();
                            String deviceid = pref.getString("devid", "").toString();
                            String mcode = pref.getString("mcode", "").toString();
                            ArrayList<String> key = new ArrayList<>();
                            ArrayList<String> data = new ArrayList<>();
                            String url = getString(R.string.domain_name);
                            data.add(url);
                            data.add("ipay_beneficiarydeleteotpvalidation");
                            data.add(mcode);
                            data.add(deviceid);
                            data.add(ip_address);
                            data.add(Beneficiaryidnew);
                            data.add(senderid);
                            data.add(otp.getText().toString());
                            key.add("url");
                            key.add("OPERATIONNAME");
                            key.add("mcode");
                            key.add("deviceid");
                            key.add("loginip");
                            key.add("beneid");
                            key.add("remitterid");
                            key.add("otp");
                            // The shared progress dialog appears over the OTP dialog until the
                            // reply is handled.
                            dialog.show();
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    GetResponce getResponce = new GetResponce(ctx, key, data);
                                    try {
                                        String response = getResponce.execute().get().toString();
                                        showToast(response);
                                        JSONObject mainjson = new JSONObject(response);
                                        JSONArray mainarray = mainjson.getJSONArray("ipay_beneficiarydeleteotpvalidation");
                                        JSONObject mainobject = mainarray.getJSONObject(0);
                                        // As in the other replies, a ResponseCode containing "1"
                                        // means the server answered; the inner "xml" array then
                                        // carries the real outcome.
                                        if (mainobject.getString("ResponseCode").contains("1")) {
                                            String status = mainobject.getString("ResponseStatus");
                                            JSONObject benedelete = new JSONObject(status);
                                            JSONArray benedeletearray = benedelete.getJSONArray("xml");
                                            // Each entry overwrites msg and the status code, so
                                            // only the last entry decides the result.
                                            for (int i = 0; i < benedeletearray.length(); i++) {
                                                JSONObject benejson = benedeletearray.getJSONObject(i);
                                                msg = benejson.getString("status");
                                                Beneficiarydeletestatus = benejson.getString("statuscode");
                                            }
                                            // Status code "TXN", compared ignoring case, means the
                                            // deletion went through; setNotify then removes the
                                            // row and reloads everything.
                                            if (Beneficiarydeletestatus.compareToIgnoreCase("TXN") == 0) {
                                                showToast("Toast " + msg);
                                                setNotify(position);
                                            } else {
                                                showToast("Toast " + msg);
                                            }
                                            // Both the progress dialog and the OTP dialog close
                                            // once a reply has been read, whatever the outcome.
                                            dialog.dismiss();
                                            dialognew.dismiss();
                                        } else {
                                            showToast("Toast " + mainobject.getString("ResponseStatus"));
                                            dialog.dismiss();
                                            dialognew.dismiss();
                                        }
                                    } catch (InterruptedException e) {
                                        // On exceptions only the progress dialog closes, leaving
                                        // the OTP dialog open so the user can try again or close
                                        // it.
                                        showToast("Toast InterruptedException");
                                        dialog.dismiss();
                                    } catch (ExecutionException e) {
                                        showToast("Toast ExecutionException");
                                        dialog.dismiss();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dialog.dismiss();

                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                });
                dialognew.show();
            }
        });
    }

    /**
     * Removes the deleted row, then clears all six columns and the row list and fetches fresh
     * data, so the screen rebuilds from the server.
     */
    public void setNotify(final int pos) {
        runOnUiThread(new Runnable() {
            public void run() {
                    // adapter.datalist is the same list object as arraylist, so this removal is
                    // immediately followed by the clear below; pos must still be a valid index.
                    adapter.datalist.remove(pos);
                    adapter.notifyDataSetChanged();
                // The columns must be emptied before refetching, because beneficiaryListApi and
                // setList append to them rather than replace them.
                Accountno.clear();
                BeneName.clear();
                BankName.clear();
                Ifsccode.clear();
                Succcessdate.clear();
                BenId.clear();
                arraylist.clear();
                adapter.notifyDataSetChanged();
                // Called on the UI thread, which only starts the fetch; the network wait happens
                // on the thread getFullDetailsAPI creates.
                getFullDetailsAPI();

            }
        });
    }

    /**
     * Appends one RechargeData per column index to arraylist, toggles the empty-state view, builds
     * a new adapter and closes the progress dialog.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Indexes all six columns by the size of Accountno, so every column needs at least
                // that many entries.
                for (int i = 0; i < Accountno.size(); i++) {
                    RechargeData rechargedata = new RechargeData(Accountno.get(i), BeneName.get(i), BankName.get(i),
                            Ifsccode.get(i), Succcessdate.get(i), BenId.get(i));
                    arraylist.add(rechargedata);
                }
                // Example: a profile reply without a "beneficiary" key leaves the columns empty,
                // the loop adds nothing, and the no-record view is shown.
                if(arraylist.size()==0){
                    norecord.setVisibility(View.VISIBLE);
                }else {
                    norecord.setVisibility(View.GONE);
                }
                // A fresh adapter is set each time instead of refreshing the old one; it wraps
                // arraylist itself, not a copy.
                adapter = new ListViewAdapter(Idmr_main.this, arraylist);
                listBeneficiary.setAdapter(adapter);
                dialog.dismiss();

            }
        });
    }

    /**
     * Back asks for confirmation; "Yes" opens LoginSignup and finishes this screen, "No" only
     * closes the alert.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you really want to Logout??")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Idmr_main.this, LoginSignup.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Confirm Logout ?");
        alert.show();
    }



    /**
     * Refresh after a successful transfer: clears all lists and refetches, so the remaining limit
     * and rows come from the server again.
     */
    public void updateUI() {
        runOnUiThread(new Runnable() {
            public void run() {
                Accountno.clear();
                BeneName.clear();
                BankName.clear();
                Ifsccode.clear();
                Succcessdate.clear();
                BenId.clear();
                arraylist.clear();
                // Notifying here lets the current adapter reflect its now-empty list until setList
                // replaces it.
                adapter.notifyDataSetChanged();
                getFullDetailsAPI();

            }
        });
    }


    /**
     * Immutable value for one beneficiary row, built by setList from the parallel columns and read
     * by the adapter's views and click handlers.
     */
    public class RechargeData {
        private String accountno;
        private String benename;
        private String bankname;
        private String ifsccode;
        private String successdate;
        private String benid;

        /**
         * Fields are stored as given, including the literal text "null" that the adapter checks
         * for.
         */
        public RechargeData(String accountno, String benename, String bankname, String ifsccode, String successdate, String benid) {
            this.accountno = accountno;
            this.benename = benename;
            this.bankname = bankname;
            this.ifsccode = ifsccode;
            this.successdate = successdate;
            this.benid = benid;
        }

        public String getAccountno() {
            return accountno;
        }

        public String getName() {
            return benename;
        }

        public String getBankname() {
            return bankname;
        }

        public String getIfsccode() {
            return ifsccode;
        }

        public String getSuccessdate() {
            return successdate;
        }

        public String getBenid() {
            return benid;
        }
    }

    /**
     * Adapter for the beneficiary rows; getView also wires each row's transfer and delete buttons
     * to their server requests.
     */
    class ListViewAdapter extends BaseAdapter {
        // Declare Variables
        Context mContext;
        LayoutInflater inflater;
        /**
         * The live list passed in; getCount, getItem and the click handlers all read this one.
         */
        private List<RechargeData> datalist = null;
        /**
         * A copy of datalist taken at construction; later changes to datalist do not reach it.
         */
        private ArrayList<RechargeData> arraylist;

        public ListViewAdapter(Context context, List<RechargeData> datalist) {
            mContext = context;
            this.datalist = datalist;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<RechargeData>();
            this.arraylist.addAll(datalist);
        }

        public class ViewHolder {
            CardView cardView;
            TextView row_accno;
            TextView row_name;
            TextView row_ifsc;
            TextView last_success;
            TextView row_bankname;
            TextView row_Transfer;
            ImageView row_delete;
        }

        /**
         * Reads the live list, so after the list is cleared elsewhere the adapter reports zero
         * rows once notified.
         */
        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public RechargeData getItem(int position) {
            return datalist.get(position);
        }

        /**
         * The row id is just the position, so ids do not stay with a beneficiary when rows shift.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and binds one beneficiary row; the position captured by the click handlers
         * indexes datalist at click time.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new holder and a newly inflated view are created on every call, and the passed-in
            // recycled view is not reused.
            final ListViewAdapter.ViewHolder holder = new ListViewAdapter.ViewHolder();
            // Inflating with a null parent means the row's root layout parameters from XML are not
            // applied by the parent.
            view = inflater.inflate(R.layout.idmr_beneficiaryitem, null);
            holder.cardView = view.findViewById(R.id.cardview);
            holder.row_accno = view.findViewById(R.id.row_acc);
            holder.row_name = view.findViewById(R.id.row_name);
            holder.row_ifsc = view.findViewById(R.id.row_ifsc);
            holder.last_success = view.findViewById(R.id.success_on);
            holder.row_Transfer = view.findViewById(R.id.row_transfer);
            holder.row_delete = view.findViewById(R.id.row_delete);
            // An account of "null", which is what org.json's getString yields for a JSON null,
            // hides the card and its fields while the row keeps its list slot.
            if (datalist.get(position).getAccountno().compareToIgnoreCase("null") == 0) {
                holder.cardView.setVisibility(View.GONE);
                holder.row_accno.setVisibility(View.GONE);
                holder.row_name.setVisibility(View.GONE);
                holder.last_success.setVisibility(View.GONE);
                holder.row_delete.setVisibility(View.GONE);
                holder.row_ifsc.setVisibility(View.GONE);
                holder.row_Transfer.setVisibility(View.GONE);
            }
            holder.row_accno.setText("A/C : " + datalist.get(position).getAccountno());
            holder.row_name.setText(datalist.get(position).getName());
            holder.last_success.setText("Success on :" + datalist.get(position).getSuccessdate());
            holder.row_ifsc.setText("IFSC : " + datalist.get(position).getIfsccode());
            // Opens a transfer dialog for this row, prefilled with the beneficiary's name,
            // account, bank and IFSC plus the fixed and remaining limits.
            holder.row_Transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String bankname = datalist.get(position).getBankname();
                    final String accno = datalist.get(position).getAccountno();
                    final String ifsc = datalist.get(position).getIfsccode();
                    final String beneficiaryname = datalist.get(position).getName();
                    final Dialog dialog = new Dialog(ctx, R.style.Theme_Dialog2);
                    dialog.setContentView(R.layout.idmr_transferdialog);
                    // The mode spinner offers a single entry, "IMPS", so that is the only value
                    // impsyaneft can take.
                    final ArrayList<String> list = new ArrayList<>();
                    TextView title = dialog.findViewById(R.id.title);
                    TextView acc_dialog=dialog.findViewById(R.id.accdialog);
                    final TextView bankifsc = dialog.findViewById(R.id.banknameandifsc);
                    TextView total_amount = dialog.findViewById(R.id.total_amount);
                    TextView remain_amount = dialog.findViewById(R.id.remain_amount);
                    final Spinner impsneft = dialog.findViewById(R.id.impsorneft);
                    final EditText amount = dialog.findViewById(R.id.amount);
                    Button transfer = dialog.findViewById(R.id.transfer);
                    ImageButton closeDialog = dialog.findViewById(R.id.close_dialog);
                    // impsyaneft is set from the spinner's selection callback; until that callback
                    // runs, the field keeps its previous value.
                    list.add("IMPS");
                    ArrayAdapter arrayAdapter = new ArrayAdapter(Idmr_main.this, android.R.layout.simple_spinner_dropdown_item, list);
                    impsneft.setAdapter(arrayAdapter);
                    title.setText("Transfer to " + beneficiaryname);
                    acc_dialog.setText("A/C : " +accno);
                    bankifsc.setText("Bank : "+bankname+" ("+ifsc+")");
                    total_amount.setText("Total Amount : " + getString(R.string.rs) + "50000");
                    remain_amount.setText("Remain Amount : " + getString(R.string.rs) + remainlimit);
                    // The spinner normally reports its initial selection after layout, which is
                    // how impsyaneft gets "IMPS" without a user tap.
                    impsneft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            impsyaneft = impsneft.getSelectedItem().toString();
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    closeDialog.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // Validates the amount in three steps before asking for confirmation; each
                    // rejection only shows a toast and leaves the dialog open.
                    transfer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty text and the exact text "0" are checked as strings before any
                            // number parsing happens.
                            if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                                showToast("Toast Please Enter Amount");
                            } else if (amount.getText().toString().compareToIgnoreCase("0") == 0) {
                                showToast("Toast Please Enter Valid Amount");
                            } else if (Integer.parseInt(amount.getText().toString()) < 100) {
                                showToast("Toast Minimum Amount Should be 100 Rs.");
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Idmr_main.this);
                                builder.setMessage("Are you sure to Transfer Rs. " + amount.getText().toString() + " " + "\n" + "to A/C No. : " + datalist.get(position).getAccountno() + "  ?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialognew, int id) {
                                                // Inside this inner class "dialog" means the
                                                // transfer dialog, so the shared progress dialog
                                                // must be named through the outer instance.
                                                Idmr_main.this.dialog.show();
                                                SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                                                String ip_address = pref.getString("devip", "").toString();
                                                String deviceid = pref.getString("devid", "").toString();
                                                String mcode = pref.getString("mcode", "").toString();
                                                // Thirteen key and value pairs in matching order:
                                                // request basics, sender id, name and mobile, then
                                                // beneficiary id, amount, mode, account and bank
                                                // name.
                                                ArrayList<String> key = new ArrayList<>();
                                                ArrayList<String> data = new ArrayList<>();
                                                String url = getString(R.string.domain_name);
                                                data.add(url);
                                                data.add("ipay_createtransaction");
                                                data.add(mcode);
                                                data.add(deviceid);
                                                data.add(ip_address);
                                                data.add(senderid);
                                                data.add(sendername);
                                                data.add(sendermobile);
                                                data.add(datalist.get(position).getBenid());
                                                data.add(amount.getText().toString());
                                                data.add(impsyaneft);
                                                data.add(datalist.get(position).getAccountno());
                                                data.add(datalist.get(position).getBankname());
                                                key.add("url");
                                                key.add("OPERATIONNAME");
                                                key.add("mcode");
                                                key.add("deviceid");
                                                key.add("loginip");
                                                key.add("remitterid");
                                                key.add("remittername");
                                                key.add("remittermobile");
                                                key.add("beneid");
                                                key.add("amount");
                                                key.add("mode");
                                                key.add("account");
                                                key.add("bankname");
                                                System.out.print("key=" + key + "data=" + data);
                                                Log.d("key=", key.toString() + data.toString());
                                                // The transaction request runs off the UI thread;
                                                // its reply decides whether the screen refreshes.
                                                Thread thread = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        GetResponce getResponce = new GetResponce(ctx, key, data);
                                                        try {
                                                            // Blocks until the transaction reply arrives; all
                                                            // three dialogs stay open until it is handled.
                                                            String response = getResponce.execute().get().toString();
                                                            showToast(response);
                                                            JSONObject mainjson = new JSONObject(response);
                                                            JSONArray mainarray = mainjson.getJSONArray("ipay_createtransaction");
                                                            JSONObject mainobject = mainarray.getJSONObject(0);
                                                            if (mainobject.getString("ResponseCode").contains("1")) {
                                                                String status = mainobject.getString("ResponseStatus");
                                                                JSONObject benedelete = new JSONObject(status);
                                                                JSONArray benedeletearray = benedelete.getJSONArray("xml");
                                                                // Each "xml" entry overwrites the status fields, so
                                                                // the last entry decides the outcome.
                                                                for (int i = 0; i < benedeletearray.length(); i++) {
                                                                    JSONObject benejson = benedeletearray.getJSONObject(i);
                                                                    statuscode = benejson.getString("statuscode");
                                                                    Idmr_main.this.status = benejson.getString("status");
                                                                }
                                                                // "TXN" marks a completed transfer, which triggers
                                                                // updateUI so the remaining limit and rows reload;
                                                                // any other code only shows the server's status
                                                                // text.
                                                                if(statuscode.compareToIgnoreCase("TXN") == 0){
                                                                    showToast("Toast " + Idmr_main.this.status);
                                                                    updateUI();
                                                                }else{
                                                                    showToast("Toast " + Idmr_main.this.status);
                                                                }
                                                                // Closes, in order, the confirmation alert, the
                                                                // progress dialog and the transfer dialog whenever
                                                                // the server returned a reply.
                                                                dialognew.dismiss();
                                                                Idmr_main.this.dialog.dismiss();
                                                                dialog.dismiss();
                                                            } else {
                                                                showToast("Toast " + mainobject.getString("ResponseStatus"));
                                                                dialognew.dismiss();
                                                                Idmr_main.this.dialog.dismiss();
                                                                dialog.dismiss();
                                                            }
                                                        } catch (InterruptedException e) {
                                                            // On exceptions only the progress dialog closes, so
                                                            // the transfer dialog stays open with the amount the
                                                            // user entered.
                                                            showToast("Toast InterruptedException");
                                                            Idmr_main.this.dialog.dismiss();
                                                        } catch (ExecutionException e) {
                                                            showToast("Toast ExecutionException");
                                                            Idmr_main.this.dialog.dismiss();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Idmr_main.this.dialog.dismiss();
                                                        }
                                                    }
                                                };
                                                thread.start();
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.setTitle("Transfer Confirmation");
                                alert.setIcon(android.R.drawable.ic_dialog_alert);
                                alert.show();

                            }
                        }
                    });
                    dialog.show();
                }
            });
            // Starts deletion with a first request; a "TXN" status opens the OTP dialog, and the
            // row is only removed after that OTP is validated.
            holder.row_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No local "dialog" is in scope here, so this is the activity's shared
                    // progress dialog; it is shown a second time further down.
                    dialog.show();
                    SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                    String ip_address = pref.getString("devip", "").toString();
                    String deviceid = pref.getString("devid", "").toString();
                    String mcode = pref.getString("mcode", "").toString();
                    ArrayList<String> key = new ArrayList<>();
                    ArrayList<String> data = new ArrayList<>();
                    String url = getString(R.string.domain_name);
                    data.add(url);
                    data.add("ipay_beneficiarydelete");
                    data.add(mcode);
                    data.add(deviceid);
                    data.add(ip_address);
                    // Seven key and value pairs: request basics, then this row's beneficiary id
                    // and the sender id read from the fields at click time.
                    data.add(datalist.get(position).getBenid());
                    data.add(senderid);
                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("beneid");
                    key.add("remitterid");
                    System.out.print("key=" + key + "\n data=" + data);
                    dialog.show();
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            GetResponce getResponce = new GetResponce(ctx, key, data);
                            try {
                                String response = getResponce.execute().get().toString();
                                showToast(response);
                                JSONObject json = new JSONObject(response);
                                JSONArray jarray = json.getJSONArray("ipay_beneficiarydelete");
                                System.out.println("moh response" + response);
                                JSONObject jsonResponce = jarray.getJSONObject(0);
                                if (jsonResponce.getString("ResponseCode").contains("1")) {
                                    String ResponseStatus = jsonResponce.getString("ResponseStatus");
                                    JSONObject jsonObject =new JSONObject(ResponseStatus);
                                    JSONArray b_delete_xml = jsonObject.getJSONArray("xml");
                                    for (int i = 0; i < b_delete_xml.length(); i++) {
                                        JSONObject res = b_delete_xml.getJSONObject(i);
                                        Beneficiarydeletestatus = res.getString("statuscode");
                                        Benedeletestatusmsg=res.getString("status");
                                    }
                                    // On "TXN" the OTP dialog is opened with this row's id and
                                    // position; the progress dialog is dismissed right after in
                                    // either case.
                                    if(Beneficiarydeletestatus.compareToIgnoreCase("TXN") == 0){
                                        showOTPDialog(datalist.get(position).getBenid(),position);
                                    }else{
                                        showToast("Toast "+Benedeletestatusmsg);
                                        dialog.dismiss();
                                    }
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    // An inactive-account reply starts Login without finishing
                                    // this screen, matching the handling in getFullDetailsAPI.
                                    if (jsonResponce.getString("ResponseStatus").contains("Your account not active")) {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        Intent i = new Intent(ctx, Login.class);
                                        startActivity(i);
                                    } else {
                                        showToast("Toast " + jsonResponce.getString("ResponseStatus"));
                                    }
                                }
                            } catch (InterruptedException e) {
                                dialog.dismiss();
                                showToast("Toast InterruptedException");
                            } catch (ExecutionException e) {
                                dialog.dismiss();
                                showToast("Toast ExecutionException");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    };
                    thread.start();
                }
            });
            return view;
        }
    }
}
