/*
 * Lists the company's bank accounts fetched from the server. onCreate shows a non-cancelable
 * spinner dialog and calls setData, which sends the "companybank" operation through GetResponce on
 * a separate thread. setData turns each JSON account into a map in contents and then asks setList
 * to attach TransAdapter on the UI thread. showToast carries messages from that thread: only
 * strings containing "Toast" reach the screen, and the rest go to the log.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetails extends AppCompatActivity {

    ListView lv;
    Context ctx = this;
    /**
     * Only the worker thread in setData fills this list, and TransAdapter reads it after setList
     * posts the adapter. Rows therefore appear only once the whole response is parsed.
     */
    ArrayList<HashMap<String, String>> contents = new ArrayList<>();
    private Dialog dialog;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        // The user cannot dismiss this dialog; setData dismisses it once a reply with a readable
        // ResponseCode arrives or the reply cannot be parsed.
        dialog.show();


        lv = (ListView) findViewById(R.id.lv);

        setData();
    }

    private void setData() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String loginip = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        // Uses the same parallel layout as the other server calls: index 0 of data is the URL
        // under the key "url", and the rest are the request fields.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();

        data.add(getString(R.string.domain_name));
        data.add("companybank");
        data.add(mcode);
        data.add(deviceid);
        data.add(loginip);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");

        new Thread() {
            @Override
            public void run() {

                final GetResponce responce = new GetResponce(ctx, key, data);

                try {

                    // execute().get() blocks until GetResponce finishes. Running it inside the new
                    // Thread keeps that wait off the UI thread.
                    String result = responce.execute().get().toString();
                    // The raw reply carries no "Toast" marker, so showToast only logs it.
                    showToast(result);

                    JSONObject jsonObject = new JSONObject(result);

                    JSONArray jsonArray = jsonObject.getJSONArray("companybank");
                    JSONObject jsonObj = jsonArray.getJSONObject(0);

                    // Only the first array element's ResponseCode is checked. When it contains
                    // "1", every element, including the first, is treated as an account.
                    if (jsonObj.getString("ResponseCode").contains("1")) {

                        for (int a = 0; a < jsonArray.length(); a++) {

                            JSONObject obj = jsonArray.getJSONObject(a);

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("name", obj.getString("MemberName"));
                            map.put("actype", obj.getString("AccountType"));
                            map.put("branch", obj.getString("BankBranch"));
                            map.put("acno", obj.getString("AccountNumber"));
                            map.put("mail", obj.getString("Email"));
                            map.put("ifsc", obj.getString("IFSCCode"));

                            contents.add(map);

                        }
                        dialog.dismiss();
                        System.out.println("ArrayList" + contents);
                        showToast("List-" + contents.toString());

                        setList();


                    } else {
                        dialog.dismiss();
                        // Failure replies show ResponseStatus with the "Toast " prefix, so
                        // showToast puts it on screen.
                        showToast("Toast " + jsonObj.getString("ResponseStatus"));

                    }


                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    showToast("Toast JSONException");
                }
            }
        }.start();

    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {

                    // The text from the first space onward is shown, so "Toast ExecutionException"
                    // appears as " ExecutionException" with a leading space.
                    String id = toast.substring(toast.indexOf(" "));

                    Toast.makeText(ctx, id, Toast.LENGTH_SHORT).show();

                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    public void setList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter must be set on the UI thread, so the worker posts this step with
                // runOnUiThread.
                lv.setAdapter(new TransAdapter());
            }
        });
    }

    private class TransAdapter extends BaseAdapter {

        HashMap<String, String> map;


        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int i) {
            return contents.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each call inflates a fresh companybanklist row and fills its five text fields from the
         * map at that position.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            TextView bankname,branch,actype,acno,ifsc;

            LayoutInflater linf;
            linf = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = linf.inflate(R.layout.companybanklist, null);

            bankname=(TextView)v.findViewById(R.id.tv_name);
            branch=(TextView)v.findViewById(R.id.tv_branch);
            actype=(TextView)v.findViewById(R.id.tv_actype);
            acno=(TextView)v.findViewById(R.id.tv_acno);
            ifsc=(TextView)v.findViewById(R.id.tv_ifsc);

            map = new HashMap<String, String>();
            map = contents.get(position);

            bankname.setText(map.get("name"));
            branch.setText(map.get("branch"));
            actype.setText(map.get("actype"));
            acno.setText(map.get("acno"));
            ifsc.setText(map.get("ifsc"));

            return v;
        }
    }
}
