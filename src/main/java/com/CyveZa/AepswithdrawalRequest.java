/*
 * Lets a logged-in member request an AePS wallet withdrawal to a bank account. onCreate fills
 * member details from the login preferences and starts a background fetch of the bank list into
 * the parallel bank_name and bank_ifsc lists. It then shows a terms dialog whose OK button loads
 * the member's saved withdrawal details and balance into the form. Each server call runs
 * GetResponce on its own Thread with parallel key and value lists, then hands results back to the
 * UI thread through setdata, updateUI or showToast. The submit button checks the fields in order
 * and, once all pass, posts them with submitDetails, which closes the screen on success.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepswithdrawalRequest extends AppCompatActivity{

    @BindView(R.id.memberid)
    TextView memberid;
    @BindView(R.id.membername)
    TextView membername;
    @BindView(R.id.walletbal)
    EditText walletbal;
    @BindView(R.id.withdrawamount)
    EditText withdrawamount;
    @BindView(R.id.bankname)
    EditText bankname;
    @BindView(R.id.inputbankedit)
    TextInputLayout inputbankedit;
    /**
     * Read from the "memberid" and "membername" preferences in onCreate and used only for the
     * header text; missing keys give empty strings.
     */
    String member_name, member_id;
    SharedPreferences settings;
    @BindView(R.id.ifsccode)
    EditText ifsccode;
    ArrayAdapter arrayAdapter;
    Context ctx=this;
    /**
     * Non-cancelable progress dialog built in onCreate; getLoadAPI and submitDetails show it, and
     * their worker threads dismiss it once a response is parsed.
     */
    private Dialog dialog;
    volatile boolean loadinprogress = false;
    Thread banklistthread;
 /**
  * Holds the account type text last chosen in the account type spinner; it starts empty, is set by
  * that spinner's listener, and submitDetails sends it as "accounttype".
  */
 String accounttypeselected="";
    /**
     * Display text of the current bank spinner item, including "Select Bank" at position 0;
     * submitDetails sends it as "bankname".
     */
    String selectedbank;
    String ifsccodestring;
    @BindView(R.id.accountname)
    EditText accountname;
    @BindView(R.id.accountno)
    EditText accountno;
    @BindView(R.id.reenteraccount)
    EditText reenteraccount;
    @BindView(R.id.accounttype)
    Spinner accounttype;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.bankspinner)
    SearchableSpinnerBank bankspinner;
    ArrayList<String> Accounttype =new ArrayList<>();
    /**
     * bank_name and bank_ifsc are parallel: index i of one belongs to index i of the other, and
     * index 0 in both is the placeholder added in onCreate, so every later add must go to both
     * lists together.
     */
    ArrayList<String> bank_name =new ArrayList<>();
    ArrayList<String> bank_ifsc =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepswithdrawal_request);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("AePS Withdraw Request");
        settings = this.getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        dialog=new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        member_id = settings.getString("memberid", "").toString();
        member_name = settings.getString("membername", "").toString();
        memberid.setText(member_id);
        membername.setText(member_name);
        // The placeholder must go in before getBankListAPI starts, because the worker thread
        // appends server banks after it and the spinner treats position 0 as "no bank chosen".
        bank_name.add("Select Bank");
        bank_ifsc.add("0");
        getBankListAPI();
        // The terms dialog cannot be cancelled, so getLoadAPI only runs after the user presses OK;
        // the bank list fetch runs meanwhile on its own thread.
        showTermsPOPUP();
        Accounttype.add("Saving Account");
        Accounttype.add("Current Account");
        ArrayAdapter reason_adapter=new ArrayAdapter<String>(AepswithdrawalRequest.this, android.R.layout.simple_list_item_1,Accounttype);
        accounttype.setAdapter(reason_adapter);
        accounttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            accounttypeselected=accounttype.getSelectedItem().toString();
                System.out.println("accountselected is"+accounttypeselected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // AllCaps upper-cases typed letters, so an IFSC typed in lower case is stored in upper
        // case; setFilters replaces any filters these fields already had.
        withdrawamount.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        accountname.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        ifsccode.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedbank = bankspinner.getSelectedItem().toString();
                // Position 0 is the placeholder, so it clears the IFSC field; any other position
                // reads the IFSC at the same index, e.g. choosing position 3 fills the field with
                // bank_ifsc.get(3). The filled code can still be edited by hand afterwards.
                if(position!=0) {
                    ifsccodestring = bank_ifsc.get(position).toString();
                    ifsccode.setText(ifsccodestring);
                }else {
                    ifsccode.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

         submit.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Checks run top to bottom and stop at the first failure, so only one toast
                 // appears per tap; comparing with "" ignoring case is simply an emptiness test.
                 if (withdrawamount.getText().toString().compareToIgnoreCase("") == 0) {
                     Toast.makeText(AepswithdrawalRequest.this, "Please Enter Withdrawal Amount", Toast.LENGTH_SHORT).show();
                 } else if (bankspinner.getSelectedItem() == null || bankspinner.getSelectedItem().toString().compareToIgnoreCase("Select Bank") == 0) {
                     Toast.makeText(AepswithdrawalRequest.this, "Please Select Bank Name", Toast.LENGTH_SHORT).show();
                 } else if (accountname.getText().toString().compareToIgnoreCase("") == 0) {
                     Toast.makeText(AepswithdrawalRequest.this, "Please Enter Account Holder Name", Toast.LENGTH_SHORT).show();
                 } else  if (accountno.getText().toString().compareToIgnoreCase("") == 0) {
                     Toast.makeText(AepswithdrawalRequest.this, "Please Enter Account No.", Toast.LENGTH_SHORT).show();
                 } else  if (reenteraccount.getText().toString().compareToIgnoreCase("") == 0) {
                     Toast.makeText(AepswithdrawalRequest.this, "Please Re- Enter Account No.", Toast.LENGTH_SHORT).show();
                 } else  if (accountno.getText().toString().compareToIgnoreCase(reenteraccount.getText().toString()) != 0) {
                     Toast.makeText(AepswithdrawalRequest.this, "Account Number Not Match !! Please try again", Toast.LENGTH_SHORT).show();
                 } else  if (ifsccode.getText().toString().compareToIgnoreCase("") == 0) {
                     Toast.makeText(AepswithdrawalRequest.this, "Please Enter IFSC Code", Toast.LENGTH_SHORT).show();
                 } else {
                     submitDetails();
                 }
             }
         });
    }

    /**
     * The message is fixed text; OK is the only button, and it both closes the dialog and starts
     * getLoadAPI, which shows the progress dialog.
     */
    private void showTermsPOPUP() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Terms Of Use");
        builder.setCancelable(false);
        builder.setMessage("\n" +
                " * Minimum Amount must be Rs. 1000/- . \n\n *  Wallet Name & Account Name Must be same \n" +
                " (If not, provide letter pad of your Organization)\n\n *" +
                " Rural bank is not allowed . \n\n " +
                " * Payout TAT minimum 24 Hours Maximum 72 Hours Bank Working Hour. \n\n " +
                " * Amount will be credit in your bank account in banking hours minimum \n" +
                "T+1 day or maximum T+3 days");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                getLoadAPI();
            }
        });
        builder.show();
    }

    /**
     * Builds parallel key and data lists for the "ipay_getbanks" operation, where the key at index
     * i names the value at the same index, then fetches on a worker thread because it waits on
     * get() for the result.
     */
    private void getBankListAPI() {

        SharedPreferences preferences = this.getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String ip = preferences.getString("devip", "").toString();
        String deviceid = preferences.getString("devid", "").toString();
        String m_code = preferences.getString("mcode", "").toString();
        final ArrayList key = new ArrayList<>();
        final ArrayList data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("ipay_getbanks");
        data.add(m_code);
        data.add(deviceid);
        data.add(ip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        System.out.print("key="+key);
        Thread thread = banklistthread = new Thread() {
            @Override
            public void run() {
                GetResponce getInvestAmount = new GetResponce(ctx, key, data);
                try {
                    // get() blocks this worker thread until GetResponce finishes; the raw reply
                    // then goes to showToast, which logs it unless it contains "Toast".
                    String returndata = getInvestAmount.execute().get().toString();
                    showToast(returndata);
                    // The reply is read as an object whose "ipay_getbanks" array holds one status
                    // object; its "ResponseStatus" is itself a JSON array string, parsed again
                    // below.
                    JSONArray array = new JSONObject(returndata).getJSONArray("ipay_getbanks");
                    System.out.println("moh response"+returndata);
                    JSONObject jsonObject = array.getJSONObject(0);
                    // Any ResponseCode containing "1" counts as success.
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        String doc = jsonObject.getString("ResponseStatus");
                        JSONArray docarray=new JSONArray(doc);
                        // Appends each bank's name and IFSC in the same step so the two lists keep
                        // matching indexes after the placeholder.
                        for (int i = 0;i<docarray.length(); i++) {
                            JSONObject doknow = docarray.getJSONObject(i);
                            bank_name.add(doknow.getString("bank_name"));
                            bank_ifsc.add(doknow.getString("branch_ifsc"));
                        }
                        // The spinner adapter is only created here, after all banks are added, and
                        // on the UI thread via setdata.
                        setdata();
                    } else {
                        // A status containing "Your account not active" sends the user to Login;
                        // any other failure shows the status and closes this screen.
                        if(jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        }else {
                            showToast("Toast "+jsonObject.getString("ResponseStatus"));
                            finish();
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast Unable to load bank list, please try again");
                }
                if (!loadinprogress) dialog.dismiss();
            }
        };
        thread.start();

    }

    /**
     * Wraps bank_name itself, so the adapter reads the same list that getBankListAPI filled and
     * that updateUI searches.
     */
    public void setdata(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                arrayAdapter=new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1,bank_name);
                bankspinner.setAdapter(arrayAdapter);
            }
        });
    }

    /**
     * Messages that contain "Toast" are shown from their first space on, so "Toast Please Login"
     * displays " Please Login" with the marker word dropped; anything else, such as a raw server
     * reply, is only written to the log under the tag "result".
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")){
                    final String msgToDisplay = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msgToDisplay, Toast.LENGTH_SHORT).show();
                }else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Shows the progress dialog, then requests "bank_withdraw_load" with the same device keys as
     * the bank list call; on success it passes the balance, saved bank details and the "ed" flag
     * to updateUI.
     */
    private void getLoadAPI() {
        loadinprogress = true;
        dialog.show();
        SharedPreferences preferences = this.getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String ip = preferences.getString("devip", "").toString();
        String deviceid = preferences.getString("devid", "").toString();
        String m_code = preferences.getString("mcode", "").toString();
        final ArrayList key = new ArrayList<>();
        final ArrayList data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("bank_withdraw_load");
        data.add(m_code);
        data.add(deviceid);
        data.add(ip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        System.out.println("Key="+key);
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getInvestAmount = new GetResponce(ctx, key, data);
                try {
                    String returndata = getInvestAmount.execute().get().toString();
                    showToast(returndata);
                    JSONArray array = new JSONObject(returndata).getJSONArray("bank_withdraw_load");
                    JSONObject jsonObject = array.getJSONObject(0);
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        banklistthread.join();
                        dialog.dismiss();
                        // optString yields an empty string for absent fields, so missing saved
                        // details leave the form blank, while "ed" is read with getString and a
                        // missing "ed" ends in the JSONException branch.
                        String balance=jsonObject.optString("balance");
                        String bankname=jsonObject.optString("bankname");
                        String accountname=jsonObject.optString("accountname");
                        String accountnumber=jsonObject.optString("accountnumber");
                        String ifsc_code=jsonObject.optString("ifsc_code");
                        String ed=jsonObject.getString("ed");
                        updateUI(balance,bankname,accountname,accountnumber,ifsc_code,ed);
                    } else {
                        dialog.dismiss();
                        // Unlike the bank list call, a failure here only shows the status and
                        // keeps the screen open.
                        if(jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(AepswithdrawalRequest.this, Login.class));
                        }else {
                            showToast("Toast "+jsonObject.getString("ResponseStatus"));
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
                loadinprogress = false;
               }
        };
        thread.start();

    }

    /**
     * Sends eleven values under keys in the same order; amount, holder name, account number and
     * IFSC come straight from the fields, while bank name and account type come from the values
     * the two spinner listeners stored.
     */
    private void submitDetails() {
        dialog.show();
        SharedPreferences preferences = this.getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String ip = preferences.getString("devip", "").toString();
        String deviceid = preferences.getString("devid", "").toString();
        String m_code = preferences.getString("mcode", "").toString();
        final ArrayList key = new ArrayList<>();
        final ArrayList data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("bank_withdraw");
        data.add(m_code);
        data.add(deviceid);
        data.add(ip);
        data.add(withdrawamount.getText().toString());
        data.add(selectedbank);
        data.add(accountname.getText().toString());
        data.add(accountno.getText().toString());
        data.add(accounttypeselected);
        data.add(ifsccode.getText().toString());
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("amount");
        key.add("bankname");
        key.add("accountname");
        key.add("accountnumber");
        key.add("accounttype");
        key.add("ifsccode");

        System.out.println("Key="+key);
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getInvestAmount = new GetResponce(ctx, key, data);
                try {
                    String returndata = getInvestAmount.execute().get().toString();
                    showToast(returndata);
                    JSONArray array = new JSONObject(returndata).getJSONArray("bank_withdraw");
                    JSONObject jsonObject = array.getJSONObject(0);
                    // On success the server's status text is shown and the screen closes; on
                    // failure the form stays filled so the user can correct it.
                    if (jsonObject.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        String res=jsonObject.getString("ResponseStatus");
                        showToast("Toast "+jsonObject.getString("ResponseStatus"));
                        finish();
                    } else {
                        dialog.dismiss();
                        if(jsonObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(AepswithdrawalRequest.this, Login.class));
                        }else {
                            showToast("Toast "+jsonObject.getString("ResponseStatus"));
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
                    showToast("Toast Unable to confirm withdrawal, please check withdrawal history before trying again");
                }
            }
        };
        thread.start();

    }

    /**
     * Posts its work to the UI thread because it is called from the getLoadAPI worker thread.
     */
    private void updateUI(final String bal, final String bank, final String accname, final String accno, final String ifsc, final String ed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                walletbal.setText(bal);
                walletbal.setClickable(false);
                walletbal.setLongClickable(false);

                accountname.setText(accname);
                accountno.setText(accno);
                // Copying the number into the re-entry field lets the match check in the submit
                // handler pass for saved details without retyping.
                reenteraccount.setText(accno);
                ifsccode.setText(ifsc);

                // An empty or unlisted bank name picks the placeholder; otherwise the name is looked up by its
                // index in bank_name, so the spinner position lines up with the IFSC at the same
                // index.
                if(bank.compareToIgnoreCase("")==0){
                    bankspinner.setSelection(0);
                } else {
                    int placeindex = bank_name.indexOf(bank);
                    bankspinner.setSelection(Math.max(placeindex,0));
                    if(arrayAdapter!=null) arrayAdapter.notifyDataSetChanged();
                }

                // "ed" equal to "*" leaves the bank details editable; any other value locks the
                // holder name, number, re-entry, IFSC and bank spinner, colouring the text black
                // so the filled values stay readable.
                if(ed.compareToIgnoreCase("*")==0){

                    accountname.setEnabled(true);
                    accountname.setClickable(true);
                    accountno.setEnabled(true);
                    accountno.setClickable(true);
                    reenteraccount.setClickable(true);
                    reenteraccount.setEnabled(true);
                    ifsccode.setEnabled(true);
                    ifsccode.setClickable(true);
                    bankspinner.setEnabled(true);
                    bankspinner.setClickable(true);

                } else{

                    accountname.setEnabled(false);
                    accountname.setClickable(false);
                    accountname.setLongClickable(false);
                    accountname.setTextColor(getResources().getColor(R.color.blackcolor));
                    accountno.setEnabled(false);
                    accountno.setClickable(false);
                    accountno.setLongClickable(false);
                    accountno.setTextColor(getResources().getColor(R.color.blackcolor));
                    reenteraccount.setClickable(false);
                    reenteraccount.setEnabled(false);
                    reenteraccount.setLongClickable(false);
                    reenteraccount.setTextColor(getResources().getColor(R.color.blackcolor));
                    ifsccode.setEnabled(false);
                    ifsccode.setClickable(false);
                    ifsccode.setLongClickable(false);
                    ifsccode.setTextColor(getResources().getColor(R.color.blackcolor));
                    bankspinner.setClickable(false);
                    bankspinner.setLongClickable(false);
                }
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * The Up arrow closes this screen, the withhist item opens AepsWithdrawHistory, and other
     * items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.withhist:
                startActivity(new Intent(getApplicationContext(), AepsWithdrawHistory.class));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

}
