/*
 * Shows the plans for one operator, circle and plan type. The values arrive in the fragment
 * arguments, and onAttach reads them and starts getListData. That method sends a "bplan" request
 * through GetResponce on a worker thread and turns each entry of the reply's "data" array into a
 * Description/Validity/Price map in dataarray. setList then binds dataarray to the list view
 * through BrowsePlanAdapter on the UI thread, and the spinner dialog covers the whole request.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * dataarray is shared between the worker thread that fills it and the adapter that displays it;
 * setList hands the same list object to the adapter.
 */
public class MobilePlansFragment extends Fragment {
    ListView allplan_listview;
    String planid,opid,circleid,opname,circlename;
    Context ctx = getActivity();
    private Dialog dialog;
    SharedPreferences settings;
    ArrayList<HashMap<String, String>> dataarray = new ArrayList<HashMap<String, String>>();

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mobile_plans, null);
        allplan_listview = (ListView) rootView.findViewById(R.id.browse_list);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {

        Bundle bundle = this.getArguments();
        // All five argument keys must be present: getString returns null for a missing key, and
        // toString on it throws.
        planid = bundle.getString("planid").toString();
        opid = bundle.getString("operatorid").toString();
        circleid = bundle.getString("circleid").toString();
        opname = bundle.getString("op_name").toString();
        circlename = bundle.getString("circle_name").toString();
        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // The request starts while attaching, so it may finish before onCreateView has set
        // allplan_listview. setList uses runOnUiThread, which queues work behind view creation
        // when called from the worker thread.
        getListData();
        super.onAttach(context);
    }

    private void getListData() {
        dialog.show();
        settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String devip = settings.getString("devip", "").toString();
        final String devid = settings.getString("devid", "").toString();
        final String mcode = settings.getString("mcode", "").toString();
        // key and data are parallel lists: index i of key names the value at index i of data, for
        // example "OPERATIONNAME" with "bplan". Both must be appended in the same order.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();

        data.add(getString(R.string.domain_name));
        data.add("bplan");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(opid);
        data.add(circleid);
        data.add(planid);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("operatorid");
        key.add("circleid");
        key.add("planid");
        System.out.println("key=" + key + "data=" + data);
        new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    // get blocks only this worker thread until GetResponce produces its result.
                    // Its InterruptedException and ExecutionException are caught below.
                    String result = getResponce.execute().get().toString();
                    // A reply without the word "Toast" is only logged by showToast.
                    showToast(result);
                    JSONObject FirstObject = new JSONObject(result);
                    JSONArray jsonArray = FirstObject.getJSONArray("data");

                    // An empty "data" array makes getJSONObject(0) throw JSONException. That
                    // exception is printed, and the dialog is still dismissed at the end of run.
                    JSONObject LastObject = jsonArray.getJSONObject(0);
                    if (LastObject != null) {
                        // The list is cleared first, so a repeated request replaces the plans
                        // instead of appending to them.
                        dataarray.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> datum = new HashMap<String, String>();
                            // Server fields details, validity and amount are renamed to the keys
                            // the adapter reads. optString gives "" for a missing field, so one
                            // incomplete plan still shows.
                            datum.put("Description", object.optString("details"));
                            datum.put("Validity",object.optString("validity"));
                            datum.put("Price",object.optString("amount"));
                            dataarray.add(datum);
                        }
                        showToast("List-"+dataarray.toString());
                        setList();
                    } else {
                        dialog.dismiss();
                    }

                } catch(InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every path, including caught exceptions, so the spinner never
                // outlives the request.
                dialog.dismiss();
            }
        }.start();
    }

    public void showToast(final String toast) {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Messages containing "Toast" are shown from their first space onward; for
                // example, "Toast InterruptedException" shows " InterruptedException" with the
                // leading space kept. All other text goes only to the debug log.
                if (toast.contains("Toast")) {
                    String s = toast.substring(toast.indexOf(' '));
                    Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                } else
                    Log.d("result", toast);
            }
        });
    }

    public void setList(){
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                BrowsePlanAdapter adapter= new BrowsePlanAdapter(activity,dataarray);
                allplan_listview.setAdapter(adapter);
            }
        });
    }
}
