/*
 * Fetches one product category from the server with Retrofit, shows it in a grid through
 * LazyAdapter, and narrows the grid as the user types in the search box. getListData reads the
 * device credentials from shared preferences and sends them with the category id from the
 * launching intent. It parses the reply into maps that fill the shared contents list, and keeps
 * the raw product array in json so that filter can rebuild contents from it on each keystroke.
 * Tapping a cell opens the terms screen with that product's id, price and URL. saveRequest posts a
 * save request on a worker thread and, on a success code, opens the product URL in an external
 * viewer.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.LazyLoad.LazyAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Shopping_ProductListing extends AppCompatActivity {
    SharedPreferences settings;
    GridView gv;
    private Dialog dialog;
    Context ctx = this;
    EditText editsearch;
    /**
     * Full, unfiltered product array from the last successful fetch; it stays null until then,
     * which makes filter return without doing anything.
     */
    JSONArray json;
    LazyAdapter lazyAdapter;
    /**
     * Rows the grid shows, in grid order. Item clicks index into it by position, so it must match
     * the list the current adapter was built from. Each map holds eight string fields copied from
     * one product object.
     */
    ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_product_listing);
        gv = (GridView) findViewById(R.id.grid_cat);
        // Progress dialog shown while network calls run; each outcome of the fetch cancels it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        // The fetch is asynchronous; the search watcher and click listener below are attached
        // before its result is applied.
        getListData();

        editsearch = (EditText) findViewById(R.id.serch_et);
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased with the default locale to match the lower-casing of titles in
                // filter, so the prefix match ignores case; for example, typing "Sam" filters with
                // "sam".
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                filter(text);
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the row at the clicked position of the current, possibly filtered,
                // contents.
                HashMap<String,String> map = new HashMap<>(contents.get(position));
               String product_url = map.get("productUrl");
               // Keeps everything from the first "dl/" in the product URL onward and puts a fixed
               // host in front of it; for example, a URL ending in "/dl/abc?x=1" gives that host
               // plus "dl/abc?x=1". The result is only printed; the intent below carries the
               // unmodified product URL.
               String flipkart_url = "http://dl.flipkart.com/"+product_url.substring(product_url.indexOf("dl/"),product_url.length());
                System.out.println("final string"+flipkart_url);

                // Drops the adapter's cached images and redraws the grid before the next screen
                // opens.
                lazyAdapter.imageLoader.clearCache();
                lazyAdapter.notifyDataSetChanged();
                // Passes the product id, the selling price (Sprice) and the original product URL
                // under these extra keys.
                Intent mIntent=new Intent(Shopping_ProductListing.this,Flipkart_TnC.class);
                mIntent.putExtra("productid",map.get("productId"));
                mIntent.putExtra("price",map.get("Sprice"));
                mIntent.putExtra("productid_url",product_url);
                startActivity(mIntent);


            }
        });

    }
    /**
     * Shows the progress dialog, then asks the server for the products of the category in the
     * "prod_cat" extra, identifying the device by the devip, devid and mcode preferences (each is
     * empty when unset). A ResponseCode of "0" toasts the ResponseStatus text. Any other code
     * treats ResponseStatus as a JSON array string, appends one map per product to contents and
     * rebuilds the adapter. Every failure path cancels the dialog and shows a server error toast.
     */
    private void getListData(){

       dialog.show();

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip= settings.getString("devip", "").toString();
        String devid= settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList<String> KEY = new ArrayList<>();
        ArrayList<String> VALUE = new ArrayList<>();

        String URL = getString(R.string.domain_name);


        // Retrofit adapter rooted at the domain stored in resources; RegisterAPI declares the call
        // made on it.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(URL)
                .build();

        RegisterAPI api = restAdapter.create(RegisterAPI.class);

        // Operation name first, then the stored credentials and the category id from the launching
        // intent.
        api.insertUser(
                "flipcartproductbycatid",
                mcode,
                devid,
                devip,
                getIntent().getStringExtra("prod_cat"),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {

                        BufferedReader reader = null;
                        String output = "";
                        try {
                            String jsondata = null;
                            reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                            // Only the first line of the body is read, so the whole JSON reply
                            // must arrive on one line.
                            output = reader.readLine();
                            System.out.println("output of retrofit"+output);

                            // The reply is an object whose array, keyed by the operation name,
                            // holds the status object at index 0.
                            JSONArray jar = new JSONObject(output).getJSONArray("flipcartproductbycatid");
                                JSONObject jo_inside = jar.getJSONObject(0);
                                String Log_tag = jo_inside.getString("ResponseCode");
                                // user not authenticate
                                if (Log_tag.compareTo("0") == 0) {
                                    dialog.cancel();
                                    // showToast drops everything before the first space, so only
                                    // the status text, with its leading space, is displayed.
                                    showToast("Toast " + jo_inside.getString("ResponseStatus"));

                                } // user authenticate
                                else {
                                    dialog.cancel();
                                    jsondata = jar.getJSONObject(0).getString("ResponseStatus");
                                    // load json in parser
                                    json = new JSONArray(jsondata);

                                    for (int i = 0; i < json.length(); i++) {
                                        JSONObject ob = json.getJSONObject(i);


                                        // Retrive JSON Objects list products
                                        HashMap<String, String> kol = new HashMap<String, String>();
                                        // getString throws for a missing key, so a product without
                                        // any of these fields ends the loop in the catch and shows
                                        // the error toast; rows added before it stay in contents.
                                        kol.put("Kid", ob.getString("Kid"));
                                        kol.put("productId", ob.getString("productId"));
                                        kol.put("title", ob.getString("title"));
                                        kol.put("imageUrl", ob.getString("imageUrl"));
                                        kol.put("mrp", ob.getString("mrp"));
                                        kol.put("Sprice", ob.getString("Sprice"));
                                        kol.put("Saleprise", ob.getString("Saleprise"));
                                        kol.put("productUrl", ob.getString("productUrl"));


                                        // Set all values in list
                                        contents.add(kol);


                                    }
                                    // Builds a new adapter over the filled contents list and
                                    // installs it on the UI thread.
                                    setList();

                                }

                        } catch (JSONException e) {
                            dialog.cancel();
                            e.printStackTrace();
                            Toast.makeText(Shopping_ProductListing.this, "SERVER ERROR", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            dialog.cancel();
                            e.printStackTrace();
                            Toast.makeText(Shopping_ProductListing.this, "SERVER ERROR", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            dialog.cancel();
                            Toast.makeText(Shopping_ProductListing.this, "SERVER ERROR", Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or HTTP errors reported by Retrofit end here.
                        dialog.cancel();
                        Toast.makeText(Shopping_ProductListing.this, "SERVER ERROR", Toast.LENGTH_LONG).show();

                    }
                }
        );
    }





    /**
     * Rebuilds contents from json, keeping only products whose lower-cased title starts with s,
     * then rebuilds the adapter; an empty s keeps every product. For example, titles "Phone X" and
     * "Pen" with s "ph" leave only the first row.
     */
    private void filter(String s) {
            if (json == null) {
                return;
            }

            contents.clear();
            for (int i = 0; i < json.length(); i++) {
                // A product that fails to parse is skipped silently instead of ending the filter.
                try {
                    JSONObject ob = json.getJSONObject(i);
                    if (ob.getString("title").toLowerCase(Locale.getDefault())
                            .startsWith(s)) {
                        // Retrive JSON Objects
                        HashMap<String, String> kol = new HashMap<String, String>();
                        kol.put("Kid", ob.getString("Kid"));
                        kol.put("productId", ob.getString("productId"));
                        kol.put("title", ob.getString("title"));
                        kol.put("imageUrl", ob.getString("imageUrl"));
                        kol.put("mrp", ob.getString("mrp"));
                        kol.put("Sprice", ob.getString("Sprice"));
                        kol.put("Saleprise", ob.getString("Saleprise"));
                        kol.put("productUrl", ob.getString("productUrl"));
                        // Set all values in list
                        contents.add(kol);

                    }
                } catch (Exception e) {

                }
            }
        setList();
        // filter runs from the text watcher on the UI thread, where runOnUiThread runs setList's
        // body at once, so lazyAdapter here is the one just built.
        lazyAdapter.notifyDataSetChanged();
    }



    // make toast
    public void showToast(final String toast) {
        // Strings containing "Toast" are shown with everything before the first space removed, so
        // "Toast Saved" displays " Saved"; other strings go only to the debug log. Posting to the
        // UI thread lets worker threads call this.
        runOnUiThread(new Runnable() {
            public void run()
            {
                if (toast.contains("Toast")) {
                    String result = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
                }else {
                    Log.d("result", toast);
                }
            }
        });
    }

/*
* set values to display
* */
public void setList(){
    // Builds a fresh LazyAdapter over the shared contents list on every call and installs it on
    // the UI thread, so callers on any thread may use it.
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            lazyAdapter = new LazyAdapter(Shopping_ProductListing.this,contents);
            gv.setAdapter(lazyAdapter);
        }
    });
    }
    /**
     * Posts a save request for one product with the stored credentials and waits for the result on
     * a new thread. Keys and values are paired by index, so both lists must be filled in the same
     * order; "url" carries the server domain. A success code opens url externally, an
     * inactive-account status sends the user to Login, and any other status is toasted.
     */
    private void saveRequest(String productId,String price,final String url){


        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip= settings.getString("devip", "").toString();
        String devid= settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();


        data.add(getString(R.string.domain_name));
        data.add("flipcartrequestsave");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(productId);
        data.add(price);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("productid");
        key.add("price");



        new Thread() {

            public void run() {

                GetResponce responce = new GetResponce(ctx, key, data);
                try {
                    // get() waits for the task's result, which is why this call sits on a worker
                    // thread rather than the UI thread.
                    String output = responce.execute().get().toString();
                    // The raw reply is logged rather than toasted unless its text contains
                    // "Toast".
                    showToast(output);
                    JSONArray ja=new JSONObject(output).getJSONArray("flipcartrequestsave");
                    JSONObject jo=ja.getJSONObject(0);
                    String code=jo.getString("ResponseCode");
                    // Uses contains rather than equals, so any code that has the digit 1, such as
                    // "10", counts as success.
                    if (code.contains("1")){
                        dialog.cancel();
                        redirecttoFlipkart(url);

                    }
                    else {
                        dialog.dismiss();
                        if (jo.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));

                        } else {
                            showToast("Toast" + " " + jo.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast " +  "ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismisses the dialog on every path, including the JSON error path that shows no
                // message.
                dialog.dismiss();



            }
        }.start();


    }
    // gonna redirect
    public void redirecttoFlipkart(final String url){

        // Opens the URL with whichever app handles ACTION_VIEW; if none is installed, a short
        // toast is shown instead.
        runOnUiThread(new Runnable() {
            public void run()  {
               try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                } catch (ActivityNotFoundException e){
                    Toast.makeText(Shopping_ProductListing.this,"product not available",Toast.LENGTH_SHORT).show();
               }


            }
        });


    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter from the grid before the activity is torn down.
        gv.setAdapter(null);
        super.onDestroy();
    }
}
