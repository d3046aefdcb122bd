/*
 * Fills AEPSHistory's hooks for the Yes Bank service: a screen title, the service type "YBAEPS",
 * and the Intent that opens YBTxnReport for a tapped row. details copies the row's fields into
 * extras with optString, so a missing field becomes an empty string.
 */
package com.CyveZa.YesBankAePS;

import android.content.Intent;

import com.CyveZa.AePS.AEPSHistory;

import org.json.JSONObject;

/**
 * Yes Bank AePS transaction history: the AePS history ("matmtran" with servicetype "YBAEPS"); a row
 * opens YBTxnReport.
 */
public class YBTxnHistory extends AEPSHistory {

    @Override
    protected String title() {
        return "YB AePS Transaction History";
    }

    @Override
    protected String serviceType() {
        return "YBAEPS";
    }

    @Override
    protected Intent details(JSONObject row) {
        Intent in = new Intent(this, YBTxnReport.class);
        in.putExtra("transtype", row.optString("ServiceType"));
        in.putExtra("transdate", row.optString("TxnDate"));
        in.putExtra("transstatus", row.optString("Status"));
        in.putExtra("transid", row.optString("TxnID"));
        // A row with AccountNo shows that value; otherwise its Aadhaar number goes under the same
        // extra.
        in.putExtra("accountno", row.has("AccountNo") ? row.optString("AccountNo") : row.optString("AadharNo"));
        in.putExtra("amount", row.optString("Amount"));
        in.putExtra("availbal", row.optString("AvailableBalance"));
        in.putExtra("rrnno", row.optString("RRN"));
        in.putExtra("agentcode", row.optString("AgentCode"));
        in.putExtra("bankname", row.optString("BankName"));
        return in;
    }
}
