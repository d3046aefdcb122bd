/*
 * Collects the details for a fingerprint-authenticated withdrawal or balance check, captures a
 * fingerprint through an external RD service app, and hands the result to AepsConfirmationFino.
 * onCreate loads the bank list on a worker thread and wires listeners that record the chosen
 * transaction type and capture device. The proceed button validates the form, then fires a capture
 * intent with XML PID options from getPIDOptions. onActivityResult gets the results of three
 * request codes: 1 fills the form from a QR scan, 3 stores a device serial from an INFO query, and
 * 2 parses the captured PID XML and forwards all collected fields. Network calls run on background
 * threads and post UI updates back through runOnUiThread.
 */
package com.CyveZa.FinoAePS;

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

/**
 * The activity keeps its state in fields that listeners write and onActivityResult reads later, so
 * that state must be set before a capture result arrives.
 */
public class AepsMainFino extends AppCompatActivity {

    /**
     * One modal progress dialog, shown while getBankListAPI or getNameByAdhar waits on the network
     * and dismissed on every exit path of those threads.
     */
    private Dialog dialog;
    @BindView(R.id.result)
    EditText result;
    @BindView(R.id.balancecheck)
    RadioButton balancecheck;
    @BindView(R.id.withdrawaeps)
    RadioButton withdrawaeps;
    @BindView(R.id.proceed)
    Button proceed;
    /**
     * Holds the last parsed capture result, read only to check its _Resp error code before
     * forwarding.
     */
    private PidData pidData = null;
    /**
     * Created in onCreate and used by onActivityResult to parse PID and device-info XML;
     * getPIDOptions builds its own local Persister.
     */
    private Serializer serializer = null;
    /**
     * Static view references, so they always point at the views of the most recently created
     * instance of this activity; that instance clears them when it is destroyed.
     */
    public static Spinner bankspinner;
    public static EditText name, mobile;
    /**
     * BankName and BankIIN are parallel lists that share indexes: index 0 holds the placeholder
     * pair added in onCreate, and each server row appends one name and one IIN, so spinner
     * position i maps to BankIIN.get(i).
     */
    ArrayList<String> BankName = new ArrayList<>();
    ArrayList<String> BankIIN = new ArrayList<>();
    public static EditText amount;
    /**
     * Masked Aadhaar input; its text may contain '-' separators, which every reader strips before
     * use.
     */
    public static MaskedEditText aadhanrnew;
    EditText resultdata;
    /**
     * Either "withdraw" or "balancecheck" once a radio button or proceed sets it; onActivityResult
     * branches on it to decide which extras to forward.
     */
    String selectedchoice = "";
    Context ctx = this;
    public static CheckBox terms;
    ImageView aadharscan;
    /**
     * Set by the device radio group; an empty value makes proceed fall back to the same driver as
     * the mantra option.
     */
    String choosendevice = "";
    String bankname = "";
    String bankiin = "";
    String devicename = "";
    RadioGroup radiogroup, selecteddevice;
    /**
     * Aadhaar digits with separators removed, kept current by the TextWatcher and recomputed by
     * proceed; this value is forwarded as the "aadharno" extra.
     */
    String aadharNo;
    TextInputLayout amounttextinput;
    /**
     * Serial number taken from the DEVICE_INFO reply to request 3; it stays empty unless the
     * morpho option was picked and the info query succeeded.
     */
    String morphoserial = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView so the @BindView fields resolve against
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_main);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog is built before getBankListAPI is called, because that call shows it at once.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        bankspinner = findViewById(R.id.bankspinner);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        amount = findViewById(R.id.amount);
        terms = findViewById(R.id.terms);
        aadharscan = findViewById(R.id.aadharscan);
        serializer = new Persister();
        // Placeholder at index 0 keeps the two lists aligned with spinner positions; validation
        // treats position 0 as "no bank selected".
        BankName.add("Select Bank Name");
        BankIIN.add("0");


        // Starts the asynchronous bank fetch; the spinner gets its adapter only when setdata runs
        // after a successful reply.
        getBankListAPI();


        // Copies the selected bank name and its IIN into fields so onActivityResult can forward
        // them after the capture returns.
        bankspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so selecting it leaves bankname and bankiin at
                // their previous values rather than clearing them.
                if (i!=0) {
                    bankname = bankspinner.getSelectedItem().toString();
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

        // Keeps aadharNo in sync with the masked field as the user types or when the QR result
        // sets the text.
        aadhanrnew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Separators are removed so the stored number is plain digits; for example
                // "1234-5678-9012" becomes "123456789012".
                aadharNo = aadhanrnew.getText().toString();
                if (aadharNo.contains("-")) {
                    aadharNo = aadharNo.replaceAll("-", "").trim();
                }
            }
        });

        // Opens the QR scanner with request code 1; onActivityResult then fills the name and
        // Aadhaar fields from the "name" and "uid" extras.
        aadharscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AepsMainFino.this, AadharQRScan.class);
                startActivityForResult(intent, 1);

            }
        });


        // Records the transaction type and shows the amount field only for a withdrawal, since a
        // balance check needs no amount.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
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
                    // Any other checked id, including -1 when the group is cleared, defaults to
                    // withdrawal without changing the amount field's visibility.
                    default:
                        selectedchoice = "withdraw";
                }
            }
        });

        // Records which capture driver to use; picking the morpho option also starts a device-info
        // query right away so the serial is known before capture.
        selecteddevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {

                    case R.id.mantra:
                        choosendevice = "mantra";

                        break;

                    // The INFO intent is sent with request code 3, and its DEVICE_INFO extra is
                    // parsed in onActivityResult to fill morphoserial.
                    case R.id.morpho:
                        choosendevice = "morpho";
                        try {
                            Intent intent = new Intent();
                            // Errors such as a missing driver app are only logged here, so
                            // morphoserial simply stays empty.
                            intent.setAction("in.gov.uidai.rdservice.fp.INFO");
                            intent.setPackage("com.scl.rdservice");
                            startActivityForResult(intent, 3);
                        }
                        catch (Exception ex)
                        {
                            Log.e("Error",ex.toString());
                        }
                        break;
                    default:

                }
            }
        });


        // Validates the form for the checked transaction type, then launches a fingerprint capture
        // with request code 2; each failed check shows one toast and stops at the first problem
        // found.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The withdrawal path runs the same checks as the balance path, plus a non-empty
                // amount check.
                if (withdrawaeps.isChecked())
                {
                    amount.setVisibility(View.VISIBLE);
                    amounttextinput.setVisibility(View.VISIBLE);

                    // The number is recomputed here instead of trusting the watcher, so a value
                    // set by other means is still cleaned before validation.
                    aadharNo = aadhanrnew.getText().toString();
                    if (aadharNo.contains("-")) {
                        aadharNo = aadharNo.replaceAll("-", "").trim();
                    }
                    // An empty field is caught first so the user sees "enter" rather than "valid"
                    // when nothing was typed.
                    if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Aadhar No.", Toast.LENGTH_SHORT).show();
                    } else if (aadharNo.length() != 12 || !Verhoeff.validateVerhoeff(aadharNo)) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Valid Aadhar No.", Toast.LENGTH_SHORT).show();
                    } else if (bankspinner.getSelectedItemPosition() <= 0) {
                        Toast.makeText(AepsMainFino.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    } else if (name.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    }  else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                    }else if (mobile.getText().toString().length() < 10) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                    }else if (amount.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    }else {
                        // The terms checkbox is checked last, after all field checks pass.
                        if (!terms.isChecked()) {
                            Toast.makeText(AepsMainFino.this, "Please Accept Terms and Conditions !", Toast.LENGTH_SHORT).show();
                        } else {
                            // Set again here so onActivityResult takes the withdrawal branch even
                            // if the radio listener never fired.
                            selectedchoice = "withdraw";

                            // The three device branches differ only in which driver packages must
                            // be installed and which one receives the capture intent.
                            if (choosendevice == "mantra")
                            {
                                devicename = "mantra";
                                // getLaunchIntentForPackage returns null when the package is not
                                // installed, which is used here as the install check; both the
                                // service and its companion app must be present.
                                Intent rdservicemantra = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                                Intent rdclientmantra = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                                // A missing package sends the user to the store page, and no
                                // capture is attempted on this press.
                                if (rdservicemantra == null) {
                                    DownloadApplication("com.mantra.rdservice");
                                } else if (rdclientmantra == null) {
                                    DownloadApplication("com.mantra.clientmanagement");
                                } else {

                                    try {
                                        // A null from getPIDOptions means serialization failed,
                                        // and the capture intent is then skipped without any
                                        // message to the user.
                                        String pidOptions = getPIDOptions();
                                        if (pidOptions != null) {
                                            Log.e("PidOptions", pidOptions);
                                            Intent intent = new Intent();
                                            // The capture action is sent to an explicit package so
                                            // only the chosen driver handles it, and the PID
                                            // options XML travels in the PID_OPTIONS extra.
                                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                            intent.setPackage("com.mantra.rdservice");
                                            intent.putExtra("PID_OPTIONS", pidOptions);
                                            startActivityForResult(intent, 2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else if (choosendevice == "morpho")
                            {
                                // This driver needs only its service package, with no companion
                                // app check.
                                devicename = "morpho";
                                Intent rdservicemorpho = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                                if (rdservicemorpho == null) {
                                    DownloadApplication("com.scl.rdservice");
                                }
                                else {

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
                                }
                            }
                            else
                            {
                                // With no device chosen, the code behaves exactly as if the mantra
                                // option had been picked.
                                devicename = "mantra";
                                Intent rdservicemantra = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                                Intent rdclientmantra = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                                if (rdservicemantra == null) {
                                    DownloadApplication("com.mantra.rdservice");
                                } else if (rdclientmantra == null) {
                                    DownloadApplication("com.mantra.clientmanagement");
                                } else {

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
                                }
                            }
                        }
                    }
                }
               else if (balancecheck.isChecked())
                {
                    // The balance path hides the amount field and never reads amount, so a value
                    // left there from an earlier withdrawal is not forwarded.
                    amount.setVisibility(View.GONE);
                    amounttextinput.setVisibility(View.GONE);

                    // Stripped into a local variable, not into aadharNo; onActivityResult still
                    // forwards aadharNo, which the TextWatcher keeps up to date.
                    String cahrgesaadharno = aadhanrnew.getText().toString();
                    if (cahrgesaadharno.contains("-")) {
                        cahrgesaadharno = cahrgesaadharno.replaceAll("-", "").trim();
                    }
                    // Same check order as the withdrawal path, minus the amount check.
                    if (aadhanrnew.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Aadhar No.", Toast.LENGTH_SHORT).show();
                    } else if (cahrgesaadharno.length() != 12 || !Verhoeff.validateVerhoeff(cahrgesaadharno)) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Valid Aadhar No.", Toast.LENGTH_SHORT).show();
                    } else if (bankspinner.getSelectedItemPosition() <= 0) {
                        Toast.makeText(AepsMainFino.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    } else if (name.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    }  else if (mobile.getText().toString().compareToIgnoreCase("") == 0) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                    }else if (mobile.getText().toString().length() < 10) {
                        Toast.makeText(AepsMainFino.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!terms.isChecked()) {
                            Toast.makeText(AepsMainFino.this, "Please Accept Terms and Conditions !", Toast.LENGTH_SHORT).show();
                        } else {
                            // Marks the pending capture as a balance check, so onActivityResult
                            // forwards no amount extra.
                            selectedchoice = "balancecheck";

                            // Driver selection and launch mirror the withdrawal path exactly; only
                            // selectedchoice differs.
                            if (choosendevice == "mantra")
                            {
                                devicename = "mantra";
                                Intent rdservicemantra = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                                Intent rdclientmantra = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                                if (rdservicemantra == null) {
                                    DownloadApplication("com.mantra.rdservice");
                                } else if (rdclientmantra == null) {
                                    DownloadApplication("com.mantra.clientmanagement");
                                } else {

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
                                }
                            }
                            else if (choosendevice == "morpho")
                            {
                                devicename = "morpho";
                                Intent rdservicemorpho = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.scl.rdservice");
                                if (rdservicemorpho == null) {
                                    DownloadApplication("com.scl.rdservice");
                                }
                                else {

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
                                }
                            }
                            else
                            {
                                devicename = "mantra";
                                Intent rdservicemantra = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.mantra.rdservice");
                                Intent rdclientmantra = AepsMainFino.this.getPackageManager().getLaunchIntentForPackage("com.mantra.clientmanagement");
                                if (rdservicemantra == null) {
                                    DownloadApplication("com.mantra.rdservice");
                                } else if (rdclientmantra == null) {
                                    DownloadApplication("com.mantra.clientmanagement");
                                } else {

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
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Lowercases the input and, when it is exactly 12 characters long, starts the member-name
     * lookup for the current aadharNo; the argument itself is not passed on.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        if (charText.length() == 12) {
            getNameByAdhar();
        }
    }

    /**
     * Looks up a member name for aadharNo on a background thread and writes it, or an empty
     * string, into the name field through setNameValue.
     */
    private void getNameByAdhar() {

        dialog.show();

        // Session values saved at login are sent with every request; missing keys default to empty
        // strings.
        SharedPreferences sharedPreferencesLogin = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String devip = sharedPreferencesLogin.getString("devip", "").toString();
        String devid = sharedPreferencesLogin.getString("devid", "").toString();
        String mcode = sharedPreferencesLogin.getString("mcode", "").toString();

        // key and data are parallel lists: entry i of key names entry i of data, and GetResponce
        // receives both.
        final ArrayList key = new ArrayList();
        final ArrayList data = new ArrayList();
        data.add(getString(R.string.domain_name));
        data.add("iname");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        // Uses the aadharNo field as it stands, so the watcher must already have filled it.
        data.add(aadharNo);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("aadhar");

        // The network wait runs on a plain thread so the blocking get() does not stall the UI
        // thread.
        new Thread() {
            public void run() {
                GetResponce gr = new GetResponce(ctx, key, data);
                try {
                    // get() blocks this worker thread until GetResponce finishes and throws
                    // InterruptedException or ExecutionException on failure.
                    String res = gr.execute().get().toString();
                    // The reply is expected to be a JSON object with an "iname" array; only its
                    // first element is read.
                    JSONArray jsonArray = new JSONObject(res).getJSONArray("iname");
                    JSONObject innerObjects = jsonArray.getJSONObject(0);
                    String responceCode = innerObjects.getString("ResponseCode");
                    // Any ResponseCode containing the character 1 counts as success, and a failure
                    // clears the name field.
                    if (responceCode.contains("1")) {
                        dialog.dismiss();
                        setNameValue(innerObjects.getString("membername").toString());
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
                // The dialog is dismissed again after every branch, so it closes even if a branch
                // above returned early.
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Posts the text to the UI thread because callers run on worker threads and views may only be
     * changed from the UI thread.
     */
    private void setNameValue(String text) {
        final String value = text;
        AepsMainFino.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (name != null) {
                    name.setText(value);
                }
            }
        });
    }

    /**
     * Builds the XML PID_OPTIONS string for the capture intent by filling an Opts object, wrapping
     * it in PidOptions and serializing it with Simple XML; returns null if anything throws.
     */
    private String getPIDOptions() {

        try {
            Opts opts = new Opts();
            // Exactly one finger is requested; the other counts stay at "0".
            opts.fCount = String.valueOf(1);
            opts.fType = "0";

            //optional
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = "0";
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = "UNKNOWN";
            opts.env = "P";

            // PidOptions wraps Opts with its own version string, and the serializer writes both
            // into one XML document.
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
        // Reached only after an exception; callers check for null and skip the capture.
        return null;
    }

    /**
     * Dispatches on the request codes used in this class: 1 for the QR scan, 2 for fingerprint
     * capture, 3 for the device-info query.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results are taken whenever data is present, without checking resultCode.
            case 1:
                if (data != null) {
                    try {
                        String uid = data.getStringExtra("uid");
                        String name = data.getStringExtra("name");
                        // The local name shadows the static field, so the field is written through
                        // the class name; setting the Aadhaar text also fires the watcher that
                        // updates aadharNo.
                        AepsMainFino.name.setText(name);
                        aadhanrnew.setText(uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Capture results are handled only when the driver reports RESULT_OK and returns data;
            // otherwise nothing happens and the form stays as it was.
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            // Branches on the choice recorded before the capture launched; the
                            // three branches share the same error checks and differ only in the
                            // extras forwarded.
                            if (selectedchoice == "withdraw") {
                                String xmlData = data.getStringExtra("PID_DATA");
                                pidData = serializer.read(PidData.class, xmlData);
                                // An errCode other than "0" in the parsed Resp element means the
                                // capture failed, and its errInfo is shown to the user.
                                if (!pidData._Resp.errCode.equals("0")) {
                                    String msg = "Error: " + pidData._Resp.errInfo;
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNC") != null) {
                                    String msg = "Error : Device Not Connected. Please try later.";
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    String msg = "Error : Device Not Registered . Please try later.";
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Only a non-null PID XML is forwarded; the confirmation
                                    // screen gets the raw XML as "devicedata" along with the form
                                    // fields and bank.
                                    if (xmlData != null) {
                                        String msg = "Result is = " + xmlData;
                                        resultdata.setText(msg);
                                        // lat and lon are passed through from this activity's own
                                        // launching intent, and the serial from request 3 goes out
                                        // as "devicename".
                                        startActivity(new Intent(AepsMainFino.this, AepsConfirmationFino.class).putExtra("aadharno", aadharNo).putExtra("bankname", bankname).putExtra("bankiin", bankiin).putExtra("name", name.getText().toString()).putExtra("mobile", mobile.getText().toString()).putExtra("type", selectedchoice).putExtra("devicedata", xmlData).putExtra("lat", getIntent().getStringExtra("lat")).putExtra("lon", getIntent().getStringExtra("lon")).putExtra("devicename",morphoserial).putExtra("amount",amount.getText().toString()));
                                    } else {
                                        Toast.makeText(AepsMainFino.this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (selectedchoice == "balancecheck") {
                                String xmlData = data.getStringExtra("PID_DATA");
                                pidData = serializer.read(PidData.class, xmlData);
                                if (!pidData._Resp.errCode.equals("0")) {
                                    String msg = "Error: " + pidData._Resp.errInfo;
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNC") != null) {
                                    String msg = "Error : Device Not Connected. Please try later.";
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    String msg = "Error : Device Not Registered . Please try later.";
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    if (xmlData != null) {
                                        // The balance check forwards the same extras as a
                                        // withdrawal except "amount", and it does not write the
                                        // result field.
                                        startActivity(new Intent(AepsMainFino.this, AepsConfirmationFino.class).putExtra("aadharno", aadharNo).putExtra("bankname", bankname).putExtra("bankiin", bankiin).putExtra("devicedata", xmlData).putExtra("name", name.getText().toString()).putExtra("mobile", mobile.getText().toString()).putExtra("lat", getIntent().getStringExtra("lat")).putExtra("lon", getIntent().getStringExtra("lon")).putExtra("devicename",morphoserial).putExtra("type", selectedchoice));
                                    } else {
                                        Toast.makeText(AepsMainFino.this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            } else {
                                // Any other selectedchoice value is handled as a withdrawal, and
                                // "withdraw" is sent as the type.
                                String xmlData = data.getStringExtra("PID_DATA");
                                pidData = serializer.read(PidData.class, xmlData);
                                if (!pidData._Resp.errCode.equals("0")) {
                                    String msg = "Error: " + pidData._Resp.errInfo;
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNC") != null) {
                                    String msg = "Error : Device Not Connected. Please try later.";
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                } else if (data.getStringExtra("DNR") != null) {
                                    String msg = "Error : Device Not Registered . Please try later.";
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (xmlData != null) {
                                        String msg = "Result is = " + xmlData;
                                        resultdata.setText(msg);
                                        startActivity(new Intent(AepsMainFino.this, AepsConfirmationFino.class).putExtra("aadharno", aadharNo).putExtra("bankname", bankname).putExtra("bankiin", bankiin).putExtra("name", name.getText().toString()).putExtra("mobile", mobile.getText().toString()).putExtra("type", "withdraw").putExtra("devicedata", xmlData).putExtra("lat", getIntent().getStringExtra("lat")).putExtra("lon", getIntent().getStringExtra("lon")).putExtra("devicename",morphoserial).putExtra("amount",amount.getText().toString()));
                                    } else {
                                        Toast.makeText(AepsMainFino.this, "Something went Wrong... Please Try later.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Error", "Error while deserialze pid data", e);
                            Toast.makeText(ctx, "Error in deserialze Data", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            // Fills morphoserial from the device-info reply started when the morpho option was
            // checked.
            case 3:
                if(data !=null)
                {
                    try
                    {
                        // With no DEVICE_INFO extra, morphoserial keeps whatever value it held
                        // before.
                        String deviceInfo = data.getStringExtra("DEVICE_INFO");
                        if(deviceInfo !=null)
                        {
                            // The serial is taken as the value of the first param under add_info
                            // in the parsed DeviceInfo.
                            DeviceInfo info = serializer.read(DeviceInfo.class,deviceInfo);
                            if(info.add_info.params.get(0).value.toString() !=null)
                            {
                                morphoserial = info.add_info.params.get(0).value.toString();
                            }
                            else
                            {
                                morphoserial = "";
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // Any parse failure, including a missing add_info or an empty params list,
                        // resets the serial to empty.
                        morphoserial= "";
                        Log.e("Error","Error while deserialze device info",ex);
                    }
                }
               break;
        }
    }

    /**
     * Fetches the bank list on a background thread, fills the parallel BankName and BankIIN lists,
     * then posts the spinner adapter through setdata; a failed reply sends the user to Login or
     * HomeActivity.
     */
    private void getBankListAPI() {

        dialog.show();

        SharedPreferences sharedPreferencesLogin = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String devip = sharedPreferencesLogin.getString("devip", "").toString();
        String devid = sharedPreferencesLogin.getString("devid", "").toString();
        String mcode = sharedPreferencesLogin.getString("mcode", "").toString();

        final ArrayList key = new ArrayList();
        final ArrayList data = new ArrayList();
        // Same request shape as getNameByAdhar, minus the aadhar field, with a different operation
        // name.
        data.add(getString(R.string.domain_name));
        data.add("finobank");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        // Runs on a worker thread because get() below blocks until the response arrives.
        new Thread() {
            public void run() {
                GetResponce gr = new GetResponce(ctx, key, data);
                try {
                    String res = gr.execute().get().toString();
                    // The reply must hold a "fino_app_bank" array; its first element carries the
                    // ResponseCode and ResponseStatus for the whole list.
                    JSONArray jArray = new JSONObject(res).getJSONArray("fino_app_bank");
                    JSONObject jsonObjects = jArray.getJSONObject(0);
                    // The raw reply goes through showToast, which only logs it unless the text
                    // contains "Toast".
                    showToast(res);
                    if (jsonObjects.getString("ResponseCode").contains("1")) {
                        // Every element, including the first one that carries the status, is read
                        // as a bank row, so every row must have bankname and bankiin.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject innerObjects = jArray.getJSONObject(i);
                            BankName.add(innerObjects.getString("bankname"));
                            BankIIN.add(innerObjects.getString("bankiin"));
                        }
                        // The adapter is built only after both lists are complete, so spinner
                        // positions and IIN indexes stay aligned.
                        setdata();
                        dialog.dismiss();
                    } else
                        {
                        dialog.dismiss();
                        // This status text is treated as a sign that the session is no longer
                        // valid, and the user is sent back to the login screen.
                        if(jsonObjects.getString("ResponseStatus").contains("Your account not active"))
                        {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx,Login.class));
                        }
                        else
                            {
                            // Any other failure shows the server's status text and returns the
                            // user to the home screen.
                            showToast("Toast "+jsonObjects.getString("ResponseStatus"));
                            startActivity(new Intent(ctx,HomeActivity.class));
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
                    showToast("Toast Unable to load bank list. Please try later.");
                }
            }
        }.start();
    }

    /**
     * Shows a message on the UI thread when it contains "Toast" and only logs it otherwise, so
     * worker threads can report errors without touching views.
     */
    public void showToast(String Message) {
        final String toast = Message;
        AepsMainFino.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast.contains("Toast")) {
                    // The text from the first space onward is shown; for example "Toast
                    // ExecutionException" shows " ExecutionException" with its leading space. A
                    // message containing "Toast" but no space would make indexOf return -1 and
                    // substring throw.
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Sets the spinner adapter on the UI thread because it is called from the bank-list worker
     * thread.
     */
    public void setdata() {
        AepsMainFino.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is given the BankName list, so the placeholder stays at position 0
                // and lines up with BankIIN.
                if (bankspinner == null) {
                    return;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, BankName);
                bankspinner.setAdapter(adapter);
            }
        });
    }

    /**
     * Tells the user to install a missing driver and opens its store page; it posts to the UI
     * thread so it can be called from any thread.
     */
    private void DownloadApplication(String packagename) {
        final String pack = packagename;
        AepsMainFino.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(AepsMainFino.this, "Please download Required driver app From Play Store...", Toast.LENGTH_SHORT).show();
                    // The market: scheme opens the store app, and the ActivityNotFoundException
                    // branch handles devices with no app that accepts it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                } catch (ActivityNotFoundException anfe) {
                    // Falls back to the store's web page, which a browser can open.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the static view references when they still belong to this instance, so a newer
     * instance keeps its own views.
     */
    @Override
    protected void onDestroy() {
        if (bankspinner != null && bankspinner == findViewById(R.id.bankspinner)) {
            bankspinner = null;
            name = null;
            mobile = null;
            amount = null;
            aadhanrnew = null;
            terms = null;
        }
        super.onDestroy();
    }

    /**
     * The toolbar Up arrow enabled in onCreate finishes this activity, and every other item goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        // Reached only for the home item, marking that the event was handled here.
        return true;
    }
}
