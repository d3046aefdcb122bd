/*
 * Reads "Memberid" from the sharedlogin preferences and shows it. Share opens a chooser for a
 * plain-text message that carries the id and a market link built from this app's package name. A
 * missing id becomes "", and the message is still sent with an empty id.
 */
package com.CyveZa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the member's id, which a new customer types as the referral id at sign-up, and shares it.
 */
public class ReferFriend extends AppCompatActivity {

    TextView refcode;
    Button share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        refcode = (TextView) findViewById(R.id.refcode);
        share = (Button) findViewById(R.id.refer_share);
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Read once in onCreate and captured by the listener, so a change to the preference while
        // the screen is open does not show up here.
        final String memberid = settings.getString("Memberid", "").toString();
        refcode.setText(memberid);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Join " + getString(R.string.app_name)
                        + " and enter my referral id " + memberid + " when you sign up: market://details?id=" + getPackageName());
                // The chooser is shown on every share instead of going to a default target.
                startActivity(Intent.createChooser(sendIntent, "Refer a Friend"));
            }
        });
    }
}
