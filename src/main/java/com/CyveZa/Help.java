/*
 * Shows a help screen inside the drawer layout inherited from MainActivity and turns taps on five
 * category rows into support requests. The recharge and money-transfer rows hand off to
 * Helpsupport with a "val" extra. Add Money, Offers and Others open a query dialog that is built
 * fresh on each tap. Submitting that dialog reads the stored login values, builds two parallel
 * lists of parameter names and values, and passes them to GetResponce on a worker thread. The
 * first "help" entry in the reply decides whether the user sees a status message or is sent to
 * Login, and showToast carries all feedback back onto the UI thread.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for every help row, so a single onClick
 * switch dispatches on the tapped view's id.
 */
public class Help extends MainActivity implements View.OnClickListener {
    /**
     * These rows come from activity_help and are bound in onCreate; onClick tells them apart only
     * by id.
     */
    LinearLayout recharge,addmoney,offers,other,fundtransfer;
    /**
     * Preferences file named by R.string.sharedlogin, opened with mode 0. It is read again at
     * submit time, so the latest stored values are the ones sent.
     */
    SharedPreferences settings;
    /**
     * Set when the activity is constructed and used both for the GetResponce call and for toasts
     * posted from the worker thread.
     */
    Context ctx=this;
    /**
     * A non-cancelable spinner shown while a request is in flight. Every query dialog shares it,
     * so every result path, including each exception handler, dismisses it.
     */
    private Dialog dialog;

