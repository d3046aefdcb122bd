/*
 * Checks the PIN typed by the user against the one passed in the launching Intent, then verifies
 * the login with the server on a worker thread and saves the member's details in the LoginPrefs
 * preferences. Requests are built as two parallel lists, keys and values, where value 0 is the URL
 * and the rest become form fields. On success GetData posts the key1/data1 request, stores several
 * arrays from the reply, sorts the "optrs" operators into per-service lists, and startDialog
 * writes seven of those lists into SQLite tables through TestAdapter before opening HomeActivity.
 * The progress dialog shown on submit stays up across this chain until a failure path or the
 * handler dismisses it.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otp_Login extends AppCompatActivity {



    Button bt;
    String resotp,reslogin;

    EditText otp;
    TextView title,wlcm;
    Context ctx=this;
    ArrayList<String> old_otp=new ArrayList<>();


    final ArrayList<String> key = new ArrayList<>();
    final ArrayList<String> data =new ArrayList<>();

    ArrayList<String> key1=new ArrayList<>();
    ArrayList<String> data1=new ArrayList<>();
    String resOperators;
    JSONObject jObj = null;
    /**
     * Operator lists filled by GetData.onPostExecute, one per ServiceTypeID, each entry formatted
     * as "OperatorCode,OperatorName,opcname"; they are only appended to, never cleared.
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
    ArrayList<String> water = new ArrayList<>();
    ArrayList<String> broadband = new ArrayList<>();
    ArrayList<String> creditcard = new ArrayList<>();
    ArrayList<String> home_emi = new ArrayList<>();
    ArrayList<String> circle = new ArrayList<>();
    ArrayList<String> fbank = new ArrayList<>();
    ArrayList<String> tbank = new ArrayList<>();

    String mmID;
    String mycode;
    String devip;
    String deviceid;
    String mymcode;
    String mymob;
    String memberimage;
    String dmr;
    String bal, responce, resTbank, resCircle, resFbank;
    String vali;
    private Dialog dialog;

    SharedPreferences settings;
    JSONObject old;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pinenter);
        title=(TextView)findViewById(R.id.titlelogin);
        wlcm=(TextView)findViewById(R.id.welcomenot);
        // This preferences file supplies devip and devid below, while the login results are
        // written to the separate "LoginPrefs" file.
        settings =getSharedPreferences(getString(R.string.sharedlogin),Context.MODE_PRIVATE);
        otp=(EditText)findViewById(R.id.otp);
        bt=(Button)findViewById(R.id.bt);

        // key1 and data1 are parallel lists from the launching Intent; GetData later treats
        // data1's first entry as the URL and pairs the rest with key1 by index.
        key1=getIntent().getExtras().getStringArrayList("key1");
        data1=getIntent().getExtras().getStringArrayList("data1");
        resotp=getIntent().getStringExtra("otp");
        reslogin=getIntent().getStringExtra("info");



        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        devip = settings.getString("devip", "").toString();
        deviceid = settings.getString("devid", "").toString();

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<String> key= new ArrayList<>();
                final ArrayList<String> data= new ArrayList<>();

                final String rotp = otp.getText().toString();

                // The PIN is compared with the "otp" extra as exact text, so a leading or trailing
                // space in the input makes it fail with "Wrong PIN".
                if (resotp.equals(rotp))
                {
                    // Entry 0 is the URL; the "url" key at the same index is never sent as a
                    // field, so both lists must stay aligned with it first.
                    data.add(ctx.getString(R.string.domain_name));
                    data.add("loginverify");
                    data.add(getIntent().getStringExtra("username").toString());
                    data.add(getIntent().getStringExtra("password").toString());
                    data.add(settings.getString("devid",""));

                    data.add(settings.getString("devip",""));

                    data.add(getIntent().getStringExtra("token"));


                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mobile");
                    key.add("password");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("token");

                    System.out.println("key="+key);

                    dialog.show();

                    // The network call and JSON parsing run off the UI thread because the result
                    // is awaited with get(), which would otherwise block the screen.
                    Thread thr=new Thread() {
                                        public void run() {
                                            final GetResponce loginverify = new GetResponce(ctx, key, data);
                                            boolean loading = false;

                                            try
                                            {
                                                // Waits on this worker thread until loginverify
                                                // finishes, so the rest of run() sees the full
                                                // server reply.
                                                String responce = loginverify.execute().get().toString();

                                                JSONObject myObj = new JSONObject(responce);
                                                Log.d("json object", myObj.toString());
                                                JSONArray jsonArray = myObj.getJSONArray("loginverify");
                                                myObj = jsonArray.getJSONObject(0);

                                                // Success is tested with contains, so any
                                                // ResponseCode holding the digit 1, such as "1" or
                                                // "10", takes this branch.
                                                if (myObj.getString("ResponseCode").contains("1"))
                                                {
                                                    // Written on a worker thread; commit() writes
                                                    // synchronously before the second request starts.
                                                    SharedPreferences.Editor editor = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();

                                                    loginverify.cancel(true);
                                                    mmID = myObj.getString("Memberid");
                                                    mymcode = myObj.getString("MyCode");
                                                    mymob = myObj.getString("Mobile");

                                                    dmr=myObj.getString("DMR");
                                                    memberimage=myObj.getString("MemberImage");
                                                    editor.putString("memberimage",memberimage);
                                                    editor.putString("membertype",mmID);
                                                    editor.putString("dmr",dmr);
                                                    bal = myObj.getString("Balance");
                                                    editor.putString("bal", bal);
                                                    editor.putString("logged", "logged");
                                                    editor.putString("mob", mymob);
                                                    editor.putString("info", reslogin);
                                                    editor.putString("mcode", mymcode);
                                                    editor.putString("devid", deviceid);
                                                    editor.commit();



                                                    mycode=myObj.getString("MyCode");
                                                    // Appending "mcode" to the end keeps key1 and data1
                                                    // aligned by index for GetData's field loop.
                                                    key1.add("mcode");
                                                    data1.add(mycode);

                                                    System.out.println("key1 and data1="+key1+data1);


                                                    // GetData's onPostExecute continues the login chain;
                                                    // the progress dialog is left showing for it.
                                                    GetData getdata=new GetData(Otp_Login.this,key1,data1);
                                                    getdata.execute();
                                                    // Marks that GetData now owns the dialog, so the
                                                    // final check below does not dismiss it.
                                                    loading = true;
                                                    Thread.currentThread();


                                                } else {
                                                    dialog.dismiss();
                                                    showToast("Toast " + myObj.getString("ResponseStatus"));
                                                }
                                            } catch (InterruptedException | ExecutionException e) {

                                                showToast("Toast I/O Error");

                                            } catch (JSONException e) {
                                                showToast("Toast Fetching Error");

                                            } catch (Exception e) {

                                                System.out.println("Exception...."+e.toString());
                                                showToast("Toast Login Error");
                                            }

                                            // Reached on every failure path; on the failure branch
                                            // the dialog has already been dismissed once.
                                            if (!loading) dialog.dismiss();

                                        }

                                    };thr.start();
                }
                else
                {
                    showToast("Toast Wrong PIN");
                }
            }

        });
    }
    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setTitle("Sure to go to login Page")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens Login on top without finishing this activity; choosing No just
                        // closes the prompt.
                        startActivity(new Intent(ctx,Login.class));
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();



    }



    /**
     * Shows only messages containing "Toast" as a toast; anything else is only logged under
     * "result", which is why the debug strings in GetData usually never appear on screen.
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")) {
                    // Keeps the text from the first space on, so "Toast Wrong PIN" shows " Wrong
                    // PIN" with its leading space; a "Toast" message without any space would make
                    // indexOf return -1 and substring throw.
                    String result = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx,result, Toast.LENGTH_SHORT).show();
                }
                else{
                    Log.d("result",toast);

                }
            }
        });
    }
    /**
     * Returns the last stand-alone run of exactly six digits in message, or an empty string if
     * there is none; for "Code 123456 or 654321" it returns "654321", and "1234567" never matches
     * because of the word boundaries.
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
    /**
     * Posts the key/data lists as a form request and, in onPostExecute, turns the reply into
     * stored preferences and operator lists before handing off to startDialog.
     */
    public class GetData extends AsyncTask<String,String,String> {

        Context ctx;
        URL url = null;
        ArrayList<String> key=new ArrayList<String>();
        ArrayList<String> data=new ArrayList<String>();
        HttpURLConnection conn;





        GetData(Context ctx, ArrayList<String> key, ArrayList<String> data) {
            this.ctx=ctx;
            this.key=key;
            this.data=data;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Index 0 of data is always the endpoint; an empty list throws here and is not
                // caught by the IOException handler.
                url = new URL(data.get(0));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                Uri.Builder builder=new Uri.Builder();
                // Starts at 1 to skip the URL; each remaining value is paired with the key at the
                // same index, e.g. keys [url, OPERATIONNAME] and data [endpoint, x] give the body
                // "OPERATIONNAME=x".
                for(int i=1;i<data.size();i++)
                {
                    builder.appendQueryParameter(key.get(i),data.get(i));
                }
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                // The string returned here is not JSON, so onPostExecute fails to parse it and
                // takes its JSONException path, which dismisses the dialog.
                if (conn != null) conn.disconnect();
                return "exception";
            }
            try {
                // getResponseCode sends the request if connect() has not already done so and waits
                // for the status.
                int response_code = conn.getResponseCode();

                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }return (result.toString());
                } else {
                    // Like the other error strings, this one ends up in the JSONException branch
                    // of onPostExecute.
                    return ("Connection Error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "Network Error Try Again";
            } finally {
                // Runs after either return above, releasing the connection even after a successful
                // read.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String resOperators) {

            System.out.print("................."+resOperators);

            showToast("................."+resOperators);


            try {

                // Keeps the raw reply on the activity as well as parsing it.
                Otp_Login.this.resOperators = resOperators;

               SharedPreferences.Editor editor = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
                // Each required array below is read with getJSONArray, so a missing key throws
                // JSONException and skips the rest, including startDialog.
                jObj = new JSONObject(resOperators);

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




                // jObj is reused as the loop variable from here, so after the loop it holds the
                // last operator, not the whole reply.
                JSONArray jsonArray = jObj.getJSONArray("optrs");
                showToast("operatord................."+jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {

                    jObj = jsonArray.getJSONObject(i);
                    // Each operator is added to the list matching its ServiceTypeID; IDs 1 to 3
                    // and 5 to 11 are mapped, and any other ID, such as 4, is dropped.
                    if (jObj.getString("ServiceTypeID").equals("1"))
                    {
                        prepaid.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));

                    }
                    if (jObj.getString("ServiceTypeID").equals("2")) {
                        postpaid.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));

                    }
                    if (jObj.getString("ServiceTypeID").equals("3")) {
                        data_card.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));

                    }
                    if (jObj.getString("ServiceTypeID").equals("5"))
                    {
                        dth.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));


                    }
                    if (jObj.getString("ServiceTypeID").equals("6")) {
                        landline.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));


                    }
                    if (jObj.getString("ServiceTypeID").equals("7"))
                    {
                        electricity.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));


                    }
                    if (jObj.getString("ServiceTypeID").equals("8")) {
                        gas.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));


                    }
                    if (jObj.getString("ServiceTypeID").equals("9"))
                    {

                        insurence.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));


                    }
                    if (jObj.getString("ServiceTypeID").equals("10"))
                    {
                        other.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));
                    }
                    if (jObj.getString("ServiceTypeID").equals("11"))
                    {
                        iso.add(jObj.getString("OperatorCode") + "," + jObj.getString("OperatorName")+ "," + jObj.getString("opcname"));
                    }
                }
                // Reached only when every array above parsed; the dialog is dismissed later by the
                // handler after the database writes.
                startDialog();


            }catch (JSONException je)
            {
                // Network errors reach here too, since their sentinel strings fail to parse as
                // JSON.
                dialog.dismiss();
                showToast("Toast Error Json Exception"+je.toString());

            }

        }
    }


    private void startDialog() {

        // The inserts run on a separate thread; showToast and the handler bring the user-visible
        // parts back to the UI thread.
        new Thread(new Runnable() {

            @Override

            public void run() {

                createDataBase(electricity, postpaid, data_card, dth, prepaid, insurence, landline);

                showToast("database created");

                showToast("Toast Login Successful...");

                // Starts HomeActivity once createDataBase returns, even if a JSONException was
                // caught inside it.
                startActivity(new Intent(ctx,HomeActivity.class));
                finish();
            }

        }).start();

    }
    /**
     * Stores seven operator lists as JSON text, one row per table, so other screens can read them
     * from the database.
     */
    public void createDataBase(ArrayList<String> electricity,ArrayList<String> postpaid,ArrayList<String> data_card,ArrayList<String> dth,ArrayList<String> prepaid,ArrayList<String> insurence,ArrayList<String> landline)
    {

        TestAdapter adapter=new TestAdapter(ctx);
        adapter.createDatabase();
        adapter.open();

        // Tables hold a single text column each; IF NOT EXISTS lets a repeat login reuse them,
        // adding another row per run.
        adapter.executeQuery("CREATE TABLE IF NOT EXISTS opele(data VARCHAR);");
        adapter.executeQuery("CREATE TABLE IF NOT EXISTS opdth(data VARCHAR);");
        adapter.executeQuery("CREATE TABLE IF NOT EXISTS opdatacard(data VARCHAR);");
        adapter.executeQuery("CREATE TABLE IF NOT EXISTS oppre(data VARCHAR);");
        adapter.executeQuery("CREATE TABLE IF NOT EXISTS oppost(data VARCHAR);");
        adapter.executeQuery("CREATE TABLE IF NOT EXISTS opland(data VARCHAR);");
        adapter.executeQuery("CREATE TABLE IF NOT EXISTS opinsu(data VARCHAR);");


        // Single quotes are doubled so operator names cannot break the SQL literal
        JSONObject obj=new JSONObject();
        try
        {
            // obj keeps every key added so far, so each insert stores the cumulative object: opele
            // holds only electricity, opdth holds electricity and dth, and opinsu holds all seven
            // lists.
            obj.put("electricity", new JSONArray(electricity));
            String sql1="insert into opele values('"+obj.toString().replace("'", "''")+"');";
            adapter.executeQuery(sql1);
            obj.put("dth", new JSONArray(dth));
            String sql2="insert into opdth values('"+obj.toString().replace("'", "''")+"');";
            adapter.executeQuery(sql2);
            obj.put("datacard", new JSONArray(data_card));
            String sql3="insert into opdatacard values('"+obj.toString().replace("'", "''")+"');";
            adapter.executeQuery(sql3);
            obj.put("postpaid", new JSONArray(postpaid));
            String sql4="insert into oppost values('"+obj.toString().replace("'", "''")+"');";
            adapter.executeQuery(sql4);
            obj.put("prepaid", new JSONArray(prepaid));
            String sql5="insert into oppre values('"+obj.toString().replace("'", "''")+"');";
            adapter.executeQuery(sql5);
            obj.put("landline", new JSONArray(landline));
            String sql6="insert into opland values('"+obj.toString().replace("'", "''")+"');";
            adapter.executeQuery(sql6);
            obj.put("insurence", new JSONArray(insurence));
            String sql7="insert into opinsu values('"+obj.toString().replace("'", "''")+"');";
            adapter.executeQuery(sql7);

            // Rewrites the login fields already saved after loginverify, adding memberid, devip
            // and userid; userid is set to the mobile number.
            SharedPreferences.Editor editor = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
            editor.putString("logged", "logged");

            editor.putString("info", reslogin);
            editor.putString("devid", deviceid);
            editor.putString("memberid", mmID);
            editor.putString("devip", devip);
            editor.putString("bal", bal);
            editor.putString("mcode", mymcode);
            editor.putString("mob", mymob);
            editor.putString("userid", mymob);


            editor.commit();
            // Sent only after all inserts and the commit succeed; the handler dismisses the dialog
            // on the UI thread.
            handler.sendEmptyMessage(1);
        }
        catch (JSONException e)
        {

            e.printStackTrace();
        }

    }
    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and handleMessage runs there.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
            {
                dialog.dismiss();
            }
        }
    };

}
