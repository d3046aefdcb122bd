/*
 * Shows a round-trip flight search as two lists, outbound and return, and lets the user pick one
 * row from each before opening a details screen. onCreate reads the search from the launching
 * Intent, attaches the click, swipe and book handlers, then calls getListData. getListData sends
 * the search on a worker thread, parses the nested JSON reply into contents and contents_return,
 * and calls setList to attach both adapters on the UI thread. A row click copies that row's fields
 * into the departure or return field set and refreshes the fare labels. The book button forwards
 * both sets in one Intent, but only when both legs have a nonzero whole-rupee fare.
 */
package com.CyveZa.Flight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.GetResponce;
import com.CyveZa.R;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Flight_returnActivity extends AppCompatActivity
{
    private GestureDetector gesturedetector = null;
    private Dialog dialog;
    /**
     * Kept so anonymous classes and the worker thread can reach the activity, since inside them
     * this refers to the inner object.
     */
    Context ctx = this;

    ListView departure_time,return_time;
    /**
     * Rows for the outbound list, one map per flight segment; the worker thread in getListData
     * fills it, and ListViewAdapter and the departure click handler read it by position.
     */
    ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
    /**
     * Same row shape as contents, for the return list; the return adapter and the return click
     * handler index into it.
     */
    ArrayList<HashMap<String, String>> contents_return = new ArrayList<HashMap<String, String>>();

    JSONArray json,jsonArray,jsonArray1,jsonArray1_return;
    RelativeLayout norecordlayout;

    /**
     * Search inputs copied from the launching Intent in onCreate, except usertrakid, which is set
     * from the search reply and forwarded when booking.
     */
    String station_from,station_to,doj,return_doj,classtype,bookingtype,adultcount,childcount,infantscount,usertrakid;
    SharedPreferences settings;
    String[] sourcestation, destination;
    int resultCode =1;
    FrameLayout frameLayout;
    ArrayList<String> travel_op = new ArrayList<String>();
    ArrayList<String> bustype = new ArrayList<String>();
    ArrayList<String> travel_boarding = new ArrayList<String>();

    TextView departure_amt,return_amt,total_amt;
    /**
     * Fields of the currently selected departure row; every departure click overwrites them, and
     * fareTotal and the book handler read them. All stay null until the first click.
     */
    String dep_time,duration,arrival_time,numofstops,airlinecode,FlightId,ClassCode,Amount,name,Img,listConnectingFlight,FareType;
    /**
     * Same set for the selected return row; Amount_return stays null until a return row is picked,
     * and fareTotal then counts no return fare.
     */
    String dep_time_return,duration_return,arrival_time_return,numofstops_return,airlinecode_return,FlightId_return,ClassCode_return,Amount_return,name_return,Img_return,listConnectingFlight_return;
    /**
     * Refund label of the row most recently bound by either adapter, so it follows what was last
     * drawn, not what was selected.
     */
    String send_refund;
    Button book;

    /**
     * Whole-rupee fares of the current selections; zero means nothing chosen yet, which the book
     * handler checks.
     */
    int dep_amt=0,ret_amt=0,tot_amt=0;
    /**
     * Counts of clicks on each list.
     */
    int dep=0,ret=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_return_layout);

        // Spinner dialog that getListData shows while the search runs and that is closed when the
        // search ends.
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        departure_time = (ListView)findViewById(R.id.departue_time);
        return_time = (ListView)findViewById(R.id.return_time);

        frameLayout = (FrameLayout)findViewById(R.id.framelayout);

        departure_amt =(TextView)findViewById(R.id.departure_amt);
        return_amt =(TextView)findViewById(R.id.return_amt);
        total_amt =(TextView)findViewById(R.id.total_amt);
        book =(Button)findViewById(R.id.book);


        // getStringExtra returns null for an absent key; both station values are split below, so a
        // missing one throws in onCreate.
        station_from =getIntent().getStringExtra("stationfrom");
        station_to =getIntent().getStringExtra("stationto");
        doj =getIntent().getStringExtra("doj");
        classtype =getIntent().getStringExtra("classtype");
        adultcount=getIntent().getStringExtra("adultcount");
        childcount =getIntent().getStringExtra("childcount");
        infantscount =getIntent().getStringExtra("infantscount");
        bookingtype =getIntent().getStringExtra("bookingtype");
        return_doj =getIntent().getStringExtra("return_doj");

        // The split results replace these arrays. getListData sends index 1 of each, trimmed, so
        // each station string needs at least one comma; for example "A, B" splits into "A" and "
        // B", and "B" is sent.
        sourcestation = new String[2];
        destination = new String[2];
        sourcestation= station_from.split(",");
        destination= station_to.split(",");

        // Gestures reach this detector both through the frame's touch listener and through
        // dispatchTouchEvent.
        gesturedetector = new GestureDetector(new MyGestureListener());

        // Returning true marks each touch on the frame as consumed after the detector has seen it.
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gesturedetector.onTouchEvent(event);
                return true;
            }
        });

        // Labels start at zero fares until a row is picked.
        departure_amt.setText(getString(R.string.rs)+" "+dep_amt);
        departure_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long id) {
                // The click position indexes contents directly, because the adapter's getItem
                // returns null.
                HashMap<String, String> data = new HashMap<String, String>(contents.get(position));
                // The label shows the row's fare string unrounded, while dep_amt below keeps only
                // whole rupees.
                departure_amt.setText(getString(R.string.rs)+" "+data.get("Amount"));
                numofstops =data.get("NumberofStops");
                duration= data.get("Duration");
                dep_time =data.get("depTime");
                arrival_time=data.get("ArivalTime");
                airlinecode=data.get("AirlineCode");
                FlightId =data.get("FlightId");
                ClassCode=data.get("ClassCode");
                Amount =data.get("Amount");
                name=data.get("name");
                Img=data.get("Img");
                listConnectingFlight=data.get("listConnectingFlight");
                FareType=data.get("FareType");

                if (dep>0) {
                    dep_amt = 0;
                }
                // A decimal fare is cut to whole rupees; an empty "Amount" throws
                // NumberFormatException here and the selection is lost. Picking another row
                // replaces the departure fare rather than adding to it, so the total always holds
                // one departure plus one return fare.
                dep_amt =(int) Double.parseDouble(data.get("Amount"));
                // tot_amt keeps the whole-rupee sum, but the label shows fareTotal, which adds the
                // exact strings; for fares "4500.75" and "3200.50", tot_amt is 7700 while the
                // label reads 7701.25.
                tot_amt = dep_amt+ret_amt;
                total_amt.setText(getString(R.string.rs)+" "+fareTotal());
                dep++;
            }
        });

        return_amt.setText(getString(R.string.rs)+" "+ret_amt);
        total_amt.setText(getString(R.string.rs)+" "+tot_amt);

        return_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long duration) {
                // Mirrors the departure handler for the return list but reads no FareType, so the
                // forwarded refund label always comes from the departure row.
                HashMap<String, String> data = new HashMap<String, String>(contents_return.get(position));
                return_amt.setText(getString(R.string.rs)+" "+data.get("Amount"));
                numofstops_return =data.get("NumberofStops");
                duration_return= data.get("Duration");
                dep_time_return =data.get("depTime");
                arrival_time_return=data.get("ArivalTime");
                airlinecode_return=data.get("AirlineCode");
                FlightId_return =data.get("FlightId");
                ClassCode_return=data.get("ClassCode");
                Amount_return =data.get("Amount");
                name_return=data.get("name");
                Img_return=data.get("Img");
                listConnectingFlight_return=data.get("listConnectingFlight");

                if (ret>0) {
                    ret_amt = 0;
                }
                // Same whole-rupee cut as the departure fare; a new return pick replaces the old
                // value in ret_amt.
                ret_amt =(int) Double.parseDouble(data.get("Amount"));
                tot_amt = dep_amt+ret_amt;
                total_amt.setText(getString(R.string.rs)+" "+fareTotal());
                ret++;
            }
        });

        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Departure is checked first, so with neither leg chosen only the departure
                // message appears. A fare below one rupee, such as "0.50", casts to 0 and is
                // treated here as not chosen.
                if (dep_amt!= 0){
                    if (ret_amt!=0){
                        // Both legs go into one Intent, the departure under plain keys and the
                        // return under keys ending in _return, together with the search inputs and
                        // the tracking id from the reply.
                        Intent intent =new Intent(Flight_returnActivity.this,Flight_DetailsActivity.class);
                        intent.putExtra("station_from",station_from);
                        intent.putExtra("station_to",station_to);
                        intent.putExtra("doj", doj);

                        intent.putExtra("NumberofStops",numofstops);
                        intent.putExtra("Duration",duration);
                        intent.putExtra("depTime",dep_time);
                        intent.putExtra("ArivalTime",arrival_time);
                        intent.putExtra("AirlineCode",airlinecode);
                        // The refund label of the selected departure flight.
                        intent.putExtra("refund",FareType.compareTo("Refundable")==0 ? FareType : "Non-Refundable");
                        intent.putExtra("usertrackid",usertrakid);
                        intent.putExtra("FlightId",FlightId);
                        intent.putExtra("ClassCode",ClassCode);
                        intent.putExtra("Amount",Amount);
                        intent.putExtra("name",name);
                        intent.putExtra("Img",Img);
                        intent.putExtra("listConnectingFlight",listConnectingFlight);
                        intent.putExtra("adultcount",adultcount);
                        intent.putExtra("childcount",childcount);
                        intent.putExtra("infantscount",infantscount);

                        intent.putExtra("NumberofStops_return",numofstops_return);
                        intent.putExtra("Duration_return",duration_return);
                        intent.putExtra("depTime_return",dep_time_return);
                        intent.putExtra("ArivalTime_return",arrival_time_return);
                        intent.putExtra("AirlineCode_return",airlinecode_return);
                        intent.putExtra("FlightId_return",FlightId_return);
                        intent.putExtra("ClassCode_return",ClassCode_return);
                        intent.putExtra("Amount_return",Amount_return);
                        intent.putExtra("name_return",name_return);
                        intent.putExtra("Img_return",Img_return);
                        intent.putExtra("listConnectingFlight_return",listConnectingFlight_return);
                        intent.putExtra("return_doj",return_doj);
                        // Passes the literal "return" under the "activity" key for the details
                        // screen.
                        intent.putExtra("activity","return");
                        startActivity(intent);
                    }
                    else  {
                        Toast.makeText(Flight_returnActivity.this, "please select return flight", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Flight_returnActivity.this, "please select departure flight", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Loading starts only after every handler is attached; the lists stay empty until setList
        // attaches the adapters.
        getListData();
    }

    //gesturelistner
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is still dispatched to the views first and then also fed to the gesture
        // detector, whose result becomes the return value.
        super.dispatchTouchEvent(ev);
        return gesturedetector.onTouchEvent(ev);
    }

    /**
     * Distances are compared in pixels and velocities in pixels per second, the units that
     * MotionEvent and onFling report.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 20;
        private static final int SWIPE_MAX_OFF_PATH = 100;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A horizontal swipe widens or narrows the departure list next to the return list
            if (Math.abs(e1.getY() - e2.getY()) < SWIPE_MAX_OFF_PATH
                    &&  Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY && Math.abs(e2.getX() - e1.getX()) >= SWIPE_MIN_DISTANCE) {
                // Example: a fling from x 100 to x 300 with 30 pixels of vertical drift and
                // velocityX 800 passes all three tests. The positive x change sets the departure
                // list to 550 pixels wide, a leftward fling of the same size sets it to 100, and
                // the return list gets MATCH_PARENT in both cases.
                if (e2.getX() - e1.getX() > 0) {
                    LinearLayout.LayoutParams view3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams view3Param1s = new LinearLayout.LayoutParams(550, LinearLayout.LayoutParams.MATCH_PARENT);
                    return_time.setLayoutParams(view3Params);
                    departure_time.setLayoutParams(view3Param1s);
                }
                else {
                    LinearLayout.LayoutParams view3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams view3Param1s = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.MATCH_PARENT);
                    return_time.setLayoutParams(view3Params);
                    departure_time.setLayoutParams(view3Param1s);
                }
                return true;
            } else if (Math.abs(e2.getX() - e1.getX()) < SWIPE_MAX_OFF_PATH
                    && Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY && Math.abs(e1.getY() - e2.getY()) >= SWIPE_MIN_DISTANCE) {

                // A mostly vertical fling is consumed without changing the layout.
                return true;
            }
            // Any other fling, such as one too short, too slow or too diagonal, is reported as not
            // handled.
            return false;
        }
    }


    /**
     * Shows the spinner, reads device values saved in the login preferences, builds the request
     * and runs it on a new thread.
     */
    private void getListData() {
        dialog.show();
        settings =getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        // Missing preference values fall back to empty strings, so the request is still sent.
        String ipaddress =settings.getString("devip","").toString();
        String devicetoken =settings.getString("devid","").toString();
        String mcode =settings.getString("mcode","").toString();
        FlightJsonWriterSample obj = new FlightJsonWriterSample();
        // Only the part after the comma in each station is sent, along with the dates, class,
        // booking type and passenger counts.
        String body = ""+obj.FlightJsonWriterSampleReturnAvailable(Flight_returnActivity.this,sourcestation[1].trim(),destination[1].trim(),
                doj,bookingtype,classtype,adultcount,childcount,infantscount,return_doj);
        // key and data are parallel lists: the name at each index of key labels the value at the
        // same index of data, so entries must be added to both in the same order.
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
        System.out.println("key" + key+"data"+data);
        // Runs off the UI thread so that waiting on get() does not freeze the screen; UI work from
        // here goes through showToast and setList, which post to the UI thread.
        new Thread() {
            public void run() {
                GetResponce obj = new GetResponce(ctx, key, data);
                try {
                    // get() waits for the request's result; the raw reply then goes to showToast,
                    // which logs it unless it contains the word Toast.
                    String responce = obj.execute().get().toString();
                    showToast(responce);
                    JSONObject jobj = new JSONObject(responce);
                    JSONArray jsonArraynodes = jobj.getJSONArray("flightavilablelist");
                    JSONObject jobj1 = jsonArraynodes.getJSONObject(0);
                    String rescode = jobj1.getString("ResponseCode");
                    // A ResponseCode of "0" ends the load and shows ResponseStatus as a message;
                    // any other code means ResponseStatus holds a JSON string to parse.
                    if (rescode.compareTo("0") == 0) {
                        dialog.cancel();
                        showToast("Toast " + jobj1.getString("ResponseStatus"));

                    } else {
                        dialog.cancel();
                        JSONArray jobjarray = jobj.getJSONArray("flightavilablelist");
                        JSONObject jobj2 = jobjarray.getJSONObject(0);
                        String resstatus = jobj2.getString("ResponseStatus");
                        // The reply nests JSON inside strings: ResponseStatus holds UserTrackId
                        // and AvailabilityOutput, which holds AvailableFlights, which holds the
                        // outbound and return flight arrays, so each level is parsed again from
                        // its string.
                        JSONObject jobj3 = new JSONObject(resstatus);
                        String usertrackid = jobj3.getString("UserTrackId");
                        // Kept for the book handler, which forwards it to the details screen.
                        usertrakid = usertrackid;
                        String flightlist = jobj3.getString("AvailabilityOutput");
                        JSONObject jobj4 = new JSONObject(flightlist);
                        String availableflightslist = jobj4.getString("AvailableFlights");
                        JSONObject jobj5 = new JSONObject(availableflightslist);
                        jsonArray = jobj5.getJSONArray("ListOngoingFlights");
                        JSONArray otherflights = jobj5.getJSONArray("ListRetrunFlights");
                        // Each segment in an outbound flight's ListAvailSegments becomes its own
                        // row, so a flight with two segments adds two rows to contents. getString
                        // and getJSONArray throw JSONException on a missing key, which stops the
                        // whole parse.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            jsonArray1 = jsonObject.getJSONArray("ListAvailSegments");
                            System.out.println("listviewsegment array:----"+jsonArray1);
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject object1 = jsonArray1.getJSONObject(j);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("FlightId", object1.getString("FlightId"));
                                map.put("AirlineCode", object1.getString("AirlineCode"));
                                map.put("FlightNumber", object1.getString("FlightNumber"));
                                map.put("AirCraftType", object1.getString("AirCraftType"));
                                map.put("Origin", object1.getString("Origin"));
                                map.put("OriginAirportTerminal", object1.getString("OriginAirportTerminal"));
                                map.put("Destination", object1.getString("Destination"));
                                map.put("DestinationAirportTerminal", object1.getString("DestinationAirportTerminal"));
                                map.put("DepartureDateTime", object1.getString("DepartureDateTime"));
                                map.put("ArrivalDateTime", object1.getString("ArrivalDateTime"));
                                map.put("Duration", object1.getString("Duration"));
                                map.put("NumberofStops", object1.getString("NumberofStops"));
                                map.put("Via", object1.getString("Via"));
                                map.put("CurrencyCode", object1.getString("CurrencyCode"));
                                map.put("Currency_Conversion_Rate", object1.getString("Currency_Conversion_Rate"));
                                // Nested arrays are stored as their JSON text, because each row
                                // map holds only strings.
                                map.put("ListAvailPaxFareDetails",  "" + object1.getJSONArray("ListAvailPaxFareDetails"));
                                map.put("listConnectingFlight",  "" + object1.getJSONArray("listConnectingFlight"));
                                map.put("Amount", object1.getString("Amount"));
                                map.put("ClassType", object1.getString("ClassType"));
                                map.put("ClassCode", object1.getString("ClassCode"));
                                map.put("FareType", object1.getString("FareType"));
                                map.put("depTime", object1.getString("depTime"));
                                map.put("ArivalTime", object1.getString("ArivalTime"));
                                map.put("Img", object1.getString("Img"));
                                map.put("name", object1.getString("name"));
                                contents.add(map);
                            }
                        }
                        // Same flattening for the return flights, into contents_return.
                        for (int k = 0; k < otherflights.length(); k++) {
                            JSONObject jsonObject_return= otherflights.getJSONObject(k);
                            jsonArray1_return = jsonObject_return.getJSONArray("ListAvailSegments");
                            System.out.println("listviewsegment array return:----"+ jsonArray1_return);
                            for (int l = 0; l < jsonArray1_return.length(); l++) {
                                JSONObject object2 = jsonArray1_return.getJSONObject(l);
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("FlightId", object2.getString("FlightId"));
                                map1.put("AirlineCode", object2.getString("AirlineCode"));
                                map1.put("FlightNumber", object2.getString("FlightNumber"));
                                map1.put("AirCraftType", object2.getString("AirCraftType"));
                                map1.put("Origin", object2.getString("Origin"));
                                map1.put("OriginAirportTerminal", object2.getString("OriginAirportTerminal"));
                                map1.put("Destination", object2.getString("Destination"));
                                map1.put("DestinationAirportTerminal", object2.getString("DestinationAirportTerminal"));
                                map1.put("DepartureDateTime", object2.getString("DepartureDateTime"));
                                map1.put("ArrivalDateTime", object2.getString("ArrivalDateTime"));
                                map1.put("Duration", object2.getString("Duration"));
                                map1.put("NumberofStops", object2.getString("NumberofStops"));
                                map1.put("Via", object2.getString("Via"));
                                map1.put("CurrencyCode", object2.getString("CurrencyCode"));
                                map1.put("Currency_Conversion_Rate", object2.getString("Currency_Conversion_Rate"));
                                map1.put("ListAvailPaxFareDetails",  "" + object2.getJSONArray("ListAvailPaxFareDetails"));
                                map1.put("listConnectingFlight",  "" + object2.getJSONArray("listConnectingFlight"));
                                map1.put("Amount", object2.getString("Amount"));
                                map1.put("ClassType", object2.getString("ClassType"));
                                map1.put("ClassCode", object2.getString("ClassCode"));
                                map1.put("FareType", object2.getString("FareType"));
                                map1.put("depTime", object2.getString("depTime"));
                                map1.put("ArivalTime", object2.getString("ArivalTime"));
                                map1.put("Img", object2.getString("Img"));
                                map1.put("name", object2.getString("name"));
                                contents_return.add(map1);
                            }
                        }
                        // Only logs the first outbound flight id; an empty list skips the log.
                        if (!contents.isEmpty()) {
                            HashMap<String, String> data = new HashMap<String, String>(contents.get(0));
                            System.out.println("flight response"+data.get("FlightId"));
                        }
                        // The adapters are attached only after both lists are fully built.
                        setList();
                    }
                } catch (InterruptedException e) {
                    // Each failure shows a short message through showToast; the leading word Toast
                    // is what makes it display instead of being logged.
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A missing field stops parsing and a message is shown; rows added before
                    // the failure are kept but never shown, because setList is skipped.
                    e.printStackTrace();
                    showToast("Toast Unable to load flight details");
                }
                // Runs after success and after each caught failure, so the spinner is closed on
                // those paths.
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Adds the selected departure and return fares as exact decimals from their strings, skipping
     * a leg not yet chosen. For "4500.50" and " 3200 " the result is "7700.50"; with only a
     * departure of "4500.50" it is "4500.50". toPlainString keeps exponent notation out of the
     * label, and a non-numeric amount makes new BigDecimal throw NumberFormatException.
     */
    private String fareTotal() {
        BigDecimal total = BigDecimal.ZERO;
        if (Amount != null) {
            total = total.add(new BigDecimal(Amount.trim()));
        }
        if (Amount_return != null) {
            total = total.add(new BigDecimal(Amount_return.trim()));
        }
        return total.toPlainString();
    }

    //handlers
    public void showToast(final String toast) {
        // Posts to the UI thread so the worker thread can call it. A string containing "Toast" is
        // shown from its first space onward, so "Toast Unable to load flight details" shows "
        // Unable to load flight details" with a leading space; any other string is logged under
        // the tag result.
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String message=toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, message,Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }

            }
        });

    }
    /**
     * Creates both adapters on the UI thread, where ListView must be changed, and closes the
     * spinner if it is still showing.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            public void run() {
                departure_time.setAdapter(new ListViewAdapter());
                return_time.setAdapter(new ListViewAdapter_Return());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Binds contents to the departure list. getCount follows the current size of contents, and
     * getItem returns null, so callers index contents themselves.
     */
    class ListViewAdapter extends BaseAdapter {
        /**
         * The inflater is fetched once per adapter instance from the activity's system services.
         */
        android.view.LayoutInflater inflater = (android.view.LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ListViewAdapter() {

        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            // Row ids are simply the positions.
            return arg0;
        }

        public class ViewHolder {
            TextView airline_name;
            TextView departure_time;
            TextView arrival_time;
            TextView total_time;
            TextView stops;
            TextView fare;
            TextView refund;
            ImageView air_logo;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused, so the
            // holder only groups the lookups made in this one call.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.available_flight_listitem, null);

            holder.airline_name = (TextView) convertView.findViewById(R.id.airline_name);
            holder.departure_time = (TextView) convertView.findViewById(R.id.departure_time);
            holder.arrival_time = (TextView) convertView.findViewById(R.id.arrival_time);
            holder.total_time = (TextView) convertView.findViewById(R.id.total_time);
            holder.stops = (TextView) convertView.findViewById(R.id.stops);
            holder.fare = (TextView) convertView.findViewById(R.id.fare);
            holder.refund = (TextView) convertView.findViewById(R.id.refund);
            holder.air_logo = (ImageView) convertView.findViewById(R.id.air_logo);


            convertView.setId(position);
            HashMap<String, String> roomListItems = new HashMap<String, String>(contents.get(position));

            String dep = roomListItems.get("DepartureDateTime");
            String[] depart = dep.split("\\s+");
            String arr = roomListItems.get("ArrivalDateTime");
            String[] arrrival = arr.split("\\s+");

            holder.airline_name.setText(roomListItems.get("name"));
            holder.departure_time.setText(roomListItems.get("depTime"));
            holder.arrival_time.setText(roomListItems.get("ArivalTime"));
            holder.total_time.setText(roomListItems.get("Duration"));
            holder.stops.setText(roomListItems.get("NumberofStops"));
            holder.fare.setText(getString(R.string.rs)+" "+roomListItems.get("Amount"));

            // Only the exact text "Refundable" is shown as it is; any other FareType, including a
            // different letter case, shows as "Non-Refundable".
            String pattern ="Refundable";
            String refundable = roomListItems.get("FareType");
            if (refundable.compareTo(pattern)==0){
                holder.refund.setText(roomListItems.get("FareType"));
                send_refund=roomListItems.get("FareType");
            }
            else {
                String pattern_new = "Non-Refundable";
                holder.refund.setText(pattern_new);
                send_refund=pattern_new;
            }
            // Picasso loads the airline logo from the row's Img URL in the background and sets it
            // on the ImageView when it is ready.
            Picasso.with(ctx).load(roomListItems.get("Img"))
                    .into(holder.air_logo);
            return convertView;
        }
    }



    /**
     * Same binding as ListViewAdapter, but over contents_return for the return list.
     */
    class ListViewAdapter_Return extends BaseAdapter {
        android.view.LayoutInflater inflater = (android.view.LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ListViewAdapter_Return() {

        }

        @Override
        public int getCount() {
            return contents_return.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public class ViewHolder {
            TextView airline_name;
            TextView departure_time;
            TextView arrival_time;
            TextView total_time;
            TextView stops;
            TextView fare;
            TextView refund;
            ImageView air_logo;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // Like the departure adapter, this inflates a fresh row on every call.
            convertView = inflater.inflate(R.layout.available_flight_listitem, null);

            holder.airline_name = (TextView) convertView.findViewById(R.id.airline_name);
            holder.departure_time = (TextView) convertView.findViewById(R.id.departure_time);
            holder.arrival_time = (TextView) convertView.findViewById(R.id.arrival_time);
            holder.total_time = (TextView) convertView.findViewById(R.id.total_time);
            holder.stops = (TextView) convertView.findViewById(R.id.stops);
            holder.fare = (TextView) convertView.findViewById(R.id.fare);
            holder.refund = (TextView) convertView.findViewById(R.id.refund);
            holder.air_logo = (ImageView) convertView.findViewById(R.id.air_logo);


            convertView.setId(position);
            HashMap<String, String> roomListItems = new HashMap<String, String>(contents_return.get(position));

            String dep = roomListItems.get("DepartureDateTime");
            String[] depart = dep.split("\\s+");
            String arr = roomListItems.get("ArrivalDateTime");
            String[] arrrival = arr.split("\\s+");

            holder.airline_name.setText(roomListItems.get("name"));
            holder.departure_time.setText(roomListItems.get("depTime"));
            holder.arrival_time.setText(roomListItems.get("ArivalTime"));
            holder.total_time.setText(roomListItems.get("Duration"));
            holder.stops.setText(roomListItems.get("NumberofStops"));
            holder.fare.setText(getString(R.string.rs)+" "+roomListItems.get("Amount"));

            String pattern ="Refundable";
            String refundable = roomListItems.get("FareType");
            // Same refund rule as the departure list; it also overwrites send_refund with this
            // row's label.
            if (refundable.compareTo(pattern)==0){
                holder.refund.setText(roomListItems.get("FareType"));
                send_refund=roomListItems.get("FareType");
            }
            else {
                String pattern_new = "Non-Refundable";
                holder.refund.setText(pattern_new);
                send_refund=pattern_new;
            }
            Picasso.with(ctx).load(roomListItems.get("Img"))
                    .into(holder.air_logo);
            return convertView;
        }
    }
}
