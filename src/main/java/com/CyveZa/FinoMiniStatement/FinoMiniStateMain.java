/*
 * Collects an Aadhaar number, bank, customer name and mobile number for a mini statement, captures
 * a fingerprint through an external RD service app, and forwards the captured PID XML to
 * FinoConfirmationMiniState. On creation it fetches the bank list on a worker thread into two
 * parallel lists whose indexes match the spinner positions. The device radio group records which
 * capture app to use; choosing morpho also asks that app for device info (request 3), which fills
 * morphoserial. Proceed validates the form and launches capture (request 2), and onActivityResult
 * parses the PID result before starting the confirmation screen. The QR scanner (request 1) can
 * pre-fill the name and Aadhaar fields.
 */
package com.CyveZa.FinoMiniStatement;

import android.app.Activity;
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
import androidx.appcompat.app.ActionBar;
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

public class FinoMiniStateMain extends AppCompatActivity {

    /**
     * Progress dialog shown while the bank list or name lookup runs. It is non-cancelable, so
     * every path of those worker threads dismisses it.
     */
    private Dialog dialog;
    @BindView(R.id.bankspinner)
    Spinner bankspinner;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.terms)
    CheckBox terms;
    @BindView(R.id.withdrawaeps)
    RadioButton withdrawaeps;
    @BindView(R.id.balancecheck)
    RadioButton balancecheck;
    /**
     * Masked Aadhaar input. Its text may contain dashes, so every reader strips them before
     * checking length or sending the number.
     */
    MaskedEditText aadhanrnew;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.proceed)
    Button proceed;
    EditText resultdata;
    RadioGroup radiogroup;
    RadioGroup selecteddevice;
    /**
     * Dash-free Aadhaar number kept in sync by the text watcher and by the withdraw branch of
     * proceed. This field, not the local copy made in the balance-check branch, is what gets
     * forwarded to the confirmation screen and sent by getNameByAdhar.
     */
    String aadharNo;
    @BindView(R.id.result)
    EditText result;
    ImageView aadharscan;

    /**
     * Last PID capture result parsed in onActivityResult; its _Resp error code decides whether the
     * confirmation screen opens.
     */
    private PidData pidData = null;
    /**
     * Simple XML reader used in onActivityResult for both PID data and device info. It is created
     * in onCreate, so it exists before any result can arrive.
     */
    private Serializer serializer = null;

    /**
     * BankName and BankIIN are parallel lists: index i of one matches index i of the other and
     * spinner position i. Index 0 always holds the placeholder pair.
     */
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> BankIIN = new ArrayList<>();
    /**
     * Every path that sets this stores "ministatement". It starts empty, which sends a capture
     * result to the second branch in onActivityResult.
     */
    String selectedchoice = "";
    /**
     * The activity itself, captured so worker threads and runnables can build requests, toasts and
     * intents.
     */
    Context ctx = this;
    /**
     * Holds "mantra", "morpho" or "" until a device radio is checked. Any value other than
     * "mantra" or "morpho" makes proceed fall back to the morpho capture path.
     */
    String choosendevice = "";
    String bankname = "";
    String bankiin = "";
    /**
     * Set by proceed but never forwarded. The extra named "devicename" sent to the confirmation
     * screen carries morphoserial instead.
     */
    String devicename = "";
    /**
     * First additional-info parameter from the morpho device info. It stays empty when mantra is
     * used or the info query fails, and it is reset to "" when parsing throws.
     */
    String morphoserial = "";
    TextInputLayout amounttextinput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finoministate_main);
        ButterKnife.bind(this);

       // The Up arrow shown here is handled in onOptionsItemSelected, which finishes the activity.
       ActionBar actionBar = getSupportActionBar();
               actionBar.setDisplayHomeAsUpEnabled(true);

        // The dialog must be built before getBankListAPI runs, because that method shows it
        // immediately.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        aadharscan = (ImageView) findViewById(R.id.aadharscan);
        serializer = new Persister();

        // The placeholder pair is added before the fetch, so fetched banks start at index 1 and
        // position 0 means nothing selected.
        BankName.add("Select Bank Name");
        BankIIN.add("0");
        getBankListAPI();

        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "Select Bank Name" placeholder
                if (i != 0) {
                    bankname = bankspinner.getSelectedItem().toString();
                    // The IIN is looked up at the same index as the spinner position, which relies
                    // on the parallel-list order kept in getBankListAPI. Reselecting the
                    // placeholder leaves the previous bankname and bankiin in place, but proceed
                    // rejects position 0 anyway.
                    bankiin = BankIIN.get(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        aadhanrnew = findViewById(R.id.extaadharno);
        resultdata = findViewById(R.id.result);
        radiogroup = findViewById(R.id.radiogroup);
        selecteddevice = findViewById(R.id.selecteddevice);
        amounttextinput = findViewById(R.id.amounttextinput);
        aadhanrnew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps aadharNo current on every edit: a masked value such as "1234-5678-9012"
                // becomes "123456789012".
                aadharNo = aadhanrnew.getText().toString();
                if (aadharNo.contains("-")) {
                    aadharNo = aadharNo.replaceAll("-", "").trim();
                }
                String val = aadharNo.toString();
                val = val.toLowerCase(Locale.getDefault());
                String aStr = name.getText().toString();
                int retval = aStr.compareToIgnoreCase("");
            }
        });

        aadharscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is handled in onActivityResult, which sets the name and Aadhaar
                // fields. Setting the Aadhaar text fires the watcher above, so aadharNo updates
                // too.
                Intent intent = new Intent(FinoMiniStateMain.this, AadharQRScan.class);
                startActivityForResult(intent, 1);
            }
        });

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Only withdrawaeps shows the amount input; every case, including a cleared group,
                // stores the same choice string.
                switch (i) {
                    case R.id.withdrawaeps:
                        amounttextinput.setVisibility(View.VISIBLE);
                        amount.setVisibility(View.VISIBLE);
                        selectedchoice = "ministatement";
                        break;
                    case R.id.balancecheck:
                        selectedchoice = "ministatement";
                        amount.setVisibility(View.GONE);
                        amounttextinput.setVisibility(View.GONE);
                        break;
                    default:
                        selectedchoice = "ministatement";
                        amount.setVisibility(View.GONE);
                        amounttextinput.setVisibility(View.GONE);
                        break;
                }
            }
        });

        selecteddevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // A cleared group (id -1) or any unknown id lands in default and behaves like
                // morpho.
                switch (i) {
                    case R.id.mantra:
                        choosendevice = "mantra";
                        break;
                    case R.id.morpho:
                        choosendevice = "morpho";
                        try {
                            Intent ii = new
                                    Intent();
                            // Asks the morpho RD service for its device info with request code 3;
                            // case 3 of onActivityResult stores the serial. If that package is not
                            // installed, startActivityForResult throws ActivityNotFoundException,
                            // which is only logged, and morphoserial stays as it was.
                            ii.setAction("in.gov.uidai.rdservice.fp.INFO");
                            ii.setPackage("com.scl.rdservice");
                            startActivityForResult(ii, 3);
                        } catch (Exception e) {
                            Log.e("Error", e.toString());
                        }
                        break;

                    default:
                        choosendevice = "morpho";
                        try {
                            Intent ii = new
                                    Intent();
                            ii.setAction("in.gov.uidai.rdservice.fp.INFO");
                            ii.setPackage("com.scl.rdservice");
                            startActivityForResult(ii, 3);
                        } catch (Exception e) {
                            Log.e("Error", e.toString());
                        }
                        break;
                }
            }
        });


        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two branches below differ only in the amount field and its check. If neither
                // radio is checked, proceed does nothing.
                if (withdrawaeps.isChecked()) {
                    amount.setVisibility(View.VISIBLE);
                    amounttextinput.setVisibility(View.VISIBLE);

                    aadharNo = aadhanrnew.getText().toString();
                    if (aadharNo.contains("-")) {
                        aadharNo = aadharNo.replaceAll("-", "").trim();
                    }
                    // Emptiness is tested on the raw text, dashes included, so input made only of
                    // dashes passes here and is then rejected by the length check.
                    int retval = aadhanrnew.getText().toString().compareToIgnoreCase("");
                    if (retval == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Aadhar No.", Toast.LENGTH_SHORT).show();
                    } else if (aadharNo.length() != 12 || Verhoeff.validateVerhoeff(aadharNo) == false) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Valid Aadhar No.", Toast.LENGTH_SHORT).show();
                    } else if (bankspinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    } else if (name.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    } else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                    } else if (mobile.getText().toString().length() < 10) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                    } else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    } else if (terms.isChecked() == false) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Accept Terms and Conditions !", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedchoice = "ministatement";
                        // Mantra capture needs both mantra packages to be launchable. The RD
                        // service is checked first, so if both are missing the store opens for
                        // com.mantra.rdservice.
                        if (choosendevice == "mantra") {
                            devicename = "mantra";
                            Intent mantraintent = getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                            Intent mantraclientintent = getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                            if (mantraintent != null) {
                                if (mantraclientintent != null) {
                                    try {

                                        String pidOptions = getPIDOptions();
                                        // getPIDOptions returns null when serialization fails;
                                        // nothing is launched and no message is shown in that
                                        // case.
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            // Request code 2 routes the result to the PID
                                            // branch of onActivityResult.
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.mantra.rdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            startActivityForResult(intent, 2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    DownloadApplication("com.mantra.clientmanagement");
                                }
                            } else {
                                DownloadApplication("com.mantra.rdservice");
                            }

                        } else if (choosendevice == "morpho") {
                            devicename = "morpho";
                            Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                            if (intent2 != null) {
                                try {
                                    String pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                DownloadApplication("com.scl.rdservice");
                            }
                        } else {
                            devicename = "morpho";
                            Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                            if (intent2 != null) {
                                try {

                                    String pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                DownloadApplication("com.scl.rdservice");
                            }
                        }
                    }
                } else if (balancecheck.isChecked()) {
                    amount.setVisibility(View.GONE);
                    amounttextinput.setVisibility(View.GONE);
                    String aadharNo = aadhanrnew.getText().toString();
                    if (aadharNo.contains("-")) {
                        aadharNo = aadharNo.replaceAll("-", "").trim();
                    }
                    int retval = aadhanrnew.getText().toString().compareToIgnoreCase("");
                    if (retval == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Aadhar No.", Toast.LENGTH_SHORT).show();
                    } else if (aadharNo.length() != 12 || Verhoeff.validateVerhoeff(aadharNo) == false) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Valid Aadhar No.", Toast.LENGTH_SHORT).show();
                    } else if (bankspinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    } else if (name.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    } else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                    } else if (mobile.getText().toString().length() < 10) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                    } else if (terms.isChecked() == false) {
                        Toast.makeText(FinoMiniStateMain.this, "Please Accept Terms and Conditions !", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedchoice = "ministatement";
                        if (choosendevice == "mantra") {
                            devicename = "mantra";
                            Intent mantraintent = getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                            Intent mantraclientintent = getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                            if (mantraintent != null) {
                                if (mantraclientintent != null) {
                                    try {
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.mantra.rdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            startActivityForResult(intent, 2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    DownloadApplication("com.mantra.clientmanagement");
                                }
                            } else {
                                DownloadApplication("com.mantra.rdservice");
                            }

                        } else if (choosendevice == "morpho") {
                            devicename = "morpho";
                            Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                            if (intent2 != null) {
                                try {
                                    String pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                DownloadApplication("com.scl.rdservice");
                            }
                        } else {
                            devicename = "morpho";
                            Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                            if (intent2 != null) {
                                try {
                                    String pidOptions = getPIDOptions();
                                    if (pidOptions != null) {
                                        Log.e("PidOptions", pidOptions);
                                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                        intent.setPackage("com.scl.rdservice");
                                        intent.putExtra("PID_OPTIONS", pidOptions);
                                        startActivityForResult(intent, 2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                DownloadApplication("com.scl.rdservice");
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Starts the name lookup only when the input is exactly 12 characters long, for example after
     * a full Aadhaar number has been typed with the dashes already removed.
     */
    public void filter(String character) {
        if (character.toLowerCase(Locale.getDefault()).length() == 12) {
            getNameByAdhar();
        }
    }

    /**
     * Looks up the member name for aadharNo with operation "iname". The request runs on a plain
     * thread because GetResponce.execute().get() blocks until the response arrives. The name field
     * is set only through setNameValue, which posts the change to the UI thread.
     */
    private void getNameByAdhar() {
        dialog.show();
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String loginip = prefs.getString("devip", "").toString();
        String deviceid = prefs.getString("devid", "").toString();
        final String mcode = prefs.getString("mcode", "").toString();

        // GetResponce receives keys and values as parallel lists, so the add order below must
        // match position for position: "url" pairs with the domain string, "aadhar" with aadharNo,
        // and so on.
        final ArrayList key = new ArrayList();
        final ArrayList value = new ArrayList();
        value.add(getString(R.string.domain_name));
        value.add("iname");
        value.add(mcode);
        value.add(deviceid);
        value.add(loginip);
        // Uses whatever aadharNo holds when the call is made, so the field must already be
        // stripped of dashes.
        value.add(aadharNo);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("aadhar");
        Thread t = new Thread() {
            public void run() {
                GetResponce getwayResponse = new GetResponce(ctx, key, value);
                try {
                    String RechargeStatus = getwayResponse.execute().get().toString();
                    JSONObject ack = new JSONObject(RechargeStatus);
                    // Expects {"iname":[{ResponseCode, membername}]}, and only the first element
                    // is read. A missing key throws JSONException, which only dismisses the dialog
                    // and leaves the name unchanged.
                    JSONArray ackveryfy = ack.getJSONArray("iname");
                    JSONObject c = ackveryfy.getJSONObject(0);
                    String responsecode = c.getString("ResponseCode");
                    // The test uses contains, so any code with a "1" in it counts as success. Any
                    // other code clears the name field.
                    if (responsecode.contains("1")) {
                        dialog.dismiss();
                        setNameValue(c.getString("membername").toString());
                    } else {
                        dialog.dismiss();
                        setNameValue("");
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
                // Runs after every branch, including the catches, so the dialog closes even when a
                // path above already dismissed it.
                dialog.dismiss();
            }
        };

        t.start();
    }

    /**
     * Lets worker threads set the name, because views may only be changed on the UI thread.
     */
    private void setNameValue(final String nameval) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                name.setText(nameval);
            }
        });
    }

    /**
     * Builds the PID_OPTIONS XML sent with a capture intent by filling Opts and wrapping it in
     * PidOptions, then writes it with a fresh Persister into a string. The request asks for one
     * finger (fCount 1) and sets every other count and type to "0". All values are strings because
     * the Opts fields are strings. Returns null if serialization throws, and callers treat null as
     * "do not capture".
     */
    private String getPIDOptions() {

        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);
            opts.fType = "0";
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "0";
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = "UNKNOWN";
            opts.env = "P";

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "1.0";
            pidOptions.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes: 1 is the QR scan, 2 is the fingerprint capture, and 3 is the morpho
        // device-info query.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    try {
                        // The scanner returns "uid" and "name" extras. Setting the Aadhaar text
                        // fires the watcher, which refreshes aadharNo.
                        String uid = data.getStringExtra("uid");
                        String nameval = data.getStringExtra("name");
                        name.setText(nameval);
                        aadhanrnew.setText(uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // Canceled or failed captures are ignored with no message.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            if (selectedchoice == "ministatement") {
                                String respone = data.getStringExtra("PID_DATA");
                                // Parsing failures, a null PID_DATA extra, or a missing _Resp all
                                // throw and end in the catch below, which shows a generic error
                                // toast.
                                pidData = serializer.read(PidData.class, respone);
                                // A "0" error code is the only success value; anything else shows
                                // errInfo from the device response.
                                if (pidData._Resp.errCode.equals("0")) {
                                    // Even after a zero error code, the presence of a DNC or DNR
                                    // extra stops the flow with a device message.
                                    if (data.getStringExtra("DNC") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (data.getStringExtra("DNR") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (respone != null) {
                                            // Forwards the form fields, the bank pair chosen
                                            // through the spinner, the raw PID XML, and lat/lon
                                            // copied from the intent that launched this activity.
                                            // The confirmation screen therefore depends on the
                                            // caller having supplied those two extras.
                                            startActivity(new Intent(this, FinoConfirmationMiniState.class).putExtra("aadharno", aadharNo).putExtra("bankname", bankname)
                                                    .putExtra("bankiin", bankiin).putExtra("devicedata", respone).putExtra("name", name.getText().toString()).putExtra("mobile", mobile.getText().toString()).putExtra("lat", getIntent().getStringExtra("lat")).
                                                            putExtra("lon", getIntent().getStringExtra("lon")).putExtra("devicename", morphoserial).putExtra("type", selectedchoice));
                                        } else {
                                            Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Reached only when selectedchoice is not "ministatement", for
                                // example a capture result arriving before any radio was checked.
                                // It also writes the raw PID XML into the result field and
                                // forwards the same extras.
                                String respone = data.getStringExtra("PID_DATA");
                                pidData = serializer.read(PidData.class, respone);
                                if (pidData._Resp.errCode.equals("0")) {
                                    if (data.getStringExtra("DNC") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Connected. Please try later.", Toast.LENGTH_SHORT).show();
                                    } else if (data.getStringExtra("DNR") != null) {
                                        Toast.makeText(ctx, "Error : Device Not Registered . Please try later.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (respone != null) {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append("Result is = ").append(respone);
                                            resultdata.setText(builder.toString());
                                            startActivity(new Intent(this, FinoConfirmationMiniState.class).putExtra("aadharno", aadharNo).putExtra("bankname", bankname)
                                                    .putExtra("bankiin", bankiin).putExtra("name", name.getText().toString()).putExtra("mobile", mobile.getText().toString()).putExtra("type", "ministatement").putExtra("devicedata", respone).putExtra("lat", getIntent().getStringExtra("lat")).
                                                            putExtra("lon", getIntent().getStringExtra("lon")).putExtra("devicename", morphoserial));
                                        } else {
                                            Toast.makeText(this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(ctx, "Error: " + pidData._Resp.errInfo, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Error", "Error while deserialze pid data", e);
                            Toast.makeText(ctx, "Error in deserialze Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 3:
                if (data != null) {
                    try {
                        // Device info arrives as XML in "DEVICE_INFO". If data or this extra is
                        // null, morphoserial keeps its previous value.
                        String info = data.getStringExtra("DEVICE_INFO");
                        if (info != null) {
                            DeviceInfo deviceInfo = serializer.read(DeviceInfo.class, info);
                            // Takes the value of the first add_info parameter. An empty parameter
                            // list or a missing value throws, and the catch resets morphoserial to
                            // "".
                            String dpId = deviceInfo.add_info.params.get(0).value.toString();
                            if (dpId != null) {
                                morphoserial = deviceInfo.add_info.params.get(0).value.toString();
                            } else {
                                morphoserial = "";
                            }
                        }
                    } catch (Exception e) {
                        morphoserial = "";
                        Log.e("Error", "Error while deserialze device info", e);
                    }
                }
                break;
        }
    }

    /**
     * Fetches the bank list with operation "finobank_statement" on a worker thread, using the same
     * parallel key/value request format as getNameByAdhar. Banks are appended after the
     * placeholder, and setdata then binds the list to the spinner on the UI thread.
     */
    private void getBankListAPI() {
        dialog.show();
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String loginip = prefs.getString("devip", "").toString();
        String deviceid = prefs.getString("devid", "").toString();
        final String mcode = prefs.getString("mcode", "").toString();

        final ArrayList key = new ArrayList();
        final ArrayList value = new ArrayList();
        value.add(getString(R.string.domain_name));
        value.add("finobank_statement");
        value.add(mcode);
        value.add(deviceid);
        value.add(loginip);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        Thread t = new Thread() {
            public void run() {
                GetResponce getwayResponse = new GetResponce(ctx, key, value);
                try {
                    String RechargeStatus = getwayResponse.execute().get().toString();
                    JSONObject ack = new JSONObject(RechargeStatus);
                    // Expects {"fino_app_bank":[...]}; the first element's ResponseCode decides
                    // success for the whole array.
                    JSONArray ackveryfy = ack.getJSONArray("fino_app_bank");
                    JSONObject c = ackveryfy.getJSONObject(0);
                    // The raw response has no "Toast" tag, so showToast only logs it unless the
                    // response text itself contains that word.
                    showToast(RechargeStatus);
                    String responsecode = c.getString("ResponseCode");
                    if (responsecode.contains("1")) {
                        // Starts at index 0, so the first element is both the status carrier and a
                        // listed bank. Each bankname and bankiin is appended in the same step to
                        // keep the two lists aligned.
                        for (int i = 0; i < ackveryfy.length(); i++) {
                            JSONObject d = ackveryfy.getJSONObject(i);
                            BankName.add(d.getString("bankname"));
                            BankIIN.add(d.getString("bankiin"));
                        }
                        setdata();
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        String ResponseStatus = c.getString("ResponseStatus");
                        // An inactive-account status opens Login without finishing this activity.
                        // Any other failure shows the status and closes the screen.
                        if (ResponseStatus.contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else {
                            showToast("Toast " + c.getString("ResponseStatus"));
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

        t.start();
    }

    /**
     * Runs on the UI thread so worker threads can call it. Messages containing "Toast" are shown
     * from their first space onward, so "Toast ExecutionException" displays " ExecutionException";
     * all other messages are logged under "result".
     */
    public void showToast(String toast) {
        runOnUiThread(new

                Runnable() {
                    public void run() {
                        // messages tagged with "Toast" are shown without the tag, others are only logged
                        if (toast.contains("Toast")) {
                            String getmsg = toast.substring(toast.indexOf(' '));
                            Toast.makeText(ctx, getmsg, Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("result", toast);
                        }
                    }
                });
    }

    /**
     * Binds the spinner directly to BankName, so spinner positions equal list indexes and keep
     * matching BankIIN. It must run after the fetch loop has filled both lists.
     */
    public void setdata() {
        runOnUiThread(new

                Runnable() {
                    public void run() {
                        ArrayAdapter BankName1 = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, BankName);
                        bankspinner.setAdapter(BankName1);
                    }
                });
    }

    /**
     * Opens the Play Store page for a missing driver app. It is wrapped in runOnUiThread so it is
     * safe to call from any thread.
     */
    private void DownloadApplication(final String packagename) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(FinoMiniStateMain.this, "Please download Required driver app From Play Store...", Toast.LENGTH_SHORT).show();
                    // The market scheme needs a store app to handle it. When none does,
                    // ActivityNotFoundException switches to the web URL for the same package id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is consumed here: it finishes the activity and returns true. Every
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
