/*
 * Shows a bus seat map for one schedule, lets the user pick seats, and passes the picks to
 * Bus_BoardingPoint. onCreate reads the trip details from the launching Intent, binds the views
 * and calls getData. getData hands the request fields to GetResponce on a worker thread, parses
 * each seat into a string map in contents, and SortData splits those maps into lower (zindex "0")
 * and upper (zindex "1") lists. LowerLayout and UpperLayout run on the UI thread, get per-row seat
 * counts from DuplicateRemove, draw one horizontal strip per row and attach click listeners to
 * free seats. Btn_chk and Btn_unchek keep seat_count, total_fare, the sb text and send_seat_data
 * in step, and the proceed button forwards them with the trip details.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.Lists;
import com.google.common.collect.Multiset;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bus_Seat_Layout extends AppCompatActivity implements View.OnClickListener {
    /**
     * Spinner dialog. getData shows it while the seat layout loads, and the worker thread closes
     * it on both success and failure.
     */
    private Dialog dialog;
    SharedPreferences settings;
    /**
     * Every seat map parsed from the response, in response order, before the seats are split by
     * deck.
     */
    ArrayList<HashMap<String, String>> contents=new ArrayList<HashMap<String, String>>();
    Context ctx=this;
    /**
     * Seat maps split by zindex, "1" into busupperlayout and "0" into buslowerlayout. The layout
     * methods and DuplicateRemove read them after SortData has filled them.
     */
    ArrayList<HashMap<String, String>> busupperlayout = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> buslowerlayout = new ArrayList<HashMap<String, String>>();
    /**
     * Maps of the currently selected seats, in the order they were checked. Btn_chk adds to it and
     * Btn_unchek removes from it. The proceed button reads its first element and sends the whole
     * list on.
     */
    ArrayList<HashMap<String, String>> send_seat_data = new ArrayList<HashMap<String, String>>();
    /**
     * Trip details from the launching Intent. They are sent in the layout request and forwarded
     * again to the boarding-point screen.
     */
    String station_from,station_to,businventtype,bussheduleid,doj;
    LinearLayout mainll,mainll_upper;
    TextView busname,bustime,bustype,seat,fare;
    Button proceed,lower,upper;
    /**
     * k counts the seats handled in the current deck pass. select_bus is 0 for the lower deck and
     * 1 for the upper deck. seat_count and total_fare are running totals kept by Btn_chk and
     * Btn_unchek.
     */
    int k=0,seat_count=0,select_bus,total_fare=0;
    List<String> num_col;
    int countX;
    /**
     * Row value to seat count, for each deck. Both are rebuilt by DuplicateRemove and iterate rows
     * in sorted string order.
     */
    ImmutableMultiset<String> entryList_lower, entryList_upper;
    RotateLayout rotateLayout_lower,rotateLayout_upper;
    /**
     * Filled only for lower-deck single seats (Len 1, width 1) that can be selected.
     */
    List<ImageView> imageViews=new ArrayList<ImageView>();
    List<String> id=new ArrayList<String>();
    /**
     * Selected seat IDs, each followed by a comma, for example "5,6,". It is shown as the seat
     * text, and Btn_unchek removes entries by searching for "ID,".
     */
    StringBuilder sb=new StringBuilder();
    /**
     * Binds the views, reads the trip extras, wires the deck toggles and the proceed button, then
     * starts the load. getData comes last because its worker thread uses the dialog, the trip
     * strings and the seat containers set up here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_seat_layout);
        // The dialog is built here but only shown by getData.
        dialog=new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra leaves the field null, and that null is then added to the request data
        // list and forwarded to the next screen.
        station_from= getIntent().getStringExtra("station_from");
        station_to=getIntent().getStringExtra("station_to");
        doj=getIntent().getStringExtra("doj");
        businventtype=getIntent().getStringExtra("businventype");
        bussheduleid=getIntent().getStringExtra("busshedulid");
        mainll=(LinearLayout)findViewById(R.id.main_ll);
        mainll_upper=(LinearLayout)findViewById(R.id.main_ll_upper);
        rotateLayout_lower=findViewById(R.id.layout_lower);
        rotateLayout_upper=findViewById(R.id.layout_upper);
        seat=findViewById(R.id.no_seat);
        fare=findViewById(R.id.fare);
        proceed=findViewById(R.id.proceed);
        lower=findViewById(R.id.lower);
        upper=findViewById(R.id.upper);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        busname=(TextView)toolbarLayout.findViewById(R.id.busname);
        bustime=(TextView)toolbarLayout.findViewById(R.id.bustime);
        bustype=(TextView)toolbarLayout.findViewById(R.id.busseatstye);
        busname.setText(getIntent().getStringExtra("opname"));
        bustype.setText(getIntent().getStringExtra("busType"));
        bustime.setText(getIntent().getStringExtra("departuretime"));
        // Both decks are drawn once after loading, so the toggles only swap visibility and button
        // colours and never rebuild seats.
        lower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lower.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                upper.setBackgroundColor(getResources().getColor(R.color.gray));
                select_bus=0;
                rotateLayout_lower.setVisibility(View.VISIBLE);
                rotateLayout_upper.setVisibility(View.GONE);
            }
        });
        upper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lower.setBackgroundColor(getResources().getColor(R.color.gray));
                upper.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                select_bus=1;
                rotateLayout_lower.setVisibility(View.GONE);
                rotateLayout_upper.setVisibility(View.VISIBLE);
            }
        });
        // Opens the boarding-point screen with the current selection.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard also protects send_seat_data.get(0) below. Btn_chk and Btn_unchek
                // change seat_count and the list together, so a non-zero count means the list
                // holds at least one map.
                if (seat_count==0){
                    Toast.makeText(Bus_Seat_Layout.this, "please select atleast one seat", Toast.LENGTH_SHORT).show();
                }else{
                    Intent n=new Intent(Bus_Seat_Layout.this,Bus_BoardingPoint.class);
                    // Boarding points and the AC flag are read from the first selected seat.
                    HashMap<String, String> map = new HashMap<String, String>(send_seat_data.get(0));
                    n.putExtra("boardingpoint",map.get("bp"));
                    n.putExtra("total_seat",seat_count+"");
                    n.putExtra("total_amount",total_fare+"");
                    // send_seat_data is an ArrayList of HashMaps, so it travels as a Serializable
                    // extra.
                    n.putExtra("seatdata",send_seat_data);
                    n.putExtra("sourcecity",station_from);
                    n.putExtra("destinationcity",station_to);
                    n.putExtra("doj",doj);
                    n.putExtra("routeScheduleId",bussheduleid);
                    n.putExtra("inventoryType",businventtype);
                    n.putExtra("ac",map.get("Ac"));
                    n.putExtra("opname",getIntent().getStringExtra("opname"));
                    n.putExtra("departuretime",getIntent().getStringExtra("departuretime"));
                    startActivity(n);
                }
            }
        });
        // The layout is fetched each time the activity is created.
        getData();
    }

    /**
     * No view in this code registers the activity itself as a click listener, because every
     * listener above is anonymous, so this body does nothing.
     */
    @Override
    public void onClick(View v) {

    }
    /**
     * Builds the request, runs it off the UI thread and turns a successful response into the two
     * drawn decks. Each UI change from the worker goes through runOnUiThread, directly or inside
     * showToast and the layout methods.
     */
    private void getData() {
        dialog.show();
        // Missing preferences come back as "", so the request still carries all ten fields.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip=((settings.getString("devip", "")).toString());
        String deviceid=(settings.getString("devid", "")).toString();
        String mcode=(settings.getString("mcode", "")).toString();
        // key and data are parallel lists: the name at index i labels the value at index i. Both
        // lists must be appended in the same order, ten entries each.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        data.add(this.getString(R.string.domain_name));
        data.add("busseatlayout1");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        data.add(station_from);
        data.add(station_to);
        data.add(doj);
        data.add(businventtype);
        data.add(bussheduleid);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("bussrc");
        key.add("busdst");
        key.add("busdoj");
        key.add("businvtype");
        key.add("busschduleid");
        System.out.println("key"+key+"data"+data);
        // Runs on a separate thread because get() below waits for the response.
        new Thread() {
            public void run() {
                GetResponce post = new GetResponce(ctx, key, data);
                String s2=null;
                try {
                     // get() waits until the result is ready. It throws InterruptedException or
                     // ExecutionException, and both are caught below.
                     s2 = (String) post.execute().get().toString();
                    // The raw response normally holds no "Toast", so showToast only logs it.
                    showToast(s2);
                    JSONObject mainobject = new JSONObject(s2);
                    JSONArray jsonArray = mainobject.getJSONArray("busseatlayout1");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // A ResponseCode of "0" marks a failed lookup, and ResponseStatus then holds
                    // the message shown to the user.
                    if (jsonObject.getString("ResponseCode").compareTo("0")==0){
                        dialog.cancel();
                        // The "Toast " prefix makes showToast display the text instead of logging
                        // it.
                        showToast("Toast "+jsonObject.getString("ResponseStatus"));
                    }else{
                        dialog.cancel();
                        String response = jsonArray.getJSONObject(0).getString("ResponseStatus");

                        // On success ResponseStatus holds a JSON array encoded as a string, so it
                        // is parsed a second time. Every element must carry all twelve keys read
                        // below. One missing key throws JSONException, and then nothing is drawn.
                        JSONArray jsonArraySeater = new JSONArray(response);
                        for (int i=0;i<jsonArraySeater.length();i++){
                            JSONObject jsonObjectSeater = jsonArraySeater.getJSONObject (i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("zindex", jsonObjectSeater.getString("zindex"));
                            map.put("row", jsonObjectSeater.getString("row"));
                            map.put("Len", jsonObjectSeater.getString("Len"));
                            map.put("width", jsonObjectSeater.getString("width"));
                            map.put("ladiesSeat", jsonObjectSeater.getString("ladiesSeat"));
                            map.put("Isavilable", jsonObjectSeater.getString("Isavilable"));
                            map.put("ID", jsonObjectSeater.getString("ID"));
                            map.put("fare", jsonObjectSeater.getString("fare"));
                            map.put("TfareWithTax", jsonObjectSeater.getString("TfareWithTax"));
                            map.put("Issleeper", jsonObjectSeater.getString("Issleeper"));
                            map.put("bp", jsonObjectSeater.getString("bp"));
                            map.put("Ac", jsonObjectSeater.getString("Ac"));
                            contents.add(map);
                        }
                        // The order matters. SortData must fill the deck lists before LowerLayout
                        // and UpperLayout read them. select_bus is reset to 0 to match the lower
                        // deck that Seat_Visible shows.
                        SortData();
                        select_bus=0;
                        // Both calls only queue work on the UI thread and return at once.
                        LowerLayout();
                        UpperLayout();
                    }

                } catch (InterruptedException e) {
                    // showToast displays the text after "Toast", here " InterruptedException".
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A parse error is only printed. The dialog is still closed below, and no
                    // seats are drawn.
                    e.printStackTrace();
                }
                // Reached after success and after any of the three caught exceptions, so the
                // spinner does not stay open.
                dialog.dismiss();
            }
        }.start();

    }
    // Messages containing "Toast" are shown from the first space on; everything else is only logged.
    public void showToast(final String toast) {
        // Safe to call from the worker thread because the work is posted to the UI thread.
        // Example: "Toast Invalid request" is shown as " Invalid request", keeping the leading
        // space, because the substring starts at the first space.
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")){
                    String s= toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("result",toast);
                }
            }
        });
    }

    /**
     * Splits contents into the two deck lists by exact zindex string. A seat whose zindex is
     * neither "0" nor "1" lands in no deck and is never drawn. Both lists are only appended to
     * here.
     */
    private void SortData(){
        System.out.println("size of contents"+contents.size());
        for (int k=0;k<contents.size();k++){
            HashMap<String, String> mp = new HashMap<String, String>(contents.get(k));
            // mp is a copy used only for reading. The original map object is the one stored in the
            // deck list.
            if (mp.get("zindex").compareTo("1")==0){
                busupperlayout.add(contents.get(k));
            }
            if (mp.get("zindex").compareTo("0")==0){
                buslowerlayout.add(contents.get(k));
            }
        }
        // Shows the lower deck first, which matches select_bus being set to 0 afterwards.
        Seat_Visible();
    }
    /**
     * Draws the lower deck into mainll on the UI thread, one horizontal strip per distinct row
     * value.
     */
    private void LowerLayout() {
        runOnUiThread(new Runnable() {
            public void run() {
                // This already runs on the UI thread, and runOnUiThread runs its action at once
                // when called from that thread. So DuplicateRemove has set entryList_lower before
                // the loop below reads it.
                DuplicateRemove();
                k=0;
                // Rows come in sorted string order. For example, rows "1", "2" and "10" are drawn
                // as "1", "10", "2", each as its own strip stacked in mainll.
                for (final String row_lower:entryList_lower.elementSet()) {

                    LinearLayout coloumn = new LinearLayout(Bus_Seat_Layout.this);
                    ViewGroup.LayoutParams params_col = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    coloumn.setLayoutParams(params_col);
                    coloumn.setOrientation(LinearLayout.HORIZONTAL);
                    // count(row) is the number of lower-deck seats with that row value. For
                    // example, four seats with row "3" give i = 0 to 3, and rowSeat returns them
                    // in list order.
                    for (int i=0;i<entryList_lower.count(row_lower);i++){

                        // The i-th seat of this row is looked up in buslowerlayout by its "row"
                        // field, keeping list order within the row, so rows may arrive in any
                        // order. k still counts the seats drawn so far.
                        final HashMap<String, String> lay_content = new HashMap<String, String>(rowSeat(buslowerlayout, row_lower, i));
                        // The exact Len/width strings choose the shape: "1"/"1" is a seater,
                        // "1"/"2" is a vertical sleeper and "2"/"1" is a horizontal sleeper. Any
                        // other pair draws nothing for that seat, although k still advances.
                        if (lay_content.get("Len").compareTo("1")==0&&lay_content.get("width").compareTo("1")==0){
                            // The ladies check comes first, so a ladies seat gets the ladies image
                            // and no click listener, whatever its Isavilable value.
                            if (lay_content.get("ladiesSeat").compareToIgnoreCase("True")==0){

                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Margins are left 10 and top 30 pixels. The wrapper
                                // RelativeLayout aligns the seat image to its bottom edge.
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                // IDs restart at 1 in every row, so the same view ID appears in
                                // many rows and in both decks.
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.seater_ladies);
                                div.addView(seat_image);
                                coloumn.addView(div);

                            }else
                            if (lay_content.get("Isavilable").compareToIgnoreCase("False")==0){
                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.seater_book);
                                div.addView(seat_image);
                                coloumn.addView(div);
                            }else {
                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                final ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                // Only this single-seat branch sets the tag and adds to imageViews
                                // and id. The sleeper branches below do neither.
                                seat_image.setTag(lay_content.get("ID"));
                                seat_image.setLayoutParams(Layout_seat_param);
                                // The white background doubles as the selection flag that the
                                // click listener checks.
                                seat_image.setBackgroundColor(getResources().getColor(R.color.white));
                                seat_image.setImageResource(R.drawable.seater);
                                imageViews.add(seat_image);
                                // The price comes from "fare", not "TfareWithTax", and must be a
                                // plain integer string such as "450". A value such as "450.50"
                                // makes parseInt throw NumberFormatException while drawing.
                                final int fare=Integer.parseInt(lay_content.get("fare"));
                                final String sea_id=lay_content.get("ID");
                                id.add(lay_content.get("ID"));
                                seat_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A white background marks a seat that is not selected yet
                                        ColorDrawable viewColor = (ColorDrawable) v.getBackground();
                                        int colorId = viewColor.getColor();
                                        // setBackgroundColor gives the view a ColorDrawable, so
                                        // the cast above holds. Btn_chk changes the background to
                                        // colorPrimary, so the next tap on the same seat calls
                                        // Btn_unchek.
                                        if (colorId==getResources().getColor(R.color.white)){
                                            Btn_chk(seat_image,fare,sea_id,lay_content);
                                        }else {
                                            Btn_unchek(seat_image,fare,sea_id);
                                        }
                                    }
                                });
                                div.addView(seat_image);
                                coloumn.addView(div);
                            }
                        }
                        // Vertical sleeper. It follows the same ladies, booked and free order as
                        // the seater, with the sleeper images.
                        if (lay_content.get("Len").compareTo("1")==0&&lay_content.get("width").compareTo("2")==0){
                            if (lay_content.get("ladiesSeat").compareToIgnoreCase("True")==0){

                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.sleeper_vertical_ladies);
                                div.addView(seat_image);
                                coloumn.addView(div);
                            }else
                            if (lay_content.get("Isavilable").compareToIgnoreCase("False")==0){
                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.sleeper_vertical_book);
                                div.addView(seat_image);
                                coloumn.addView(div);
                            }else {
                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                final ImageView seat_image=new ImageView(Bus_Seat_Layout.this);

                                // Fare and ID are read before the view is built so the listener
                                // can capture them as final values.
                                final int fare=Integer.parseInt(lay_content.get("fare"));
                                final String sea_id=lay_content.get("ID");
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setBackgroundColor(getResources().getColor(R.color.white));
                                seat_image.setImageResource(R.drawable.sleeper_vertical);
                                seat_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ColorDrawable viewColor = (ColorDrawable) v.getBackground();
                                        int colorId = viewColor.getColor();
                                        if (colorId==getResources().getColor(R.color.white)){
                                            Btn_chk(seat_image,fare,sea_id,lay_content);
                                        }else {
                                            Btn_unchek(seat_image,fare,sea_id);
                                        }

                                    }
                                });
                                div.addView(seat_image);
                                coloumn.addView(div);
                            }

                        }
                        // Horizontal sleeper, with the same three cases.
                        if (lay_content.get("Len").compareTo("2")==0&&lay_content.get("width").compareTo("1")==0){
                            if (lay_content.get("ladiesSeat").compareToIgnoreCase("True")==0){

                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.sleeper_horizontal_ladies);
                                div.addView(seat_image);
                                coloumn.addView(div);
                            }else
                            if (lay_content.get("Isavilable").compareToIgnoreCase("False")==0){
                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.sleeper_horizontal_book);
                                div.addView(seat_image);
                                coloumn.addView(div);
                            }else {
                                LinearLayout.LayoutParams Layout_div_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_div_param.setMargins(10,30,0,0);
                                RelativeLayout div = new RelativeLayout(Bus_Seat_Layout.this);
                                div.setLayoutParams(Layout_div_param);
                                RelativeLayout.LayoutParams Layout_seat_param = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                final ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                final int fare=Integer.parseInt(lay_content.get("fare"));
                                final String sea_id=lay_content.get("ID");
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setBackgroundColor(getResources().getColor(R.color.white));
                                seat_image.setImageResource(R.drawable.sleeper_horizontal);
                                seat_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ColorDrawable viewColor = (ColorDrawable) v.getBackground();
                                        int colorId = viewColor.getColor();
                                        if (colorId==getResources().getColor(R.color.white)){
                                            Btn_chk(seat_image,fare,sea_id,lay_content);
                                        }else {
                                            Btn_unchek(seat_image,fare,sea_id);
                                        }

                                    }
                                });
                                div.addView(seat_image);
                                coloumn.addView(div);
                            }

                        }
                        // k counts every row entry handled, including those with an unmatched
                        // shape.
                        k++;
                    }
                    // A strip is added only after all its seats are placed, so rows stack top to
                    // bottom in sorted row order.
                    mainll.addView(coloumn);
                }
            }
        });
    }

    /**
     * Draws the upper deck into mainll_upper. It differs from the lower deck in three ways: seats
     * go straight into the row strip without a wrapper, margins are 30 and 30, and only the two
     * sleeper shapes are handled. A Len 1, width 1 seat on this deck is not drawn.
     */
    private void UpperLayout() {
        runOnUiThread(new Runnable() {
            public void run() {
                k=0;
                // Recomputes both decks' counts. The lower result does not change because the deck
                // lists have not changed since LowerLayout ran.
                DuplicateRemove();
                for (final String row_lower:entryList_upper.elementSet()) {

                    LinearLayout coloumn = new LinearLayout(Bus_Seat_Layout.this);
                    ViewGroup.LayoutParams params_col = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    coloumn.setLayoutParams(params_col);
                    coloumn.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i=0;i<entryList_upper.count(row_lower);i++){
                        // Same row lookup as the lower deck, taken from busupperlayout.
                        final HashMap<String, String> lay_content = new HashMap<String, String>(rowSeat(busupperlayout, row_lower, i));
                        // Vertical sleeper: ladies and booked seats only get an image, and free
                        // seats get the white background and toggle listener.
                        if (lay_content.get("Len").compareTo("1")==0&&lay_content.get("width").compareTo("2")==0){
                            if (lay_content.get("ladiesSeat").compareToIgnoreCase("True")==0){

                                LinearLayout.LayoutParams Layout_seat_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.setMargins(30,30,0,0);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.sleeper_vertical_ladies);
                                coloumn.addView(seat_image);
                            }else
                            if (lay_content.get("Isavilable").compareToIgnoreCase("False")==0){
                                LinearLayout.LayoutParams Layout_seat_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.setMargins(30,30,0,0);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.sleeper_vertical_book);
                                coloumn.addView(seat_image);
                            }else {
                                LinearLayout.LayoutParams Layout_seat_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.setMargins(30,30,0,0);
                                final int fare=Integer.parseInt(lay_content.get("fare"));
                                final String sea_id=lay_content.get("ID");
                                final ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setBackgroundColor(getResources().getColor(R.color.white));
                                seat_image.setImageResource(R.drawable.sleeper_vertical);
                                seat_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ColorDrawable viewColor = (ColorDrawable) v.getBackground();
                                        int colorId = viewColor.getColor();
                                        if (colorId==getResources().getColor(R.color.white)){
                                            Btn_chk(seat_image,fare,sea_id,lay_content);
                                        }else {
                                            Btn_unchek(seat_image,fare,sea_id);
                                        }

                                    }
                                });
                                coloumn.addView(seat_image);
                            }

                        }
                        // Horizontal sleeper, with the same three cases as above.
                        if (lay_content.get("Len").compareTo("2")==0&&lay_content.get("width").compareTo("1")==0){
                            if (lay_content.get("ladiesSeat").compareToIgnoreCase("True")==0){

                                LinearLayout.LayoutParams Layout_seat_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.setMargins(30,30,0,0);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.sleeper_horizontal_ladies);
                                coloumn.addView(seat_image);
                            }else
                            if (lay_content.get("Isavilable").compareToIgnoreCase("False")==0){
                                LinearLayout.LayoutParams Layout_seat_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.setMargins(30,30,0,0);
                                ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setImageResource(R.drawable.sleeper_horizontal_book);
                                coloumn.addView(seat_image);
                            }else {
                                LinearLayout.LayoutParams Layout_seat_param = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                Layout_seat_param.setMargins(30,30,0,0);
                                final int fare=Integer.parseInt(lay_content.get("fare"));
                                final String sea_id=lay_content.get("ID");
                                final ImageView seat_image=new ImageView(Bus_Seat_Layout.this);
                                seat_image.setId(i+1);
                                seat_image.setLayoutParams(Layout_seat_param);
                                seat_image.setBackgroundColor(getResources().getColor(R.color.white));
                                seat_image.setImageResource(R.drawable.sleeper_horizontal);
                                seat_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ColorDrawable viewColor = (ColorDrawable) v.getBackground();
                                        int colorId = viewColor.getColor();
                                        if (colorId==getResources().getColor(R.color.white)){
                                            Btn_chk(seat_image,fare,sea_id,lay_content);
                                        }else {
                                            Btn_unchek(seat_image,fare,sea_id);
                                        }

                                    }
                                });
                                coloumn.addView(seat_image);
                            }

                        }
                        k++;
                    }
                    // Each finished row strip is stacked under the previous one.
                    mainll_upper.addView(coloumn);
                }
            }
        });
    }
    /**
     * Counts seats per row value for each deck and stores the counts as sorted immutable
     * multisets. Example: lower rows "2", "1", "2", "10" give entryList_lower with "1" once, "10"
     * once and "2" twice, in that order.
     */
    private void DuplicateRemove(){
        runOnUiThread(new Runnable() {
            public void run() {
                List<String> list_col = new ArrayList<String>();
                for (int k=0;k<busupperlayout.size();k++){
                    HashMap<String,String> map = new HashMap<String, String>(busupperlayout.get(k));
                    list_col.add(map.get("row"));
                    System.out.println("testing loop" + map.get("row"));
                }
                num_col = Lists.newArrayList(Sets.newHashSet(list_col));
                Multiset<String> colounmwiseCount = HashMultiset.create((list_col));
                countX= colounmwiseCount.count(colounmwiseCount.elementSet());
                // copyOf sorts by natural String order and takes a snapshot. Later changes to
                // busupperlayout are not seen until this method runs again.
                entryList_upper = ImmutableSortedMultiset.copyOf(colounmwiseCount);
                System.out.println("number of coloumn" + entryList_upper.elementSet());

                List<String> list_col_lower = new ArrayList<String>();
                for (int k=0;k<buslowerlayout.size();k++){
                    HashMap<String,String> map = new HashMap<String, String>(buslowerlayout.get(k));
                    list_col_lower.add(map.get("row"));
                    System.out.println("testing loop" + map.get("row"));
                }
                num_col = Lists.newArrayList(Sets.newHashSet(list_col_lower));
                final Multiset<String> rowwiseCount = HashMultiset.create((list_col_lower));
                countX= rowwiseCount.count(rowwiseCount.elementSet());
                entryList_lower = ImmutableSortedMultiset.copyOf(rowwiseCount);
                System.out.println("number of coloumn" + entryList_lower.elementSet());
            }
        });

    }
    /**
     * Marks a seat as selected and updates the totals. Example: checking seat "5" at 400 and then
     * seat "6" at 450 gives sb "5,6,", total_fare 850 and seat_count 2.
     */
    private void Btn_chk(ImageView imageView, int seatFare, String seatId, HashMap<String, String> map){
        // The trailing comma stays in the displayed text. Btn_unchek depends on each entry having
        // the form "ID,".
        sb.append(seatId+",");
        total_fare=total_fare+seatFare;
        seat_count=seat_count+1;
        seat.setText("Seats:"+sb);
        fare.setText("Fare:"+getString(R.string.rs)+" "+total_fare);
        imageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The MULTIPLY filter tints the seat drawable while it is selected.
        imageView.setColorFilter(Color.rgb(123, 73, 122), PorterDuff.Mode.MULTIPLY);
        // Stores the seat's full map, including bp and Ac. The first stored map supplies those two
        // values when proceeding.
        send_seat_data.add(map);
    }
    /**
     * Undoes Btn_chk for one seat: it subtracts the fare, lowers the count, removes the ID from sb
     * and the map from send_seat_data.
     */
    private void Btn_unchek(ImageView imageView, int seatFare, String seatId){
        total_fare=total_fare-seatFare;
        seat_count=seat_count-1;
        int index=sb.indexOf(seatId+",");
        // Deletes the ID and its comma. Example: sb "5,6," with seatId "6" finds index 2 and
        // deletes positions 2 to 4, leaving "5,".
        sb=sb.delete(index,index+seatId.length()+1);
        seat.setText("Seats:"+sb);
        fare.setText("Fare:"+getString(R.string.rs)+" "+total_fare);
        imageView.setBackgroundColor(getResources().getColor(R.color.white));
        // Multiplying by white leaves the drawable's colours unchanged, which clears the tint
        // added by Btn_chk.
        imageView.setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
        // Removes only the first map whose "ID" matches, then stops.
        for (int j=0;j<send_seat_data.size();j++){
            if (seatId!=null&&seatId.equals(send_seat_data.get(j).get("ID"))){
                send_seat_data.remove(j);
                break;
            }
        }
    }
    /**
     * Called from the worker thread through SortData, so the visibility change is posted to the UI
     * thread. The lower deck is the default view.
     */
    private void Seat_Visible(){
        runOnUiThread(new Runnable() {
            public void run() {
                rotateLayout_lower.setVisibility(View.VISIBLE);
                rotateLayout_upper.setVisibility(View.GONE);
            }
        });
    }

    // Returns the n-th seat (in list order) whose "row" equals the given row.
    private HashMap<String, String> rowSeat(List<HashMap<String, String>> deck, String row, int n){
        // n counts down on each row match and the check happens before the decrement. Example:
        // rows "1", "2", "1" with row "1" and n 1: the first map fails the test (n goes to 0), the
        // second does not match the row, and the third passes (0 == 0) and is returned.
        for (HashMap<String, String> m : deck) {
            if (row.equals(m.get("row")) && n-- == 0) {
                return m;
            }
        }
        // This is reached only when fewer than n+1 maps share the row. The layout loops take n
        // below the row's multiset count, which is built from the same list, so they always find a
        // match.
        return null;
    }

    /**
     * Up navigation closes the screen. The imagepopup item is consumed with no action, and other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.imagepopup:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }


}
