/*
 * Lets the user pick sort and filter options for a flight list and returns them with result code
 * 1. Each checkbox listener writes a marker string into a field, and Apply copies the four fields
 * into the result Intent; an empty string means that option is off. The airline spinner only
 * records its current choice, which reaches the result through the airline checkbox.
 */
package com.CyveZa.Flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.R;

public class Flight_FilterActivity extends AppCompatActivity {

    CheckBox price_filter, departure_filter, duration_filter,airline_filter;
    Spinner airline, time;
    Button apply;
    /**
     * Empty-string defaults mean an untouched screen returns every option as off.
     */
    String airline_string = "", price_filter_string = "", airline_check="",
            departure_time_string = "",duration_string="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_filter_activity);
        price_filter = findViewById(R.id.price_filter);
        departure_filter = findViewById(R.id.departure_filter);
        duration_filter = findViewById(R.id.durationfilter);
        airline_filter = findViewById(R.id.airline_filter);
        apply = findViewById(R.id.apply);
        airline = findViewById(R.id.airline);


        airline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                airline_string = airline.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        price_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    // Price uses the literal l-h as its on value, while departure and duration
                    // below use 1.
                    price_filter_string = "l-h";
                } else price_filter_string = "";
            }
        });

        departure_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    departure_time_string = "1";
                } else departure_time_string = "";
            }
        });

        duration_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    duration_string = "1";
                } else duration_string = "";
            }
        });

        airline_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    // Copies the spinner's choice at the moment the box is ticked. Picking another
                    // airline afterwards leaves airline_check unchanged until the box is unticked
                    // and ticked again. Ticking before any selection is reported copies the
                    // initial empty string.
                    airline_check = airline_string;
                } else airline_check = "";
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // airline carries the copied name or empty; pricefilter carries l-h or empty;
                // departure_time_string and duration_string carry 1 or empty.
                intent.putExtra("airline", airline_check);
                intent.putExtra("pricefilter", price_filter_string);
                intent.putExtra("departure_time_string", departure_time_string);
                intent.putExtra("duration_string", duration_string);

                setResult(1, intent);
                finish();
            }
        });


    }
}
