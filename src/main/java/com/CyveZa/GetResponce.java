/*
 * Sends one form-encoded POST and returns the reply body as a string. Callers build two parallel
 * lists, start the task with execute() and block on get() from their own worker thread. The result
 * is either the body text, with its lines joined without breaks, or one of three fixed error
 * strings.
 */
package com.CyveZa;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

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

public class GetResponce extends AsyncTask<String, String, String> {

    URL url = null;
    Context ctx;
    HttpURLConnection conn;
    ArrayList<?> key;
    ArrayList<?> data;

    // data.get(0) is the URL; key.get(i)=data.get(i) for i >= 1 is the form body
    public GetResponce(Context ctx, ArrayList<?> key, ArrayList<?> data) {
        this.ctx = ctx;
        this.key = key;
        this.data = data;
    }

    /**
     * The error strings are "exception" when writing the request fails, "Connection Error" for any
     * status other than 200, and "Network Error Try Again" when reading fails. The callers here
     * parse every result as JSON, so these strings end up in their JSON error handling.
     */
    @Override
    protected String doInBackground(String... strings) {
        try {
            url = new URL(String.valueOf(data.get(0)));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            Uri.Builder builder = new Uri.Builder();
            // Index 0 holds the URL, so the fields start at 1; key must be at least as long as
            // data, or get(i) throws.
            for (int i = 1; i < data.size(); i++) {
                builder.appendQueryParameter(String.valueOf(key.get(i)), String.valueOf(data.get(i)));
            }
            // getEncodedQuery returns null when no field was added, and the write below turns that
            // into an empty body.
            String query = builder.build().getEncodedQuery();
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query == null ? "" : query);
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
            int response_code = conn.getResponseCode();
            // Only HTTP 200 is read; any other code returns without reading the body.
            if (response_code == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                return (result.toString());
            } else {
                return ("Connection Error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Network Error Try Again";
        } finally {
            // Runs after every return in this block, so the connection is closed on each path once
            // the request has been sent.
            conn.disconnect();
        }
    }
}
