/*
 * Lets the member change name and email. The form is filled from the shared login preferences,
 * checked on save and sent through GetResponce on a background thread. On success the stored
 * "info" JSON and the "membername"/"emailid" values are rewritten before HomeActivity is opened.
 * showToast carries the worker thread's messages back to the UI thread.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Edits the member's name and email ("editprofile", sent like "cpass") and keeps the stored login
 * info in step, so the drawer header shows the new values.
 */
public class EditProfile extends AppCompatActivity {

    Context ctx = this;
    EditText name, email;
    Button save;
    SharedPreferences settings;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // A non-cancelable spinner dialog is shown while the request runs, so the member cannot
        // leave in the middle of a save.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        name = (EditText) findViewById(R.id.profile_name);
        email = (EditText) findViewById(R.id.profile_email);
        save = (Button) findViewById(R.id.profile_save);
        name.setText(settings.getString("membername", ""));
        email.setText(settings.getString("emailid", ""));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newName = name.getText().toString().trim();
                final String newEmail = email.getText().toString().trim();
                if (newName.length() == 0) {
                    showToast("Toast Enter Name");
                    return;
                }
                // The only email check is that an @ is present, so "a@" passes.
                if (!newEmail.contains("@")) {
                    showToast("Toast Enter Valid Email");
                    return;
                }
                // key and data are parallel lists: the value at each index of data is sent under
                // the name at the same index of key, so both must be added in the same order.
                final ArrayList<String> key = new ArrayList<String>();
                final ArrayList<String> data = new ArrayList<String>();
                data.add(getString(R.string.domain_name));
                data.add("editprofile");
                data.add(settings.getString("mcode", ""));
                data.add(settings.getString("devid", ""));
                data.add(settings.getString("devip", ""));
                data.add(newName);
                data.add(newEmail);
                key.add("url");
                key.add("OPERATIONNAME");
                key.add("mcode");
                key.add("deviceid");
                key.add("loginip");
                key.add("name");
                key.add("email");
                dialog.show();
                // execute().get() blocks until the response arrives, so the wait happens on this
                // worker thread rather than on the UI thread.
                new Thread() {
                    public void run() {
                        GetResponce gs = new GetResponce(ctx, key, data);
                        try {
                            String result = gs.execute().get().toString();
                            // The raw result goes to showToast, which only logs it unless the text
                            // contains "Toast".
                            showToast(result);
                            JSONObject jsonObject1 = new JSONObject(result).getJSONArray("editprofile").getJSONObject(0);
                            // Success is any ResponseCode that contains the character 1, e.g. "1".
                            if (jsonObject1.getString("ResponseCode").contains("1")) {
                                // Both the cached login JSON (login[0].MemberName and Email) and
                                // the separate keys are updated so they stay consistent. If "info"
                                // is empty or has no login array, the JSONException stops this
                                // before commit and the catch only prints it.
                                JSONObject info = new JSONObject(settings.getString("info", ""));
                                info.getJSONArray("login").getJSONObject(0).put("MemberName", newName).put("Email", newEmail);
                                settings.edit().putString("info", info.toString())
                                        .putString("membername", newName).putString("emailid", newEmail).commit();
                                showToast("Toast " + jsonObject1.getString("ResponseStatus"));
                                startActivity(new Intent(ctx, HomeActivity.class));
                                finish();
                            } else if (jsonObject1.getString("ResponseStatus").contains("Your account not active")) {
                                showToast("Toast Other Device Is Logged Please Login Again !!");
                                startActivity(new Intent(getApplicationContext(), Login.class));
                            } else {
                                showToast("Toast " + jsonObject1.getString("ResponseStatus"));
                            }
                        } catch (InterruptedException e) {
                            showToast("Toast InterruptedException");
                        } catch (ExecutionException e) {
                            showToast("Toast ExecutionException");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success, after failure and after each caught exception, so
                        // in those cases the spinner does not stay up.
                        dialog.dismiss();
                    }
                }.start();
            }
        });
    }

    /**
     * Text containing "Toast" is shown from its first space onward, e.g. "Toast Enter Name"
     * becomes " Enter Name" with the leading space kept; anything else goes only to the log. The
     * work is posted with runOnUiThread so the worker thread can call this.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
}
