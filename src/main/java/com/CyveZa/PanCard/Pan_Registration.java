/*
 * Validates the prefilled PSA form on submit, then sends it, together with the stored login
 * values, as parallel key and value lists through GetResponce on a background thread while a
 * spinner dialog is showing. The reply's "psaregistration" array is read: a ResponseCode
 * containing "1" closes the screen, an inactive-account status opens Login, and any other status
 * is toasted. showToast moves every message back to the UI thread and displays only those marked
 * with "Toast".
 */
package com.CyveZa.PanCard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the member as a PSA. The form starts with the member details that CheckPanStatus
 * passes in.
 */
public class Pan_Registration extends AppCompatActivity {

    EditText psaname, mobile, email, state, city, pincode, pan, aadhar;
    Button submit;
    SharedPreferences settings;
    Context ctx = this;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog cannot be cancelled by the user, so it stays up until the request thread
        // dismisses it on one of its handled paths.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        psaname = (EditText) findViewById(R.id.psaname);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
        state = (EditText) findViewById(R.id.state);
        city = (EditText) findViewById(R.id.city);
        pincode = (EditText) findViewById(R.id.pincode);
        pan = (EditText) findViewById(R.id.pan);
        aadhar = (EditText) findViewById(R.id.aadhar);
        submit = (Button) findViewById(R.id.submit);
        // Letters are upper-cased as typed and input stops at 10 characters, so the length check
        // at submit means a full PAN; for example, "abcde1234f" becomes "ABCDE1234F".
        pan.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});

        // An absent extra gives null, and setText(null) leaves the field empty for the user to
        // fill.
        psaname.setText(getIntent().getStringExtra("MemberName"));
        mobile.setText(getIntent().getStringExtra("Mobile"));
        email.setText(getIntent().getStringExtra("Email"));
        state.setText(getIntent().getStringExtra("StateName"));
        city.setText(getIntent().getStringExtra("CityName"));
        pincode.setText(getIntent().getStringExtra("ZIP"));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so each tap shows one toast.
                // Name, email, state and city are trimmed, but mobile, pincode, PAN and Aadhaar
                // are checked on raw length, so spaces count toward it; for example, a pincode of
                // "56001" (5 characters) fails and "5600012" passes.
                if (psaname.getText().toString().trim().length() == 0) {
                    Toast.makeText(ctx, "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else if (mobile.getText().toString().length() != 10) {
                    Toast.makeText(ctx, "Please Enter Correct Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (email.getText().toString().trim().length() == 0) {
                    Toast.makeText(ctx, "Please Enter Email", Toast.LENGTH_SHORT).show();
                } else if (state.getText().toString().trim().length() == 0) {
                    Toast.makeText(ctx, "Please Enter State", Toast.LENGTH_SHORT).show();
                } else if (city.getText().toString().trim().length() == 0) {
                    Toast.makeText(ctx, "Please Enter City", Toast.LENGTH_SHORT).show();
                } else if (pincode.getText().toString().length() < 6) {
                    Toast.makeText(ctx, "Please Enter Valid Pin code", Toast.LENGTH_SHORT).show();
                } else if (pan.getText().toString().length() != 10) {
                    Toast.makeText(ctx, "Please Enter Valid PAN Number", Toast.LENGTH_SHORT).show();
                } else if (aadhar.getText().toString().length() != 12) {
                    Toast.makeText(ctx, "Please Enter Valid Aadhar Number", Toast.LENGTH_SHORT).show();
                } else {
                    registerPsa();
                }
            }
        });
    }

    private void registerPsa() {
        dialog.show();
        // A missing devip, devid or mcode value falls back to "".
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String loginipaddress = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String loginid = settings.getString("mcode", "").toString();
        // The lists are parallel: the i-th key names the i-th value, so both add sequences must
        // stay in the same order; for example, pair 0 is url with domain_name and pair 1 is
        // OPERATIONNAME with "psaregistration".
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> value = new ArrayList<String>();
        value.add(getString(R.string.domain_name));
        value.add("psaregistration");
        value.add(loginid);
        value.add(deviceid);
        value.add(loginipaddress);
        value.add(psaname.getText().toString().trim());
        value.add(mobile.getText().toString());
        value.add(email.getText().toString().trim());
        value.add(state.getText().toString().trim());
        value.add(city.getText().toString().trim());
        value.add(pincode.getText().toString());
        value.add(pan.getText().toString());
        value.add(aadhar.getText().toString());
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("psaname");
        key.add("mobile");
        key.add("email");
        key.add("state");
        key.add("city");
        key.add("pin");
        key.add("pan");
        key.add("aadhar");
        // get() waits for GetResponce's result, so the wait happens on this thread rather than
        // blocking the UI thread.
        new Thread() {
            @Override
            public void run() {
                GetResponce info1 = new GetResponce(ctx, key, value);
                try {
                    String result_data = info1.execute().get().toString();
                    // The raw reply has no "Toast" marker in the usual case, so showToast only
                    // logs it under "result".
                    showToast(result_data);
                    // Expects an object whose "psaregistration" array holds at least one object;
                    // any other shape raises JSONException, which is handled below.
                    JSONArray jArray = new JSONObject(result_data).getJSONArray("psaregistration");
                    JSONObject json_data1 = jArray.getJSONObject(0);
                    dialog.dismiss();
                    // Matched by substring, so any code containing the character 1, such as "1",
                    // counts as success.
                    if (json_data1.getString("ResponseCode").contains("1")) {
                        // The "Toast " prefix only marks the message for display; showToast drops
                        // the text before the first space.
                        showToast("Toast " + json_data1.getString("ResponseStatus"));
                        finish();
                    } else if (json_data1.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(getApplicationContext(), Login.class));
                    } else {
                        showToast("Toast " + json_data1.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    // Each handled failure dismisses the dialog and toasts the exception type.
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast("Toast JSONException");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Called from the request thread, so the work is posted to the UI thread. A marked message is
     * shown from its first space onward, so "Toast Saved" appears as " Saved" with the leading
     * space kept; any other message goes to Log.d.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String result = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just finishes, the same as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
