/*
 * Acts as a login screen: with no stored login it shows a two-tab login pager, and when
 * preferences say "logged" it posts the saved member code, device id and IP to the server to fetch
 * operator data. GetData runs that POST off the main thread and hands the raw reply to
 * onPostExecute. On success onPostExecute sorts the operators into the per-service list fields and
 * calls startDialog; otherwise it clears the stored login keys and recreates the activity.
 * startDialog writes the lists into local tables on a background thread, signals the handler to
 * dismiss the wait dialog, then opens HomeActivity. showToast is the shared output path: it toasts
 * only messages containing "Toast" and logs the rest.
 */
package com.CyveZa;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that either shows the login tabs or, for a stored login, refreshes operator data before
 * moving to HomeActivity.
 */
public class Login extends AppCompatActivity{
    /**
     * The activity itself, kept as a field so inner classes and threads can use it as a Context.
     */
    Context ctx = this;
    /**
     * Non-cancelable wait dialog, shown in CheckDetails and dismissed by the handler or by a
     * failed reply in onPostExecute.
     */
    private Dialog dialog;
    SharedPreferences settings;
    /**
     * Read from the login preferences in onCreate and passed to the Pager adapter; empty string
     * when the key is absent.
     */
    String memberid;
    /**
     * Each operator list holds "OperatorCode,OperatorName,opcname" strings, filled by
     * onPostExecute according to ServiceTypeID.
     */
    ArrayList<String> prepaid=new ArrayList<String>();
    ArrayList<String> postpaid=new ArrayList<String>();
    ArrayList<String> data_card=new ArrayList<String>();
    ArrayList<String> data_postpaid=new ArrayList<String>();
    ArrayList<String> dth=new ArrayList<String>();
    ArrayList<String> landline=new ArrayList<String>();
    ArrayList<String> electricity=new ArrayList<String>();
    ArrayList<String> gas=new ArrayList<String>();
    ArrayList<String> insurence=new ArrayList<String>();
    ArrayList<String> other=new ArrayList<String>();
    ArrayList<String> iso=new ArrayList<String>();
    /**
     * Written from the background thread started in onCreate, not on the main thread.
     */
    public boolean isFirstStart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_login);
        // Reads and updates the first-run flag off the main thread; the flag defaults to true when
        // the key is absent, so MyIntro opens once and firstStart is then saved as false.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                isFirstStart = getPrefs.getBoolean("firstStart", true);
                if (isFirstStart) {
                    Intent i = new Intent(Login.this, MyIntro.class);
                    startActivity(i);
                    SharedPreferences.Editor e = getPrefs.edit();
                    e.putBoolean("firstStart", false);
                    e.apply();
                }
            }
        });
        t.start();

        // A granted result needs no action here; a denial only shows a short toast listing the
        // denied permissions.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override public void onPermissionGranted() {


            }


            @Override public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(Login.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // Asks for camera, storage and location permissions in one request, passing the library a
        // message for users who refuse.
        new TedPermission(Login.this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                .check();
        // memberid defaults to an empty string, so the Pager always receives a non-null value.
        settings= getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        memberid=settings.getString("Memberid","").toString();

        // The dialog is built before the branch below because CheckDetails shows it right away.
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customlogindialog);
        dialog.setCancelable(false);

        // The "logged" default is empty, so a fresh install always takes the login-tab path.
        if (settings.getString("logged", "").toString().equals("logged")) {

            CheckDetails();

        } else {
            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            Typeface tfb = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");

            // Two fixed tabs; the Pager adapter is given this tab count (2), so tabs and pages
            // must stay in step.
            tabLayout.addTab(tabLayout.newTab().setText("ONLINE"));
            tabLayout.addTab(tabLayout.newTab().setText("OFFLINE"));

            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(getString(R.string.primarycolor)));

            tabLayout.setTabTextColors(Color.DKGRAY, Color.parseColor(getString(R.string.primarycolor)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            //Initializing viewPager
            final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

            //Creating our pager adapter
            Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount(), "login", memberid);

            //Adding adapter to pager
            viewPager.setAdapter(adapter);

            //Adding onTabSelectedListener to swipe views
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Tab taps move the pager, and the page-change listener above moves the tab indicator,
            // keeping the two in sync both ways.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

            });

        }

    }
    /**
     * Builds parallel key/value lists that GetData pairs by index, so both lists must keep the
     * same order; index 0 carries the URL, which is used as the address and is not sent as a
     * parameter.
     */
    private void CheckDetails(){
        final SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip=pref.getString("devip", "").toString();
        String devid=pref.getString("devid", "").toString();
        String mcode=pref.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();
        value.add(getString(R.string.domain_name));
        value.add("optrs");
        value.add(mcode);
        value.add(devid);
        value.add(devip);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        // The joined lists contain no "Toast" unless a value does, so this normally goes to the
        // log, e.g. "[url, OPERATIONNAME, mcode, deviceid, loginip][...]".
        showToast(key.toString()+value.toString());
        dialog.show();
        new Login.GetData(ctx, key, value).execute();
    }
    /**
     * Runs on the UI thread so background threads and AsyncTask callbacks can call it. Any message
     * containing "Toast" is shown from its first space onward; anything else is logged with an
     * empty tag.
     */
    public void showToast(final String toast){
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")) {
                    // Character 32 is a space, so "Toast Mobile IP Changed Please Log In Again..."
                    // displays " Mobile IP Changed Please Log In Again...", keeping the leading
                    // space.
                    String subStr = toast.substring((toast.indexOf((char) 32)));

                    Toast.makeText(ctx, subStr, Toast.LENGTH_SHORT).show();
                }
                else{
                    android.util.Log.d("",toast);
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menulogin, menu);
        return true;
    }
    /**
     * Each handled item opens its screen and returns true; other ids fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.bnk){
            Intent i=new Intent(getApplicationContext(),BankDetails.class);
            startActivity(i);
            return true;
        }
        if (id == R.id.contactUs) {
            Intent i=new Intent(getApplicationContext(),ContactUs.class);
            startActivity(i);
            return true;
        }

        if (id == R.id.sign_up) {
            Intent i=new Intent(getApplicationContext(),Signup_Activity.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Posts form-encoded pairs to the URL at data index 0 and returns the reply body, or a fixed
     * error string, to onPostExecute.
     */
    public class GetData extends AsyncTask<String, String, String> {

        HttpURLConnection conn;
        URL url = null;
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        Context ctx;

        /**
         * Stores the caller's lists directly; key.get(i) must name data.get(i) for every index.
         */
        GetData(Context ctx, ArrayList<String> key, ArrayList<String> data) {
            this.ctx = ctx;
            this.key = key;
            this.data = data;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // A malformed address returns "exception", which is not JSON, so onPostExecute ends in
            // its JSONException branch.
            try {

                // The first value is the address to post to
                url = new URL(data.get(0));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoOutput(true);

                // Build the POST body from the remaining key/value pairs

                Uri.Builder builder = new Uri.Builder();
                // Starting at 1 skips the url pair, giving a body such as
                // "OPERATIONNAME=optrs&mcode=...&deviceid=...&loginip=...", with values
                // percent-encoded by Uri.Builder.
                for (int i = 1; i < data.size(); i++) {
                    builder.appendQueryParameter(key.get(i), data.get(i));
                }
                String query = builder.build().getEncodedQuery();
                // Open connection for sending data

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                // The body is written as UTF-8 and the stream closed before the response is read.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                // conn can be null here if openConnection itself threw.
                if (conn != null) {
                    conn.disconnect();
                }
                return "exception";
            }

            try {

                // Any status other than 200 yields "Connection Error", which is also not JSON.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so a multi-line reply is joined into one string
                    // before JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    return ("Connection Error");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "Network Error Try Again";
            } finally {
                // Runs after the return value is computed, so every path through this block,
                // success or error, disconnects.
                conn.disconnect();
            }


        }

        /**
         * Runs on the UI thread with whatever string doInBackground returned, including its error
         * strings.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // Logs the raw reply; it is toasted only if it happens to contain "Toast".
                showToast(result);
                SharedPreferences.Editor editor = settings.edit();
                // Server arrays are saved under "LoginPrefs" as JSON text for other screens to
                // read back.
                SharedPreferences pref = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE); // 0 - for private mode
                SharedPreferences.Editor editor1 = pref.edit();

                // Error strings like "exception" or "Network Error Try Again" fail here and jump
                // to the catch block, which clears the login.
                JSONObject jsonObject = new JSONObject(result);

                JSONArray data = jsonObject.getJSONArray("circle");
                JSONObject resp_object = data.getJSONObject(0);
                // Passes whenever the code string contains the digit 1, e.g. "1" and also "10";
                // "0" goes to the else branch.
                if(resp_object.getString("ResponseCode").contains("1")) {
                    // Each commit writes synchronously; any missing array among fbank, tbank, news
                    // or member throws and lands in the catch block.
                    editor1.putString("circle", data.toString());
                    editor1.commit();
                    editor1.putString("fbank", jsonObject.getJSONArray("fbank").toString());
                    editor1.commit();
                    editor1.putString("tbank", jsonObject.getJSONArray("tbank").toString());
                    editor1.commit();
                    editor1.putString("news", jsonObject.getJSONArray("news").toString());
                    editor1.commit();
                    editor1.putString("lastseen", jsonObject.getJSONArray("member").toString());
                    editor1.commit();

                    // Each operator is routed by its ServiceTypeID: 1 prepaid, 2 postpaid, 3 data
                    // card, 5 DTH, 6 landline, 7 electricity, 8 gas, 9 insurance, 10 other, 11
                    // iso; any other id, such as 4, is skipped. For example
                    // {"ServiceTypeID":"5","OperatorCode":"A","OperatorName":"B","opcname":"C"}
                    // adds "A,B,C" to dth.
                    JSONArray data1 = jsonObject.getJSONArray("optrs");
                    for (int i = 0; i < data1.length(); i++) {
                        JSONObject objects = data1.getJSONObject(i);

                        if (objects.getString("ServiceTypeID").equals("1")) {
                            prepaid.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));
                        }


                        if (objects.getString("ServiceTypeID").equals("2")) {
                            postpaid.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));

                        }


                        if (objects.getString("ServiceTypeID").equals("3")) {//data card

                            data_card.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));

                        }


                        if (objects.getString("ServiceTypeID").equals("5")) {
                            dth.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));

                        }
                        if (objects.getString("ServiceTypeID").equals("6")) {
                            landline.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));

                        }
                        if (objects.getString("ServiceTypeID").equals("7")) {
                            electricity.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));

                        }
                        if (objects.getString("ServiceTypeID").equals("8")) {

                            gas.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));

                        }
                        if (objects.getString("ServiceTypeID").equals("9")) {
                            insurence.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));
                        }
                        if (objects.getString("ServiceTypeID").equals("10")) {

                            other.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));

                        }
                        if (objects.getString("ServiceTypeID").equals("11")) {
                            iso.add(objects.getString("OperatorCode") + "," + objects.getString("OperatorName") + "," + objects.getString("opcname"));
                        }
                    }
                    // The wait dialog stays up; it is dismissed later by the handler once the
                    // tables are written.
                    startDialog();
                }
                else{
                    // A rejected check removes the stored login and device keys, then recreate
                    // reruns onCreate so it can pick its path again from preferences.
                    dialog.dismiss();
                    showToast("Toast Mobile IP Changed Please Log In Again...");
                    SharedPreferences loginPref = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE); // 0 - for private mode
                    SharedPreferences.Editor edit= loginPref.edit();
                    edit.remove("logged");
                    edit.remove("userid");
                    edit.remove("info");
                    edit.remove("devid");
                    edit.remove("devip");
                    edit.remove("bal");
                    edit.remove("mcode");
                    edit.remove("mob");
                    edit.commit();
                    recreate();
                }

            } catch (JSONException e) {
                // Same cleanup as a rejected reply, so any unreadable or incomplete reply also
                // ends the stored login.
                dialog.dismiss();
                SharedPreferences pref = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE); // 0 - for private mode
                SharedPreferences.Editor edit = pref.edit();
                edit.remove("logged");
                edit.remove("userid");
                edit.remove("info");
                edit.remove("devid");
                edit.remove("devip");
                edit.remove("bal");
                edit.remove("mcode");
                edit.remove("mob");
                edit.commit();
                recreate();
                showToast("Toast Error In Getting Data From Server");


            }

        }

    }
    /**
     * Database work runs off the main thread; "database created" has no "Toast" so it is only
     * logged, and HomeActivity starts after the tables are written.
     */
    private void startDialog() {
        Thread trd = new Thread(new Runnable() {
            @Override
            public void run() {
                createDataBase(electricity,postpaid,data_card,dth,prepaid,insurence, landline);
                showToast("database created");
                Intent i=new Intent(ctx,HomeActivity.class);
                startActivity(i);
            }
        });
        trd.start();
    }


    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * database thread are handled there, where the dialog can be dismissed; only what == 1 is
     * acted on.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                dialog.dismiss();
            }
        }
    };
    /**
     * Writes seven of the operator lists into local tables; the gas, other and iso lists are not
     * stored. Argument order must match the parameters, since every list has the same type.
     */
    public void createDataBase(ArrayList<String> electricity, ArrayList<String> postpaid, ArrayList<String> data_card, ArrayList<String> dth, ArrayList<String> prepaid, ArrayList<String> insurence, ArrayList<String> landline) {
        TestAdapter myDbHelper = new TestAdapter(ctx);
        myDbHelper.createDatabase();

        myDbHelper.open();
        // Dropping and then recreating each table leaves exactly one row per table after each run.
        myDbHelper.executeQuery("DROP TABLE IF EXISTS opele;");
        myDbHelper.executeQuery("DROP TABLE IF EXISTS opdth;");
        myDbHelper.executeQuery("DROP TABLE IF EXISTS opdatacard;");
        myDbHelper.executeQuery("DROP TABLE IF EXISTS oppre;");
        myDbHelper.executeQuery("DROP TABLE IF EXISTS oppost;");
        myDbHelper.executeQuery("DROP TABLE IF EXISTS opland;");
        myDbHelper.executeQuery("DROP TABLE IF EXISTS opinsu;");
        myDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opele(data VARCHAR);");
        myDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opdth(data VARCHAR);");
        myDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opdatacard(data VARCHAR);");
        myDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS oppre(data VARCHAR);");
        myDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS oppost(data VARCHAR);");
        myDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opland(data VARCHAR);");
        myDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opinsu(data VARCHAR);");
        // The same JSONObject gains one key per step, so each row holds all keys added so far:
        // opele stores {"electricity":[...]}, opdth stores electricity and dth, and opinsu stores
        // all seven.
        JSONObject js=new JSONObject();
        try {
            // Single quotes are doubled so the JSON text stays inside the SQL string literal
            js.put("electricity",new JSONArray(electricity));
            myDbHelper.executeQuery("insert into opele values('"+js.toString().replace("'", "''")+"');");
            js.put("dth",new JSONArray(dth));
            myDbHelper.executeQuery("insert into opdth values('"+js.toString().replace("'", "''")+"');");
            js.put("datacard",new JSONArray(data_card));
            myDbHelper.executeQuery("insert into opdatacard values('"+js.toString().replace("'", "''")+"');");
            js.put("postpaid",new JSONArray(postpaid));
            myDbHelper.executeQuery("insert into oppost values('"+js.toString().replace("'", "''")+"');");
            js.put("prepaid",new JSONArray(prepaid));
            myDbHelper.executeQuery("insert into oppre values('"+js.toString().replace("'", "''")+"');");
            js.put("landline",new JSONArray(landline));
            myDbHelper.executeQuery("insert into opland values('"+js.toString().replace("'", "''")+"');");
            js.put("insurence",new JSONArray(insurence));
            myDbHelper.executeQuery("insert into opinsu values('"+js.toString().replace("'", "''")+"');");
            // Sent only after every insert succeeds; if a put throws, no message is sent and the
            // dialog is not dismissed here.
            handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Back asks for confirmation instead of closing this screen at once.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Want to Quit Your Application")
                .setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // From API 16 finishAffinity closes this activity and those below it in
                        // the same task; older versions finish only this one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        } else {
                            finish();
                        }
                    }

                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            // Cancel does nothing beyond the dialog closing itself.
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }
}
