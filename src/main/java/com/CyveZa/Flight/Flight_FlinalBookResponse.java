/*
 * Shows the final booking message from the msg extra and, on OK, starts the home activity and
 * finishes itself.
 */
package com.CyveZa.Flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.HomeActivity;
import com.CyveZa.R;

public class Flight_FlinalBookResponse extends AppCompatActivity {
    TextView msg;
    Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_finalresponse_activity);
        msg = findViewById(R.id.msg);
        ok = findViewById(R.id.ok);
        msg.setText(getIntent().getStringExtra("msg"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Flight_FlinalBookResponse.this, HomeActivity.class);
                // Finishing after starting HomeActivity removes this screen from the back stack,
                // so pressing back from home does not return to this message.
                startActivity(intent);
                finish();
            }
        });
    }
}
