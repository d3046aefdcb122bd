/*
 * Collects the source station, the destination station and a journey date, then opens
 * New_Available_Busses with them as the extras stationfrom, stationto and doj. The date starts as
 * today and is changed through a DatePickerDialog. setDate keeps the doj field and the shown label
 * in step. Searching is refused with a toast while either station is blank after trimming.
 */
package com.CyveZa;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bus search: from and to stations and the journey date (yyyy-MM-dd, as BusDetailActivity parses
 * it) go to New_Available_Busses.
 */
public class ActivityBusMain extends AppCompatActivity {

    EditText from_station, to_station;
    TextView journey_date;
    Button search_bus;
    /**
     * Journey date as sent to the next screen, written only by setDate; onCreate sets it to today,
     * so it is never null when search is pressed.
     */
    String doj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bus Booking");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        from_station = (EditText) findViewById(R.id.from_station);
        to_station = (EditText) findViewById(R.id.to_station);
        journey_date = (TextView) findViewById(R.id.journey_date);
        search_bus = (Button) findViewById(R.id.search_bus);

        setDate(Calendar.getInstance());

        journey_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on today, not on the date picked before.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(ActivityBusMain.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        // monthOfYear is 0-based like Calendar.MONTH, so it is passed to set
                        // unchanged; the time of day stays the current one and is not formatted.
                        picked.set(year, monthOfYear, dayOfMonth);
                        setDate(picked);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        search_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String from = from_station.getText().toString().trim();
                String to = to_station.getText().toString().trim();
                if (from.length() == 0) {
                    Toast.makeText(ActivityBusMain.this, "please enter source city", Toast.LENGTH_SHORT).show();
                } else if (to.length() == 0) {
                    Toast.makeText(ActivityBusMain.this, "please enter destination city", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ActivityBusMain.this, New_Available_Busses.class);
                    intent.putExtra("stationfrom", from);
                    intent.putExtra("stationto", to);
                    intent.putExtra("doj", doj);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Formats the same Calendar twice: yyyy-MM-dd for the request and dd MMM yyyy for the label.
     * Locale.ENGLISH keeps ASCII digits and English month abbreviations whatever the device locale
     * is.
     */
    void setDate(Calendar c) {
        doj = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
        journey_date.setText(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(c.getTime()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
