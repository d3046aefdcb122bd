/*
 * Collects a cash withdrawal or balance enquiry request from the user, validates it, and asks the
 * backend for session data before handing off to the AePS SDK screen. The radio group sets up the
 * amount field, and the proceed button checks the form and calls callApiResponse with a service
 * code. That method sends the stored login values plus the form fields on a background thread and
 * reads the first entry of the "yb_aeps" array in the reply. On a success code those fields are
 * packed into a positional list, turned into SDK configuration and request parcelables, and
 * launched with request code 1010, whose outcome onActivityResult reports.
 */
package com.CyveZa.YesBankAePS;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration;
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest;
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse;
import com.bridera.epmoney.epmoneyaeps.ui.activity.IntermidiateActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YBAEPSMain extends AppCompatActivity {
    RadioGroup rgTransactionType;
    Button btnProceed;
    String strTransType = "";
    RadioButton ybaeps_cashwithdraw, ybaeps_balenq;
    Context context = this;
    EditText etAmount, etMobile;
    private Dialog dialog;
    String transtype = "";
    SharedPreferences settings;
    String membername;
    private PaisaNikalConfiguration config = null;
    private PaisaNikalRequest apiRequest = null;

    private static final String CONFIG_ENVIRONMENT = "network_production";
    private static final Integer CODE_AEPS_TRANSACTION = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybaepsmain);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Yes Bank AePS");
        // The dialog is built once here, and every branch of the background request dismisses it.
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        membername = settings.getString("membername", "").toString();

        //check radio button
        rgTransactionType = findViewById(R.id.rg_trans_type);
        btnProceed = findViewById(R.id.btn_proceed);
        etAmount = findViewById(R.id.et_amount);
        etMobile = findViewById(R.id.mobile_no);
        ybaeps_cashwithdraw = findViewById(R.id.yb_aeps_cw);
        ybaeps_balenq = findViewById(R.id.yb_aeps_be);


        // Balance enquiry forces the amount to "0" and disables the field so the empty-amount
        // check on proceed still passes; choosing cash withdrawal clears it again for numeric
        // entry.
        rgTransactionType.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.yb_aeps_cw:
                    strTransType = "YB Aeps Cash Withdrawal";
                    etAmount.setHint("Amount");
                    etAmount.setText("");
                    etAmount.setClickable(true);
                    etAmount.setEnabled(true);
                    etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case R.id.yb_aeps_be:
                    etAmount.setClickable(false);
                    strTransType = "YB Aeps Balance Enquiry";
                    etAmount.setText("0");
                    etAmount.setEnabled(false);
                    break;
            }
        });

        //proceed button click
        btnProceed.setOnClickListener(view -> {
            // Checks run in order and stop at the first failure, so only one toast appears per
            // tap.
            if (!ybaeps_cashwithdraw.isChecked() && !ybaeps_balenq.isChecked()) {
                Toast.makeText(context, "Please select at Least One Transaction Type!", Toast.LENGTH_SHORT).show();
            } else if (etAmount.getText().toString().compareToIgnoreCase("") == 0) {
                Toast.makeText(context, "Please Enter Amount !", Toast.LENGTH_SHORT).show();
            }else if (ybaeps_cashwithdraw.isChecked()) {
                // The amount is accepted only from 101 to 10000 inclusive: 100 is rejected here,
                // 10001 by the next check, while 101 and 10000 pass.
                if (Integer.parseInt(etAmount.getText().toString()) < 101){
                    Toast.makeText(context, "Amount Should be greater than and Equal to 101 Rs !", Toast.LENGTH_SHORT).show();
                }else if(Integer.parseInt(etAmount.getText().toString()) > 10000){
                    Toast.makeText(context, "Amount Should not be greater than 10000 Rs !", Toast.LENGTH_SHORT).show();
                } else if (etMobile.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(context, "Please Enter Mobile No. !", Toast.LENGTH_SHORT).show();
                } else if (etMobile.getText().toString().length() < 10 ) {
                    Toast.makeText(context, "Please Enter Valid Mobile No. !", Toast.LENGTH_SHORT).show();
                }

                else {
                    // "011" is the service type sent for cash withdrawal; the balance enquiry
                    // branch below sends "010".
                    callApiResponse("011");
                }
            } else {
                if (etMobile.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(context, "Please Enter Mobile No. !", Toast.LENGTH_SHORT).show();
                } else if (etMobile.getText().toString().length() < 10 ) {
                    Toast.makeText(context, "Please Enter Valid Mobile No. !", Toast.LENGTH_SHORT).show();
                }
                else {
                    callApiResponse("010");
                }
            }
        });
    }

    /**
     * Reads the mcode, device id and device IP saved under the login preferences, then builds two
     * parallel lists where each key sits at the same index as its value.
     */
    private void callApiResponse(String servicetype) {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devipadd = sharedPreferences.getString("devip", "").toString();
        String deviceid = sharedPreferences.getString("devid", "").toString();
        String mcode = sharedPreferences.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("yb_aeps");
        data.add(mcode);
        data.add(deviceid);
        data.add(devipadd);
        data.add(servicetype);
        data.add(etAmount.getText().toString());
        data.add(etMobile.getText().toString());
        // The key order must mirror the data list above, since the two lists are paired by
        // position; a missing or reordered entry would send a value under the wrong name.
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("servicetype");
        key.add("amount");
        key.add("mobile");
        System.out.println("key=" + key + "data=" + data);
        // The request runs off the UI thread because it waits on get() for its result; every
        // message back to the screen goes through showToast, which switches to the UI thread.
        new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(context, key, data);
                try {
                    String responce = getResponce.execute().get().toString();
                    // The raw reply is passed to showToast, so it is logged unless it happens to
                    // contain "Toast".
                    showToast(responce);
                    JSONObject parentObject = new JSONObject(responce);
                    JSONArray parentArray = parentObject.getJSONArray("yb_aeps");
                    JSONObject objectjsontoken = parentArray.getJSONObject(0);
                    // Any response code containing the digit 1 counts as success, so "1" and "10"
                    // both take this branch.
                    if (objectjsontoken.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        // The list order is the contract with callSDKActivity: index 0 agent id, 1
                        // agent name, 2 amount, 3 checksum, 4 mobile, 5 timestamp, 6 token, 7
                        // service code.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(objectjsontoken.optString("agentid"));
                        list.add(objectjsontoken.optString("agentname"));
                        list.add(objectjsontoken.optString("amount"));
                        list.add(objectjsontoken.optString("checksum"));
                        list.add(objectjsontoken.optString("mobileno"));
                        list.add(objectjsontoken.optString("timestamp"));
                        list.add(objectjsontoken.optString("token"));
                        list.add(objectjsontoken.optString("servicecode"));
                        callSDKActivity(list);
                    } else {
                        dialog.dismiss();
                        // This status text sends the user back to the login screen instead of only
                        // showing the message.
                        if (objectjsontoken.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(context, Login.class));
                        } else {
                            showToast("Toast " + objectjsontoken.getString("ResponseStatus"));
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
                    showToast("Toast JSONException");
                }
            }
        }.start();
    }

    /**
     * Messages that contain "Toast" are shown with everything from the first space onward, so
     * "Toast JSONException" displays " JSONException"; any other string goes to the debug log.
     */
    public void showToast(final String data) {
        runOnUiThread(() -> {
            if (data.contains("Toast")) {
                String toastdata = data.substring(data.indexOf(' '));
                Toast.makeText(context, toastdata, Toast.LENGTH_SHORT).show();
            } else {
                Log.d("result", data);
            }
        });
    }

    /**
     * Reads the fields by position from the list built in callApiResponse: agent id and name go
     * into the configuration, and the rest into the transaction request.
     */
    private void callSDKActivity(ArrayList<String> list) {
        config = new PaisaNikalConfiguration();
        config.setAgentId(list.get(0));
        config.setAgentName(list.get(1));
        config.setEnvironment(CONFIG_ENVIRONMENT);
        apiRequest = new PaisaNikalRequest();
        apiRequest.setAmount(list.get(2));
        try {
            apiRequest.setCheckSum(list.get(3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String geo_code = System.currentTimeMillis() + "";
        apiRequest.setMobileNumber(list.get(4));
        // Both the order id and the token are taken from index 6 of the list.
        apiRequest.setOrderId(list.get(6));
        apiRequest.setTimeStemp(list.get(5));
        apiRequest.setToken(list.get(6));
        apiRequest.setServiceCode(list.get(7));

        // Both objects travel as parcelables under fixed bundle keys, and the request code lets
        // onActivityResult match the returned result to this launch.
        Intent launchIntent = new Intent(YBAEPSMain.this, IntermidiateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("paisa_nikal_config", config);
        bundle.putParcelable("paisa_nikal_request", apiRequest);
        launchIntent.putExtras(bundle);
        startActivityForResult(launchIntent, CODE_AEPS_TRANSACTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, cancelled results and results without extras are
        // ignored, so no toast appears for them.
        if (requestCode == CODE_AEPS_TRANSACTION && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                AepsTransactionResponse response = extras.getParcelable("aeps_response");

                Log.e("TAG", "Response: " + response);

                // Only response code 300 counts as success; a missing response or any other code
                // shows the failure toast.
                if (response != null && response.getRESPCODE() == 300) {
                    Toast.makeText(YBAEPSMain.this, "Transaction Success !", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(YBAEPSMain.this, "Transaction Failed !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handles the up arrow enabled in onCreate by closing this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
