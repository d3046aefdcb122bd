/*
 * Lets the user pick a micro ATM or AePS transaction, enter an amount and start it through the
 * payment SDK. The radio group listener shapes the amount field, and the proceed button validates
 * the choice and checks device pairing. callApiResponse then asks the server, on a background
 * thread, for encrypted request and header data. A success response hands that data to the SDK
 * transaction screen with request code 1, and onActivityResult shows the decrypted result or the
 * error; request code 2 carries pairing results from the settings screen. Messages from the worker
 * thread reach the UI through showToast.
 */
package com.CyveZa.FinoService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the proceed and settings views, and onClick dispatches on the
 * clicked view's id.
 */
public class FinoMainActivity extends Activity implements View.OnClickListener {

    RadioGroup rgTransactionType;
    RadioButton matm_cashwithdraw, matm_cashwithdrawviachip, matm_balenq, matm_balenqviachip, aeps_cashwithdraw, aeps_balenq;
    EditText etAmount;
    Button btnProceed, btn_emvupdate;
    String strTransType = "";
    private TextView imgSetting;
    TextView maintitleheader, matm_title, aeps_title;
    private Dialog dialog;
    private boolean doubleBackToExit = false;
    /**
     * Holds this activity so inner classes and the worker thread can use it for toasts, intents
     * and the server request.
     */
    Context context = this;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_app_act);

        // The spinner dialog is built once and cannot be cancelled by the user; callApiResponse
        // dismisses it on each outcome it handles.
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        // initView must run before any listener is attached, because the listeners below use the
        // views it looks up.
        initView();

        rgTransactionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Withdrawal options clear the amount and allow numeric entry. Enquiry options fix
                // the amount at "0" and disable the field, which lets validate() pass and sends
                // "0" as the amount to the server.
                switch (i) {

                    case R.id.micro_atm_cw:
                        strTransType = "MicroATM Cash Withdrawal";
                        etAmount.setHint("Amount");
                        etAmount.setText("");
                        etAmount.setClickable(true);
                        etAmount.setEnabled(true);
                        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;

                    case R.id.micro_atm_cw_viachip:
                        strTransType = "MicroATM Cash Withdrawal";

                        etAmount.setHint("Amount");
                        etAmount.setText("");
                        etAmount.setClickable(true);
                        etAmount.setEnabled(true);
                        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;

                    case R.id.micro_atm_be:

                        etAmount.setClickable(false);
                        strTransType = "MicroATM Balance Enquiry";
                        etAmount.setText("0");
                        etAmount.setEnabled(false);
                        break;

                    case R.id.micro_atm_be_viachip:
                        etAmount.setClickable(false);
                        strTransType = "MicroATM Balance Enquiry";
                        etAmount.setText("0");
                        etAmount.setEnabled(false);
                        break;

                    case R.id.aeps_cw:
                        strTransType = "AePS Cash Withdrawal";
                        etAmount.setHint("Amount");
                        etAmount.setText("");
                        etAmount.setClickable(true);
                        etAmount.setEnabled(true);
                        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;

                    case R.id.aeps_be:
                        etAmount.setClickable(false);
                        strTransType = "AePS Balance Enquiry";
                        etAmount.setText("0");
                        etAmount.setEnabled(false);
                        break;

                    default:
                        break;
                }
            }
        });

        //click Event
        btnProceed.setOnClickListener(FinoMainActivity.this);
        imgSetting.setOnClickListener(FinoMainActivity.this);

        // Opens EmvMain, which routes to parameter download or pairing based on the stored
        // Bluetooth details.
        btn_emvupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FinoMainActivity.this, EmvMain.class);
                startActivity(i);
            }
        });
    }

    /**
     * Looks up every view that the listeners, onClick, validate and getServiceName read, so it has
     * to finish before any of them runs.
     */
    private void initView() {
        rgTransactionType = (RadioGroup) findViewById(R.id.rg_trans_type);
        btnProceed = (Button) findViewById(R.id.btn_proceed);
        etAmount = (EditText) findViewById(R.id.et_amount);
        imgSetting = (TextView) findViewById(R.id.img_setting);

        //Radio buttons
        matm_cashwithdraw = (RadioButton) findViewById(R.id.micro_atm_cw);
        matm_cashwithdrawviachip = (RadioButton) findViewById(R.id.micro_atm_cw_viachip);
        matm_balenq = (RadioButton) findViewById(R.id.micro_atm_be);
        matm_balenqviachip = (RadioButton) findViewById(R.id.micro_atm_be_viachip);

        aeps_cashwithdraw = (RadioButton) findViewById(R.id.aeps_cw);
        aeps_balenq = (RadioButton) findViewById(R.id.aeps_be);

        aeps_title = (TextView) findViewById(R.id.aeps_title);
        matm_title = (TextView) findViewById(R.id.matm_title);
        maintitleheader = (TextView) findViewById(R.id.maintitleheader);

        btn_emvupdate = (Button) findViewById(R.id.btn_emvupdate);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_proceed:

                //Call service here
                if (validate()) {
                    // Each checked option is handled in turn: withdrawals first require an amount
                    // of at least 100, and then the matching device must be paired before the
                    // server is contacted. The flag passed to callApiResponse becomes the isemv
                    // field: "1" for the via-chip buttons, "0" for the other micro ATM buttons and
                    // empty for AePS.
                    if (matm_cashwithdraw.isChecked()) {

                        // For example, an entry of 50 stops here with a toast, while 100 goes on
                        // to the pairing check.
                        if (Integer.parseInt(etAmount.getText().toString()) < 100) {
                            Toast.makeText(context, "Minimum Amount Must be equal or greater than 100 Rs.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Pairing is checked by the SDK helper; when the check fails, the user is
                        // told to configure the device through the settings view.
                        if (Utils.isMicroATMDevicePaired(this)) {
                            callApiResponse("0");
                        } else {
                            Toast.makeText(FinoMainActivity.this, "Micro ATM device not paired. Please Configure device first.", Toast.LENGTH_LONG).show();
                        }
                    } else if (matm_cashwithdrawviachip.isChecked()) {

                        if (Integer.parseInt(etAmount.getText().toString()) < 100) {
                            Toast.makeText(context, "Minimum Amount Must be equal or greater than 100 Rs.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (Utils.isMicroATMDevicePaired(this)) {

                            callApiResponse("1");
                        } else {
                            Toast.makeText(FinoMainActivity.this, "Micro ATM device not paired. Please Configure device first.", Toast.LENGTH_LONG).show();
                        }
                    } else if (matm_balenq.isChecked()) {

                        if (Utils.isMicroATMDevicePaired(this)) {
                            callApiResponse("0");
                        } else {
                            Toast.makeText(FinoMainActivity.this, "Micro ATM device not paired. Please Configure device first.", Toast.LENGTH_LONG).show();
                        }
                    } else if (matm_balenqviachip.isChecked()) {

                        if (Utils.isMicroATMDevicePaired(this)) {
                            callApiResponse("1");
                        } else {
                            Toast.makeText(FinoMainActivity.this, "Micro ATM device not paired. Please Configure device first.", Toast.LENGTH_LONG).show();
                        }
                    } else if (aeps_cashwithdraw.isChecked()) {

                        if (Integer.parseInt(etAmount.getText().toString()) < 100) {
                            Toast.makeText(context, "Minimum Amount Must be equal or greater than 100 Rs.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (Utils.isAEPSDevicePaired(this)) {
                            callApiResponse("");

                        } else {
                            Toast.makeText(FinoMainActivity.this, "AEPS device not paired. Please Configure device first.", Toast.LENGTH_LONG).show();
                        }
                    } else if (aeps_balenq.isChecked()) {

                        if (Utils.isAEPSDevicePaired(this)) {
                            callApiResponse("");
                        } else {
                            Toast.makeText(FinoMainActivity.this, "AEPS device not paired. Please Configure device first.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            // Request code 2 ties the settings screen's result to the device branch in
            // onActivityResult.
            case R.id.img_setting:
                //open device configuration here
                Intent configBluetoothDevice = new Intent(this, DeviceSettingActivity.class);
                configBluetoothDevice.putExtra("IS_PAIR_DEVICE", true);
                startActivityForResult(configBluetoothDevice, 2);
                break;
        }
    }

    /**
     * Returns false with a toast when no option is checked or the amount field is empty. Enquiry
     * options do not normally fail the second check, because the listener fills in "0". The
     * message names the withdrawal type and is left blank after "Please enter " in any other case.
     */
    private boolean validate() {
        if (!(matm_cashwithdraw.isChecked() || matm_balenq.isChecked() || matm_cashwithdrawviachip.isChecked() ||
                matm_balenqviachip.isChecked() || aeps_cashwithdraw.isChecked() || aeps_balenq.isChecked())) {

            Toast.makeText(context, "Please select at Least One Transaction Type!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (etAmount.getText().toString().equals("")) {
            String strMsg = "";

            if (matm_cashwithdraw.isChecked()) {
                strMsg = "Amount for Micro ATM Cash Withdrawal";

            } else if (matm_cashwithdrawviachip.isChecked()) {
                strMsg = "Amount for Micro ATM Cash Withdrawal";

            } else if (aeps_cashwithdraw.isChecked()) {
                strMsg = "Amount for AePS Cash Withdrawal";
            }
            Toast.makeText(context, "Please enter " + strMsg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void showOneBtnDialog(final Context mContext, String title, String msg, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        hideKeyboard(mContext);
                    }
                });
        AlertDialog ad = builder.create();
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setCancelable(isCancelable);
        ad.show();
    }

    private void hideKeyboard(Context mContext) {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) mContext).getCurrentFocus();
        if (v == null) return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Maps the checked option to the service type sent to the server: both cash withdrawal buttons
     * give MATMCW and both balance enquiry buttons give MATMBE. Each check overwrites the one
     * before it, so the last checked option in this order decides the result, and with none
     * checked the result is empty.
     */
    public String getServiceName() {
        String serviceName = "";

        if (matm_cashwithdraw.isChecked()) {
            serviceName = "MATMCW";
        }

        if (matm_cashwithdrawviachip.isChecked()) {
            serviceName = "MATMCW";
        }
        if (matm_balenq.isChecked()) {
            serviceName = "MATMBE";
        }

        if (matm_balenqviachip.isChecked()) {
            serviceName = "MATMBE";
        }

        if (aeps_cashwithdraw.isChecked()) {
            serviceName = "AEPSCW";
        }
        if (aeps_balenq.isChecked()) {
            serviceName = "AEPSBE";
        }

        return serviceName;
    }

    public String getServiceID() {
        String serviceID = "";

        if (matm_cashwithdraw.isChecked()) {
            serviceID = "156";
        }

        if (matm_balenq.isChecked()) {
            serviceID = "157";
        }

        if (aeps_cashwithdraw.isChecked()) {
            serviceID = "151";
        }
        if (aeps_balenq.isChecked()) {
            serviceID = "152";
        }
        return serviceID;
    }

    /**
     * Builds the transaction request and encrypts it with the request key.
     *
     * @return Encrypted Request data in Encoded String
     */
    public String getEncryptedRequest() {
        String encryptedData = "";
        JSONObject jsonReqData = new JSONObject();
        String repEncData = "";
        try {
            jsonReqData.put("MerchantId", "");
            jsonReqData.put("SERVICEID", getServiceID());
            jsonReqData.put("RETURNURL", "");
            jsonReqData.put("Version", "1000");
            if (getServiceID().equals("154") || getServiceID().equals("158")) {
                jsonReqData.put("Amount", "0");
                jsonReqData.put("ClientRefID", etAmount.getText().toString());
            } else {
                jsonReqData.put("Amount", etAmount.getText().toString());
                jsonReqData.put("ClientRefID", Utils.generateRefID(""));
            }
            Log.i("RequestData:", jsonReqData.toString());
            repEncData = AES_BC.getInstance().encryptEncode(jsonReqData.toString(), "<REQUEST_ENCRYPTION_KEY>");
            encryptedData = Utils.replaceNewLine(repEncData);
        } catch (Exception e) {
        }
        return encryptedData;
    }

    // Builds the SDK header and encrypts it with the header key
    private static String getEncryptedHeader() {
        String encryptedData = "";
        JSONObject jsonReqHeader = new JSONObject();
        String repEncData = "";
        try {
            jsonReqHeader.put("AuthKey", "");
            jsonReqHeader.put("ClientId", "");

            repEncData = AES_BC.getInstance().encryptEncode(jsonReqHeader.toString(), "<HEADER_ENCRYPTION_KEY>");
            encryptedData = Utils.replaceNewLine(repEncData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Handles two request codes: 1 for the SDK transaction screen started by callSDKActivity, and
     * 2 for the device settings screen. Results that are not RESULT_OK or that carry no data are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //---TRANSACTION RESULT FROM SDK---
        if (resultCode == RESULT_OK & data != null & requestCode == 1) {
            String responseData = "";
            // A successful result carries the encrypted response under ClientResponse, and
            // newlines are stripped before decryption, the same step requests go through with
            // replaceNewLine.
            if (data.hasExtra("ClientResponse")) {
                responseData = data.getStringExtra("ClientResponse");
                String replacedEncryptData = Utils.replaceNewLine(responseData);
                // The response is decrypted with the same key used to encrypt requests.
                String decryptedData = AES_BC.getInstance().decryptDecode(replacedEncryptData, "<REQUEST_ENCRYPTION_KEY>");
                Utils.showOneBtnDialog(FinoMainActivity.this, getString(R.string.STR_INFO), decryptedData, false);
            }
            //--ERROR FROM SDK---
            else if (data.hasExtra("ErrorDtls")) {
                responseData = data.getStringExtra("ErrorDtls");
                if (!(responseData.equalsIgnoreCase(""))) {
                    try {
                        String str_errorCode = "";

                        // The error text takes the form code|details; for example "E01|Card read
                        // failed" gives code E01 and details Card read failed. Without a '|', the
                        // code is the whole text, and because indexOf returns -1, substring(0)
                        // repeats the whole text as the details.
                        String[] splitArray = responseData.split("\\|");
                        if (splitArray.length > 0) {
                            str_errorCode = splitArray[0];
                        }
                        Utils.showOneBtnDialog(FinoMainActivity.this, getString(R.string.STR_INFO), "Error Code : " + str_errorCode + "\n" + "Details : " + responseData.substring(responseData.indexOf('|') + 1), false);
                    } catch (ArrayIndexOutOfBoundsException execp) {
                    }
                }
            }
            //Clear Error Collection
            ErrorSingletone.getFreshInstance();
        }
        // Handle Device Setting Callback here
        else if (resultCode == RESULT_OK & data != null & requestCode == 2) {
            if (data.hasExtra("DeviceConnectionDtls")) {
                String deviceType = data.getStringExtra("DeviceConnectionDtls");
                if (!(deviceType.equalsIgnoreCase(""))) {
                    try {
                        String deviceStatus = "";
                        String deviceDetails = "";
                        // Device results take the form status|details, so "Connected|Device A"
                        // shows status Connected and details Device A. A value with no '|' splits
                        // into one element and shows nothing, and any parts after the second are
                        // dropped.
                        String[] splitArray = deviceType.split("\\|");
                        if (splitArray.length > 1) {
                            deviceStatus = splitArray[0];
                            deviceDetails = splitArray[1];
                            Utils.showOneBtnDialog(FinoMainActivity.this, getString(R.string.STR_INFO), "Status : " + deviceStatus + "\n" + "Details : " + deviceDetails, false);

                        }
                    } catch (ArrayIndexOutOfBoundsException execp) {
                    }
                }
            }
        }
    }


    /**
     * Sends the matm_initiate request for the checked option and, on success, starts the SDK with
     * the returned encrypted data. Keys and values are kept in two parallel lists, so the nth key
     * names the nth value; adding or moving an entry in one list without the other would mislabel
     * every field after it.
     */
    private void callApiResponse(String emvFlag) {
        // Merchant code, device id and login ip come from the login preferences, and each defaults
        // to empty when absent.
        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String devip = pref.getString("devip", "").toString();
        final String devid = pref.getString("devid", "").toString();
        final String code = pref.getString("mcode", "").toString();
        final ArrayList key = new ArrayList();
        final ArrayList value = new ArrayList();

        value.add(getString(R.string.domain_name));
        value.add("matm_initiate");
        value.add(code);
        value.add(devid);
        value.add(devip);
        value.add(getServiceName());
        value.add(etAmount.getText().toString());
        value.add(emvFlag);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("servicetype");
        key.add("amount");
        key.add("isemv");
        System.out.println("key=" + key + "data=" + value);
        // The request runs on its own thread because get() blocks until the response arrives;
        // messages shown from here go through showToast, which posts them to the UI thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(context, key, value);
                try {
                    // The raw response is passed to showToast, which only logs it unless it
                    // contains the word Toast.
                    String result = getResponce.execute().get().toString();
                    showToast(result);

                    // The response must hold a matm_initiate array whose first object carries
                    // ResponseCode and ResponseStatus. If the array or either of those fields is
                    // missing, a JSONException is raised and ends in the invalid-response toast.
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("matm_initiate");
                    JSONObject SecondObject = array.getJSONObject(0);


                    // Success is any ResponseCode that contains the character 1. encdata and
                    // encheader are read with optString, so if they are absent they reach the SDK
                    // as empty strings.
                    if (SecondObject.getString("ResponseCode").contains("1")) {
                        String encData = SecondObject.optString("encdata");
                        String encHeader = SecondObject.optString("encheader");

                        callSDKActivity(encData, encHeader);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        // An inactive-account status is treated as a login from another device and
                        // sends the user back to the Login screen; any other status is shown as a
                        // toast.
                        if (SecondObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent intent = new Intent(context, Login.class);
                            startActivity(intent);
                        } else {
                            // The "Toast " prefix makes showToast display this as a toast instead
                            // of only logging it.
                            showToast("Toast " + SecondObject.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");

                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed response dismisses the dialog and shows a message.
                    e.printStackTrace();
                    dialog.dismiss();
                    showToast("Toast Invalid response from server");
                }
            }
        };
        t.start();
    }

    /**
     * A string containing "Toast" is shown as a short toast with everything from its first space
     * onward, so "Toast Invalid response from server" shows " Invalid response from server" with
     * its leading space. Other strings only go to the log. It can be called from any thread,
     * because the work is posted with runOnUiThread.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast.contains("Toast")) {
                    String da = toast.substring(toast.indexOf(' '));
                    Toast.makeText(context, da, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts the SDK transaction screen with the server's encrypted request and header, and
     * request code 1 sends its outcome to the transaction branch of onActivityResult.
     */
    private void callSDKActivity(String requestData, String sdkHeaderData) {
        Intent gotoMainActivity = new Intent(this, MainTransactionActivity.class);
        //Note: Pass Request Data and Header Data here...
        gotoMainActivity.putExtra("RequestData", requestData);
        gotoMainActivity.putExtra("HeaderData", sdkHeaderData);

        //Note: Pass return time in seconds here...
        gotoMainActivity.putExtra("ReturnTime", 10);
        startActivityForResult(gotoMainActivity, 1);
    }
}
