/*
 * Shows a fare breakdown built entirely from string extras on the launching Intent: passenger
 * counts, base amounts per passenger type, service charges, tax, transaction fee and the total to
 * pay. A second block repeats the breakdown for the return leg, using the same counts and amount
 * keys with a _return suffix. That block is hidden unless the activity extra equals return.
 * Nothing is computed here; every figure is shown as received.
 */
package com.CyveZa.Flight;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.CyveZa.R;

public class Flight_CalculateAmount extends AppCompatActivity {
    LinearLayout return_ll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dialog_calculateamount);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Fare");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return_ll=findViewById(R.id.return_ll);
        TextView adult = findViewById(R.id.adult);
        TextView child = findViewById(R.id.child);
        TextView infant = findViewById(R.id.infant);
        TextView adult_amount = findViewById(R.id.adult_amount);
        TextView child_amount = findViewById(R.id.child_amount);
        TextView infant_amount = findViewById(R.id.infant_amount);
        TextView servicetax=findViewById(R.id.servicetax);
        TextView airport_dev_fee = findViewById(R.id.airport_dev_fee);
        TextView transacton_fee = findViewById(R.id.transacton_fee);
        TextView total_amount_pay = findViewById(R.id.total_amount_pay);

        // Counts are wrapped in labels, e.g. a countadult extra of 2 shows Adult(2); string
        // concatenation with a missing extra produces the text null rather than failing.
        adult.setText("Adult(" + getIntent().getStringExtra("countadult") + ")");
        child.setText("Child(" + getIntent().getStringExtra("countchild") + ")");
        infant.setText("Infant(" + getIntent().getStringExtra("countinfant") + ")");
        // The empty-string prefix turns each extra into display text, so an absent key also shows
        // as null.
        adult_amount.setText("" + getIntent().getStringExtra("totalbaseamount_adult"));
        child_amount.setText("" + getIntent().getStringExtra("totalbaseamount_child"));
        infant_amount.setText("" + getIntent().getStringExtra("totalbaseamount_infant"));
        servicetax.setText("" + getIntent().getStringExtra("totalServiceChareges"));
        airport_dev_fee.setText("" + getIntent().getStringExtra("TotalTaxAmount"));
        transacton_fee.setText("" + getIntent().getStringExtra("TransactionFee"));
        total_amount_pay.setText("" + getIntent().getStringExtra("TotalAmtPay"));

        // Any activity value other than return hides the return block, and the return views below
        // are still filled while hidden. compareTo is called directly on this extra, so the
        // launcher must always supply it.
        if (getIntent().getStringExtra("activity").compareTo("return") != 0) {
            return_ll.setVisibility(View.GONE);
        }


        TextView adult_return = findViewById(R.id.adult_return);
        TextView child_return = findViewById(R.id.child_return);
        TextView infant_return = findViewById(R.id.infant_return);
        TextView adult_amount_return = findViewById(R.id.adult_amount_return);
        TextView child_amount_return = findViewById(R.id.child_amount_return);
        TextView infant_amount_return = findViewById(R.id.infant_amount_return);
        TextView servicetax_return=findViewById(R.id.servicetax_return);
        TextView airport_dev_fee_return = findViewById(R.id.airport_dev_fee_return);
        TextView transacton_fee_return = findViewById(R.id.transacton_fee_return);

        // The return leg reuses the outbound passenger counts; only the amounts come from separate
        // keys, and no separate return total is shown.
        adult_return.setText("Adult(" + getIntent().getStringExtra("countadult") + ")");
        child_return.setText("Child(" + getIntent().getStringExtra("countchild") + ")");
        infant_return.setText("Infant(" + getIntent().getStringExtra("countinfant") + ")");
        adult_amount_return.setText("" + getIntent().getStringExtra("totalbaseamount_adult_return"));
        child_amount_return.setText("" + getIntent().getStringExtra("totalbaseamount_child_return"));
        infant_amount_return.setText("" + getIntent().getStringExtra("totalbaseamount_infant_return"));
        servicetax_return.setText("" + getIntent().getStringExtra("totalServiceChareges_return"));
        airport_dev_fee_return.setText("" + getIntent().getStringExtra("TotalTaxAmount_return"));
        transacton_fee_return.setText("" + getIntent().getStringExtra("TransactionFee_return"));

    }
}
