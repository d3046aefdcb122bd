/*
 * Shows a menu of report screens and sends each tapped row to its history activity. onCreate reads
 * the logged-in member's id and per-service flags from the sharedlogin preferences, wires every
 * row to this activity's onClick, and hides one section for some member types. onClick switches on
 * the tapped view's id and either starts the matching activity or, when that service's flag is
 * "0", shows a toast instead. The flags are read once in onCreate, so a change to them takes
 * effect only when the screen is created again.
 */
package com.CyveZa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.AePS.AEPSHistory;
import com.CyveZa.FinoService.FinoTxnHistory;
import com.CyveZa.Idmr.Idmr_transreport;
import com.CyveZa.YesBankAePS.YBTxnHistory;

public class AllTransactionHistory extends AppCompatActivity implements View.OnClickListener {


    LinearLayout walletreport,tranreport,busreport,hotelreport,flightreport,dmrreport,aepsreport,finotxnreport,ybaeps_report;
    LinearLayout showorhide;
    SharedPreferences settings;
    /**
     * Service flags copied from preferences: tr gates the bus and flight reports, ap gates the
     * AEPS, Fino and YB reports, and dmr gates the DMR report. A value of "0" blocks the screen
     * behind it.
     */
    String member_id,rc,dmr,tr,ap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        settings= getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        dmr = settings.getString("dmr", "").toString();
        member_id= settings.getString("memberid", "").toString();
        rc = settings.getString("rc", "").toString();
        tr = settings.getString("tr", "").toString();
        ap = settings.getString("ap", "").toString();
        showorhide=findViewById(R.id.showorhide);
        walletreport=findViewById(R.id.laywallethistory);
        tranreport=findViewById(R.id.layhistory);
        busreport=findViewById(R.id.laybusreport);
        flightreport=findViewById(R.id.layflightreport);
        hotelreport=findViewById(R.id.layhotelreport);
        dmrreport=findViewById(R.id.laydmrhistory);
        aepsreport=findViewById(R.id.layaepsreport);
        finotxnreport=findViewById(R.id.finotxnreport);
        ybaeps_report=findViewById(R.id.ybaeps_report);
        walletreport.setOnClickListener(this);
        tranreport.setOnClickListener(this);
        busreport.setOnClickListener(this);
        flightreport.setOnClickListener(this);
        hotelreport.setOnClickListener(this);
        dmrreport.setOnClickListener(this);
        aepsreport.setOnClickListener(this);
        finotxnreport.setOnClickListener(this);
        ybaeps_report.setOnClickListener(this);
        // The first two characters of the member id decide visibility, compared
        // case-insensitively: "md1234" or "DT01" hide showorhide, and anything else, such as
        // "RT01", shows it. The id needs at least two characters, or substring throws.
        if(member_id.substring(0, 2).compareToIgnoreCase("DT") == 0)
        {
            showorhide.setVisibility(View.GONE);
        }
        else if(member_id.substring(0, 2).compareToIgnoreCase("MD") == 0)
        {
            showorhide.setVisibility(View.GONE);
        }
        else
        {
            showorhide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home. Finishing returns to
            // the screen underneath rather than starting a new one.
            case android.R.id.home:
                AllTransactionHistory.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        Intent btn;
        // Every row registered in onCreate has a case here, and a view id with no case does
        // nothing.
        switch (view.getId()) {
            // Wallet history and general transaction history are not gated by any flag, so they
            // always open.
            case R.id.laywallethistory:
                btn = new Intent(this, WalletHistory.class);
                startActivity(btn);
                break;
            case R.id.laybusreport:
                // Bus and flight share the tr flag, so one setting turns both reports on or off
                // together.
                if (tr.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(this, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    btn = new Intent(this, Bus_TransactionReport.class);
                    startActivity(btn);
                }
                break;
            case R.id.layaepsreport:
                if (ap.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(this, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    btn = new Intent(this, AEPSHistory.class);
                    startActivity(btn);
                }
                break;
            case R.id.layflightreport:
                if (tr.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(this, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    btn = new Intent(this, Flight_TransactionReport.class);
                    startActivity(btn);
                }
                break;
            case R.id.layhistory:
                btn = new Intent(this, Transaction.class);
                startActivity(btn);
                break;
            case R.id.laydmrhistory:
                if (dmr.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(this, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    btn = new Intent(this, Idmr_transreport.class);
                    startActivity(btn);
                }
                break;
            // The hotel row never opens a screen and only shows a toast.
            case R.id.layhotelreport:
                Toast.makeText(this, "Comming Soon.", Toast.LENGTH_SHORT).show();
                break;
            // The Fino and YB AEPS reports are gated by the same ap flag as the AEPS report.
            case R.id.finotxnreport:
                if (ap.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(this, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    btn = new Intent(this, FinoTxnHistory.class);
                    startActivity(btn);
                }
                break;
            case R.id.ybaeps_report:
                if (ap.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(this, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    btn = new Intent(this, YBTxnHistory.class);
                    startActivity(btn);
                }
                break;
        }
        }
}
