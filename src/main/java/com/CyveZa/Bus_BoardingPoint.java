/*
 * Shows the boarding points for one bus trip as radio buttons and passes the chosen point, along
 * with the trip extras it received, on to BusDetailActivity. onCreate wraps the "boardingpoint"
 * extra as a JSON object string, GetData parses it into boarding_list, and SetData adds one
 * RadioButton per entry. Checking a button calls RadioButtonCheck, which stores that entry's map
 * in hashMap_boarding_point. The next button forwards the same extras when a button is checked, or
 * for the RSRTC operator even when none is. GetData has to run before SetData, because SetData
 * only reads what GetData put into boarding_list.
 */
package com.CyveZa;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bus_BoardingPoint extends AppCompatActivity {
     /**
      * Holds the "boardingpoint" extra wrapped in an object under the key "BordingPoints", so that
      * a bare JSON array string can be read through JSONObject.
      */
     String boarding;
     RadioGroup radioGroup;
     Button next;
     /**
      * Stays an empty map until a button is checked, then points to that entry's map; it is
      * forwarded as "boarding_point_hash" either way.
      */
     HashMap<String,String>hashMap_boarding_point;
     String boardingpoint,oprname;
     /**
      * Filled by GetData and read by SetData; the position of each entry equals the id of its
      * radio button.
      */
     ArrayList<HashMap<String,String>>  boarding_list = new ArrayList<HashMap<String,String>>();
     ArrayList<HashMap<String,String>> seatdata = new ArrayList<HashMap<String, String>>();
     JSONObject jsonObject = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_boarding_point);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("sourcecity")+ " to "+ getIntent().getStringExtra("destinationcity"));
        // For an extra of [{"location":"A","id":"1","time":"10:00"}] this gives {
        // BordingPoints:[...]}, and org.json's lenient parser accepts the unquoted key; a missing
        // extra gives "BordingPoints:null", which makes getJSONArray throw in GetData.
        boarding="{ BordingPoints:" + getIntent().getStringExtra("boardingpoint") + "}" ;
        // Not read here; passed through unchanged to the next screen.
        seatdata = (ArrayList<HashMap<String,String>>)getIntent().getSerializableExtra("seatdata");
        hashMap_boarding_point=new HashMap<String, String>();
        radioGroup=(RadioGroup)findViewById(R.id.radio_grp);
        oprname=getIntent().getStringExtra("opname");
        // RSRTC shows its notice here, and GetData's catch leaves its own toast out for that
        // operator, so the message appears once.
        if(oprname.compareToIgnoreCase("RSRTC")==0)
        {
            Toast.makeText(Bus_BoardingPoint.this,"Boarding Points Not Available",Toast.LENGTH_SHORT).show();

        }
        next=(Button)findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // -1 means nothing is checked; SetData assigns ids from 0 upward, so the first
                // point (id 0) still counts as a selection.
                if(radioGroup.getCheckedRadioButtonId()!=-1){
                    Intent btd = new Intent(Bus_BoardingPoint.this,BusDetailActivity.class );
                    btd.putExtra("total_seat" , getIntent().getStringExtra("total_seat"));
                    btd.putExtra("total_amount" , getIntent().getStringExtra("total_amount"));
                    btd.putExtra("seatdata" , seatdata);
                    btd.putExtra("sourcecity", getIntent().getStringExtra("sourcecity"));
                    btd.putExtra("destinationcity" , getIntent().getStringExtra("destinationcity"));
                    btd.putExtra("doj" , getIntent().getStringExtra("doj"));
                    btd.putExtra("routeScheduleId" , getIntent().getStringExtra("routeScheduleId"));
                    btd.putExtra("inventoryType" , getIntent().getStringExtra("inventoryType"));
                    btd.putExtra("boarding_point_hash" , hashMap_boarding_point);
                    btd.putExtra("ac" , getIntent().getStringExtra("ac"));
                    btd.putExtra("opname" , getIntent().getStringExtra("opname"));
                    btd.putExtra("departuretime" , getIntent().getStringExtra("departuretime"));
                    Bus_BoardingPoint.this.startActivity(btd);
                }
                else if(oprname.compareToIgnoreCase("RSRTC")==0)
                {
                    Intent btd = new Intent(Bus_BoardingPoint.this,BusDetailActivity.class );
                    btd.putExtra("total_seat" , getIntent().getStringExtra("total_seat"));
                    btd.putExtra("total_amount" , getIntent().getStringExtra("total_amount"));
                    btd.putExtra("seatdata" , seatdata);
                    btd.putExtra("sourcecity", getIntent().getStringExtra("sourcecity"));
                    btd.putExtra("destinationcity" , getIntent().getStringExtra("destinationcity"));
                    btd.putExtra("doj" , getIntent().getStringExtra("doj"));
                    btd.putExtra("routeScheduleId" , getIntent().getStringExtra("routeScheduleId"));
                    btd.putExtra("inventoryType" , getIntent().getStringExtra("inventoryType"));
                    btd.putExtra("boarding_point_hash" , hashMap_boarding_point);
                    btd.putExtra("ac" , getIntent().getStringExtra("ac"));
                    btd.putExtra("opname" , getIntent().getStringExtra("opname"));
                    btd.putExtra("departuretime" , getIntent().getStringExtra("departuretime"));
                    Bus_BoardingPoint.this.startActivity(btd);
                }
                else{
                    Toast.makeText(Bus_BoardingPoint.this,"please select boarding point",Toast.LENGTH_SHORT).show();
                }
            }
        });



        System.out.println("boarding strings" + boarding);
        // SetData builds buttons from boarding_list, so it must follow GetData.
        GetData();
        SetData();
    }

    /**
     * Parses the wrapped boarding string into boarding_list, one map per point with location, id
     * and time. Any parse failure leaves the list empty or partial and, unless the operator is
     * RSRTC, shows a toast.
     */
    private void GetData(){

        try {
            jsonObject = new JSONObject(boarding);
            JSONArray result = jsonObject.getJSONArray("BordingPoints");
            jsonObject = result.getJSONObject(0);
            // Each element needs "location", "id" and "time"; getString throws on a missing key,
            // and entries added before that point stay in the list.
            for(int i =0; i<result.length(); i++){
                jsonObject = result.getJSONObject(i);
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("location", jsonObject.getString("location"));
                hashMap.put("id" , jsonObject.getString("id"));
                hashMap.put("time", jsonObject.getString("time"));
                boarding_list.add(hashMap);

            }
        }
        catch (Exception e){
            e.printStackTrace();
            if(oprname.compareToIgnoreCase("RSRTC")!=0)
            {
                Toast.makeText(Bus_BoardingPoint.this,"Boarding Points Not Available",Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void SetData(){
        int n = boarding_list.size();
        System.out.println("number of boardings" + n);
        for(int i= 0; i<n;i++) {
            RadioButton rdbtn = new RadioButton(this);
            LinearLayout. LayoutParams  lp = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,30,0,0);
            rdbtn.setLayoutParams(lp);
            // Ids 0..n-1 match the index in boarding_list and never equal the -1 that onClick
            // treats as no selection.
            rdbtn.setId(i);

            // Each listener captures its own copy of the entry, so a later change to boarding_list
            // does not affect what a button reports.
            final HashMap<String,String> lay_content = new HashMap<String, String>(boarding_list.get(i));
            String name =lay_content.get("location");
            rdbtn.setText("\n"+name);
            radioGroup.addView(rdbtn);
            rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Reacts only when a button becomes checked; RadioGroup unchecks the previous
                    // one, so the last checked point wins.
                    if (b) {
                        Bus_BoardingPoint.this.RadioButtonCheck(lay_content);
                    }
                }
            });


        }

    }
    private void RadioButtonCheck(HashMap<String,String>savedschedule)
    {
        String location=savedschedule.get("location");
        hashMap_boarding_point=savedschedule;
        System.out.println("boarding point location"+savedschedule.get("location").toString());
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