    /**
     * Inserts this screen's layout as child 0 of the inherited drawer, then sets up the toolbar,
     * the drawer toggle, the spinner and the row listeners. The rows can only be looked up after
     * the layout has been added, because their views do not exist in the window before that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_help, null, false);
        drawer.addView(contentView, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // drawer is fetched again by id after the content has been added, and the toggle below is
        // attached to this reference.
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match whether the drawer is currently
        // open or closed.
        toggle.syncState();
        getSupportActionBar().setTitle("Help");
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Back presses and outside taps cannot close the spinner; only the dismiss calls in the
        // request paths remove it.
        dialog.setCancelable(false);
        recharge=findViewById(R.id.layhelprecharge);
        addmoney=findViewById(R.id.layhelpaddmoney);
        offers=findViewById(R.id.layhelpoffers);
        other=findViewById(R.id.layhelpother);
        fundtransfer=findViewById(R.id.layhelptransfermoney);
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // All five rows share this activity as their listener, so adding a row means adding a case
        // to the switch in onClick.
        recharge.setOnClickListener(this);
        addmoney.setOnClickListener(this);
        offers.setOnClickListener(this);
        other.setOnClickListener(this);
        fundtransfer.setOnClickListener(this);

    }
    /**
     * Builds a fresh query dialog on every tap, even for the two rows that only start Helpsupport
     * and never show it. For the three dialog categories, OK validates the text and sends a
     * request with that category and an empty subcategory, while Cancel just closes the dialog. A
     * view id that matches no case does nothing.
     */
    @Override
    public void onClick(View view) {
        final Dialog dialogHelp = new Dialog(Help.this, R.style.Theme_Dialog2);
        dialogHelp.setContentView(R.layout.customdialoghelp);
        final EditText detail=(EditText)dialogHelp.findViewById(R.id.query);
        TextView tv=(TextView)dialogHelp.findViewById(R.id.tv_cat);
        Button ok=(Button)dialogHelp.findViewById(R.id.bt_ok);
        Button cancle=(Button)dialogHelp.findViewById(R.id.bt_cancle);
        // Every case reads only the view id, so the mapping from row to category lives entirely in
        // these case labels.
        switch (view.getId()){
            case R.id.layhelpaddmoney:
                tv.setText("Add Money");
                // OK is wired before show(), so it works from the first frame. Each tap builds and
                // sends a new request.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String query=detail.getText().toString();
                        // Only a completely empty field is rejected; text made only of spaces
                        // passes and is sent as the detail.
                        if(query.equals("")){
                            Toast.makeText(getApplicationContext(),"Please Enter Your Query",Toast.LENGTH_SHORT).show();
                        }else {


                            // Missing keys fall back to "". A user with no stored login still
                            // sends a request, just with empty mcode, deviceid and loginip.
                            settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                            String loginip = settings.getString("devip", "").toString();
                            String devid = settings.getString("devid", "").toString();
                            String mcode = settings.getString("mcode", "").toString();


                            // request parameter names and their values
                            final ArrayList<String> key = new ArrayList<String>();
                            // The two lists are paired by index, so value i is sent under name i.
                            // Inserting into one list without the other shifts every later pair.
                            // Here index 0 pairs "url" with the domain string, and index 5 pairs
                            // "category" with "Add Money".
                            final ArrayList<String> data = new ArrayList<String>();


                            data.add(getString(R.string.domain_name));
                            data.add("help");

                            data.add(mcode);
                            data.add(devid);
                            data.add(loginip);
                            data.add("Add Money");
                            // Subcategory stays empty because these rows have no sub-list;
                            // Helpsupport fills this slot with the item the user chose.
                            data.add("");
                            data.add(query);


                            key.add("url");
                            key.add("OPERATIONNAME");
                            key.add("mcode");
                            key.add("deviceid");
                            key.add("loginip");
                            key.add("category");
                            key.add("subcategory");
                            key.add("detail");

                            // The string starts with "key=", so showToast only logs it. The
                            // exception is a typed query that itself contains "Toast": then the
                            // text is shown as a toast from the first space onward.
                            showToast("key="+key+"data="+data);
                            // The spinner appears before the thread starts and is dismissed in
                            // every branch below.
                            dialog.show();
                            // The wait on GetResponce happens on this thread, so get() blocks here
                            // instead of on the UI thread.
                            Thread csh = new Thread() {
                                @Override
                                public void run() {

                                    GetResponce go = new GetResponce(ctx, key, data);
                                    try {
                                        // get() waits for the GetResponce result. An interrupt, or
                                        // a failure inside the task, surfaces as one of the two
                                        // checked exceptions caught below.
                                        String result = go.execute().get().toString();
                                        showToast(result);
                                        // Expects an object whose "help" array holds at least one
                                        // entry with the string fields ResponseCode and
                                        // ResponseStatus; a missing field throws JSONException.
                                        final JSONObject obj = new JSONObject(result);
                                        final JSONArray offrs = obj.getJSONArray("help");
                                        JSONObject o = offrs.getJSONObject(0);
                                        // contains("1") treats any code with the digit 1 as
                                        // success, so "1" and "10" both take this branch while "0"
                                        // does not.
                                        if (o.getString("ResponseCode").contains("1")) {
                                            // The "Toast " prefix makes showToast display
                                            // ResponseStatus instead of logging it.
                                            showToast("Toast " + o.getString("ResponseStatus"));
                                            dialog.dismiss();
                                            dialogHelp.dismiss();

                                        } else {
                                            // Both dialogs close before the status is checked, so
                                            // the user sees the result on the help screen itself.
                                            dialog.dismiss();
                                            dialogHelp.dismiss();
                                            // An inactive-account status sends the user to Login;
                                            // any other failure status is shown as a toast.
                                            if (o.getString("ResponseStatus").contains("Your account not active")) {
                                                showToast("Toast Other Device Is Logged Please Login Again !!");
                                                startActivity(new Intent(getApplicationContext(), Login.class));
                                            } else {
                                                showToast("Toast " + o.getString("ResponseStatus"));
                                            }

                                        }

                                    } catch (InterruptedException e) {
                                        // Only the spinner closes here, so the query dialog and
                                        // its typed text stay open for another try.
                                        showToast("Toast " + "InterruptedException");
                                        dialog.dismiss();
                                    } catch (ExecutionException e) {
                                        showToast("Toast " + "ExecutionException");
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast("Toast " + "Invalid Server Response");
                                        dialog.dismiss();
                                    }

                                }
                            };
                            csh.start();
                        }
                    }
                });
                // The dialog is shown after OK is wired; Cancel is attached right after, before
                // any tap can reach it.
                dialogHelp.show();
                // Cancel closes only the query dialog and leaves the spinner alone. Helpsupport's
                // Cancel also dismisses the spinner.
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogHelp.dismiss();
                    }
                });
                break;
            // Same request flow as Add Money, with the category "Offers".
            case R.id.layhelpoffers:
                tv.setText("Offers");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String query=detail.getText().toString();
                        if(query.equals("")){
                            Toast.makeText(getApplicationContext(),"Please Enter Your Query",Toast.LENGTH_SHORT).show();
                        }else {


                            settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                            String loginip = settings.getString("devip", "").toString();
                            String devid = settings.getString("devid", "").toString();
                            String mcode = settings.getString("mcode", "").toString();


                            // request parameter names and their values
                            final ArrayList<String> key = new ArrayList<String>();
                            final ArrayList<String> data = new ArrayList<String>();


                            data.add(getString(R.string.domain_name));
                            data.add("help");

                            data.add(mcode);
                            data.add(devid);
                            data.add(loginip);
                            data.add("Offers");
                            data.add("");
                            data.add(query);


                            key.add("url");
                            key.add("OPERATIONNAME");
                            key.add("mcode");
                            key.add("deviceid");
                            key.add("loginip");
                            key.add("category");
                            key.add("subcategory");
                            key.add("detail");

                            showToast("key="+key+"data="+data);
                            dialog.show();
                            Thread csh = new Thread() {
                                @Override
                                public void run() {

                                    GetResponce go = new GetResponce(ctx, key, data);
                                    try {
                                        String result = go.execute().get().toString();
                                        showToast(result);
                                        final JSONObject obj = new JSONObject(result);
                                        final JSONArray offrs = obj.getJSONArray("help");
                                        JSONObject o = offrs.getJSONObject(0);
                                        if (o.getString("ResponseCode").contains("1")) {
                                            showToast("Toast " + o.getString("ResponseStatus"));
                                            dialog.dismiss();
                                            dialogHelp.dismiss();

                                        } else {
                                            // In this case every non-success status is shown as a
                                            // toast, with no redirect to Login for an inactive
                                            // account.
                                            showToast("Toast " + o.getString("ResponseStatus"));
                                            dialog.dismiss();
                                            dialogHelp.dismiss();

                                        }

                                    } catch (InterruptedException e) {
                                        showToast("Toast " + "InterruptedException");
                                        dialog.dismiss();
                                    } catch (ExecutionException e) {
                                        showToast("Toast " + "ExecutionException");
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast("Toast " + "Invalid Server Response");
                                        dialog.dismiss();
                                    }

                                }
                            };
                            csh.start();
                        }
                    }
                });
                dialogHelp.show();
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogHelp.dismiss();
                    }
                });
                break;
            // Same flow again. The dialog label reads "Others", but the category sent to the
            // server is "Other Issue".
            case R.id.layhelpother:
                tv.setText("Others");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String query=detail.getText().toString();
                        if(query.equals("")){
                            Toast.makeText(getApplicationContext(),"Please Enter Your Query",Toast.LENGTH_SHORT).show();
                        }else {


                            settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                            String loginip = settings.getString("devip", "").toString();
                            String devid = settings.getString("devid", "").toString();
                            String mcode = settings.getString("mcode", "").toString();


                            // request parameter names and their values
                            final ArrayList<String> key = new ArrayList<String>();
                            final ArrayList<String> data = new ArrayList<String>();


                            data.add(getString(R.string.domain_name));
                            data.add("help");

                            data.add(mcode);
                            data.add(devid);
                            data.add(loginip);
                            // This value, not the dialog title, is what the server receives as the
                            // category.
                            data.add("Other Issue");
                            data.add("");
                            data.add(query);


                            key.add("url");
                            key.add("OPERATIONNAME");
                            key.add("mcode");
                            key.add("deviceid");
                            key.add("loginip");
                            key.add("category");
                            key.add("subcategory");
                            key.add("detail");

                            showToast("key="+key+"data="+data);
                            dialog.show();
                            Thread csh = new Thread() {
                                @Override
                                public void run() {

                                    GetResponce go = new GetResponce(ctx, key, data);
                                    try {
                                        String result = go.execute().get().toString();
                                        showToast(result);
                                        final JSONObject obj = new JSONObject(result);
                                        final JSONArray offrs = obj.getJSONArray("help");
                                        JSONObject o = offrs.getJSONObject(0);
                                        // Like Offers, this branch shows any failure status
                                        // without the Login redirect.
                                        if (o.getString("ResponseCode").contains("1")) {
                                            showToast("Toast " + o.getString("ResponseStatus"));
                                            dialog.dismiss();
                                            dialogHelp.dismiss();

                                        } else {
                                            showToast("Toast " + o.getString("ResponseStatus"));
                                            dialog.dismiss();
                                            dialogHelp.dismiss();

                                        }

                                    } catch (InterruptedException e) {
                                        showToast("Toast " + "InterruptedException");
                                        dialog.dismiss();
                                    } catch (ExecutionException e) {
                                        showToast("Toast " + "ExecutionException");
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast("Toast " + "Invalid Server Response");
                                        dialog.dismiss();
                                    }

                                }
                            };
                            csh.start();
                        }
                    }
                });
                dialogHelp.show();
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogHelp.dismiss();
                    }
                });
                break;
            // Recharge and money transfer have sub-lists, so they open Helpsupport, whose "val"
            // extra selects which list it shows. No request is sent from here.
            case R.id.layhelprecharge:
                startActivity(new Intent(getApplicationContext(),Helpsupport.class).putExtra("val","recharge"));
                break;
            case R.id.layhelptransfermoney:
                startActivity(new Intent(getApplicationContext(),Helpsupport.class).putExtra("val","transfermoney"));
                break;
        }
    }
    /**
     * Adds nothing beyond the superclass's restart handling.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // Messages starting with "Toast" are shown to the user, everything else is only logged
    public void showToast(final String toast)
    {
        // Toasts must be created on the UI thread, so posting through runOnUiThread lets the
        // request threads call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any occurrence of "Toast" selects the toast path, not only a leading one.
                if (toast.contains("Toast")) {
                    // The shown text starts at the first space, so "Toast Sent" displays as "
                    // Sent" with the leading space kept.
                    String toasts = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, toasts, Toast.LENGTH_SHORT).show();
                } else {

                    // Everything else, including raw server replies and request dumps, goes to the
                    // debug log under the tag "result".
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Adds nothing beyond MainActivity's back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
