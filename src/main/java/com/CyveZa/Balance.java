/*
 * Fetches the member's wallet balance from the server and shows it. onRestart collects the stored
 * mcode, device id and login IP, pairs them with key names and starts GetBalance. That task POSTs
 * them as a form to the domain_name URL on a background thread. onPostExecute then runs on the UI
 * thread, parses the reply, saves the balance to preferences and writes it into the mybal TextView
 * of the calling activity.
 */
package com.CyveZa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;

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

public class Balance {
 String membertype,user;
 public static String deviceId;
 Context context;
    /**
     * The context must be an Activity whose layout contains R.id.mybal, because onPostExecute
     * casts it and looks that view up there.
     */
    public Balance(Context context)
    {
        this.context=context;
    }
    public void onRestart() {
        SharedPreferences settings=context.getSharedPreferences(context.getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String loginip = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        // id and name are parallel lists. Entry 0 of name is the endpoint URL, and its key "url"
        // is never sent; entries 1 to 4 become form fields, for example OPERATIONNAME=bal.
        ArrayList<String> id = new ArrayList<String>();
        ArrayList<String> name = new ArrayList<String>();
        name.add(context.getString(R.string.domain_name));
        name.add("bal");
        name.add(mcode);
        name.add(deviceid);
        name.add(loginip);
        id.add("url");
        id.add("OPERATIONNAME");
        id.add("mcode");
        id.add("deviceid");
        id.add("loginip");
        System.out.print("key=" + id.toString());
        System.out.print("data=" + name.toString());
        GetBalance com=new GetBalance(context,id,name);
        com.execute();
    }

    public class GetBalance extends AsyncTask<String, String, String> {
        URL url = null;
        Context ctx;
        Dialog pd;
        HttpURLConnection conn;
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        GetBalance(Context ctx, ArrayList<String> key, ArrayList<String> data ){
            this.ctx = ctx;
            this.key = key;
            this.data = data;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Index 0 of data holds the URL, which is why the loop below starts at 1 and does
                // not post it.
                url = new URL(data.get(0));
                conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Uri.Builder builder = new Uri.Builder();
                for (int i = 1; i < data.size(); i++) {
                    builder.appendQueryParameter(key.get(i), data.get(i));
                }
                // Uri.Builder URL-encodes each pair and joins the pairs with &, giving a body such
                // as OPERATIONNAME=bal&mcode=...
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
                if (conn != null) {
                    conn.disconnect();
                }
                return "exception";
            }

            try {

                // Only HTTP 200 returns the body. Other statuses and I/O failures return fixed
                // text such as "Connection Error", which is not JSON.
                int response_code = conn.getResponseCode();

                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return(result.toString());
                }else{
                    return("Connection Error");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "Network Error Try Again";
            } finally {
                conn.disconnect();
            }
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            try {
                // Error strings from doInBackground fail to parse here, so they end in the
                // JSONException catch and the displayed balance stays unchanged.
                JSONObject root = new JSONObject(result);
                JSONArray arr = root.getJSONArray("bal");
                JSONObject jsonObj= arr.getJSONObject(0);
                // contains("1") accepts any code that holds the digit 1, such as "1" or "10".
                if (jsonObj.getString("ResponseCode").contains("1")) {
                    SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("bal", jsonObj.getString("balance"));
                    // commit writes synchronously, so the saved balance is in preferences before
                    // the TextView updates.
                    editor.commit();
                    TextView bal = ((Activity) context).findViewById(R.id.mybal);
                    bal.setText(context.getString(R.string.Rs) + " " + jsonObj.getString("balance"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
