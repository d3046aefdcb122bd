/*
 * Shows a chosen one-way or round-trip flight from the launching intent's extras, asks the server
 * for each leg's tax and fare breakdown, and totals the price for the booked adults, children and
 * infants. onCreate fills the outbound views. When the "activity" extra equals "return" it also
 * fills the return views through InitReturn, and then it calls GetTaxFare. GetTaxFare's worker
 * thread parses the reply and posts SetAmountCalculation to the UI thread; for a round trip the
 * same thread then runs GetTaxFareReturn, whose totals are added on top of the outbound ones. The
 * running totals live in fields shared by these methods and are read by the two buttons, which
 * forward them as string extras to the passenger details and amount screens, while tapping the
 * fare rule text fetches the rules on demand.
 */
package com.CyveZa.Flight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the extras "activity", "station_from", "station_to", "doj", "NumberofStops" and the three
 * passenger counts, and the counts must parse as integers. A round trip also needs the "_return"
 * variants read in InitReturn and GetTaxFareReturn.
 */
public class Flight_DetailsActivity extends AppCompatActivity {
    /**
     * Progress spinner shared by every request in this screen; worker threads dismiss or cancel it
     * when a reply or an error arrives.
     */
    private Dialog dialog;
    Button amount_to_pay,comtinue;
    SharedPreferences settings;
    Context ctx=this;
    TextView mid_duration_return,a_time_return,d_time_return,mid_duration,num_stops_return,doj_return,s_airportcodereturn, d_airportcodereturn,upper_durationreturn,source_airport_tv,destination_airport_tv,source_city,destination_city,source_airportcode,destination_airportcode,upper_duration,ar_time,de_time,num_stops_upper,doj_tv,airlinecode_air,airlinecode_return,refundable,flightname,source_airport_return,
    source_city_return,destination_airport_return,destination_city_return,flight_name_return;
    ImageView flight_logo,flight_logo_return;
    /**
     * Each station extra split on commas: index 0 holds the "City(Airport)" text and index 1 the
     * station code, which the buttons and the return section read directly.
     */
    String[] sourcestation,destinationstation;
    String destination_airport,usertrackid, source_cityname,destination_cityname, source_airport, source, destination,arrivaltime,departuretime,doj,flightid,classcode,airlinecode,duration,num_stops,amount;
    String baseamount_return,refund,body,stringairlinecode_return;
    String flight_name,flight_img;
    String listconnectingFlight;
    /**
     * Per-segment tax entries keyed FlightId, AdultTax, ChildTax and InfantTax. GetTaxFare appends
     * the outbound segments, and GetTaxFareReturn clears the list before adding the return ones,
     * so the calculations work from copies taken before that clear.
     */
    ArrayList<HashMap<String, String>> contents=new ArrayList<HashMap<String, String>>();
    /**
     * Most recently parsed TaxResFlightSegments array; each tax reply overwrites it before its
     * segments are copied into contents.
     */
    JSONArray jsonArray;
    /**
     * Money totals that only ever grow through additions, so each stays right only if its
     * calculation runs once per leg. The plain names hold the outbound leg, the _return names hold
     * the return leg, and TotalAmtPay ends as the sum of both legs' gross totals.
     */
    double totalServiceChareges=0,TotalGrossAmount=0,TotalTaxAmount=0,TransactionFee=0,TotalAmtPay=0,totalCommission=0,
        totalbaseamount=0,totalbaseamount_adult=0,totalbaseamount_child=0,totalbaseamount_infant=0,totalServiceChareges_return=0,TotalGrossAmount_return=0,TotalTaxAmount_return=0,TransactionFee_return=0,
            TotalAmtPay_return=0,totalCommission_return=0, totalbaseamount_return=0,totalbaseamount_adult_return=0,totalbaseamount_child_return=0,totalbaseamount_infant_return=0;
    /**
     * Passenger counts are parsed once in onCreate and used as multipliers for every fare field.
     * num_travellers is added to exactly once per screen: in SetAmountCalculation for one-way and
     * in SetAmountCalculationReturn for a round trip. The two total_amt fields hold gross totals
     * cut to int.
     */
    int countadult,countchild,countinfant,num_travellers=0,total_amt_departure=0,total_amt_return=0;
    /**
     * Shared by both date conversions; when parsing fails, date keeps whatever it held before.
     */
    DateFormat formatter;
    Date date;
    /**
     * Outbound connecting segments, each with FlightId, AirlineCode, ClassCode and BasicAmount.
     * The list is filled only when the outbound leg has stops and is then used to build the
     * connecting-flight tax request.
     */
    ArrayList<HashMap<String, String>> connecting_flightlistt = new ArrayList<HashMap<String, String>>();
    /**
     * Return segments: a single entry built from the extras for a non-stop return, otherwise the
     * parsed connecting list. GetTaxFareReturn prices them and the continue button forwards the
     * list.
     */
    ArrayList<HashMap<String, String>> connecting_flightlistt_return = new ArrayList<HashMap<String, String>>();
    LinearLayout return_ll;
    TextView fare_ruls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_details_activity);
        // Created before any request is made, because GetTaxFare at the end of onCreate shows it
        // at once.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        source_airport_tv=(TextView) findViewById(R.id.source_airport);
        destination_airport_tv=(TextView)findViewById(R.id.destination_airport);
        source_city=(TextView)findViewById(R.id.source_city);
        destination_city=(TextView)findViewById(R.id.destination_city);
        source_airportcode=(TextView)findViewById(R.id.s_airportcode);
        destination_airportcode=(TextView)findViewById(R.id.d_airportcode);
        upper_duration=(TextView)findViewById(R.id.upper_duration);
        ar_time=(TextView)findViewById(R.id.a_time);
        de_time=(TextView)findViewById(R.id.d_time);
        mid_duration=(TextView)findViewById(R.id.mid_duration);
        num_stops_upper=(TextView)findViewById(R.id.num_stops);
        doj_tv=(TextView)findViewById(R.id.doj);
        airlinecode_air=(TextView)findViewById(R.id.airlinecode);
        refundable=(TextView)findViewById(R.id.refundable);
        flightname=(TextView)findViewById(R.id.flight_name);
        flight_logo=(ImageView)findViewById(R.id.flight_logo);
        amount_to_pay=(Button)findViewById(R.id.amount_to_pay);
        comtinue=(Button)findViewById(R.id.comtinue);
        return_ll=(LinearLayout)findViewById(R.id.return_ll);
        fare_ruls=(TextView)findViewById(R.id.fare_ruls);
        // Sends the identifiers and totals held at the moment of the tap. Before the tax reply has
        // been summed, TotalAmtPay and the base amounts are still 0; afterwards TotalAmtPay goes
        // as the double's text, such as "15500.0".
        comtinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Flight_DetailsActivity.this,Flight_PassangerDetailsActivity.class);
                i.putExtra("countadult",""+countadult);
                i.putExtra("countchild",""+countchild);
                i.putExtra("countinfant",""+countinfant);
                // Station codes come from index 1 of the split station extras, such as "MCA" from
                // "Metro(Central Airport),MCA".
                i.putExtra("s_stationcode",""+sourcestation[1]);
                i.putExtra("d_stationcode",""+destinationstation[1]);
                i.putExtra("usertrackid",usertrackid);
                i.putExtra("flightid",flightid);
                i.putExtra("classcode",classcode);
                i.putExtra("totalamount",""+TotalAmtPay);
                i.putExtra("airlinecode",airlinecode);
                i.putExtra("listconnectingFlight",listconnectingFlight);
                i.putExtra("num_stops",num_stops);
                // The "activity" extra is required here, since compareTo is called on it directly;
                // any value other than "return" is treated as a one-way booking.
                if (getIntent().getStringExtra("activity").compareTo("return")==0){
                    i.putExtra("airlinecode_return",stringairlinecode_return);
                    // Both base amounts are the int-truncated gross totals, so a gross of 8500.75
                    // is sent as "8500".
                    i.putExtra("baseamount_return",""+total_amt_return);
                    i.putExtra("baseamount_departure",""+total_amt_departure);
                    // The ArrayList of HashMaps is sent through the Serializable overload of
                    // putExtra.
                    i.putExtra("listconnectingFlight_return",connecting_flightlistt_return);
                    i.putExtra("activity","return");
                }else{
                    i.putExtra("activity","departure");
                }
                startActivity(i);
            }
        });
        // Forwards each passenger type's base total plus service charges, taxes and transaction
        // fees for both legs so the next screen can itemise the fare. The _return fields stay 0
        // for a one-way trip.
        amount_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Flight_DetailsActivity.this,Flight_CalculateAmount.class);
                i.putExtra("countadult",""+countadult);
                i.putExtra("countchild",""+countchild);
                i.putExtra("countinfant",""+countinfant);
                i.putExtra("totalbaseamount_adult",""+totalbaseamount_adult);
                i.putExtra("totalbaseamount_child",""+totalbaseamount_child);
                i.putExtra("totalbaseamount_infant",""+totalbaseamount_infant);
                i.putExtra("totalServiceChareges",""+totalServiceChareges);
                i.putExtra("TotalTaxAmount",""+TotalTaxAmount);
                i.putExtra("TransactionFee",""+TransactionFee);
                i.putExtra("totalbaseamount_adult_return",""+totalbaseamount_adult_return);
                i.putExtra("totalbaseamount_child_return",""+totalbaseamount_child_return);
                i.putExtra("totalbaseamount_infant_return",""+totalbaseamount_infant_return);
                i.putExtra("totalServiceChareges_return",""+totalServiceChareges_return);
                i.putExtra("TotalTaxAmount_return",""+TotalTaxAmount_return);
                i.putExtra("TransactionFee_return",""+TransactionFee_return);
                i.putExtra("TotalAmtPay",""+TotalAmtPay);
                if (getIntent().getStringExtra("activity").compareTo("return")==0){
                    i.putExtra("activity","return");
                }else{
                    i.putExtra("activity","departure");
                }
                startActivity(i);
            }
        });
        // Every tap starts a new fare rule request; nothing is cached between taps.
        fare_ruls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListData();
            }
        });
        source=getIntent().getStringExtra("station_from");
        destination=getIntent().getStringExtra("station_to");
        arrivaltime=getIntent().getStringExtra("ArivalTime");
        departuretime=getIntent().getStringExtra("depTime");
        duration=getIntent().getStringExtra("Duration");
        airlinecode=getIntent().getStringExtra("AirlineCode");
        num_stops=getIntent().getStringExtra("NumberofStops");
         doj=getIntent().getStringExtra("doj");
        refund=getIntent().getStringExtra("refund");
        usertrackid=getIntent().getStringExtra("usertrackid");
        flightid=getIntent().getStringExtra("FlightId");
        classcode=getIntent().getStringExtra("ClassCode");
        amount=getIntent().getStringExtra("Amount");
        flight_name=getIntent().getStringExtra("name");
        flight_img=getIntent().getStringExtra("Img");
        listconnectingFlight=getIntent().getStringExtra("listConnectingFlight");
        // parseInt throws NumberFormatException when a count extra is missing or not numeric,
        // which ends onCreate before any view is filled from the counts.
        countadult=Integer.parseInt(getIntent().getStringExtra("adultcount"));
        countchild=Integer.parseInt(getIntent().getStringExtra("childcount"));
        countinfant=Integer.parseInt(getIntent().getStringExtra("infantscount"));
        flightname.setText(flight_name);
        // Picasso loads the logo in the background and sets it on the view when the image arrives.
        Picasso.with(ctx).load(flight_img).into(flight_logo);
        // For "Metro(Central Airport),MCA" the split gives ["Metro(Central Airport)", "MCA"]. The
        // text between the brackets, "Central Airport", becomes the airport and the text before
        // "(", "Metro", becomes the city. Each station extra must contain a comma and both
        // brackets.
        sourcestation=source.split(",");
        destinationstation=destination.split(",");
        source_airport=sourcestation[0].substring(sourcestation[0].indexOf("(") + 1,sourcestation[0].indexOf(")"));
        destination_airport=destinationstation[0].substring(destinationstation[0].indexOf("(") + 1,destinationstation[0].indexOf(")"));
        source_cityname=sourcestation[0].substring(0,sourcestation[0].indexOf("("));
        destination_cityname=destinationstation[0].substring(0,destinationstation[0].indexOf("("));
        source_airport_tv.setText(source_airport);
        destination_airport_tv.setText(destination_airport);
        // "India" is appended straight after the city text with no separator, giving for example
        // "MCA , MetroIndia".
        source_city.setText(sourcestation[1]+" , "+source_cityname+"India");
        destination_city.setText(destinationstation[1]+" , "+destination_cityname+"India");
        source_airportcode.setText(sourcestation[1]);
        destination_airportcode.setText(destinationstation[1]);
        upper_duration.setText(duration);
        de_time.setText(departuretime);
        ar_time.setText(arrivaltime);
        mid_duration.setText(duration);
        // Any stop count that contains the character "0" counts as non-stop. The same test later
        // chooses whether the connecting list is parsed and which tax request body is built.
        if (num_stops.contains("0")){
            num_stops_upper.setText("Non Stop");
        }else{
            num_stops_upper.setText(num_stops);
        }
        // The journey date arrives as MM/dd/yyyy and is shown as short weekday, two-digit day and
        // short month name. A parse exception is swallowed, so formatting falls back to whatever
        // date already held.
        try {
            formatter = new SimpleDateFormat("MM/dd/yyyy");
            date = formatter.parse(doj);
        }catch (Exception e){

        }
        String doj_mod = new SimpleDateFormat("E, dd MMM").format(date);
        doj_tv.setText(doj_mod);
        airlinecode_air.setText(airlinecode);
        refundable.setText(refund);
        // Only a trip with stops carries a connecting-flight JSON list. A JSON error ends the loop
        // silently and keeps the segments added up to that point.
        if (!num_stops.contains("0")){
            try {
                JSONArray json=new JSONArray(listconnectingFlight);
                for (int i=0;i<json.length();i++){
                    JSONObject jsonObject=json.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("FlightId", "" + jsonObject.getString("FlightId"));
                    map.put("AirlineCode", "" + jsonObject.getString("AirlineCode"));
                    map.put("ClassCode", "" + jsonObject.getString("ClassCode"));
                    map.put("BasicAmount", "" + jsonObject.getString("BasicAmount"));
                    connecting_flightlistt.add(map);
                }
                }catch (Exception e){

            }
        }
        // InitReturn must run before GetTaxFare, because the outbound worker thread chains
        // GetTaxFareReturn, which reads connecting_flightlistt_return built there.
        if (getIntent().getStringExtra("activity").compareTo("return")==0){
            InitReturn();
        }else {
            return_ll.setVisibility(View.GONE);
        }

        GetTaxFare();
    }

    /**
     * Fills the return section by mirroring the outbound stations, since the return leg departs
     * from the outbound destination. The leg's times, name, logo and stop count come from the
     * _return extras, and the method builds connecting_flightlistt_return for GetTaxFareReturn and
     * the continue button.
     */
    private void InitReturn() {
        s_airportcodereturn =(TextView)findViewById(R.id.s_airportcodereturn);
        d_airportcodereturn=(TextView)findViewById(R.id.d_airportcodereturn);
        upper_durationreturn=(TextView)findViewById(R.id.upper_durationreturn);
        doj_return=(TextView)findViewById(R.id.doj_return);
        num_stops_return=(TextView)findViewById(R.id.num_stops_return);
        d_time_return=(TextView)findViewById(R.id.d_time_return);
        mid_duration_return=(TextView)findViewById(R.id.mid_duration_return);
        a_time_return=(TextView)findViewById(R.id.a_time_return);
        source_airport_return=(TextView)findViewById(R.id.source_airport_return);
        source_city_return=(TextView)findViewById(R.id.source_city_return);
        destination_airport_return=(TextView)findViewById(R.id.destination_airport_return);
        destination_city_return=(TextView)findViewById(R.id.destination_city_return);
        flight_name_return=(TextView)findViewById(R.id.flight_name_return);
        airlinecode_return=(TextView)findViewById(R.id.airlinecode_return);
        flight_logo_return=(ImageView)findViewById(R.id.flight_logo_return);
        // Kept in fields so the continue button can forward the return airline code later.
        stringairlinecode_return=getIntent().getStringExtra("AirlineCode_return");
        baseamount_return=getIntent().getStringExtra("Amount_return");
        // Source and destination codes are swapped relative to the outbound leg.
        s_airportcodereturn.setText(destinationstation[1]);
        d_airportcodereturn.setText(sourcestation[1]);
        upper_durationreturn.setText(getIntent().getStringExtra("Duration_return"));
        d_time_return.setText(getIntent().getStringExtra("depTime_return"));
        a_time_return.setText(getIntent().getStringExtra("ArivalTime_return"));
        mid_duration_return.setText(getIntent().getStringExtra("Duration_return"));
        source_airport_return.setText(destination_airport);
        destination_airport_return.setText(source_airport);
        source_city_return.setText(destinationstation[1]+" , "+destination_cityname+"India");
        destination_city_return.setText(sourcestation[1]+" , "+source_cityname+"India");
        flight_name_return.setText(getIntent().getStringExtra("name_return"));
        airlinecode_return.setText(getIntent().getStringExtra("AirlineCode_return"));
        Picasso.with(ctx).load(getIntent().getStringExtra("Img_return")).into(flight_logo_return);
        // Uses the same "contains 0" test as the outbound leg to show "Non Stop".
        if (getIntent().getStringExtra("NumberofStops_return").contains("0")){
            num_stops_return.setText("Non Stop");
        }else{
            num_stops_return.setText(getIntent().getStringExtra("NumberofStops_return"));
        }
        try {
            formatter = new SimpleDateFormat("MM/dd/yyyy");
            date = formatter.parse(getIntent().getStringExtra("return_doj"));
        }catch (Exception e){

        }
        String doj_mod = new SimpleDateFormat("E, dd MMM").format(date);
        doj_return.setText(doj_mod);
        // A non-stop return gets one entry from the leg's own extras, so the list is never empty
        // in that case. A multi-stop return parses the JSON list instead, and on an error the
        // exception is printed and the entries added so far remain.
        if (getIntent().getStringExtra("NumberofStops_return").contains("0")) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("FlightId", getIntent().getStringExtra("FlightId_return"));
            map.put("AirlineCode", getIntent().getStringExtra("AirlineCode_return"));
            map.put("ClassCode", getIntent().getStringExtra("ClassCode_return"));
            map.put("BasicAmount", getIntent().getStringExtra("Amount_return"));
            connecting_flightlistt_return.add(map);
        }else{
            try {
                String s=getIntent().getStringExtra("listConnectingFlight_return");
                JSONArray json=new JSONArray(s);
                for (int i=0;i<json.length();i++){
                    JSONObject jsonObject=json.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                map.put("FlightId", "" + jsonObject.getString("FlightId"));
                map.put("AirlineCode", "" + jsonObject.getString("AirlineCode"));
                map.put("ClassCode", "" + jsonObject.getString("ClassCode"));
                map.put("BasicAmount", "" + jsonObject.getString("BasicAmount"));
                connecting_flightlistt_return.add(map);
                }
            }catch (Exception e){
System.out.println(e.toString());
            }
        }

    }

    /**
     * Fetches the fare rules for the outbound flight. key and data are parallel lists, so entry i
     * of key names entry i of data, and both must be appended in the same order. The request runs
     * on a new thread, and a ResponseCode containing "1" opens the fare rule screen with the
     * ResponseStatus text.
     */
    private void getListData() {
        dialog.show();
        // Device IP, device id and mcode are read from the login preferences, with "" used when a
        // key is absent.
        settings =Flight_DetailsActivity.this.getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String ip_add=settings.getString("devip","").toString();
        String device_id=settings.getString("devid","").toString();
        String mcode=settings.getString("mcode","").toString();
        body=""+new FlightJsonWriterSample().FlightJsonWriterSampleFareRule(Flight_DetailsActivity.this, usertrackid, airlinecode, flightid, classcode);
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.domain_name));
        data.add("flightfarerule1");
        data.add(mcode);
        data.add(device_id);
        data.add(ip_add);
        data.add(usertrackid);
        data.add(flightid);
        data.add(airlinecode);
        data.add(classcode);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("Usertrakid");
        key.add("flightid");
        key.add("airlinecode");
        key.add("classcode");
        System.out.println("key"+key+"data"+data);
        // A separate thread is used because get() blocks until the reply arrives. Toasts go
        // through showToast, which switches to the UI thread.
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                GetResponce rc = new GetResponce(Flight_DetailsActivity.this.ctx, key,data);
                try {
                    String res = rc.execute().get().toString();
                    JSONObject jsonObject=new JSONObject(res);
                    JSONArray jsonArray=jsonObject.getJSONArray("flightfarerule1");
                    JSONObject res_obj=jsonArray.getJSONObject(0);
                    // Any code containing "1" counts as success. Otherwise the spinner is closed
                    // and either the status is shown or, for an inactive-account status, the user
                    // is sent to Login.
                    if (res_obj.getString("ResponseCode").contains("1")) {
                       String  msg=res_obj.getString("ResponseStatus");
                        Intent i=new Intent(Flight_DetailsActivity.this, Flight_FareRuleActivity.class);
                        i.putExtra("msg",msg);
                        startActivity(i);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        if (res_obj.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(Flight_DetailsActivity.this, Login.class);
                            startActivity(i);
                        } else {
                            showToast("Toast "+ res_obj.getString("ResponseStatus"));
                        }
                    }
                } catch (final InterruptedException ie) {
                    showToast("Toast InterruptedException");
                } catch (final ExecutionException ee) {
                    showToast("Toast ExecutionException");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        };
        thread.start();
    }
    // Messages starting with "Toast" are shown to the user (without the prefix), anything else is only logged
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if (toast.contains("Toast")){
                    String s=toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("result",toast);
                }
            }
        });
    }

    /**
     * Requests the outbound leg's taxes under the operation "flightgettax". A non-stop leg sends
     * its single flight and amount; a leg with stops sends every entry of connecting_flightlistt,
     * which onCreate must have filled first.
     */
    private void GetTaxFare() {
        dialog.show();
        settings =Flight_DetailsActivity.this.getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String ip_add=settings.getString("devip","").toString();
        String device_id=settings.getString("devid","").toString();
        String mcode=settings.getString("mcode","").toString();
        if (num_stops.contains("0")) {
            body = "" + new FlightJsonWriterSample().FlightJsonWriterSampleGateTax(Flight_DetailsActivity.this, usertrackid, airlinecode, flightid, classcode,amount);
        }else{
            body = "" + new FlightJsonWriterSample().FlightJsonWriterSampleGateTaxForConnectingFlight(Flight_DetailsActivity.this, usertrackid,connecting_flightlistt );
        }
        // Same pairing rule as the fare rule request: entry i of key names entry i of data.
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.domain_name));
        data.add("flightgettax");
        data.add(mcode);
        data.add(device_id);
        data.add(ip_add);
        data.add(body);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("body");
        System.out.println("key"+key+"data"+data);
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                GetResponce rc = new GetResponce(Flight_DetailsActivity.this.ctx, key,data);
                boolean returnStarted=false;
                try {
                    // The raw reply goes to showToast, which only logs it unless the text contains
                    // "Toast".
                    String res = rc.execute().get().toString();
                    showToast(res);
                      JSONObject jsonObject=new JSONObject(res);
                    JSONArray jsonArray=jsonObject.getJSONArray("flightgettax");
                    JSONObject res_obj=jsonArray.getJSONObject(0);
                    // Only a ResponseCode of exactly "0" counts as failure; any other code is
                    // parsed as a tax breakdown.
                    if (res_obj.getString("ResponseCode").compareTo("0")==0) {
                        dialog.cancel();
                        showToast("Toast "+res_obj.getString("ResponseStatus"));
                    } else {
                        // for a round trip the dialog stays up until the return fare is loaded
                        if (getIntent().getStringExtra("activity").compareTo("return")==0){

                        }else{
                            dialog.cancel();
                        }
                        // ResponseStatus is JSON text holding TaxOutput, which is itself JSON text
                        // holding TaxResFlightSegments, so each level is parsed again from a
                        // string. Each segment's three tax values stay as JSON text until
                        // SetAmountCalculation parses them.
                        String response = jsonArray.getJSONObject(0).getString("ResponseStatus");
                        JSONObject nestedObj=new JSONObject(response);
                        String response2=nestedObj.getString("TaxOutput");
                        JSONObject nestedObj2=new JSONObject(response2);
                         Flight_DetailsActivity.this.jsonArray=nestedObj2.getJSONArray("TaxResFlightSegments");
                        for (int i=0;i<Flight_DetailsActivity.this.jsonArray.length();i++){
                            JSONObject jsonObject1=Flight_DetailsActivity.this.jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("FlightId", "" + jsonObject1.getString("FlightId"));
                            map.put("AdultTax", "" + jsonObject1.getString("AdultTax"));
                            map.put("ChildTax", "" + jsonObject1.getString("ChildTax"));
                            map.put("InfantTax", "" + jsonObject1.getString("InfantTax"));
                            contents.add(map);
                        }
                        // The totals are posted to the UI thread and summed over every segment.
                        SetAmountCalculation();
                        if (getIntent().getStringExtra("activity").compareTo("return")==0){
                            returnStarted=true;
                            GetTaxFareReturn();
                        }

                        HashMap<String, String> map = new HashMap<String, String>(contents.get(0));
                                    String getAdultTax = map.get("AdultTax");
                                   System.out.println("flight response"+getAdultTax);


                    }
                } catch (final InterruptedException ie) {
                    showToast("Toast InterruptedException");
                } catch (final ExecutionException ee) {
                    showToast("Toast ExecutionException");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // dismiss runs on every path after the try except when the return request was
                // started, because that request closes the spinner itself once it finishes.
                if (!returnStarted) {
                    dialog.dismiss();
                }
            }
        };
        thread.start();
    }

    /**
     * Adds the outbound fare breakdown of every segment for adults, children and infants, each
     * multiplied by its passenger count, into the running totals. The segments are copied first,
     * because the return leg refills contents.
     */
    private void SetAmountCalculation() {
        final ArrayList<HashMap<String, String>> segments = new ArrayList<HashMap<String, String>>(contents);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each passenger type's tax text is parsed to an object, then its
                // FareBreakUpDetails text is parsed again. Every fare field is multiplied by that
                // type's count, so a count of 0 adds nothing even when the server sends a fare.
                // Each type has its own try, so a bad child entry leaves the adult sums in place,
                // but fields added before a failing field in the same block remain added.
                for (HashMap<String, String> map : segments) {
                String getAdultTax,getChildtTax,getInfantTax;
                if (map.get("AdultTax")!=null){
                    getAdultTax = map.get("AdultTax");
                    try {
                        JSONObject jsonOb = new JSONObject(getAdultTax);
                        String response2 = jsonOb.getString("FareBreakUpDetails");
                        JSONObject nestedObj = new JSONObject(response2);
                        totalServiceChareges=totalServiceChareges+Double.parseDouble(nestedObj.getString("ServiceCharge"))*countadult;
                        TotalGrossAmount=TotalGrossAmount+Double.parseDouble(nestedObj.getString("GrossAmount"))*countadult;
                        TotalTaxAmount=TotalTaxAmount+Double.parseDouble(nestedObj.getString("TotalTaxAmount"))*countadult;
                        TransactionFee=TransactionFee+Double.parseDouble(nestedObj.getString("TransactionFee"))*countadult;
                        totalCommission=totalCommission+Double.parseDouble(nestedObj.getString("Commission"))*countadult;
                        totalbaseamount=totalbaseamount+Double.parseDouble(nestedObj.getString("BasicAmount"))*countadult;
                        totalbaseamount_adult=totalbaseamount_adult+Double.parseDouble(nestedObj.getString("BasicAmount"))*countadult;
                    }catch (Exception e){
                        System.out.println("Exception..."+e.toString());
                    }
                }
                if(map.get("ChildTax")!=null) {
                    getChildtTax = map.get("ChildTax");
                    try {
                        JSONObject jsonOb = new JSONObject(getChildtTax);
                        String response2 = jsonOb.getString("FareBreakUpDetails");
                        JSONObject nestedObj = new JSONObject(response2);
                        totalServiceChareges=totalServiceChareges+Double.parseDouble(nestedObj.getString("ServiceCharge"))*countchild;
                        TotalGrossAmount=TotalGrossAmount+Double.parseDouble(nestedObj.getString("GrossAmount"))*countchild;
                        TotalTaxAmount=TotalTaxAmount+Double.parseDouble(nestedObj.getString("TotalTaxAmount"))*countchild;
                        TransactionFee=TransactionFee+Double.parseDouble(nestedObj.getString("TransactionFee"))*countchild;
                        totalCommission=totalCommission+Double.parseDouble(nestedObj.getString("Commission"))*countchild;
                        totalbaseamount=totalbaseamount+Double.parseDouble(nestedObj.getString("BasicAmount"))*countchild;
                        totalbaseamount_child=totalbaseamount_child+Double.parseDouble(nestedObj.getString("BasicAmount"))*countchild;
                    }catch (Exception e){
                        System.out.println("Exception..."+e.toString());
                    }
                }
                if(map.get("InfantTax")!=null) {
                    getInfantTax = map.get("InfantTax");
                    try {
                        JSONObject jsonOb = new JSONObject(getInfantTax);
                        String response2 = jsonOb.getString("FareBreakUpDetails");
                        JSONObject nestedObj = new JSONObject(response2);
                        totalServiceChareges=totalServiceChareges+Double.parseDouble(nestedObj.getString("ServiceCharge"))*countinfant;
                        TotalGrossAmount=TotalGrossAmount+Double.parseDouble(nestedObj.getString("GrossAmount"))*countinfant;
                        TotalTaxAmount=TotalTaxAmount+Double.parseDouble(nestedObj.getString("TotalTaxAmount"))*countinfant;
                        TransactionFee=TransactionFee+Double.parseDouble(nestedObj.getString("TransactionFee"))*countinfant;
                        totalCommission=totalCommission+Double.parseDouble(nestedObj.getString("Commission"))*countinfant;
                        totalbaseamount=totalbaseamount+Double.parseDouble(nestedObj.getString("BasicAmount"))*countinfant;
                        totalbaseamount_infant=totalbaseamount_infant+Double.parseDouble(nestedObj.getString("BasicAmount"))*countinfant;
                    }catch (Exception e){
                        System.out.println("Exception..."+e.toString());
                    }
                }
                }
                // With one segment, 2 adults at GrossAmount 3000 and 1 child at 2500,
                // TotalGrossAmount becomes 8500, TotalAmtPay becomes 8500.0 and
                // total_amt_departure becomes 8500. A one-way button then reads the currency
                // string, " 8500.0" and "For 3 Travellers" on a second line.
                TotalAmtPay=TotalAmtPay+TotalGrossAmount;
                total_amt_departure=total_amt_departure+(int)TotalGrossAmount;
                // A round trip leaves the button and the traveller count to
                // SetAmountCalculationReturn, which adds the return leg first.
                if (getIntent().getStringExtra("activity").compareTo("return")==0){

                }else {
                    num_travellers=num_travellers+countadult+countchild+countinfant;
                    amount_to_pay.setText(getString(R.string.rs) + " " + TotalAmtPay+"\n"+"For "+num_travellers+" Travellers");
                }
            }
        });

    }
    /**
     * Works like GetTaxFare but prices the return leg, using the _return extras for a non-stop leg
     * or connecting_flightlistt_return otherwise. It is called from the outbound worker thread
     * rather than the UI thread.
     */
    private void GetTaxFareReturn() {
            dialog.show();
        settings =Flight_DetailsActivity.this.getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
            String ip_add=settings.getString("devip","").toString();
            String device_id=settings.getString("devid","").toString();
            String mcode=settings.getString("mcode","").toString();
        if (getIntent().getStringExtra("NumberofStops_return").contains("0")) {
            body = "" + new FlightJsonWriterSample().FlightJsonWriterSampleGateTax(Flight_DetailsActivity.this, usertrackid, getIntent().getStringExtra("AirlineCode_return"),
                    getIntent().getStringExtra("FlightId_return"), getIntent().getStringExtra("ClassCode_return"), getIntent().getStringExtra("Amount_return"));
        }else{
            body = "" + new FlightJsonWriterSample().FlightJsonWriterSampleGateTaxForConnectingFlight(Flight_DetailsActivity.this, usertrackid, connecting_flightlistt_return);
            System.out.println("return connecting flight"+body);
            System.out.println("return connecting flight array size"+connecting_flightlistt_return.size());
        }
            ArrayList<String> key = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            data.add(getString(R.string.domain_name));
            data.add("flightgettax");
            data.add(mcode);
            data.add(device_id);
            data.add(ip_add);
        data.add(body);

            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
        key.add("body");


        System.out.println("key"+key+"data"+data);
            Thread thread = new Thread()
            {
                @Override
                public void run() {
                    GetResponce rc = new GetResponce(Flight_DetailsActivity.this.ctx, key,data);
                    try {
                        String res = rc.execute().get().toString();
                        showToast(res);
                        JSONObject jsonObject=new JSONObject(res);
                        JSONArray jsonArray=jsonObject.getJSONArray("flightgettax");
                        JSONObject res_obj=jsonArray.getJSONObject(0);
                        // Same success rule as the outbound request: only "0" means failure.
                        if (res_obj.getString("ResponseCode").compareTo("0")==0) {
                            dialog.cancel();
                            showToast("Toast "+res_obj.getString("ResponseStatus"));
                        } else {
                            dialog.cancel();
                            String response = jsonArray.getJSONObject(0).getString("ResponseStatus");
                            JSONObject nestedObj=new JSONObject(response);
                            String response2=nestedObj.getString("TaxOutput");
                            JSONObject nestedObj2=new JSONObject(response2);
                            Flight_DetailsActivity.this.jsonArray=nestedObj2.getJSONArray("TaxResFlightSegments");
                            // Cleared so SetAmountCalculationReturn sums only the return segments;
                            // the outbound calculation already holds its own copy.
                            contents.clear();
                            for (int i=0;i<Flight_DetailsActivity.this.jsonArray.length();i++){
                                JSONObject jsonObject1=Flight_DetailsActivity.this.jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("FlightId", "" + jsonObject1.getString("FlightId"));
                                map.put("AdultTax", "" + jsonObject1.getString("AdultTax"));
                                map.put("ChildTax", "" + jsonObject1.getString("ChildTax"));
                                map.put("InfantTax", "" + jsonObject1.getString("InfantTax"));
                                contents.add(map);
                            }
                            SetAmountCalculationReturn();

                            HashMap<String, String> map = new HashMap<String, String>(contents.get(0));
                            String getAdultTax = map.get("AdultTax");
                            System.out.println("flight response"+getAdultTax);


                        }
                    } catch (final InterruptedException ie) {
                        showToast("Toast InterruptedException");
                    } catch (final ExecutionException ee) {
                        showToast("Toast ExecutionException");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // This dismiss is the one GetTaxFare relies on for a round trip, and it runs
                    // after every path through the try.
                    dialog.dismiss();
                }
            };
            thread.start();
        }

    /**
     * Sums the return segments into the _return totals in the same way SetAmountCalculation sums
     * the outbound ones, then adds the return gross into TotalAmtPay. It is posted after the
     * outbound calculation, so the UI queue runs that one first and TotalAmtPay already holds the
     * outbound total.
     */
    private void SetAmountCalculationReturn() {
        final ArrayList<HashMap<String, String>> segments = new ArrayList<HashMap<String, String>>(contents);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (HashMap<String, String> map : segments) {
                String getAdultTax,getChildtTax,getInfantTax;
                if (map.get("AdultTax")!=null){
                    getAdultTax = map.get("AdultTax");
                    try {
                        JSONObject jsonOb = new JSONObject(getAdultTax);
                        String response2 = jsonOb.getString("FareBreakUpDetails");
                        JSONObject nestedObj = new JSONObject(response2);
                        totalServiceChareges_return=totalServiceChareges_return+Double.parseDouble(nestedObj.getString("ServiceCharge"))*countadult;
                        TotalGrossAmount_return=TotalGrossAmount_return+Double.parseDouble(nestedObj.getString("GrossAmount"))*countadult;
                        TotalTaxAmount_return=TotalTaxAmount_return+Double.parseDouble(nestedObj.getString("TotalTaxAmount"))*countadult;
                        TransactionFee_return=TransactionFee_return+Double.parseDouble(nestedObj.getString("TransactionFee"))*countadult;
                        totalCommission_return=totalCommission_return+Double.parseDouble(nestedObj.getString("Commission"))*countadult;
                        totalbaseamount_return=totalbaseamount_return+Double.parseDouble(nestedObj.getString("BasicAmount"))*countadult;
                        totalbaseamount_adult_return=totalbaseamount_adult_return+Double.parseDouble(nestedObj.getString("BasicAmount"))*countadult;
                    }catch (Exception e){
                        System.out.println("Exception..."+e.toString());
                    }
                }
                if(map.get("ChildTax")!=null) {
                    getChildtTax = map.get("ChildTax");
                    try {
                        JSONObject jsonOb = new JSONObject(getChildtTax);
                        String response2 = jsonOb.getString("FareBreakUpDetails");
                        JSONObject nestedObj = new JSONObject(response2);
                        totalServiceChareges_return=totalServiceChareges_return+Double.parseDouble(nestedObj.getString("ServiceCharge"))*countchild;
                        TotalGrossAmount_return=TotalGrossAmount_return+Double.parseDouble(nestedObj.getString("GrossAmount"))*countchild;
                        TotalTaxAmount_return=TotalTaxAmount_return+Double.parseDouble(nestedObj.getString("TotalTaxAmount"))*countchild;
                        TransactionFee_return=TransactionFee_return+Double.parseDouble(nestedObj.getString("TransactionFee"))*countchild;
                        totalCommission_return=totalCommission_return+Double.parseDouble(nestedObj.getString("Commission"))*countchild;
                        totalbaseamount_return=totalbaseamount_return+Double.parseDouble(nestedObj.getString("BasicAmount"))*countchild;
                        totalbaseamount_child_return=totalbaseamount_child_return+Double.parseDouble(nestedObj.getString("BasicAmount"))*countchild;
                    }catch (Exception e){
                        System.out.println("Exception..."+e.toString());
                    }
                }
                if(map.get("InfantTax")!=null) {
                    getInfantTax = map.get("InfantTax");
                    try {
                        JSONObject jsonOb = new JSONObject(getInfantTax);
                        String response2 = jsonOb.getString("FareBreakUpDetails");
                        JSONObject nestedObj = new JSONObject(response2);
                        totalServiceChareges_return=totalServiceChareges_return+Double.parseDouble(nestedObj.getString("ServiceCharge"))*countinfant;
                        TotalGrossAmount_return=TotalGrossAmount_return+Double.parseDouble(nestedObj.getString("GrossAmount"))*countinfant;
                        TotalTaxAmount_return=TotalTaxAmount_return+Double.parseDouble(nestedObj.getString("TotalTaxAmount"))*countinfant;
                        TransactionFee_return=TransactionFee_return+Double.parseDouble(nestedObj.getString("TransactionFee"))*countinfant;
                        totalCommission_return=totalCommission_return+Double.parseDouble(nestedObj.getString("Commission"))*countinfant;
                        totalbaseamount_return=totalbaseamount_return+Double.parseDouble(nestedObj.getString("BasicAmount"))*countinfant;
                        totalbaseamount_infant_return=totalbaseamount_infant_return+Double.parseDouble(nestedObj.getString("BasicAmount"))*countinfant;
                    }catch (Exception e){
                        System.out.println("Exception..."+e.toString());
                    }
                }
                }
                // Continuing the outbound example with a return gross of 7000, TotalAmtPay_return
                // becomes 7000, TotalAmtPay becomes 15500.0 and total_amt_return becomes 7000. The
                // button shows 15500.0 "For 3 Travellers", because the one-way branch skipped the
                // count.
                TotalAmtPay_return=TotalAmtPay_return+TotalGrossAmount_return;
                TotalAmtPay=TotalAmtPay+TotalAmtPay_return;
                total_amt_return=total_amt_return+(int)TotalGrossAmount_return;
                num_travellers=num_travellers+countadult+countchild+countinfant;
                amount_to_pay.setText(getString(R.string.rs) + " " + TotalAmtPay+"\n"+"For "+num_travellers+" Travellers");
            }
        });

    }


}
