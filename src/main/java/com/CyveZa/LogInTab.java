/*
 * Login screen fragment that checks the mobile number and password, then posts them with the
 * device token, Wi-Fi IP and Android ID as a form-encoded request through LoginVerify. On a
 * successful reply it either hands off to the OTP screen, or saves the member profile and chains a
 * second request through GetData for the operator list. GetData sorts operators into per-service
 * lists and calls startDialog, which writes them to SQLite on a worker thread, stores the session
 * in SharedPreferences, dismisses the progress dialog through the handler and opens HomeActivity.
 * The tasks share fragment fields rather than passing results: key/data, jObj, reslogin and the
 * member fields set by LoginVerify are read later by GetData and createDataBase, so this order of
 * calls must be kept.
 */
package com.CyveZa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogInTab extends Fragment {

    Button login;
    TextView signup, wlcm, title, forgetpass;
    Context ctx;
    private EditText inputid, inputPassword;
    private TextInputLayout inputLayoutid, inputLayoutPassword;
    String editTextUsername, editTextPassword;
    private Dialog dialog;
    String deviceid;
    /**
     * Name of the SharedPreferences file that every step of the login chain writes its session
     * values into.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    String urll, reslogin;
    WifiManager wm;
    String devip;
    GetResponce as, as2;
    String token;
    ProgressDialog pDialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Parallel request lists: index i of key names the value at index i of data, and index 0
     * always holds the server URL rather than a form field. They are final, so each request clears
     * and refills the same two lists.
     */
    final ArrayList<String> key = new ArrayList<String>();
    final ArrayList<String> data = new ArrayList<String>();
    JSONObject jObj = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so a
     * what==1 message sent from the database thread dismisses the dialog there instead of touching
     * the UI from the worker.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog.dismiss();
            }
        }
    };
    String resCircle;
    String resFbank;
    String resTbank;
    String resOperators;
    /**
     * Per-service operator buckets filled by GetData.onPostExecute, each entry formatted as
     * "OperatorCode,OperatorName,opcname".
     */
    ArrayList<String> prepaid = new ArrayList<>();
    ArrayList<String> postpaid = new ArrayList<>();
    ArrayList<String> data_card = new ArrayList<>();
    ArrayList<String> data_postpaid = new ArrayList<>();
    ArrayList<String> dth = new ArrayList<>();
    ArrayList<String> landline = new ArrayList<>();
    ArrayList<String> electricity = new ArrayList<>();
    ArrayList<String> gas = new ArrayList<>();
    ArrayList<String> insurence = new ArrayList<>();
    ArrayList<String> other = new ArrayList<>();
    ArrayList<String> iso = new ArrayList<>();
    ArrayList<String> circle = new ArrayList<>();
    ArrayList<String> fbank = new ArrayList<>();
    ArrayList<String> tbank = new ArrayList<>();

    /**
     * Wires the form fields, the links and the login button, and warns when Google Play Services
     * is missing. The real work starts only in the login click handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        //creating a layout file for Login Tab
        final View view = inflater.inflate(R.layout.activity_log_in_tab, container, false);
        ctx = getActivity();
        //dialog for getting operator
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Not cancelable, so the spinner stays up until a later step of the chain dismisses it on
        // success or on an error branch.
        dialog.setCancelable(false);
        inputLayoutid = (TextInputLayout) view.findViewById(R.id.input_layout_name);
        inputLayoutPassword = (TextInputLayout) view.findViewById(R.id.input_layout_password);
        inputid = (EditText) view.findViewById(R.id.input_name);
        inputPassword = (EditText) view.findViewById(R.id.input_password);
        login = (Button) view.findViewById(R.id.login_bt);
        // Both fields share one watcher class, which revalidates whichever field changed on every
        // edit.
        inputid.addTextChangedListener(new MyTextWatcher(inputid));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputPassword));
        signup = (TextView) view.findViewById(R.id.signup);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ctx, PreValidation.class);
                startActivity(i);
            }
        });
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        Typeface typeface2 = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/fontregular.ttf");
        forgetpass = (TextView) view.findViewById(R.id.tv_forgetpass);
        forgetpass.setTypeface(typeface2);
        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ctx, ForgetActivity.class);
                startActivity(i);
            }
        });
        login.setTypeface(typeface);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Checking for network
                if (ConnectionUtils.isConnected(ctx)) {

                    // The name is checked first and returns early, so a bad mobile number shakes
                    // only its own field and the password is not checked on that click.
                    if (!validateName()) {
                        inputLayoutid.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
                        return;
                    }
                    if (!validatePassword()) {
                        inputLayoutPassword.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
                        return;
                    }

                    editTextUsername = inputid.getText().toString();
                    editTextPassword = inputPassword.getText().toString();
                    token = SharedPrefManager.getInstance(getActivity()).getDeviceToken();
                    wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                    devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                    deviceid = android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
                    urll = getString(R.string.domain_name);
                    // The lists are rebuilt on every click, so an earlier attempt's values must be
                    // cleared or the key and data indexes would drift out of step.
                    if (!data.isEmpty()) {
                        data.clear();
                        key.clear();
                    }
                    // The order here must match the key entries below: url, OPERATIONNAME=login,
                    // mobile, password, deviceid, loginip, token.
                    data.add(urll);
                    data.add("login");
                    data.add(editTextUsername);
                    data.add(editTextPassword);
                    data.add(deviceid);
                    data.add(devip);
                    data.add(token);

                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mobile");
                    key.add("password");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("token");

                    // The dialog is shown before the task starts and is dismissed later by
                    // LoginVerify, GetData or the handler, depending on how the chain ends.
                    dialog.show();


                    // The text contains no "Toast", so showToast only logs the key list.
                    showToast("-----" + key);
                    LoginVerify l = new LoginVerify(getActivity(), key, data);
                    l.execute();
                } else {
                    Toast.makeText(ctx, "No Internet Connection Found Try Again..", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Only warns; login still works without Play Services. A recoverable result also posts the
        // system error notification.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        if (result != ConnectionResult.SUCCESS) {

            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                Toast.makeText(getActivity(), "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
                GooglePlayServicesUtil.showErrorNotification(result, getActivity());
            } else {
                Toast.makeText(getActivity(), "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
            }
        }
        return view;
    }

    /**
     * Runs createDataBase off the main thread because it does several SQL statements, then starts
     * HomeActivity from that same worker thread.
     */
    private void startDialog() {
        new Thread(new Runnable() {
            public void run() {
                createDataBase(electricity, postpaid, data_card, dth, prepaid, insurence, landline);
                showToast("database created");
                Intent i = new Intent(ctx, HomeActivity.class);
                startActivity(i);
            }
        }).start();
    }

    /**
     * Acts as a tagged logger: text containing "Toast" is shown from its first space onward, so
     * "Toast Error Json Exception..." shows " Error Json Exception..." with the leading space
     * kept. Any other text only goes to Log.d. It posts to the UI thread, so workers can call it.
     */
    public void showToast(final String toast) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    int b = toast.indexOf(" ");
                    String s = toast.substring(b);
                    Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Rebuilds the operator tables, stores one JSON row per table and then saves the session. It
     * reads reslogin, deviceid, mmID, devip, bal, mymcode and mymob, so it must run after
     * LoginVerify has set those fields.
     */
    public void createDataBase(ArrayList<String> electricity,
                               ArrayList<String> postpaid,
                               ArrayList<String> data_card,
                               ArrayList<String> dth,
                               ArrayList<String> prepaid,
                               ArrayList<String> insurence,
                               ArrayList<String> landline) {
        TestAdapter mDbHelper = new TestAdapter(ctx);
        mDbHelper.createDatabase();
        mDbHelper.open();

        // Dropping before creating leaves each table empty, so every login writes exactly one
        // fresh row per table instead of adding to old rows.
        mDbHelper.executeQuery("DROP TABLE IF EXISTS opele;");
        mDbHelper.executeQuery("DROP TABLE IF EXISTS opdth;");
        mDbHelper.executeQuery("DROP TABLE IF EXISTS opdatacard;");
        mDbHelper.executeQuery("DROP TABLE IF EXISTS oppre;");
        mDbHelper.executeQuery("DROP TABLE IF EXISTS oppost;");
        mDbHelper.executeQuery("DROP TABLE IF EXISTS opland;");
        mDbHelper.executeQuery("DROP TABLE IF EXISTS opinsu;");


        mDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opele(data VARCHAR);");
        mDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opdth(data VARCHAR);");
        mDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opdatacard(data VARCHAR);");
        mDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS oppre(data VARCHAR);");
        mDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS oppost(data VARCHAR);");
        mDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opland(data VARCHAR);");
        mDbHelper.executeQuery("CREATE TABLE IF NOT EXISTS opinsu(data VARCHAR);");


        // the accumulated JSON is stored as an SQL string literal, so single quotes are doubled
        JSONObject eleObj = new JSONObject();
        try {
            // eleObj keeps growing, so each row holds every category added so far. opele holds
            // only "electricity", while opdth holds electricity and dth, and opinsu holds all
            // seven arrays.
            eleObj.put("electricity", new JSONArray(electricity));
            mDbHelper.executeQuery("insert into opele values('" + eleObj.toString().replace("'", "''") + "');");

            eleObj.put("dth", new JSONArray(dth));
            mDbHelper.executeQuery("insert into opdth values('" + eleObj.toString().replace("'", "''") + "');");

            eleObj.put("datacard", new JSONArray(data_card));
            mDbHelper.executeQuery("insert into opdatacard values('" + eleObj.toString().replace("'", "''") + "');");

            eleObj.put("postpaid", new JSONArray(postpaid));
            mDbHelper.executeQuery("insert into oppost values('" + eleObj.toString().replace("'", "''") + "');");

            eleObj.put("prepaid", new JSONArray(prepaid));
            mDbHelper.executeQuery("insert into oppre values('" + eleObj.toString().replace("'", "''") + "');");

            eleObj.put("landline", new JSONArray(landline));
            mDbHelper.executeQuery("insert into opland values('" + eleObj.toString().replace("'", "''") + "');");

            eleObj.put("insurence", new JSONArray(insurence));
            mDbHelper.executeQuery("insert into opinsu values('" + eleObj.toString().replace("'", "''") + "');");

            // The session is written only after all inserts succeed; a JSONException above skips
            // both the preferences and the dialog dismissal.
            SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("logged", "logged");
            editor.putString("info", reslogin);
            editor.putString("devid", deviceid);
            editor.putString("memberid", mmID);
            editor.putString("devip", devip);
            editor.putString("bal", bal);
            editor.putString("mcode", mymcode);
            editor.putString("mob", mymob);
            // "userid" and "mob" both take the mobile number returned at login.
            editor.putString("userid", mymob);
            editor.commit();
            // what=1 is the only message the handler acts on, and it closes the spinner opened by
            // the login click.
            handler.sendEmptyMessage(1);
        } catch (JSONException j) {
            j.printStackTrace();
        }
    }


    /**
     * Second request in the chain: it posts the optrs operation and turns the reply into saved
     * preferences and operator buckets. Started only by LoginVerify after a login without OTP.
     */
    public class GetData extends AsyncTask<String, String, String> {
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        HttpURLConnection conn;
        URL url = null;
        Context ctx;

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
            // The first try covers building and sending the request; any IOException here returns
            // the marker "exception" without reading a reply.
            try {
                // the first entry holds the server address
                url = new URL(data.get(0));

                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Build the form-encoded request body
                Uri.Builder builder = new Uri.Builder();
                // Starts at 1 so the URL in slot 0 is used as the address and is never sent as a
                // form parameter. For example, key [url, OPERATIONNAME, mcode] with data [host,
                // optrs, X] gives "OPERATIONNAME=optrs&mcode=X".
                for (int i = 1; i < data.size(); i++) {
                    builder.appendQueryParameter(key.get(i), data.get(i));
                }
                String query = builder.build().getEncodedQuery();


                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Writing the body opens the connection, so the request has already gone out
                // before connect() is called.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                return ("exception");
            }

            try {


                // Reading the status waits for the server's reply.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are appended without separators, which suits the single JSON document
                    // expected back.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    // Non-200 replies and read failures return plain text. onPostExecute then
                    // fails to parse it as JSON and takes its error branch.
                    return ("Connection Error");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "Network Error Try Again";
            } finally {
                // Runs after either return, so the connection is released on success and on
                // failure.
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String resultOperators) {
            System.out.print("................." + resultOperators);
            showToast("................." + resultOperators);
            try {
                resOperators = resultOperators;
                SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                jObj = new JSONObject(resOperators);
                // Each commit happens straight away, so if a later key is missing the earlier
                // preferences stay saved. The "member" array is stored under "lastseen".
                editor.putString("circle", jObj.getJSONArray("circle").toString());
                editor.commit();
                editor.putString("fbank", jObj.getJSONArray("fbank").toString());
                editor.commit();
                editor.putString("tbank", jObj.getJSONArray("tbank").toString());
                editor.commit();
                editor.putString("news", jObj.getJSONArray("news").toString());
                editor.commit();
                editor.putString("lastseen", jObj.getJSONArray("member").toString());
                editor.commit();
                JSONArray data = jObj.getJSONArray("optrs");
                showToast("operatord................." + data.toString());

                // Cleared first so a repeat login does not append duplicates to buckets left over
                // from the last run.
                prepaid.clear();
                postpaid.clear();
                data_card.clear();
                dth.clear();
                landline.clear();
                electricity.clear();
                gas.clear();
                insurence.clear();
                other.clear();
                iso.clear();
                // Mapping: 1 prepaid, 2 postpaid, 3 data_card, 5 dth, 6 landline, 7 electricity, 8
                // gas, 9 insurence, 10 other, 11 iso. An entry with any other ID, such as "4",
                // goes into no bucket. jObj is reused as the current element.
                for (int i1 = 0; i1 < data.length(); i1++) {
                    jObj = data.getJSONObject(i1);
                    if (jObj.getString("ServiceTypeID").equals("1")) {
                        prepaid.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("2")) {
                        postpaid.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("3")) {
                        data_card.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("5")) {
                        dth.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("6")) {
                        landline.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("7")) {
                        electricity.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("8")) {
                        gas.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("9")) {
                        insurence.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("10")) {
                        other.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("11")) {
                        iso.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName") + "," + jObj.getString("opcname"));
                    }
                }

                // Starts the worker thread that writes the database and opens the home screen. The
                // dialog stays up until that thread's handler message arrives.
                startDialog();


            } catch (JSONException j) {
                // The JSON failure ends the chain here, so the spinner must be closed or it would
                // block the screen with no cancel.
                dialog.dismiss();
                showToast("Toast Error Json Exception" + j.toString());

            }
        }
    }

    /**
     * Member fields filled from the login reply by LoginVerify and read later by createDataBase
     * and the OTP hand-off.
     */
    String mmID, mymcode, mymob,memberimage,dmr,membertype,bal,otp,rc,tr,ap;
    JSONObject old;

    /**
     * First request in the chain: it posts the login operation built in the click handler and
     * routes the reply to the OTP screen, to GetData, or to an error toast.
     */
    public class LoginVerify extends AsyncTask<String, String, String> {
        ArrayList<String> key1 = new ArrayList<String>();
        ArrayList<String> data1 = new ArrayList<String>();
        HttpURLConnection conn;
        URL url = null;
        Context ctx;

        LoginVerify(Context ctx, ArrayList<String> key1, ArrayList<String> data1) {
            this.ctx = ctx;
            this.key1 = key1;
            this.data1 = data1;
        }

        /**
         * Same send, receive and marker scheme as GetData.doInBackground: "exception" if sending
         * fails, "Connection Error" for non-200, "Network Error Try Again" if reading fails.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // the first entry holds the server address
                url = new URL(data1.get(0));

                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Build the form-encoded request body
                Uri.Builder builder = new Uri.Builder();
                // The URL in slot 0 is skipped, so the body carries OPERATIONNAME, mobile,
                // password, deviceid, loginip and token.
                for (int i = 1; i < data1.size(); i++) {
                    builder.appendQueryParameter(key1.get(i), data1.get(i));
                }
                String query = builder.build().getEncodedQuery();


                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                return ("exception");
            }

            try {


                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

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
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            // The raw reply is kept in reslogin because createDataBase and the OTP intent store it
            // later as "info".
            reslogin = result;
            SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // Expects {"login":[{...}]} and uses only the first element; an empty array or a
                // non-JSON marker string raises JSONException.
                jObj = new JSONObject(reslogin);
                JSONArray loginArray = jObj.getJSONArray("login");
                old = new JSONObject();
                jObj = loginArray.getJSONObject(0);
                old = loginArray.getJSONObject(0);


                // Success is a substring test, so a code such as "1" passes. Otherwise the
                // server's ResponseStatus text is shown.
                if (jObj.getString("ResponseCode").contains("1")) {
                    showToast(reslogin);

                    // Any of these keys missing from the reply throws JSONException and goes to
                    // the catch block, even though ResponseCode signalled success.
                    mmID = jObj.getString("Memberid");
                    mymcode = jObj.getString("MyCode");
                    mymob = jObj.getString("Mobile");
                    dmr=jObj.getString("DMR");
                    memberimage=jObj.getString("MemberImage");

                    rc=jObj.getString("rc");
                    tr=jObj.getString("tr");
                    ap=jObj.getString("ap");

                    // Written on both paths before the OTP branch; "membertype" is given the
                    // member id value.
                    editor.putString("memberimage",memberimage);
                    editor.putString("membertype",mmID);
                    editor.putString("dmr",dmr);
                    editor.putString("devid",deviceid);
                    editor.putString("devip", devip);
                    editor.putString("bal",jObj.getString("Balance"));
                    editor.putString("rc",rc);
                    editor.putString("tr",tr);
                    editor.putString("ap",ap);
                    editor.commit();

                    bal=jObj.getString("Balance");
                    // An "OTP" key in the reply sends the user to the OTP screen instead of
                    // fetching operators now.
                    if (jObj.has("OTP")) {
                        otp = jObj.getString("OTP");
                        // Fresh lists replace this task's own fields to describe the follow-up
                        // optrs request (url, OPERATIONNAME, deviceid, loginip); this task's login
                        // request has already been sent.
                        data1 = new ArrayList<String>();
                        key1 = new ArrayList<String>();

                        data1.add(urll);
                        data1.add("optrs");
                        data1.add(deviceid);
                        data1.add(devip);

                        key1.add("url");
                        key1.add("OPERATIONNAME");
                        key1.add("deviceid");
                        key1.add("loginip");

                        // The dialog is closed here because GetData and createDataBase, which
                        // would otherwise close it, are not run on this path.
                        dialog.dismiss();
                        Intent i = new Intent(getActivity(), Otp_Login.class);
                        i.putExtra("username", editTextUsername);
                        i.putExtra("password", editTextPassword);
                        i.putExtra("otp", otp);
                        // Passes along the fragment's login data list, which still holds the
                        // submitted credentials, together with the prepared operator request
                        // lists.
                        i.putStringArrayListExtra("data", data);
                        i.putStringArrayListExtra("data1", data1);
                        i.putStringArrayListExtra("key1", key1);
                        i.putExtra("token",token);
                        i.putExtra("info", reslogin);
                        startActivity(i);
                    } else {
                        // Without OTP the session is marked "logged" and the reply saved now;
                        // createDataBase writes these keys again later.
                        editor.putString("memberimage",memberimage);
                        editor.putString("Memberid",mmID);
                        editor.putString("dmr",dmr);
                        bal=jObj.getString("Balance");
                        editor.putString("bal",bal);
                        editor.putString("logged", "logged");
                        editor.putString("mob", mymob);
                        editor.putString("mcode", mymcode);
                        editor.putString("info", reslogin);
                        editor.commit();
                        // Reuses the fragment's shared lists for the optrs request, adding mcode
                        // from the reply; again slot 0 is the URL.
                        data.clear();
                        key.clear();
                        data.add(urll);
                        data.add("optrs");
                        data.add(mymcode);
                        data.add(deviceid);
                        data.add(devip);
                        key.add("url");
                        key.add("OPERATIONNAME");
                        key.add("mcode");
                        key.add("deviceid");
                        key.add("loginip");
                        // getActivity() is passed as the context, so GetData writes to the same
                        // preferences file through the host activity.
                        GetData g = new GetData(getActivity(), key, data);
                        g.execute();

                        Thread.currentThread();
                    }


                } else {
                    // A rejected login ends the chain here: the status is logged, then shown as a
                    // toast through the "Toast " prefix.
                    dialog.dismiss();
                    showToast(jObj.getString("ResponseStatus"));
                    showToast("Toast " + jObj.getString("ResponseStatus"));


                }

            } catch (JSONException j) {
                // Reached for marker strings such as "exception" as well as malformed JSON; the
                // raw reply is logged for debugging before the dialog closes.
                showToast("Toast Error In Getting Data From Server");
                showToast(reslogin);
                dialog.dismiss();
            }
        }
    }



    /**
     * Requires more than 9 characters after trimming, so "9876543210" (10) passes and "987654321"
     * (9) fails. It checks length only, not that the text is digits.
     */
    private boolean validateName() {
        if (inputid.getText().toString().trim().length() <= 9) {
            inputLayoutid.setError("Enter Mobile No.");
            requestFocus(inputid);
            return false;
        } else {
            inputLayoutid.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Any non-blank password passes; whitespace alone counts as empty because of the trim.
     */
    private boolean validatePassword() {
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError("Enter Password");
            requestFocus(inputPassword);
            return false;
        } else {
            inputLayoutPassword.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The keyboard is forced visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher instance per field; the view passed in decides which validator runs, so errors
     * appear and clear as the user types.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        /**
         * The switch compares view ids, so a view with any other id is ignored.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_name:
                    validateName();
                    break;
                case R.id.input_password:
                    validatePassword();
                    break;
            }
        }
    }
}
