/*
 * Shows the details of a pending withdrawal or balance enquiry passed in by intent, and on confirm
 * hands the request to GetResponce and acts on the reply. onCreate copies the intent extras into
 * fields and picks the mode from "type". The confirm button then calls RequestAepsWithdraw or
 * RequestBalanceEnq; each builds parallel key and value lists, runs GetResponce on a worker thread
 * and parses the first "fino_tran" entry. A reply leads to the AepsReportFino screen, the in-page
 * error panel from showErrorBox, or the Login screen. showToast and showErrorBox push their UI
 * work onto the main thread because they are called from the worker.
 */
package com.CyveZa.FinoAePS;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepsConfirmationFino extends AppCompatActivity {


    @BindView(R.id.adharno)
    TextView adharno;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.mobileno)
    TextView mobileno;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.confirm)
    Button confirm;

    /**
     * Request values copied from the launching intent in onCreate. type selects the mode through a
     * case-insensitive match on "withdraw" or "balancecheck", and tamount is sent only for
     * withdrawals.
     */
    String aadharno,bank,pname,pmobile,tamount,type,devicedata,devicename;

    /**
     * The activity itself, used as the context for the dialog, the GetResponce call, the toasts
     * and the Login intent.
     */
    Context ctx=this;
    /**
     * Non-cancelable spinner dialog shown while a request is in flight, so the user cannot leave
     * mid-request. Each request path dismisses it once the worker has a reply or a caught error.
     */
    private Dialog dialog;
    LinearLayout amountlay;
    String bankiin;
    /**
     * linear1, errormsg, back and home make up the error panel that showErrorBox reveals. They are
     * looked up with findViewById because they are not among the ButterKnife bindings.
     */
    LinearLayout linear1;
    TextView errormsg;
    Button back,home;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_confirmation);
        // Fills the @BindView fields; it must run after setContentView so the ids resolve in the
        // inflated layout.
        ButterKnife.bind(this);
        // The Up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Confirm Request");
        dialog= new Dialog(ctx,  R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        amountlay=(LinearLayout)findViewById(R.id.amountlay);
        errormsg=(TextView)findViewById(R.id.errormsg);
        linear1=(LinearLayout)findViewById(R.id.linear1);
        back=(Button)findViewById(R.id.back);
        home=(Button)findViewById(R.id.home);

        aadharno=getIntent().getStringExtra("aadharno");
        bank=getIntent().getStringExtra("bankname");
        pname=getIntent().getStringExtra("name");
        pmobile=getIntent().getStringExtra("mobile");
        tamount=getIntent().getStringExtra("amount");
        type=getIntent().getStringExtra("type");
        devicedata=getIntent().getStringExtra("devicedata");
        bankiin=getIntent().getStringExtra("bankiin");
        devicename=getIntent().getStringExtra("devicename");
        // The visible fields show the raw extras; the amount is filled in below only for
        // withdrawals.
        adharno.setText(getIntent().getStringExtra("aadharno"));
        bankname.setText(getIntent().getStringExtra("bankname"));
        name.setText(getIntent().getStringExtra("name"));
        mobileno.setText(getIntent().getStringExtra("mobile"));

        // Any other type value leaves the amount row as laid out and makes the confirm button do
        // nothing.
        if (type.compareToIgnoreCase("withdraw")== 0){
            amountlay.setVisibility(View.VISIBLE);
            amount.setText(getIntent().getStringExtra("amount"));
        }  else if (type.compareToIgnoreCase("balancecheck")== 0){
            amountlay.setVisibility(View.GONE);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled right after the request starts, so a second tap cannot
                // send a second request. No path in this class enables it again.
                if (type.compareToIgnoreCase("withdraw") == 0){
                    RequestAepsWithdraw();
                    confirm.setEnabled(false);
                    confirm.setClickable(false);
                } else if (type.compareToIgnoreCase("balancecheck") == 0) {
                    RequestBalanceEnq();
                    confirm.setEnabled(false);
                    confirm.setClickable(false);
                } // if
            }
        });

    }

    /**
     * Sends a withdrawal: shows the spinner, reads the login values saved in shared preferences,
     * builds the request and handles the reply on a worker thread.
     */
    private void RequestAepsWithdraw() {

        dialog.show();
        SharedPreferences sharedPreferences=getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Missing preference values fall back to empty strings rather than null.
        String devip=sharedPreferences.getString("devip","").toString();
        String devid=sharedPreferences.getString("devid","").toString();
        String mcode=sharedPreferences.getString("mcode","").toString();

        // key and data are filled in the same order, so each key lines up by index with its value.
        // For example, index 2 pairs "mcode" with the stored mcode. Adding or moving an entry in
        // one list needs the same change in the other.
        ArrayList<String>key=new ArrayList<>();
        ArrayList<String>data=new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("finoprocess");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(aadharno);
        data.add(bank);
        data.add(bankiin);
        // Location comes straight from this activity's intent at send time rather than from a
        // field.
        data.add(getIntent().getStringExtra("lat"));
        data.add(getIntent().getStringExtra("lon"));
        data.add(pmobile);
        data.add(pname);
        data.add(tamount);
        data.add(devicedata);
        data.add(devicename);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("aadhar");
        key.add("bankname");
        key.add("bankiin");
        key.add("lat");
        key.add("lon");
        key.add("mobile");
        key.add("customername");
        key.add("amount");
        key.add("devicedata");
        key.add("devicename1");

        // get() waits for GetResponce to finish, so the call runs on its own thread instead of
        // holding the main thread.
        Thread worker = new Thread(){
            public void run(){
                GetResponce obj=new GetResponce(ctx,key,data);
                try {
                    String jsonstr= obj.execute().get().toString();

                    JSONObject jsonObject = new JSONObject(jsonstr);
                    // Only the first element of "fino_tran" is read; an empty array throws
                    // JSONException, which shows the error panel.
                    JSONArray jsonArray = jsonObject.getJSONArray("fino_tran");

                    JSONObject jso1 = jsonArray.getJSONObject(0);

                    // Success is any ResponseCode containing the digit 1, so both "1" and "10"
                    // take this branch. A missing ResponseCode throws JSONException.
                    if (jso1.getString("ResponseCode").contains("1")){

                        // In this branch getString is used for fields that must be present; a
                        // missing one throws JSONException and shows the error panel.
                        String statuscode = jso1.optString("statuscode");
                        String status = jso1.getString("Status");
                        String amount = jso1.getString("Amount");
                        String adharno1 = jso1.getString("AdhaarNo");
                        String bank = jso1.getString("BankName");
                        String account_no = jso1.optString("account_no");
                        String banktxn_mode = jso1.optString("txn_mode");
                        String bankrrn = jso1.getString("RRN");
                        String currentBalance = jso1.getString("AvailableBalance");
                        String datetime = jso1.getString("TxnDate");
                        String status1 = jso1.optString("message");
                        String clienttxn = jso1.optString("ClientTransactionID");

                        // Even with a success code, a Status containing "failed" in any case, such
                        // as "FAILED", shows the server's message in the error panel and keeps
                        // this screen open instead of opening the report.
                        if (status.toLowerCase().contains("failed")){
                            showErrorBox(status1);
                        } else {

                            // The report screen gets every parsed field. This screen then
                            // finishes, so Back from the report does not return to a request that
                            // was already sent.
                            Intent intent=new Intent(AepsConfirmationFino.this, AepsReportFino.class);
                            intent.putExtra("statuscode",statuscode);
                            intent.putExtra("status",status);
                            intent.putExtra("amounttxn",amount);
                            intent.putExtra("aadhar",adharno1);
                            intent.putExtra("bankname",bank);
                            intent.putExtra("account_no",account_no);
                            intent.putExtra("txn_mode",banktxn_mode);
                            intent.putExtra("bankrrn",bankrrn);
                            intent.putExtra("balance",currentBalance);
                            intent.putExtra("status1",status1);
                            intent.putExtra("datetime",datetime);
                            intent.putExtra("ClientTxnId",clienttxn);
                            startActivity(intent);
                            finish();

                        }

                        // The spinner is dismissed only after the report is started or the error
                        // panel is queued.
                        dialog.dismiss();

                    } else {
                        dialog.dismiss();

                        // A reply naming an inactive account shows a toast and opens Login; this
                        // screen is not finished on that path.
                        if (jso1.getString("ResponseStatus").contains("Your account not active")){
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity( new Intent(ctx, Login.class) );
                        } else {


                            // Any other failure still opens the report. optString turns absent
                            // fields into empty strings instead of throwing.
                            String statuscode = jso1.optString("statuscode");
                            String status = jso1.optString("Status");
                            String amount = jso1.optString("Amount");
                            String adharno1 = jso1.optString("AdhaarNo");
                            String bank = jso1.optString("BankName");
                            String account_no = jso1.optString("account_no");
                            String banktxn_mode = jso1.optString("txn_mode");
                            String bankrrn = jso1.optString("RRN");
                            String currentBalance = jso1.optString("AvailableBalance");
                            String datetime = jso1.optString("TxnDate");
                            String status1 = jso1.optString("message");
                            String clienttxn = jso1.optString("ClientTransactionID");

                            Intent intent=new Intent(AepsConfirmationFino.this, AepsReportFino.class);
                            intent.putExtra("statuscode",statuscode);
                            intent.putExtra("amounttxn",amount);
                            intent.putExtra("aadhar",adharno1);
                            intent.putExtra("bankname",bank);
                            intent.putExtra("account_no",account_no);
                            intent.putExtra("txn_mode",banktxn_mode);
                            intent.putExtra("bankrrn",bankrrn);
                            intent.putExtra("balance",currentBalance);
                            intent.putExtra("datetime",datetime);
                            intent.putExtra("status",status);
                            intent.putExtra("status1",status1);
                            intent.putExtra("ClientTxnId",clienttxn);
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupted or failed request only shows a short toast. The error panel
                    // stays hidden and the confirm button stays disabled.
                    dialog.dismiss();
                    showToast("Toast InterruptedException");

                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");

                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    // Every parse failure ends here, including a missing "fino_tran" or
                    // ResponseCode. The panel shows a fixed message because no server text could
                    // be read.
                    showErrorBox("Transaction status could not be read. Please check the report before trying again.");
                } // try - catch
            } // run
        };
        worker.start();

    } // RequestAepsWithdraw


    /**
     * Same flow and keys as RequestAepsWithdraw, but the amount is always sent as "0" and an
     * unreadable reply gets its own message.
     */
    private void RequestBalanceEnq() {

        dialog.show();
        SharedPreferences sharedPreferences=getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip=sharedPreferences.getString("devip","").toString();
        String devid=sharedPreferences.getString("devid","").toString();
        String mcode=sharedPreferences.getString("mcode","").toString();

        ArrayList<String>key=new ArrayList<>();
        ArrayList<String>data=new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("finoprocess");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(aadharno);
        data.add(bank);
        data.add(bankiin);
        data.add(getIntent().getStringExtra("lat"));
        data.add(getIntent().getStringExtra("lon"));
        data.add(pmobile);
        data.add(pname);
        // Keeps the list aligned with the "amount" key, since a balance check carries no amount.
        data.add("0");
        data.add(devicedata);
        data.add(devicename);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("aadhar");
        key.add("bankname");
        key.add("bankiin");
        key.add("lat");
        key.add("lon");
        key.add("mobile");
        key.add("customername");
        key.add("amount");
        key.add("devicedata");
        key.add("devicename1");

        Thread worker = new Thread(){

            public void run(){
                GetResponce obj=new GetResponce(ctx,key,data);
                try {
                    String jsonstr= obj.execute().get().toString();

                    JSONObject jsonObject = new JSONObject(jsonstr);
                    JSONArray jsonArray = jsonObject.getJSONArray("fino_tran");

                    JSONObject jso1 = jsonArray.getJSONObject(0);

                    if (jso1.getString("ResponseCode").contains("1")){
                        String statuscode = jso1.optString("statuscode");
                        String status = jso1.getString("Status");
                        String amount = jso1.getString("Amount");
                        String adharno1 = jso1.getString("AdhaarNo");
                        String bank = jso1.getString("BankName");
                        String account_no = jso1.optString("account_no");
                        String banktxn_mode = jso1.optString("txn_mode");
                        String bankrrn = jso1.getString("RRN");
                        String currentBalance = jso1.getString("AvailableBalance");
                        String datetime = jso1.getString("TxnDate");
                        String status1 = jso1.optString("message");
                        String clienttxn = jso1.optString("ClientTransactionID");

                        // Same failed-status rule as the withdrawal: the message goes to the error
                        // panel and the report does not open.
                        if (status.toLowerCase().contains("failed")){
                            showErrorBox(status1);
                        } else {
                            Intent intent=new Intent(AepsConfirmationFino.this, AepsReportFino.class);
                            intent.putExtra("statuscode",statuscode);
                            intent.putExtra("status",status);
                            intent.putExtra("amounttxn",amount);
                            intent.putExtra("aadhar",adharno1);
                            intent.putExtra("bankname",bank);
                            intent.putExtra("account_no",account_no);
                            intent.putExtra("txn_mode",banktxn_mode);
                            intent.putExtra("bankrrn",bankrrn);
                            intent.putExtra("balance",currentBalance);
                            intent.putExtra("status1",status1);
                            intent.putExtra("datetime",datetime);
                            intent.putExtra("ClientTxnId",clienttxn);
                            startActivity(intent);
                            finish();
                        }
                        dialog.dismiss();


                    } else {
                        dialog.dismiss();

                        if (jso1.getString("ResponseStatus").contains("Your account not active")){
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity( new Intent(ctx, Login.class) );
                        } else {
                            // Unlike the withdrawal path, statuscode and Status are read with
                            // getString here. A failure reply lacking either goes to the
                            // JSONException handler and the error panel instead of the report.
                            String statuscode = jso1.getString("statuscode");
                            String status = jso1.getString("Status");
                            String banktxn_mode = jso1.optString("txn_mode");
                            String datetime = jso1.optString("TxnDate");
                            String amount = jso1.optString("Amount");
                            String adharno1 = jso1.optString("AdhaarNo");
                            String bank = jso1.optString("BankName");
                            String account_no = jso1.optString("account_no");
                            String bankrrn = jso1.optString("RRN");
                            String currentBalance = jso1.optString("AvailableBalance");
                            String status1 = jso1.optString("message");
                            String clienttxn = jso1.optString("ClientTransactionID");

                            Intent intent=new Intent(AepsConfirmationFino.this, AepsReportFino.class);
                            intent.putExtra("statuscode",statuscode);
                            intent.putExtra("amounttxn",amount);
                            intent.putExtra("aadhar",adharno1);
                            intent.putExtra("bankname",bank);
                            intent.putExtra("account_no",account_no);
                            intent.putExtra("txn_mode",banktxn_mode);
                            intent.putExtra("bankrrn",bankrrn);
                            intent.putExtra("balance",currentBalance);
                            intent.putExtra("datetime",datetime);
                            intent.putExtra("status",status);
                            intent.putExtra("status1",status1);
                            intent.putExtra("ClientTxnId",clienttxn);
                            startActivity(intent);
                            finish();
                        } // if

                    } // if - else

                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");

                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");

                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    showErrorBox("Balance enquiry reply could not be read. Please try again.");
                }

            }

        };
        worker.start();

    } // RequestBalanceEnq


    /**
     * Shows a short toast for messages containing "Toast", cutting everything before the first
     * space. For example, "Toast ExecutionException" becomes " ExecutionException" with its
     * leading space kept. Other messages are only logged under the tag "result". The method can be
     * called from the worker thread because the work is posted to the main thread.
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {

                if (toast.contains("Toast")){
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result",toast);
                }

            }
        });
    }


    /**
     * Turns the screen into an error view: it shows the message, hides confirm and reveals back
     * and home. Back only finishes, while home also resets the entry form on AepsMainFino before
     * finishing.
     */
    public void showErrorBox(final String msgg)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                errormsg.setVisibility(View.VISIBLE);
                errormsg.setText(msgg);
                confirm.setVisibility(View.GONE);
                linear1.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                home.setVisibility(View.VISIBLE);
                // Listeners are attached only when the panel is shown; each later call replaces
                // them with identical ones.
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The form fields are cleared and the bank choice reset to its first entry
                        // only when AepsMainFino's static views are set.
                        if (AepsMainFino.aadhanrnew != null) {
                            AepsMainFino.aadhanrnew.setText("");
                            AepsMainFino.bankspinner.setSelection(0);
                            AepsMainFino.terms.setChecked(false);
                            AepsMainFino.name.setText("");
                            AepsMainFino.mobile.setText("");
                            AepsMainFino.amount.setText("");
                        }
                        finish();

                    }
                });

            }
        });
    }

    // go back to previous activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action-bar Up arrow closes this screen; other items go to the default handling.
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        } // switch
    } // onOptionsItemSelected

} // AepsConfirmationFino class
