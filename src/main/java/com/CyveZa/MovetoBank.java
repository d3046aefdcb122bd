/*
 * Lets a member move wallet balance to their registered bank account. onCreate binds the views,
 * shows a non-cancelable spinner, and calls getLoadAPI. That method fetches the member and bank
 * details with "movetobank_check" and copies them into the string fields, which upDateUI then
 * pushes into the views on the UI thread. The submit button sends the entered amount with
 * "movetobank_submit". Both requests run GetResponce on a worker thread, read the first object of
 * an array named after the operation, and treat a ResponseCode containing "1" as success.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovetoBank extends AppCompatActivity {
    Context ctx = this;
    private Dialog dialog;
    SharedPreferences settings;
    ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();

    @BindView(R.id.memberid)
    TextView memberid;
    @BindView(R.id.membername)
    TextView membername;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.emailid)
    TextView emailid;
    @BindView(R.id.accounttype)
    TextView accounttype;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.accountno)
    TextView accountno;
    @BindView(R.id.accountholdername)
    TextView accountholdername;
    @BindView(R.id.ifsccode)
    TextView ifsccode;
    @BindView(R.id.walletbal)
    EditText walletbal;
    @BindView(R.id.withdrawamount)
    EditText withdrawamount;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Filled by the worker thread in getLoadAPI and read by upDateUI on the UI thread. The empty
     * defaults are what the views show until the load succeeds.
     */
    String memberidstring="";
    String membernamestring="";
    String mobilestring="";
    String emailidstring="";
    String accounttypestring="";
    String banknamestring="";
    String accountnostring="";
    String accountholdernamestring="";
    String ifsccodestring="";
    String walletbalstring="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moveto_bank);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Move To Bank");
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Back or an outside tap cannot close the spinner, so it stays until the code calls
        // dismiss.
        dialog.setCancelable(false);
        getLoadAPI();

        submit.setOnClickListener(view -> {

            // Only an empty amount is rejected here. Any other text, numeric or not, is sent as
            // typed and left for the server to judge.
            if(withdrawamount.getText().toString().compareToIgnoreCase("") == 0){
                Toast.makeText(this,"Please Enter Withdrawal Amount",Toast.LENGTH_SHORT).show();
            }else{

                submitDetails();
            }
        });

    }

    private void getLoadAPI() {
        dialog.show();
        SharedPreferences settings;
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String devip = settings.getString("devip", "").toString();
        final String devid = settings.getString("devid", "").toString();
        final String mcode = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        // data and key are parallel lists: "url" pairs with the domain string and "OPERATIONNAME"
        // with "movetobank_check". Entries must be added in matching order.
        data.add(getString(R.string.domain_name));
        data.add("movetobank_check");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        System.out.println("Key=" + key + "\n Data=" + data);
        new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String result = getResponce.execute().get().toString();
                    showToast(result);
                    JSONObject FirstObject = new JSONObject(result);
                    // The reply is expected as an object whose array has the same name as the
                    // operation. Only its first element is read.
                    JSONArray jsonArray = FirstObject.getJSONArray("movetobank_check");
                    JSONObject LastObject = jsonArray.getJSONObject(0);
                    // The check is contains, not equals, so any ResponseCode whose text includes
                    // the digit 1 counts as success.
                    if(LastObject.getString("ResponseCode").contains("1")){
                        dialog.dismiss();
                            memberidstring = LastObject.optString("memberid");
                            membernamestring = LastObject.optString("membername");
                            mobilestring = LastObject.optString("mobile");
                            emailidstring = LastObject.optString("emailid");
                            accounttypestring = LastObject.optString("accounttype");
                            banknamestring = LastObject.optString("bankname");
                            accountnostring = LastObject.optString("accountno");
                            accountholdernamestring = LastObject.optString("accountholder");
                            ifsccodestring = LastObject.optString("ifsccode");
                            walletbalstring = LastObject.optString("walletbal");

                            upDateUI();
                    }
                    else{
                        dialog.dismiss();
                        // This status text leads to the Login screen without finishing this
                        // activity. Any other failure shows the server message and closes the
                        // screen, since there are no details to display.
                        if (LastObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(MovetoBank.this, Login.class));
                        } else {
                            showToast("Toast " + LastObject.getString("ResponseStatus"));
                            finish();
                        }
                    }

                } catch(InterruptedException e) {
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
        }.start();
    }

    /**
     * Sends the same identity fields as getLoadAPI plus the entered amount under key "amount",
     * appended last in both lists so the pairing holds.
     */
    private void submitDetails() {
        dialog.show();
        SharedPreferences settings;
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String devip = settings.getString("devip", "").toString();
        final String devid = settings.getString("devid", "").toString();
        final String mcode = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.domain_name));
        data.add("movetobank_submit");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(withdrawamount.getText().toString());
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("amount");
        System.out.println("Key=" + key + "\n Data=" + data);
        new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String result = getResponce.execute().get().toString();
                    showToast(result);
                    JSONObject FirstObject = new JSONObject(result);
                    JSONArray jsonArray = FirstObject.getJSONArray("movetobank_submit");
                    JSONObject LastObject = jsonArray.getJSONObject(0);
                    // On success the server's status message is shown and the screen closes. On
                    // failure it stays open so the amount can be changed and sent again.
                    if(LastObject.getString("ResponseCode").contains("1")){
                        dialog.dismiss();

                            LastObject.getString("ResponseStatus");
                            showToast("Toast " + LastObject.getString("ResponseStatus"));
                            finish();

                    }
                    else{
                        dialog.dismiss();
                        if (LastObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(MovetoBank.this, Login.class));
                        } else {
                            showToast("Toast " + LastObject.getString("ResponseStatus"));
                        }
                    }


                } catch(InterruptedException e) {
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
        }.start();
    }

    /**
     * Strings containing "Toast" become a toast of the text from the first space onward, for
     * example "Toast Insufficient balance" shows " Insufficient balance". Everything else, such as
     * raw server replies, is only logged. runOnUiThread makes it callable from the worker threads.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String s = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
                } else
                    Log.d("result", toast);
            }
        });
    }

    /**
     * Must run on the UI thread because it is called from the request thread; the Runnable defers
     * every setText there.
     */
    private void upDateUI() {
        runOnUiThread(new Runnable() {
            public void run() {
                memberid.setText(memberidstring);
                membername.setText(membernamestring);
                mobile.setText(mobilestring);
                emailid.setText(emailidstring);
                accounttype.setText(accounttypestring);
                bankname.setText(banknamestring);
                accountno.setText(accountnostring);
                accountholdername.setText(accountholdernamestring);
                ifsccode.setText(ifsccodestring);
                // Balance is written into an EditText, so its text can be changed on screen. Only
                // withdrawamount is read when submitting.
                walletbal.setText(walletbalstring);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen. The
        // withhist item opens AepsWithdrawHistory on top of it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.withhist:
                Intent i1 = new Intent(getApplicationContext(), AepsWithdrawHistory.class);
                startActivity(i1);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
