/*
 * Displays the fare-rule text from the msg extra split onto separate lines, and closes when OK is
 * tapped.
 */
package com.CyveZa.Flight;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.R;

public class Flight_FareRuleActivity extends AppCompatActivity {
    Button ok;
    TextView msg;
    String message, message1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_farerule_activity);
        msg = findViewById(R.id.msg);
        ok = findViewById(R.id.ok);
        // The w.e.f replacement runs first, so its dots are gone before the next step. Each
        // remaining period then becomes a line break, a blank line and :-, e.g. A. B becomes A, a
        // blank line, then :- B.
        message1 = getIntent().getStringExtra("msg").trim().replace("w.e.f", "\n");
        message = message1.replace(".", "\n \n:-");
        msg.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
