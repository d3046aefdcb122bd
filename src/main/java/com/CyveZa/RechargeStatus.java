/*
 * Shows the result of a completed recharge or fund add, copying the number, operator, service
 * name, amount, status and operator message from the launching intent into labels. The "cat" extra
 * only chooses the caption above the number. Both the OK button and Back start HomeActivity and
 * close this screen.
 */
package com.CyveZa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class RechargeStatus extends Activity {

    String optr, opmsg, history_id, userid, Amount, cat, Ntype;
    String mobileno;
    HashMap<String, String> hashMap;
    Button ok_btn;
    TextView mobile, amount, type, status, opretor, namecat, opmessage;
    String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalrrecharge);
        mobile = (TextView) findViewById(R.id.mobile);
        amount = (TextView) findViewById(R.id.amount);
        type = (TextView) findViewById(R.id.type);
        status = (TextView) findViewById(R.id.status);
        opretor = (TextView) findViewById(R.id.opretor);
        opmessage = (TextView) findViewById(R.id.opmsg);
        namecat = (TextView) findViewById(R.id.namecat);
        ok_btn = (Button) findViewById(R.id.ok_btn);

        Intent i = getIntent();
        // The intent must carry "cat": getStringExtra returns null without it and the first equals
        // call throws. Matching is exact and case-sensitive, so a value such as "DTH" keeps the
        // layout's default caption.
        cat = i.getStringExtra("cat");
        if (cat.equals("dth")) {
            namecat.setText("DTH Number");
        }
        if (cat.equals("mob")) {
            namecat.setText("Mobile Number");
        }
        if (cat.equals("datacard")) {
            namecat.setText("DataCard Number");
        }
        if (cat.equals("landline")) {
            namecat.setText("Landline Number");
        }

        if (cat.equals("electricity")) {
            namecat.setText("A/c Number");
        }

        if (cat.equals("Wallet Fund Add")) {
            namecat.setText("Fund Add");
        }


        mobile.setText(i.getStringExtra("number"));
        opretor.setText(i.getStringExtra("op_name"));
        type.setText(i.getStringExtra("service_name"));
        amount.setText(i.getStringExtra("amount"));
        status.setText(i.getStringExtra("status"));
        opmessage.setText(i.getStringExtra("opmessage"));

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RechargeStatus.this, HomeActivity.class);
                startActivity(i);
                finish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent a = new Intent(this, HomeActivity.class);
        startActivity(a);
        finish();
        // By now HomeActivity has been started and this activity is already finishing, so the
        // default back handling has nothing left to return to here.
        super.onBackPressed();
    }
}
