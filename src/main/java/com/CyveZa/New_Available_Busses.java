/*
 * Lists the buses found for a route and travel date, taken from the stationfrom, stationto and doj
 * intent extras, and opens a seat layout screen for the bus the user taps. getListData sends the
 * search on a worker thread and turns each bus into a string map. A map goes into contents, or
 * into contents_rsrtc when its operator name contains RSRTC, and the lists reach the views through
 * runOnUiThread helpers. Two adapters render the two lists, and the show and hide buttons swap
 * between them. The filter menu opens Bus_Filter, and onActivityResult rebuilds contents from the
 * raw json array kept from the last load, then may sort it by the L_H value.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_Available_Busses extends AppCompatActivity{
    /**
     * Login preferences, read in getListData for the device id, login ip and mcode sent with each
     * search.
     */
    SharedPreferences settings ;
    Context ctx = this;
    ListView lv;
    private Dialog dialog;
    /**
     * Raw bus array from the last successful load; onActivityResult filters from it and does
     * nothing while it is still null.
     */
    JSONArray json;
    /**
     * Rows shown by ListViewAdapter, one per bus whose operator name lacks RSRTC. The item click
     * handler checks this list first, so it must be empty whenever the RSRTC list is on screen.
     */
    ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
    /**
     * RSRTC rows, shown by ListRsrctAdapter only after the show button is tapped.
     */
    ArrayList<HashMap<String, String>> contents_rsrtc = new ArrayList<HashMap<String, String>>();
    String station_from;
    String station_to;
    String doj;
    LinearLayout rsrct_layout;
    TextView bus_count;
    TextView show;
    TextView hide;

    /**
     * Request code for the Bus_Filter screen; onActivityResult checks the literal 1, so the two
     * must stay equal.
     */
    int resultCode=1;
    RelativeLayout norecordlayout;
    /**
     * Operator names and bus types, one entry per bus with repeats kept, passed to Bus_Filter.
     * They are only ever appended to, so each reload or filter adds more entries.
     */
    ArrayList<String> travel_op=new ArrayList<String>();
    ArrayList<String> bustype=new ArrayList<String>();
    ArrayList<String>travel_boarding=new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avilable_buses_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        rsrct_layout=(LinearLayout)  findViewById(R.id.rsrct_layout);
        bus_count=(TextView)findViewById(R.id.bus_count);
        show=(TextView)findViewById(R.id.show);
        hide=(TextView)findViewById(R.id.hide);

        setSupportActionBar(toolbar);
        // The title is cleared here and set to the route once the extras have been read below.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Spinner dialog shown while the bus list loads; the worker in getListData closes it once
        // a response or an error comes back.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        norecordlayout=(RelativeLayout)findViewById(R.id.norecord);

        // getStringExtra gives null for any extra the caller left out, and these values go both
        // into the search request and to the seat screen.
        station_from = getIntent().getStringExtra("stationfrom");
        station_to=getIntent().getStringExtra("stationto");
        doj=getIntent().getStringExtra("doj");

        getSupportActionBar().setTitle(station_from+" to "+station_to);

        lv=(ListView)findViewById(R.id.listfund);

        // Position indexes whichever list is on screen. While contents has rows, ListViewAdapter
        // is the one bound, so contents is read. The show button clears contents before binding
        // the RSRTC adapter, which sends taps to contents_rsrtc instead.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(contents.size()!=0) {
                    HashMap<String, String> listcontent = new HashMap<String, String>(contents.get(position));
                    // Only the exact string "0" counts as sold out; a row without availableSeats
                    // gives null and throws here.
                    if(listcontent.get("availableSeats").compareToIgnoreCase("0")==0)
                        Toast.makeText(ctx,"No Seat Available Please Select Another Bus !!!",Toast.LENGTH_SHORT).show();
                    else
                    {
                        // The seat screen gets the route, the date and this row's inventory type,
                        // schedule id, boarding points text, operator, bus type and departure
                        // time.
                        Intent startgame = new Intent(New_Available_Busses.this, Bus_Seat_Layout.class);
                        startgame.putExtra("station_from", station_from);
                        startgame.putExtra("station_to", station_to);
                        startgame.putExtra("doj", doj);
                        startgame.putExtra("businventype", listcontent.get("inventoryType"));
                        startgame.putExtra("busshedulid", listcontent.get("routeScheduleId"));
                        startgame.putExtra("boardingpoint", listcontent.get("BordingPoints"));
                        startgame.putExtra("opname", listcontent.get("operator"));
                        startgame.putExtra("busType", listcontent.get("bustype"));
                        startgame.putExtra("departuretime",listcontent.get("dtime"));
                        startActivity(startgame);

                    }

                }
              else if(contents_rsrtc.size()!=0){
                    HashMap<String, String> rsrct_listcontent = new HashMap<String, String>(contents_rsrtc.get(position));
                    if(rsrct_listcontent.get("availableSeats").compareToIgnoreCase("0") == 0)
                        Toast.makeText(ctx,"No Seat Available Please Select Another Bus !!!",Toast.LENGTH_SHORT).show();
                    else
                    {
                        Intent startgame = new Intent(New_Available_Busses.this, Bus_Seat_Layout.class);
                        startgame.putExtra("station_from", station_from);
                        startgame.putExtra("station_to", station_to);
                        startgame.putExtra("doj", doj);
                        startgame.putExtra("businventype", rsrct_listcontent.get("inventoryType"));
                        startgame.putExtra("busshedulid", rsrct_listcontent.get("routeScheduleId"));
                        startgame.putExtra("boardingpoint", rsrct_listcontent.get("BordingPoints"));
                        startgame.putExtra("opname", rsrct_listcontent.get("operator"));
                        startgame.putExtra("busType", rsrct_listcontent.get("bustype"));
                        startgame.putExtra("departuretime",rsrct_listcontent.get("dtime"));
                        startActivity(startgame);
                    }

                }
            }
        });

        // The fetch starts only after the views and click handler are set up, because its results
        // are posted back to them.
        getListData();



    }

    /**
     * Builds the search as two parallel lists, where the key at index i names the value at the
     * same index, and hands both to GetResponce. Device id, login ip and mcode come from the login
     * preferences and fall back to empty strings when absent.
     */
    private void getListData() {
        dialog.show();
        settings=this.getSharedPreferences(this.getString(R.string.sharedlogin),MODE_PRIVATE);
        String ip=settings.getString("devip","").toString();
        String devid=settings.getString("devid","").toString();
        String mcode=settings.getString("mcode","").toString();
        ArrayList<String> keyArray = new ArrayList<String>();
        ArrayList<String> dataArray = new ArrayList<String>();
        // Order must match keyArray below: url, OPERATIONNAME, mcode, deviceid, loginip, bussrc,
        // busdst, busdoj.
        dataArray.add(this.getString(R.string.domain_name));
        dataArray.add("buslist");
        dataArray.add(mcode);
        dataArray.add(devid);
        dataArray.add(ip);
        dataArray.add(station_from);
        dataArray.add(station_to);
        dataArray.add(doj);




        keyArray.add("url");
        keyArray.add("OPERATIONNAME");
        keyArray.add("mcode");
        keyArray.add("deviceid");
        keyArray.add("loginip");
        keyArray.add("bussrc");
        keyArray.add("busdst");
        keyArray.add("busdoj");
        System.out.println("key" + keyArray+"data"+dataArray);
        final ArrayList<String> key=keyArray;
        final ArrayList<String> data=dataArray;

        // Request and parsing run off the main thread because get() blocks until the response is
        // ready; list, banner and toast updates go back through showToast, showorHide and setList.
        new Thread(){
            public void run() {
                GetResponce myresponce = new GetResponce(ctx, key, data);
                try {
                    String result = myresponce.execute().get().toString();
                    // The raw response passes through showToast, which only logs it unless it
                    // contains the word Toast.
                    showToast(result);
                    // The response is an object whose buslist array holds a status object at index
                    // 0. ResponseCode "0" means no result, with the message in ResponseStatus. Any
                    // other code means ResponseStatus holds a JSON array encoded as a string.
                    JSONArray jsonArray=new JSONObject(result).getJSONArray("buslist");
                    JSONObject jsonObject1 = (JSONObject) jsonArray.getJSONObject(0);

                    if (jsonObject1.getString("ResponseCode").compareTo("0") == 0) {
                        dialog.cancel();
                        String description = jsonObject1.getString("ResponseStatus");
                        // The Toast prefix makes showToast display the text from the first space
                        // onward, which is the status message.
                        showToast("Toast "+description);
                    } else {

                        dialog.cancel();
                        String s = jsonArray.getJSONObject(0).getString("ResponseStatus");
                        // Kept in a field so a filter result can rebuild rows later without a new
                        // request.
                        json = new JSONArray(s);

                        // Every bus becomes a map under the keys the adapters, click handler and
                        // comparators read. getString throws JSONException if a listed key is
                        // absent, which ends the loop and skips setList.
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject c = json.getJSONObject(i);
                            HashMap<String, String> available_obj=new HashMap<String, String>();
                            available_obj.put("serviceid", c.getString("serviceId"));
                            available_obj.put("amount", c.getString("fare"));
                            available_obj.put("bustype", c.getString("busType"));
                            available_obj.put("dtime", c.getString("departureTime"));
                            available_obj.put("operator", c.getString("operatorName"));
                            available_obj.put("inventoryType", c.getString("inventoryType"));
                            available_obj.put("routeScheduleId", c.getString("routeScheduleId"));
                            available_obj.put("availableSeats", c.getString("availableSeats"));
                            available_obj.put("arrivalTime", c.getString("arrivalTime"));
                            available_obj.put("idProofRequired", c.getString("idProofRequired"));
                            available_obj.put("partialCancellationAllowed", c.getString("partialCancellationAllowed"));
                            available_obj.put("operatorId", c.getString("operatorId"));
                            available_obj.put("commPCT", c.getString("commPCT"));
                            available_obj.put("mTicketAllowed", c.getString("mTicketAllowed"));
                            available_obj.put("L_H", c.getString("L_H"));
                            available_obj.put("Lf", c.getString("Lf"));
                            available_obj.put("Hf", c.getString("Hf"));
                            available_obj.put("BordingPoints", c.getString("BordingPoints"));
                            travel_op.add(c.getString("operatorName"));
                            bustype.add(c.getString("busType"));
                           String[] tokens = c.getString("busType").split("\\s+");
                            // Substring match on the operator name, so RSRTC anywhere in it routes
                            // the row to contents_rsrtc.
                            if(available_obj.get("operator").contains("RSRTC")) {
                                contents_rsrtc.add(available_obj);
                            }
                            else
                            {
                                contents.add(available_obj);
                            }
                            // Called once per row; the last posted call leaves the banner with the
                            // full RSRTC count.
                            showorHide(contents_rsrtc);
                            JSONArray boarding = c.getJSONArray("BordingPoints");
                        }

                        // Only the non-RSRTC list is bound at first; RSRTC rows wait for the show
                        // button.
                        setList();
                    }



                } catch (InterruptedException e) {
                    // Each failure is reported as a short toast naming the exception type, through
                    // the Toast prefix.
                    showToast("Toast " + "InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast " + "ExecutionException");
                }catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast " + "JSONException");
                }
                dialog.dismiss();
            }
        }.start();

    }

    /**
     * Messages containing Toast are shown from the first space onward, so "Toast JSONException"
     * displays " JSONException" with its leading space. Other messages go to the debug log under
     * the tag result.
     */
    public void showToast(final String msg){
         runOnUiThread(new Runnable() {
             public void run() {
                 if (msg.contains("Toast")) {
                     String message=msg.substring(msg.indexOf(' '));
                     Toast.makeText(ctx,message,Toast.LENGTH_SHORT).show();
                 } else {
                     Log.d("result", msg);
                 }
             }
         });
    }

    /**
     * Always binds ListViewAdapter, even after the RSRTC list was shown. It sets the no-record
     * panel from contents alone, so an empty non-RSRTC list shows the panel even when RSRTC rows
     * exist.
     */
    public void setList(){
        runOnUiThread(new Runnable() {
            public void run() {
                    lv.setAdapter(new ListViewAdapter());
                    if (contents.size() == 0) {
                        norecordlayout.setVisibility(View.VISIBLE);
                    } else {
                        norecordlayout.setVisibility(View.GONE);
                    }
                // Closes the loading dialog if it is still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }
    /**
     * Used by the show button to replace the list with the RSRTC rows; the no-record panel keeps
     * its current state.
     */
    public void setRsrtcList(){
        runOnUiThread(new Runnable() {
            public void run() {
                lv.setAdapter(new ListRsrctAdapter());

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.avail_bus_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item passes the collected operator names and bus types to Bus_Filter and
        // waits for its result; the home arrow closes this screen.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.filter) {
            Intent startgame = new Intent(New_Available_Busses.this, Bus_Filter.class);
            startgame.putStringArrayListExtra("opname",travel_op);
            startgame.putStringArrayListExtra("bustype",bustype);

            startActivityForResult(startgame, resultCode);
            return true;
        }
        else if (id == android.R.id.home) {

            finish();
            return true;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only request code 1 is handled, and nothing happens until a bus list has loaded. Rows are
     * rebuilt from the full json array, so RSRTC buses can land in contents after filtering.
     */
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1) {
            if(intent!=null && json!=null) {
                String fare_option = intent.getStringExtra("fare");
                String seater_option = intent.getStringExtra("seater");
                String ac_option = intent.getStringExtra("ac");
                String trvl_option = intent.getStringExtra("travel");
                String btytp_option=intent.getStringExtra("boardingpoint");
                System.out.println("onresult activity"+fare_option+seater_option+ac_option+trvl_option+btytp_option);

                try {
                    ArrayList<HashMap<String, String>> matched = new ArrayList<HashMap<String, String>>();
                    // Example: with travel option A and type option Sleeper, a row by operator A
                    // enters through the first branch, a Sleeper row by operator B through the
                    // second, and a row by B of another type is left out.
                    for (int i = 0; i <json.length(); i++) {
                        JSONObject c = json.getJSONObject(i);
                        HashMap<String, String> map=new HashMap<String, String>();
                       // compareToIgnoreCase throws if the "travel" extra is absent. Matching
                       // rows are collected in matched, which replaces contents if any matched.
                       if(c.getString("operatorName").compareToIgnoreCase(trvl_option)==0) {
                            map.put("serviceid", c.getString("serviceId"));
                            map.put("amount", c.getString("fare"));
                            map.put("bustype", c.getString("busType"));
                            map.put("dtime", c.getString("departureTime"));
                            map.put("operator", c.getString("operatorName"));
                            map.put("inventoryType", c.getString("inventoryType"));
                            map.put("routeScheduleId", c.getString("routeScheduleId"));
                            map.put("availableSeats", c.getString("availableSeats"));
                            map.put("arrivalTime", c.getString("arrivalTime"));
                            map.put("idProofRequired", c.getString("idProofRequired"));
                            map.put("partialCancellationAllowed", c.getString("partialCancellationAllowed"));
                            map.put("operatorId", c.getString("operatorId"));
                            map.put("commPCT", c.getString("commPCT"));
                            map.put("mTicketAllowed", c.getString("mTicketAllowed"));
                            map.put("L_H", c.getString("L_H"));
                            map.put("Lf", c.getString("Lf"));
                            map.put("Hf", c.getString("Hf"));
                            map.put("BordingPoints", c.getString("BordingPoints"));
                            // Operator names are appended again here, so the next filter screen
                            // receives repeats.
                            travel_op.add(c.getString("operatorName"));
                           String[] tokens = c.getString("busType").split("\\s+");
                            matched.add(map);

                        }
                       // A row matching either option is added once, so the two filters act as OR.
                       else if(c.getString("busType").compareToIgnoreCase(btytp_option)==0) {
                            map.put("serviceid", c.getString("serviceId"));
                            map.put("amount", c.getString("fare"));
                            map.put("bustype", c.getString("busType"));
                            map.put("dtime", c.getString("departureTime"));
                            map.put("operator", c.getString("operatorName"));
                            map.put("inventoryType", c.getString("inventoryType"));
                            map.put("routeScheduleId", c.getString("routeScheduleId"));
                            map.put("availableSeats", c.getString("availableSeats"));
                            map.put("arrivalTime", c.getString("arrivalTime"));
                            map.put("idProofRequired", c.getString("idProofRequired"));
                            map.put("partialCancellationAllowed", c.getString("partialCancellationAllowed"));
                            map.put("operatorId", c.getString("operatorId"));
                            map.put("commPCT", c.getString("commPCT"));
                            map.put("mTicketAllowed", c.getString("mTicketAllowed"));
                            map.put("L_H", c.getString("L_H"));
                            map.put("Lf", c.getString("Lf"));
                            map.put("Hf", c.getString("Hf"));
                            map.put("BordingPoints", c.getString("BordingPoints"));
                            travel_op.add(c.getString("operatorName"));
                           String[] tokens = c.getString("busType").split("\\s+");
                            matched.add(map);

                        }


                    }
                    // With no matches contents keeps its current rows, and the sort below still
                    // applies to them.
                    if (!matched.isEmpty()) {
                        contents.clear();
                        contents.addAll(matched);
                    }
                    // A fare option of "0" sorts ascending and "1" sorts descending, both on L_H
                    // as numbers. Any other value leaves the order as built, and a null value throws.
                    if(fare_option.compareTo("0")==0){
                        Collections.sort(contents, new MapComparator("L_H"));
                    }
                    if(fare_option.compareTo("1")==0){
                        Collections.sort(contents, new MapComparatorDecending("L_H"));
                    }
                    // setList rebinds ListViewAdapter, so the filtered or sorted contents appears
                    // even if the RSRTC list was on screen.
                    setList();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Adapter over contents. getView inflates a fresh list_card_view for each row and fills it
     * from a copy of that row's map, without reusing the view passed in.
     */
    class ListViewAdapter extends BaseAdapter {

        LayoutInflater inflater = (LayoutInflater) getSystemService(       Context.LAYOUT_INFLATER_SERVICE);

        public int getCount() {
            return contents.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int position, View view, ViewGroup viewGroup) {

            View myView;
            ViewHolder holder;
            holder = new ViewHolder();
            myView=inflater.inflate(R.layout.list_card_view, null);
            holder.operator_name  = (TextView)myView.findViewById(R.id.opertaor);
            holder.dtime = (TextView)myView.findViewById(R.id.dtime);
            holder.type = (TextView)myView.findViewById(R.id.type);
            holder.atime = (TextView)myView.findViewById(R.id.atime);
            holder.avail_seat = (TextView)myView.findViewById(R.id.a_seates);
            holder.amount = (TextView)myView.findViewById(R.id.fare);
            holder.cardview=(CardView)myView.findViewById(R.id.cardview);
            // Each row view takes its position as its id.
            myView.setId(position);
            HashMap<String, String> listcontent = new HashMap<String, String>(contents.get(position));
            holder.operator_name.setText(listcontent.get("operator"));
            holder.dtime.setText(listcontent.get("dtime"));
            holder.type.setText(listcontent.get("bustype"));
            holder.atime.setText(listcontent.get("arrivalTime"));
            // Seat count gets a Seat suffix, as in "12 Seat"; the fare field shows the R.string.rs
            // text, a space and L_H, the same value the sort compares.
            holder.avail_seat.setText(listcontent.get("availableSeats")+" Seat");


            holder.amount.setText(getString(R.string.rs)+" "+listcontent.get("L_H"));




            return myView;
        }
        public class ViewHolder
        {

            TextView operator_name;
            TextView dtime;

            TextView rating;
            TextView type;
            TextView atime;
            TextView avail_seat;
            TextView amount;
            CardView cardview;

        }
    }

    /**
     * Same card layout and fields as ListViewAdapter, but reads contents_rsrtc, so it must only be
     * bound after the show button has cleared contents.
     */
    class ListRsrctAdapter extends BaseAdapter {

        LayoutInflater inflater = (LayoutInflater) getSystemService(       Context.LAYOUT_INFLATER_SERVICE);

        public int getCount() {
            return contents_rsrtc.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int position, View view, ViewGroup viewGroup) {

            View myView;
            ViewHolder holder;
            holder = new ViewHolder();
            myView=inflater.inflate(R.layout.list_card_view, null);
            holder.operator_name  = (TextView)myView.findViewById(R.id.opertaor);
            holder.dtime = (TextView)myView.findViewById(R.id.dtime);
            holder.type = (TextView)myView.findViewById(R.id.type);
            holder.atime = (TextView)myView.findViewById(R.id.atime);
            holder.avail_seat = (TextView)myView.findViewById(R.id.a_seates);
            holder.amount = (TextView)myView.findViewById(R.id.fare);
            holder.cardview=(CardView)myView.findViewById(R.id.cardview);
            myView.setId(position);
            HashMap<String, String> listcontent = new HashMap<String, String>(contents_rsrtc.get(position));
            holder.operator_name.setText(listcontent.get("operator"));
            holder.dtime.setText(listcontent.get("dtime"));
            holder.type.setText(listcontent.get("bustype"));
            holder.atime.setText(listcontent.get("arrivalTime"));
            holder.avail_seat.setText(listcontent.get("availableSeats")+" Seat");


            holder.amount.setText(getString(R.string.rs) + " " + listcontent.get("L_H"));

            return myView;
        }
        public class ViewHolder
        {

            TextView operator_name;
            TextView dtime;

            TextView rating;
            TextView type;
            TextView atime;
            TextView avail_seat;
            TextView amount;
            CardView cardview;

        }
    }

    /**
     * Ascending numeric order of one map value. A missing key gives null and throws
     * NullPointerException.
     */
    class MapComparator implements Comparator<HashMap<String, String>>
    {
        private final String key;

        public MapComparator(String key)
        {
            this.key = key;
        }

        public int compare(HashMap<String, String> first,
                           HashMap<String, String> second)
        {
            // TODO: Null checking, both for maps and values
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            // Example: L_H values "450" and "300.5" parse to 450.0 and 300.5, so Double.compare
            // returns a positive value and the 300.5 row sorts first. Text that is not a number
            // throws NumberFormatException out of Collections.sort.
            return Double.compare(Double.parseDouble(firstValue), Double.parseDouble(secondValue));
        }
    }

    /**
     * Descending counterpart of MapComparator: passing the second value first to Double.compare
     * reverses the order, so with 450 and 300.5 the 450 row comes first.
     */
    class MapComparatorDecending implements Comparator<HashMap<String, String>>
    {
        private final String key;

        public MapComparatorDecending(String key)
        {
            this.key = key;
        }

        public int compare(HashMap<String, String> first,
                           HashMap<String, String> second)
        {
            // TODO: Null checking, both for maps and values
            String firstValue = first.get(key);
            return Double.compare(Double.parseDouble(second.get(key)), Double.parseDouble(firstValue));
        }
    }

    /**
     * On the UI thread, shows the RSRTC banner with its count when the given list is non-empty and
     * hides it otherwise. Each call registers the show and hide click handlers again, replacing
     * the ones set before.
     */
    private void showorHide(final ArrayList<HashMap<String, String>> list){
        runOnUiThread(new Runnable() {
            public void run() {
                if(list.size()==0){
                    rsrct_layout.setVisibility(View.GONE);
                }
                else{
                    rsrct_layout.setVisibility(View.VISIBLE);
                    bus_count.setText(contents_rsrtc.size()+" Buses Found");

                }
                // Show empties contents first, so the item click handler, which checks contents
                // before contents_rsrtc, resolves taps against the RSRTC rows.
                show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contents.clear();
                        setRsrtcList();
                        hide.setVisibility(View.VISIBLE);
                        show.setVisibility(View.GONE);

                    }
                });
                // Hide drops both lists and loads again, which refills contents and contents_rsrtc
                // and rebinds ListViewAdapter. The adapter is unset first, so the ListView shows
                // nothing while the reload runs.
                hide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lv.setAdapter(null);
                            contents_rsrtc.clear();
                        contents.clear();
                            getListData();
                        hide.setVisibility(View.GONE);
                        show.setVisibility(View.VISIBLE);
                    }
                });
            }
        });


    }
}
