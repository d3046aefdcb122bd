/*
 * Fetches app notifications for the logged-in device and lists them in a RecyclerView. onCreate
 * sets up the list and the spinner, then getData sends the request on a worker thread using the
 * device ip, id and mcode saved at login. On success, each notification's message and date go into
 * parallel arrays in config, and showData builds a CardAdapter from them on the UI thread. A
 * failure shows a toast or, for an inactive account, opens Login.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayToken extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private Config config;
    /**
     * ctx is used for GetResponce and Toast inside anonymous classes, where this would not refer
     * to the activity.
     */
    Context ctx=this;

    private Dialog dialog;

    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_token);

        recyclerView = findViewById(R.id.recycler_view);

        dialog=new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        // Tells the RecyclerView that its own size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        getData();
    }

    private void getData(){
        dialog.show();

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String ip=settings.getString("devip","").toString();
        String id=settings.getString("devid","").toString();
        String mcode=settings.getString("mcode","").toString();

        final ArrayList<String> name=new ArrayList<String>();
        final ArrayList<String> param=new ArrayList<String>();

        // param and name are parallel lists, with name.get(i) as the key for param.get(i), so they
        // must stay in step; e.g. index 1 pairs "OPERATIONNAME" with "appnotification".
        param.add(getString(R.string.domain_name));
        param.add("appnotification");
        param.add(mcode);
        param.add(id);
        param.add(ip);

        name.add("url");
        name.add("OPERATIONNAME");
        name.add("mcode");
        name.add("deviceid");
        name.add("loginip");

        Thread thread = new Thread() {
            @Override
            public void run() {

                GetResponce getResponce=new GetResponce(ctx,name,param);
                String data="";
                try {
                    // The get call waits for the result, which is why this runs on a separate
                    // thread; the raw reply is then logged through showToast.
                    data=getResponce.execute().get().toString();
                    showToast(data);

                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray=jsonObject.getJSONArray("appnotification");
                    // The first element carries the ResponseCode for the whole reply; an empty
                    // array throws JSONException here, and the run then ends with a toast and the
                    // spinner dismissed.
                    JSONObject obj=jsonArray.getJSONObject(0);

                    // config is sized to the array length, so index i of each array matches
                    // element i; e.g. three notifications fill message[0..2] and date[0..2].
                    config =new Config(jsonArray.length());

                    // Any ResponseCode containing "1" counts as success; only then are all
                    // elements copied and shown.
                    if(obj.getString("ResponseCode").contains("1"))
                    {
                        System.out.println("json length "+jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);

                            config.message[i]=jsonObj.getString("Msg");
                            config.date[i]=jsonObj.getString("Cdate");
                        }
                        showData();
                    }
                    else {
                        dialog.dismiss();
                        if(obj.getString("ResponseStatus").contains("Your account not active"))
                        {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i=new Intent(getApplicationContext(),Login.class);
                            startActivity(i);
                        }
                        else {
                            showToast("Toast "+obj.getString("ResponseStatus"));
                        }
                    }
                }
                catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                }
                catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast JSONException");
                }

                // Dismissing here closes the spinner after every outcome, including the caught
                // exceptions.
                dialog.dismiss();
            }
        };


        thread.start();
    }

    // Messages starting with "Toast" are shown to the user, everything else is only logged.
    public void showToast( final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast"))
                {
                    // The shown message is everything from the first space on; e.g. "Toast Done"
                    // shows " Done". Text without "Toast" anywhere is only logged.
                    String message=toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx,message,Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.d("result",toast);
                }
            }
        });
    }

    /**
     * Called from the worker thread once the arrays are filled, so the adapter is built and set on
     * the UI thread, from the message and date arrays held by Config.
     */
    public void showData(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new CardAdapter(Config.message,Config.date);

                recyclerView.setAdapter(adapter);
            }
        });

    }
}
