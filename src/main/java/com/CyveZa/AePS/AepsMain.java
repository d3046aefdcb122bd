/*
 * Runs an AePS cash withdrawal or balance check form: it collects an Aadhaar number, bank, name,
 * mobile and, for withdrawals, an amount, then captures a fingerprint through an external RD
 * service app and forwards the captured PID XML with the form values to AepsConfirmation. On
 * creation it loads the bank list from the server on a background thread and fills the spinner.
 * Typing a full 12-digit Aadhaar number while the name is empty fetches the holder's name. Proceed
 * validates the form, picks the capture app from the device radio choice (default "mantra") and
 * starts a capture with options from getPIDOptions. onActivityResult handles request code 1 (QR
 * scan), 2 (capture) and 3 (device info), reading the shared fields selectedchoice, aadharNo,
 * bankname, bankiin and morphoserial that the listeners set earlier.
 */
package com.CyveZa.AePS;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyveZa.AadharQRScan;
import com.CyveZa.AePS.global.Verhoeff;
import com.CyveZa.AePS.maskedittext.MaskedEditText;
import com.CyveZa.AePS.model.DeviceInfo;
import com.CyveZa.AePS.model.Opts;
import com.CyveZa.AePS.model.PidData;
import com.CyveZa.AePS.model.PidOptions;
import com.CyveZa.GetResponce;
import com.CyveZa.HomeActivity;
import com.CyveZa.Login;
import com.CyveZa.R;
import com.google.android.material.textfield.TextInputLayout;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AepsMain extends AppCompatActivity {
    /**
     * Holds the most recently deserialized capture response; it is overwritten on every request
     * code 2 result.
     */
    private PidData pidData = null;
    /**
     * Persister created in onCreate and used by onActivityResult to read PidData and DeviceInfo;
     * getPIDOptions builds its own local instance instead.
     */
    private Serializer serializer = null;
    @BindView(R.id.bankspinner)Spinner bankspinner;
    /**
     * BankName and BankIIN are parallel lists, so the entry at index i of one belongs with index i
     * of the other. Index 0 is the placeholder pair added in onCreate, which lets a spinner
     * position be used directly as a BankIIN index.
     */
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> BankIIN = new ArrayList<>();
    @BindView(R.id.terms) CheckBox terms;
    /**
     * Holds "withdraw" or "balancecheck", set by the transaction radio group and again by proceed
     * just before a capture; onActivityResult reads it to decide which extras go to the
     * confirmation screen.
     */
    String selectedchoice="";
    @BindView(R.id.withdrawaeps)RadioButton withdrawaeps;
    @BindView(R.id.balancecheck)RadioButton balancecheck;
    @BindView(R.id.proceed)Button proceed;
    @BindView(R.id.result)EditText result;
    @BindView(R.id.name)EditText name;
    @BindView(R.id.mobile)EditText mobile;
    @BindView(R.id.amount)EditText amount;

    /**
     * Non-cancelable progress dialog shown while a server call is running and dismissed from the
     * worker thread when the call finishes.
     */
    private Dialog dialog;
    Context ctx=AepsMain.this;
    ImageView aadharscan;
    RadioGroup selecteddevice,radiogroup;
    EditText resultdata;
    /**
     * Holds "mantra", "morpho" or an empty string; an empty value falls through to the default
     * branch in proceed, which uses the "mantra" packages.
     */
    String choosendevice="";
    MaskedEditText aadhanrnew;
    /**
     * Aadhaar digits with the mask's dashes removed, refreshed by the text watcher and by the
     * withdraw path of proceed, and sent to the confirmation screen as "aadharno".
     */
    String aadharNo;
    /**
     * morphoserial is filled only from a device info result (request code 3), is sent as the
     * "devicename" extra, and keeps its previous value when another device is chosen.
     */
    String bankname="",bankiin="",devicename="",morphoserial="";
    /**
     * Wrapper around the amount field; it is hidden and shown together with amount so a balance
     * check shows no amount input.
     */
    TextInputLayout amounttextinput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_main);

        // Must run after setContentView so the @BindView fields exist before the listeners below
        // are attached to them.
        ButterKnife.bind(this);

        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog has to exist before getBankListAPI runs, because that method shows it
        // straight away.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        aadharscan = findViewById(R.id.aadharscan);

        serializer = new Persister();

        //Fill Bank list
        BankName.add("Select Bank Name");
        // The placeholder pair must be added before getBankListAPI appends server rows, so
        // position 0 always stays the "Select Bank Name" entry with IIN "0"; proceed rejects
        // position 0.
        BankIIN.add("0");
        // Returns at once; the rows are added on a worker thread and the spinner receives its
        // adapter later through setdata.
        getBankListAPI();

        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, so bankname and bankiin keep their last values. Example:
                // choosing position 3 sets bankiin to BankIIN.get(3), the third bank returned by
                // the server, since index 0 is the placeholder.
                if(i!=0){

                    bankname=bankspinner.getSelectedItem().toString();
                    bankiin=BankIIN.get(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The masked field's text may contain dashes inserted by the mask, which is why every
        // reader strips them first.
        aadhanrnew=findViewById(R.id.extaadharno);
        resultdata=findViewById(R.id.result);
        radiogroup=findViewById(R.id.radiogroup);
        selecteddevice=findViewById(R.id.selecteddevice);
        amounttextinput=findViewById(R.id.amounttextinput);

        aadhanrnew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "1234-5678-9012" becomes "123456789012", 12 characters, which is the
                // length filter waits for.
                aadharNo=aadhanrnew.getText().toString();
                if(aadharNo.contains("-")){
                    aadharNo = aadharNo.replaceAll("-", "");aadharNo=aadharNo.trim();
                }
                // Lowercasing leaves digits unchanged; filter only looks at the length of this
                // string.
                String text = aadharNo.toString().toLowerCase(Locale.getDefault());
                // The lookup runs only while the name is empty, so a name typed by hand or filled
                // by the QR scan is never replaced. Once the lookup fills the name, later edits no
                // longer trigger it.
                if(name.getText().toString().compareToIgnoreCase("")==0){
                    filter(text);
                }
            }
        });


        aadharscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is handled in onActivityResult, which reads the "uid" and "name"
                // extras returned by the scanner.
                Intent intent=new Intent(AepsMain.this,AadharQRScan.class);
                startActivityForResult(intent,1);
            }
        });

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // A balance check hides both the amount field and its wrapper, and a withdrawal
                // shows them again. Any other id counts as a withdrawal.
                switch (i) {
                    case R.id.balancecheck:
                        selectedchoice = "balancecheck";
                        amount.setVisibility(View.GONE);
                        amounttextinput.setVisibility(View.GONE);
                        break;
                    case R.id.withdrawaeps:
                        amounttextinput.setVisibility(View.VISIBLE);
                        amount.setVisibility(View.VISIBLE);
                        selectedchoice = "withdraw";
                        break;
                    default:
                        selectedchoice = "withdraw";
                        break;
                }
            }
        });

        selecteddevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.mantra:
                        choosendevice = "mantra";
                        break;
                    case R.id.morpho:
                        choosendevice = "morpho";
                        // Choosing "morpho" queries device info right away under request code 3,
                        // so morphoserial is filled before a capture is started. If no app handles
                        // the INFO action, startActivityForResult throws, the error is only logged
                        // and morphoserial keeps its old value.
                        try {
                            Intent intent1 = new Intent();
                            intent1.setAction("in.gov.uidai.rdservice.fp.INFO");
                            intent1.setPackage("com.scl.rdservice");
                            startActivityForResult(intent1, 3);
                        }catch (Exception e){
                            Log.e("Error", e.toString());
                        }
                        break;
                }
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks below run in order and stop at the first failure with a toast: empty
                // Aadhaar, not 12 digits or failing the Verhoeff check digit, no bank or the one at
                // position 0, empty name, empty mobile, mobile under 10 characters, empty amount,
                // terms unchecked. If neither radio button is checked, proceed does nothing.
                if(withdrawaeps.isChecked()){
                    amount.setVisibility(View.VISIBLE);
                    amounttextinput.setVisibility(View.VISIBLE);
                    aadharNo=aadhanrnew.getText().toString();
                    if(aadharNo.contains("-")){
                        aadharNo = aadharNo.replaceAll("-", "");aadharNo=aadharNo.trim();
                    }
                    // The empty check uses the raw masked text, while the length and checksum
                    // checks use the dash-stripped aadharNo.
                    if (aadhanrnew.getText().toString().compareToIgnoreCase("")==0) {
                        Toast.makeText(AepsMain.this, "Please Enter Aadhar No.", Toast.LENGTH_SHORT).show();
                    }
                    // check valid aadhar no or not
                    else if(aadharNo.length()!=12 || !Verhoeff.validateVerhoeff(aadharNo)){
                        Toast.makeText(AepsMain.this, "Please Enter Valid Aadhar No.", Toast.LENGTH_SHORT).show();
                    }
                    else if (bankspinner.getSelectedItemPosition()<=0) {
                        Toast.makeText(AepsMain.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    }
                    else if (name.getText().toString().compareToIgnoreCase("")==0) {
                        Toast.makeText(AepsMain.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    }
                    else if (mobile.getText().toString().compareToIgnoreCase("")==0) {
                        Toast.makeText(AepsMain.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                    }
                    else if (mobile.getText().toString().length()<10) {
                        Toast.makeText(AepsMain.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                    }
                    else if (amount.getText().toString().compareToIgnoreCase("")==0) {
                        Toast.makeText(AepsMain.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    }
                    else if(!terms.isChecked()) {
                        Toast.makeText(AepsMain.this, "Please Accept Terms and Conditions !", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Set again here so onActivityResult takes the withdraw branch even if the
                        // radio listener never ran.
                        selectedchoice="withdraw";
                        // The "mantra" path needs both the rdservice and clientmanagement
                        // packages. A null launch intent is treated as "not installed", so the
                        // store page for that package opens and no capture starts.
                        if(choosendevice=="mantra"){
                            devicename="mantra";
                            Intent intent1 = getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                            Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                            if(intent1==null){
                                DownloadApplication("com.mantra.rdservice");
                            }
                            else if(intent2==null){
                                DownloadApplication("com.mantra.clientmanagement");
                            }else {
                                try {
                                    // getPIDOptions returns null when serialization fails, and
                                    // then no capture is started.
                                    String pIDOptions = getPIDOptions();
                                    if (pIDOptions != null) {
                                        Log.e("PidOptions", pIDOptions);
                                        Intent intent = new Intent();
                                        // Request code 2 sends the capture result to
                                        // onActivityResult; the PID_OPTIONS extra carries the XML
                                        // built by getPIDOptions.
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.mantra.rdservice");
                                        intent.putExtra("PID_OPTIONS", pIDOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else if(choosendevice=="morpho"){
                            devicename="morpho";
                            // The "morpho" path checks only one package before starting a capture.
                            Intent intent1 = getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                            if(intent1==null){
                                DownloadApplication("com.scl.rdservice");
                            }else {
                                try {
                                    String pIDOptions = getPIDOptions();
                                    if (pIDOptions != null) {
                                        Log.e("PidOptions", pIDOptions);
                                        // Same capture action as the other branches, set through
                                        // the constructor instead of setAction.
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pIDOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            //Here We want to initialize by default mantra
                            devicename="mantra";
                            // Used when no device radio button has been chosen, so an untouched
                            // device group behaves like a "mantra" choice.
                            Intent intent1 = getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                            Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                            if(intent1==null){
                                DownloadApplication("com.mantra.rdservice");
                            }
                            else if(intent2==null){
                                DownloadApplication("com.mantra.clientmanagement");
                            }else {
                                try {
                                    String pIDOptions = getPIDOptions();
                                    if (pIDOptions != null) {
                                        Log.e("PidOptions", pIDOptions);
                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.mantra.rdservice");
                                        intent.putExtra("PID_OPTIONS", pIDOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                else if(balancecheck.isChecked()){
                    // Same validation order as the withdraw path but with no amount check, using a
                    // local dash-stripped copy of the Aadhaar number.
                    amount.setVisibility(View.GONE);
                    amounttextinput.setVisibility(View.GONE);
                    String aadhar=aadhanrnew.getText().toString();
                    if(aadhar.contains("-")){
                        aadhar = aadhar.replaceAll("-", "");aadhar=aadhar.trim();
                    }
                 if (aadhanrnew.getText().toString().compareToIgnoreCase("")==0) {
                     Toast.makeText(AepsMain.this, "Please Enter Aadhar No.", Toast.LENGTH_SHORT).show();
                 }
                // check valid aadhar no or not
                else if(aadhar.length()!=12 || !Verhoeff.validateVerhoeff(aadhar)){
                     Toast.makeText(AepsMain.this, "Please Enter Valid Aadhar No.", Toast.LENGTH_SHORT).show();
                 }
                 else if (bankspinner.getSelectedItemPosition()<=0) {
                        Toast.makeText(AepsMain.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    }
                else if (name.getText().toString().compareToIgnoreCase("")==0) {
                        Toast.makeText(AepsMain.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    }
                else if (mobile.getText().toString().compareToIgnoreCase("")==0) {
                        Toast.makeText(AepsMain.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                    }
                else if (mobile.getText().toString().length()<10) {
                        Toast.makeText(AepsMain.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                    }
                 else if(!terms.isChecked()) {
                     Toast.makeText(AepsMain.this, "Please Accept Terms and Conditions !", Toast.LENGTH_SHORT).show();
                 }
                    else {
                        // Ensures onActivityResult sends the balance check extras, which include
                        // no amount.
                        selectedchoice="balancecheck";
                        // The device branches below repeat the withdraw path's package checks and
                        // capture requests unchanged.
                        if(choosendevice=="mantra"){
                            devicename="mantra";
                            Intent intent1 = getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                            Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                            if(intent1==null){
                                DownloadApplication("com.mantra.rdservice");
                            }
                            else if(intent2==null){
                                DownloadApplication("com.mantra.clientmanagement");
                            }else {
                                try {
                                    String pIDOptions = getPIDOptions();
                                    if (pIDOptions != null) {
                                        Log.e("PidOptions", pIDOptions);
                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.mantra.rdservice");
                                        intent.putExtra("PID_OPTIONS", pIDOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else if(choosendevice=="morpho"){
                            devicename="morpho";
                            Intent intent1 = getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                            if(intent1==null){
                                DownloadApplication("com.scl.rdservice");
                            }else {
                                try {
                                    String pIDOptions = getPIDOptions();
                                    if (pIDOptions != null) {
                                        Log.e("PidOptions", pIDOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pIDOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            //Here We want to initialize by default mantra
                            devicename="mantra";
                            Intent intent1 = getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                            Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                            if(intent1==null){
                                DownloadApplication("com.mantra.rdservice");
                            }
                            else if(intent2==null){
                                DownloadApplication("com.mantra.clientmanagement");
                            }else {
                                try {
                                    String pIDOptions = getPIDOptions();
                                    if (pIDOptions != null) {
                                        Log.e("PidOptions", pIDOptions);
                                        Intent intent = new Intent();
                                        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.mantra.rdservice");
                                        intent.putExtra("PID_OPTIONS", pIDOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                }
                }
            }
        });
    }


    /**
     * Fires only when the string is exactly 12 characters, so deleting and retyping the last digit
     * while the name is still empty starts another lookup.
     */
    public void filter(String text) {
        if (text.toLowerCase(Locale.getDefault()).length()==12) {
            getNameByAdhar();
        }
    }

    /**
     * Builds matching key and value lists, where the key at index i labels the value at index i,
     * then asks the server for the name tied to aadharNo.
     */
    private void getNameByAdhar() {
        dialog.show();
        // Reads the "devip", "devid" and "mcode" entries from the login preferences; a missing
        // entry becomes an empty string.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String loginip=prefs.getString("devip","").toString();
        String deviceid=prefs.getString("devid","").toString();
        String mcode=prefs.getString("mcode","").toString();
        ArrayList name = new ArrayList<>();
        ArrayList value = new ArrayList<>();
        value.add(getString(R.string.domain_name));//service url
        value.add("iname");//methodname
        value.add(mcode);//mcode
        value.add(deviceid);//deviceid
        value.add(loginip);//ip
        value.add(aadharNo);//input1
        name.add("url");
        name.add("OPERATIONNAME");
        name.add("mcode");
        name.add("deviceid");
        name.add("loginip");
        name.add("aadhar");
        // get() blocks until the request finishes, so it runs on its own thread to keep the UI
        // thread responsive; results reach the views only through runOnUiThread helpers.
        new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, name, value);
                try {
                    String result = (getResponce.execute().get()).toString();
                    JSONObject jsonObject = new JSONObject(result);
                    // The response is expected to be an object whose "iname" array holds one
                    // record with "ResponseCode" and "membername". The code uses contains rather
                    // than equals, so any ResponseCode containing a "1" counts as success.
                    JSONArray jsonArray = jsonObject.getJSONArray("iname");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    if (obj.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        String namestring = obj.getString("membername").toString();
                        setNameValue(namestring);
                    } else {
                        dialog.dismiss();
                        String namestring = "";
                        setNameValue(namestring);
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                    dialog.dismiss();
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
                // Runs after every path, including the catch blocks, so the dialog is always
                // dismissed.
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Posts to the UI thread because the name view may only be changed there; the worker thread
     * calls this method.
     */
    private void setNameValue(String namestring) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                name.setText(namestring);
            }
        });
    }

    /**
     * Serializes fixed options for a single-finger capture through Simple XML into the PID_OPTIONS
     * string the capture intent expects. Any serialization failure is logged and null is returned,
     * which callers treat as "do not capture".
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1); //mantra & morpho
            opts.fType = "0"; //mantra & morpho
            opts.iCount = "0"; //mantra & morpho
            opts.iType = "0"; //mantra & morpho
            opts.pCount = "0"; //mantra & morpho
            opts.pType = "0"; //mantra & morpho
            opts.format = "0"; //mantra & morpho
            opts.pidVer = "2.0"; //mantra & morpho
            opts.timeout = "10000"; //mantra & morpho
            opts.posh = "UNKNOWN"; //mantra & morpho
            opts.env = "P";

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            // A local Persister separate from the field, so this method does not depend on
            // onCreate having run.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the QR scan, 2 the fingerprint capture and 3 the device info query.
        switch (requestCode) {
            // resultCode is not checked here; any returned data is applied.
            case 1:
                if(data!=null){
                   try {
                       String aadhar = data.getStringExtra("uid");
                       String strmembername = data.getStringExtra("name");
                       // The name is set before the Aadhaar text because setting the Aadhaar text
                       // fires the text watcher, which looks up the name only when the field is
                       // empty. A scan that returns a name therefore avoids the server lookup.
                       name.setText(strmembername);
                       aadhanrnew.setText(aadhar);
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }

                break;
            case 2:
                // Only RESULT_OK is handled; a cancelled capture leaves the screen as it was.
                if (resultCode == RESULT_OK) {
                        try {
                            if(data!=null){
                                // Routes by selectedchoice; any value other than "withdraw" or
                                // "balancecheck" falls to the last branch, which sends withdrawal
                                // extras.
                                if(selectedchoice=="withdraw"){
                                    String result = data.getStringExtra("PID_DATA");
                                    // Parse failures in any branch fall to the outer catch, which
                                    // logs the error and shows a deserialization error toast.
                                    pidData = serializer.read(PidData.class, result);
                                    // errCode "0" is treated as success; any other code shows
                                    // errInfo from the response.
                                    if (pidData._Resp.errCode.equals("0")) {
                                        // The DNC and DNR extras are checked even when errCode is
                                        // "0"; the presence of either stops the flow with a toast.
                                        if(data.getStringExtra("DNC")!=null){
                                            Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(data.getStringExtra("DNR")!=null){
                                            Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            if(result!=null){
                                                resultdata.setText("Result is = " + result);
                                                // lat and lon come from the intent that opened this
                                                // activity; "devicename" carries morphoserial, not
                                                // the devicename field.
                                                startActivity(new Intent(AepsMain.this, AepsConfirmation.class)
                                                        .putExtra("aadharno",aadharNo)
                                                        .putExtra("bankname",bankname)
                                                        .putExtra("bankiin",bankiin)
                                                        .putExtra("name",name.getText().toString())
                                                        .putExtra("mobile",mobile.getText().toString())
                                                        .putExtra("type","withdraw")
                                                        .putExtra("devicedata",result)
                                                        .putExtra("lat",getIntent().getStringExtra("lat"))
                                                        .putExtra("lon",getIntent().getStringExtra("lon"))
                                                        .putExtra("devicename",morphoserial)
                                                        .putExtra("amount",amount.getText().toString())
                                                );
                                            }
                                            else {
                                                Toast.makeText(AepsMain.this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else if(selectedchoice=="balancecheck"){
                                    String result = data.getStringExtra("PID_DATA");
                                    pidData = serializer.read(PidData.class, result);
                                    if (pidData._Resp.errCode.equals("0")) {
                                        if(data.getStringExtra("DNC")!=null){
                                            Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(data.getStringExtra("DNR")!=null){
                                            Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            if(result!=null){
                                                // Same handoff as a withdrawal but with type
                                                // "balancecheck" and no amount extra.
                                                startActivity(new Intent(AepsMain.this, AepsConfirmation.class)
                                                        .putExtra("aadharno",aadharNo)
                                                        .putExtra("bankname",bankname)
                                                        .putExtra("bankiin",bankiin)
                                                        .putExtra("devicedata",result)
                                                        .putExtra("name",name.getText().toString())
                                                        .putExtra("mobile",mobile.getText().toString())
                                                        .putExtra("lat",getIntent().getStringExtra("lat"))
                                                        .putExtra("lon",getIntent().getStringExtra("lon"))
                                                        .putExtra("devicename",morphoserial)
                                                        .putExtra("type","balancecheck")

                                                );
                                            }
                                            else {
                                                Toast.makeText(AepsMain.this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    String result = data.getStringExtra("PID_DATA");
                                    pidData = serializer.read(PidData.class, result);
                                    if (pidData._Resp.errCode.equals("0")) {
                                        if(data.getStringExtra("DNC")!=null){
                                            Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(data.getStringExtra("DNR")!=null){
                                            Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            if(result!=null){
                                                // Shows the raw PID XML in the result field before
                                                // opening the confirmation screen.
                                                resultdata.setText("Result is = " + result);
                                                startActivity(new Intent(AepsMain.this, AepsConfirmation.class)
                                                        .putExtra("aadharno",aadharNo)
                                                        .putExtra("bankname",bankname)
                                                        .putExtra("bankiin",bankiin)
                                                        .putExtra("name",name.getText().toString())
                                                        .putExtra("mobile",mobile.getText().toString())
                                                        .putExtra("type","withdraw")
                                                        .putExtra("devicedata",result)
                                                        .putExtra("lat",getIntent().getStringExtra("lat"))
                                                        .putExtra("lon",getIntent().getStringExtra("lon"))
                                                        .putExtra("devicename",morphoserial)
                                                        .putExtra("amount",amount.getText().toString())
                                                );
                                            }
                                            else {
                                                Toast.makeText(AepsMain.this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            Log.e("Error", "Error while deserialze pid data", ex);
                            Toast.makeText(ctx, "Error in deserialze Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                break;
            case 3:
                if(data!=null){
                    try {
                        // resultCode is not checked here either; a missing DEVICE_INFO extra
                        // leaves morphoserial unchanged.
                        String result=data.getStringExtra("DEVICE_INFO");
                        if(result!=null){
                            DeviceInfo info = serializer.read(DeviceInfo.class, result);
                            if(info.add_info.params.get(0).value.toString()!=null){
                                // The serial is taken from the first parameter in the device
                                // info's additional info list.
                                String srno=info.add_info.params.get(0).value.toString();
                                morphoserial=srno;
                            }
                            else {
                                morphoserial="";
                            }
                        }
                    }catch (Exception ex){
                        // A missing list entry or an XML parse error resets the serial to empty.
                        morphoserial="";
                        Log.e("Error", "Error while deserialze device info", ex);
                    }
                }
                break;
        }
    }

    /**
     * Asks the server for the "ibank" operation with the stored login values and appends each
     * returned bank to the parallel lists before handing them to the spinner.
     */
    private void getBankListAPI() {
        dialog.show();
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String loginip=prefs.getString("devip","").toString();
        String deviceid=prefs.getString("devid","").toString();
        String mcode=prefs.getString("mcode","").toString();
        ArrayList name = new ArrayList<>();
        ArrayList value = new ArrayList<>();
        value.add(getString(R.string.domain_name));//service url
        value.add("ibank");//methodname
        value.add(mcode);//mcode
        value.add(deviceid);//deviceid
        value.add(loginip);//ip
        name.add("url");
        name.add("OPERATIONNAME");
        name.add("mcode");
        name.add("deviceid");
        name.add("loginip");

        new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, name, value);
                try {
                    String result = (getResponce.execute().get()).toString();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("ibank");
                    JSONObject obj = jsonArray.getJSONObject(0);
                    // As with the name lookup, any ResponseCode containing a "1" counts as
                    // success.
                    if (obj.getString("ResponseCode").contains("1")) {
                        String responsestring=obj.getString("ResponseStatus");
                        // ResponseStatus holds a JSON array encoded as a string, so it is parsed a
                        // second time. Each element's bankname and bankiin are appended in the
                        // same loop step, which keeps both lists aligned.
                        JSONArray array=new JSONArray(responsestring);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ob = array.getJSONObject(i);
                            BankName.add(ob.getString("bankname"));
                            BankIIN.add(ob.getString("bankiin"));
                        }
                        // Called after the loop so the adapter is built over the full list.
                        setdata();
                        dialog.dismiss();
                    }
                    else {
                        dialog.dismiss();
                        // An inactive account message sends the user to the login screen; any
                        // other failure shows the status text and opens the home screen.
                        if(obj.getString("ResponseStatus").contains("Your account not active")){
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        }else {
                            showToast("Toast "+obj.getString("ResponseStatus"));
                            startActivity(new Intent(ctx, HomeActivity.class));
                        }
                    }
                }
                catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }  catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    showToast("Toast Unable to load bank list. Please try later.");
                }
            }
        }.start();
    }
    /**
     * Messages containing "Toast" are shown from the first space onward. Example: "Toast
     * ExecutionException" shows " ExecutionException" with a leading space. Other messages are
     * only logged.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if(toast.contains("Toast")){
                    String t=toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, t, Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.d("result", toast);
                }
            }
        });
    }
    /**
     * The adapter wraps the BankName list itself, so spinner positions match BankName and BankIIN
     * indexes. It is created on the UI thread because the worker thread calls this method.
     */
    public void setdata(){
        runOnUiThread(new Runnable() {
            public void run() {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
                        android.R.layout.simple_list_item_1, BankName);
                bankspinner.setAdapter(adapter);
            }
        });
    }

    /**
     * Opens the app store listing for the package through the market scheme. If no app handles
     * that scheme, the ActivityNotFoundException is caught and the web store page is opened
     * instead.
     */
    private void DownloadApplication(String pack) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Toast.makeText(AepsMain.this, "Please download Required driver app From Play Store...", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow enabled in onCreate closes this screen and returns to the previous one.
            case android.R.id.home :
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
