/*
 * Shows one-way flight search results. onCreate reads the search criteria from the intent and
 * calls getListData, which builds the request body with FlightJsonWriterSample and sends it
 * through GetResponce on a worker thread. The response's segments are flattened into row maps in
 * contents, and allflights keeps a full copy. The filter screen's result rebuilds contents from
 * allflights and sorts it again, and setList rebinds the ListView on the UI thread each time. A
 * tapped row is passed to Flight_DetailsActivity as intent extras.
 */
package com.CyveZa.Flight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.GetResponce;
import com.CyveZa.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-way search results: one "flightavilablelist" request with the one-way body; tapping a row
 * opens Flight_DetailsActivity with that flight, the way Flight_returnActivity does for round trips.
 */
public class AvailableFlight extends AppCompatActivity {
    private Dialog dialog;
    Context ctx = this;
    ListView flight_list;
    RelativeLayout norecordlayout;
    /**
     * Rows currently on screen, one map per flight segment; the adapter and the click listener
     * both index this list by position.
     */
    ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
    /**
     * Unfiltered copy of every parsed row; each filter pass starts from it, so filters never
     * narrow one another.
     */
    ArrayList<HashMap<String, String>> allflights = new ArrayList<HashMap<String, String>>();
    /**
     * usertrakid is filled from the search response and forwarded with each tapped flight; it is
     * null until that response is parsed.
     */
    String station_from, station_to, doj, classtype, bookingtype, adultcount, childcount, infantscount, usertrakid;
    String[] sourcestation, destination;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.available_flight);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        flight_list = (ListView) findViewById(R.id.flight_list);
        norecordlayout = (RelativeLayout) findViewById(R.id.norecord);
        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AvailableFlight.this, Flight_FilterActivity.class), 1);
            }
        });

        station_from = getIntent().getStringExtra("stationfrom");
        station_to = getIntent().getStringExtra("stationto");
        doj = getIntent().getStringExtra("doj");
        classtype = getIntent().getStringExtra("classtype");
        adultcount = getIntent().getStringExtra("adultcount");
        childcount = getIntent().getStringExtra("childcount");
        infantscount = getIntent().getStringExtra("infantscount");
        bookingtype = getIntent().getStringExtra("bookingtype");
        // Each station extra must be comma-separated, because getListData sends the trimmed second
        // part, e.g. "City, ABC" gives "ABC".
        sourcestation = station_from.split(",");
        destination = station_to.split(",");

        flight_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // The row is copied so the extras are read from a snapshot of the tapped row.
                HashMap<String, String> data = new HashMap<String, String>(contents.get(position));
                Intent intent = new Intent(AvailableFlight.this, Flight_DetailsActivity.class);
                intent.putExtra("station_from", station_from);
                intent.putExtra("station_to", station_to);
                intent.putExtra("doj", doj);
                intent.putExtra("NumberofStops", data.get("NumberofStops"));
                intent.putExtra("Duration", data.get("Duration"));
                intent.putExtra("depTime", data.get("depTime"));
                intent.putExtra("ArivalTime", data.get("ArivalTime"));
                intent.putExtra("AirlineCode", data.get("AirlineCode"));
                // Sent as "Refundable" or "Non-Refundable" through refund(), the same text the
                // list row shows.
                intent.putExtra("refund", refund(data));
                intent.putExtra("usertrackid", usertrakid);
                intent.putExtra("FlightId", data.get("FlightId"));
                intent.putExtra("ClassCode", data.get("ClassCode"));
                intent.putExtra("Amount", data.get("Amount"));
                intent.putExtra("name", data.get("name"));
                intent.putExtra("Img", data.get("Img"));
                intent.putExtra("listConnectingFlight", data.get("listConnectingFlight"));
                intent.putExtra("adultcount", adultcount);
                intent.putExtra("childcount", childcount);
                intent.putExtra("infantscount", infantscount);
                intent.putExtra("activity", "departure");
                startActivity(intent);
            }
        });

        getListData();
    }

    private void getListData() {
        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String ipaddress = settings.getString("devip", "").toString();
        String devicetoken = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        FlightJsonWriterSample obj = new FlightJsonWriterSample();
        String body = "" + obj.FlightJsonWriterSample(AvailableFlight.this, sourcestation[1].trim(), destination[1].trim(),
                doj, bookingtype, classtype, adultcount, childcount, infantscount);
        // key and data are parallel lists sent as name/value pairs by position, so an entry added
        // to one must be added to the other at the same index.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.domain_name));
        data.add("flightavilablelist");
        data.add(mcode);
        data.add(devicetoken);
        data.add(ipaddress);
        data.add(body);
        data.add(classtype);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("body");
        key.add("classtype");
        System.out.println("key" + key + "data" + data);
        // execute().get() blocks until the response arrives, so the call runs on a worker thread;
        // toasts and list updates inside go through showToast and setList, which post to the UI
        // thread.
        new Thread() {
            public void run() {
                GetResponce obj = new GetResponce(ctx, key, data);
                try {
                    String responce = obj.execute().get().toString();
                    showToast(responce);
                    JSONObject jobj1 = new JSONObject(responce).getJSONArray("flightavilablelist").getJSONObject(0);
                    // ResponseCode "0" is treated as failure and its ResponseStatus is shown as a
                    // toast; any other code is read as success.
                    if (jobj1.getString("ResponseCode").compareTo("0") == 0) {
                        dialog.cancel();
                        showToast("Toast " + jobj1.getString("ResponseStatus"));
                    } else {
                        // On success ResponseStatus holds JSON as text, and so do
                        // AvailabilityOutput and AvailableFlights inside it, so each layer is
                        // parsed from its string before the next one is read.
                        JSONObject jobj3 = new JSONObject(jobj1.getString("ResponseStatus"));
                        usertrakid = jobj3.getString("UserTrackId");
                        JSONObject jobj4 = new JSONObject(jobj3.getString("AvailabilityOutput"));
                        JSONObject jobj5 = new JSONObject(jobj4.getString("AvailableFlights"));
                        JSONArray jsonArray = jobj5.getJSONArray("ListOngoingFlights");
                        // Every segment of every ongoing flight becomes its own row, e.g. two
                        // flights with three segments each give six rows.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray segments = jsonArray.getJSONObject(i).getJSONArray("ListAvailSegments");
                            for (int j = 0; j < segments.length(); j++) {
                                JSONObject object1 = segments.getJSONObject(j);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("FlightId", object1.getString("FlightId"));
                                map.put("AirlineCode", object1.getString("AirlineCode"));
                                map.put("Duration", object1.getString("Duration"));
                                map.put("NumberofStops", object1.getString("NumberofStops"));
                                // Connecting flights are kept as the array's JSON text so they fit
                                // in the String map and can travel as a single extra.
                                map.put("listConnectingFlight", "" + object1.getJSONArray("listConnectingFlight"));
                                map.put("Amount", object1.getString("Amount"));
                                map.put("ClassCode", object1.getString("ClassCode"));
                                map.put("FareType", object1.getString("FareType"));
                                map.put("depTime", object1.getString("depTime"));
                                map.put("ArivalTime", object1.getString("ArivalTime"));
                                map.put("Img", object1.getString("Img"));
                                map.put("name", object1.getString("name"));
                                contents.add(map);
                            }
                        }
                        // Both lists only grow here; the filter later rebuilds contents from
                        // allflights.
                        allflights.addAll(contents);
                        setList();
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // On a parse error the rows parsed so far are still shown, or the no-record
                    // view if there are none.
                    e.printStackTrace();
                    setList();
                }
                dialog.dismiss();
            }
        }.start();
    }

    /** Flight_FilterActivity's choices: the airline's flights only, sorted by price, departure and duration as ticked. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's request code 1 with result code 1 and non-null data is handled;
        // any other return leaves the list as it is.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            final String airline = data.getStringExtra("airline");
            final String price = data.getStringExtra("pricefilter");
            final String departure = data.getStringExtra("departure_time_string");
            final String duration = data.getStringExtra("duration_string");
            contents.clear();
            for (HashMap<String, String> row : allflights) {
                // An empty airline keeps all rows; otherwise only rows whose name matches exactly,
                // case included, are kept.
                if (airline.length() == 0 || airline.equals(row.get("name")))
                    contents.add(row);
            }
            // Keys are tried in turn: price low to high if pricefilter is "l-h", then departure
            // time, then duration, each used only when the earlier keys tie. Collections.sort is
            // stable, so rows equal on all chosen keys keep the response order, and with nothing
            // ticked the order is unchanged.
            Collections.sort(contents, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> a, HashMap<String, String> b) {
                    int c = 0;
                    if (price.equals("l-h"))
                        c = Double.compare(Double.parseDouble(a.get("Amount")), Double.parseDouble(b.get("Amount")));
                    if (c == 0 && departure.equals("1"))
                        c = a.get("depTime").compareTo(b.get("depTime"));
                    if (c == 0 && duration.equals("1"))
                        c = a.get("Duration").compareTo(b.get("Duration"));
                    return c;
                }
            });
            setList();
        }
    }

    /**
     * Only the exact FareType "Refundable" is kept; any other value, or none, shows as
     * "Non-Refundable".
     */
    String refund(HashMap<String, String> row) {
        return "Refundable".equals(row.get("FareType")) ? row.get("FareType") : "Non-Refundable";
    }

    /**
     * Text containing "Toast" is shown from its first space onward, e.g. "Toast No flights" shows
     * " No flights"; anything else, such as the raw response, is only logged. It runs on the UI
     * thread so worker code can call it.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String message = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Sets a fresh adapter rather than notifying the old one and toggles the no-record view on the
     * row count; it also closes the spinner here if it is still showing.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            public void run() {
                flight_list.setAdapter(new ListViewAdapter());
                norecordlayout.setVisibility(contents.size() == 0 ? View.VISIBLE : View.GONE);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    class ListViewAdapter extends BaseAdapter {
        android.view.LayoutInflater inflater = (android.view.LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return contents.size();
        }

        /**
         * getItem returns null; row data is read straight from contents by position.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every position, and convertView is never reused.
            convertView = inflater.inflate(R.layout.available_flight_listitem, null);
            HashMap<String, String> row = contents.get(position);
            ((TextView) convertView.findViewById(R.id.airline_name)).setText(row.get("name"));
            ((TextView) convertView.findViewById(R.id.departure_time)).setText(row.get("depTime"));
            ((TextView) convertView.findViewById(R.id.arrival_time)).setText(row.get("ArivalTime"));
            ((TextView) convertView.findViewById(R.id.total_time)).setText(row.get("Duration"));
            ((TextView) convertView.findViewById(R.id.stops)).setText(row.get("NumberofStops"));
            ((TextView) convertView.findViewById(R.id.fare)).setText(getString(R.string.rs) + " " + row.get("Amount"));
            ((TextView) convertView.findViewById(R.id.refund)).setText(refund(row));
            // Picasso loads the airline logo from the row's Img address into the row's image view
            // asynchronously.
            Picasso.with(ctx).load(row.get("Img")).into((ImageView) convertView.findViewById(R.id.air_logo));
            return convertView;
        }
    }
}
