/*
 * Shows the terms of purchase for one product, with its price inserted. Accept sends a
 * "flipcartrequestsave" request carrying the member code, device details, product id and price.
 * The request runs on a worker thread while a spinner dialog is shown. A ResponseCode containing
 * "1" opens the product URL in whichever app handles it and closes this screen; an
 * inactive-account status sends the user to Login, and anything else is shown as a toast.
 * showToast carries results from the worker thread to the UI: strings containing the word Toast
 * are displayed, and all others are only logged.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Terms for a product from Shopping_ProductListing ("productid", "price", "productid_url"). Accept
 * records the request and opens the product page.
 */
public class Flipkart_TnC extends AppCompatActivity {
    SharedPreferences settings;
    private Dialog dialog;
    Context ctx = this;
    TextView tnc;
    Button accept;
    /**
     * Filled from the launching intent's extras; a missing extra stays null, and the price then
     * appears as "null" in the terms text.
     */
    String productid, productprice, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flipkart_tnc);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        productid = getIntent().getStringExtra("productid");
        productprice = getIntent().getStringExtra("price");
        url = getIntent().getStringExtra("productid_url");

        tnc = (TextView) findViewById(R.id.tnc);
        accept = (Button) findViewById(R.id.accept);
        // The currency symbol and the price are joined into a single argument for the terms
        // string's placeholder.
        tnc.setText(getString(R.string.flipkart_tnc, getString(R.string.rs) + " " + productprice));

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRequest(productid, productprice, url);
            }
        });
    }

    private void saveRequest(String productId, String price, final String url) {
        dialog.show();
        // Member code and device details are read from the shared login preferences; a missing
        // entry is sent as an empty string.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        // GetResponce pairs data and key by index and takes index 0 as the URL, so both lists must
        // grow in the same order.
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
                    String output = responce.execute().get().toString();
                    showToast(output);
                    JSONObject jo = new JSONObject(output).getJSONArray("flipcartrequestsave").getJSONObject(0);
                    // This is a substring match, so a code of "1" passes, and so would "10" or
                    // "21"; only codes without the digit 1 fall through to the status checks.
                    if (jo.getString("ResponseCode").contains("1")) {
                        redirecttoFlipkart(url);
                    } else if (jo.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        // Login is started without finishing this screen first.
                        startActivity(new Intent(getApplicationContext(), Login.class));
                    } else {
                        showToast("Toast " + jo.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast JSONException");
                }
                // The spinner is dismissed after success and after each caught exception.
                dialog.dismiss();
            }
        }.start();
    }

    public void redirecttoFlipkart(final String url) {
        // Both the activity launch and the toast need the UI thread, because this method is called
        // from the request thread.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // The screen closes only once the product page has been launched; if no app
                    // can handle the URL, the screen stays open and shows a toast instead.
                    finish();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Flipkart_TnC.this, "product not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Only messages containing "Toast" are displayed, from the first space onward, so
                // "Toast Saved" displays " Saved"; raw replies without that word go to the debug
                // log.
                if (toast.contains("Toast")) {
                    String result = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
}
