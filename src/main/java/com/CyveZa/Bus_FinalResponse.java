/*
 * Shows the booking result from four string extras (ticket number, PNR, amount and route) and
 * sends the user to HomeActivity when they leave. Both the OK button and the back key start
 * HomeActivity and finish this screen.
 */
package com.CyveZa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Bus_FinalResponse extends AppCompatActivity {
    TextView etstnumbr,pnrnmbr,amount,fromto;
    Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_final_response_activity);
        etstnumbr=(TextView)findViewById(R.id.etst);
        pnrnmbr=(TextView)findViewById(R.id.pnr);
        amount=(TextView)findViewById(R.id.amount);
        fromto=(TextView)findViewById(R.id.fromto);
        ok=(Button)findViewById(R.id.ok_btn);
        etstnumbr.setText(getIntent().getStringExtra("etstnmbr"));
        pnrnmbr.setText(getIntent().getStringExtra("pnr"));
        amount.setText(getIntent().getStringExtra("amount"));
        fromto.setText(getIntent().getStringExtra("fromto"));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting HomeActivity and then finishing makes sure this screen is not shown
                // again after the user leaves.
                Intent return_intent=new Intent(Bus_FinalResponse.this,HomeActivity.class);
                Bus_FinalResponse.this.startActivity(return_intent);
                Bus_FinalResponse.this.finish();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity; starting HomeActivity
        // afterwards makes back lead home instead of to the previous booking screen.
        super.onBackPressed();
        startActivity(new Intent(Bus_FinalResponse.this,HomeActivity.class));
        finish();

    }
}
