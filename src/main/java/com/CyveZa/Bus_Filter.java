/*
 * Collects bus list filter choices and returns them to the caller as extras with result code 1.
 * Travel and bus type values come from Search_Travel, opened for a result with the caller's
 * operator list or bus type list, and onActivityResult stores the returned "MESSAGE" strings. The
 * fare row only toggles a flag and rotates its arrow. Apply sends whatever values are held at that
 * moment, including the defaults for pickers that were never used.
 */
package com.CyveZa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Bus_Filter extends Activity {

    Button apply;
    LinearLayout travel,fare,boarding_point;
    /**
     * The travel picker uses request code 2 and the bus type picker 3.
     */
    int resultCode=2;
    ImageView fare_dropdown;
    /**
     * Toggles between 0 and 1 and decides which value string_faresend takes on the next tap.
     */
    int fareExpanded = 0;
    int counterTwo=0,counterThree=0,counterFour=0;
    /**
     * string_faresend is "1" while the fare section is toggled on and "0" otherwise. message
     * (travel) and bus_type start as "message" until their picker returns.
     */
    String message="message",bus_type="message",string_faresend="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_filter);
        apply = (Button)findViewById(R.id.apply);
        boarding_point=(LinearLayout)findViewById(R.id.boarding_point);
        fare=(LinearLayout)findViewById(R.id.fare);
        fare_dropdown=(ImageView)findViewById(R.id.dropdown);
        ImageView backbt  = (ImageView)findViewById(R.id.backbt);
        backbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        travel = (LinearLayout)findViewById(R.id.travelid);
        travel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Bus_Filter.this, Search_Travel.class);
                ArrayList<String> opNames=getIntent().getStringArrayListExtra("opname");
                i.putStringArrayListExtra("optravel",opNames);
                // The choice comes back in onActivityResult under request code 2.
                startActivityForResult(i,resultCode);
            }

        });
        fare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fareExpanded ==0){
                    // Each tap adds 180 degrees, so the arrow alternates between its two
                    // orientations.
                    fare_dropdown.setRotation(fare_dropdown.getRotation()+180);
                    string_faresend="1";
                    fareExpanded =1;
                }
                else{
                    fare_dropdown.setRotation(fare_dropdown.getRotation()+180);
                    string_faresend="0";
                    fareExpanded = 0;
                }

            }
        });
        boarding_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Bus_Filter.this, Search_Travel.class);
                // Sends the bus type list under the same "optravel" key, so Search_Travel can list
                // either one.
                ArrayList<String> busTypes=getIntent().getStringArrayListExtra("bustype");
                i.putStringArrayListExtra("optravel",busTypes);
                startActivityForResult(i,3);

            }
        });


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("fare", string_faresend);
                // Seater and ac are fixed values, not taken from any control on this screen.
                returnIntent.putExtra("seater", "sleeper");
                returnIntent.putExtra("ac", "non_ac");
                returnIntent.putExtra("travel", message);
                // The bus type choice is returned under the key "boardingpoint".
                returnIntent.putExtra("boardingpoint", bus_type);
                setResult(1,returnIntent);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The resultCode parameter hides the field of the same name and is not checked; only a
        // null data intent is skipped, which keeps the earlier value.
        if(requestCode==2)
        {
            if (data!=null){
                message = data.getStringExtra("MESSAGE");
                System.out.println("onresult activity"+message);}
        }
        if(requestCode==3&&data!=null)
            bus_type = data.getStringExtra("MESSAGE");

    }
}
