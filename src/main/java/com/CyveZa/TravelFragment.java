/*
 * Shows the travel menu and opens the bus or flight booking screen that is tapped. The "tr" value
 * is read from the login prefs once, in onCreateView, so a later change is seen only when the view
 * is created again. onClick checks that value before the switch, so one gate covers both entries.
 */
package com.CyveZa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.CyveZa.Flight.Flight_MainActivity;

/**
 * Travel menu: bus and flight booking, gated by the stored "tr" flag like their reports.
 */
public class TravelFragment extends Fragment implements View.OnClickListener {

    LinearLayout laybus, layflight;
    SharedPreferences settings;
    String tr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_travel, null);
        laybus = (LinearLayout) v.findViewById(R.id.laybus);
        layflight = (LinearLayout) v.findViewById(R.id.layflight);
        settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        tr = settings.getString("tr", "").toString();
        laybus.setOnClickListener(this);
        layflight.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the exact text "0" blocks the tap. A missing key reads as "" and is let through.
        if (tr.compareToIgnoreCase("0") == 0) {
            Toast.makeText(getActivity(), "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.laybus:
                startActivity(new Intent(getActivity(), ActivityBusMain.class));
                break;
            case R.id.layflight:
                startActivity(new Intent(getActivity(), Flight_MainActivity.class));
                break;
        }
    }
}
