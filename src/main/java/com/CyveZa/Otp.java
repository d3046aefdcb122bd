/*
 * Checks a typed code against the one passed in the launching intent. On a match it posts a signup
 * verification request built from the intent's "data" list and opens Login on success. onCreate
 * wires the views and a non-cancellable spinner dialog. The button handler compares the codes on
 * the UI thread, then does the request on a background thread that waits on GetResponce's result.
 * Results and errors reach the UI through showToast, which shows or logs each message depending on
 * the word "Toast". Pressing back asks before opening Login.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otp extends AppCompatActivity {
    /**
     * Holds the activity itself so the anonymous listeners and the thread can use it as a Context,
     * where `this` would mean the inner object.
     */
    Context ctx = this;
    String responce,vali;
    private Dialog dialog;
    TextView title,wlcm;
    EditText otp;
    String resotp;
    ArrayList<String> old = new ArrayList<>();
    Button bt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        title = (TextView)findViewById(R.id.titlelogin);
        wlcm = (TextView)findViewById(R.id.welcomenot);
        otp = (EditText)findViewById(R.id.otp);
        bt = (Button)findViewById(R.id.bt);
        // The launching intent must carry extras with an "otp" string, since resotp.equals is
        // called on it at every click.
        resotp = getIntent().getExtras().getString("otp");
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Not cancellable, so the spinner stays up until the thread dismisses it on failure or
        // when the thread finishes.
        dialog.setCancelable(false);

        bt.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View view) {
                                      ArrayList<String> requestPara = new ArrayList<>();
                                      ArrayList<String> data = new ArrayList<>();
                                      String val = otp.getText().toString();
                                      // Exact string comparison with no trimming, so "123456 "
                                      // does not match "123456".
                                      if(resotp.equals(val))
                                      {
                                          final String domain = ctx.getString(R.string.domain_name);
                                          // The "data" list must hold at least eight entries,
                                          // because indices 2, 3, 4, 6 and 7 are read. Entries 0,
                                          // 1 and 5 are not sent.
                                          old = getIntent().getExtras().getStringArrayList("data");
                                          Log.d("old-",old.toString());
                                          // data and requestPara are built in the same order, one
                                          // value per name: "url" goes with domain, "mobile" with
                                          // old.get(2), "deviceid" with old.get(6) and
                                          // "memberimage" with "". A new parameter must be added
                                          // to both lists at the same position.
                                          data.add(domain);
                                          data.add("signupverify");
                                          data.add(old.get(2));
                                          data.add(old.get(3));
                                          data.add(old.get(4));
                                          data.add(old.get(6));
                                          data.add(old.get(7));
                                          data.add("");

                                          requestPara.add("url");
                                          requestPara.add("OPERATIONNAME");
                                          requestPara.add("mobile");
                                          requestPara.add("email");
                                          requestPara.add("refid");
                                          requestPara.add("deviceid");
                                          requestPara.add("loginip");
                                          requestPara.add("memberimage");
                                          Log.d("new-", data.toString());
                                          dialog.show();
                                          // execute().get() waits for the result, so the wait is
                                          // kept off the click handler.
                                          Thread t = new Thread() {
                                              public void run() {
                                                  GetResponce getresponce = new GetResponce(ctx, requestPara, data);
                                                  try {
                                                      String response = getresponce.execute().get().toString();
                                                      JSONObject jObj = new JSONObject(response);
                                                      // The response must be a JSON object with a
                                                      // "signupverify" array. Its first element supplies
                                                      // ResponseCode and ResponseStatus.
                                                      JSONArray res = jObj.getJSONArray("signupverify");
                                                      // The raw array text does not start with "Toast", so
                                                      // it is usually only logged. It is shown only if it
                                                      // happens to contain that word.
                                                      showToast(res.toString());
                                                      JSONObject jo = res.getJSONObject(0);
                                                      // Any code containing the digit 1 passes, for
                                                      // example "1", "10" or "21".
                                                      if(jo.getString("ResponseCode").contains("1"))
                                                      {

                                                          showToast("Toast Registration Success");
                                                          startActivity(new Intent(ctx,Login.class));
                                                          Thread.currentThread();
                                                          finish();
                                                      }
                                                      else
                                                      {
                                                          dialog.dismiss();
                                                          showToast("Toast "+jo.getString("ResponseStatus"));
                                                      }

                                                  } catch (InterruptedException ex) {
                                                      showToast("Toast I/O Error");
                                                      showToast(ex.toString());
                                                  } catch (ExecutionException e) {
                                                      showToast("Toast I/O Error");
                                                      showToast(e.toString());
                                                  } catch (JSONException e) {
                                                      showToast("Toast Fetching Error");
                                                      showToast(e.toString());
                                                  }
                                                  // Reached after success and after each caught
                                                  // exception, so the spinner is closed in those
                                                  // cases.
                                                  dialog.dismiss();
                                              }
                                          };
                                          t.start();
                                      }
                                      else
                                      {
                                          showToast("Toast Wrong OTP");
                                      }

                                  }
                              }
        );




    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen directly. "Yes"
        // opens Login without finishing this activity, and "No" leaves everything as it is.
        new AlertDialog.Builder(this)
                .setTitle("Sure to go to login Page")
               .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        startActivity(new Intent(ctx, Login.class));
                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    // Messages starting with "Toast" are shown to the user without that prefix; anything else is only logged.
    public void showToast(final String toast)
    {
       runOnUiThread(new Runnable() {
            public void run()
            {
                // The check uses contains rather than a prefix test. A matching message must also
                // contain a space: for "Toast Wrong OTP", idx is 5 and the toast shows " Wrong
                // OTP" with its leading space.
                if(toast.contains("Toast"))
                {
                    int idx = toast.indexOf(' ');
                    String subStr = toast.substring(idx );
                    Toast.makeText(ctx, subStr, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.d("result",toast);
                }
            }
        });
    }

    /**
     * Returns the last standalone six-digit run in message. For example, "Code 123456, ref 654321"
     * gives "654321". Seven digits in a row don't match because of the word boundaries, and no
     * match leaves "".
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

}
