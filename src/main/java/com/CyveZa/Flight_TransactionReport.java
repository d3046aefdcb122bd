package com.CyveZa;

import android.content.Intent;

import com.CyveZa.Flight.Flight_TicketPrint_WebView;

import java.util.HashMap;

/**
 * The member's flight bookings; same screen as the bus report, a row opens the printed ticket.
 */
public class Flight_TransactionReport extends Bus_TransactionReport {

    @Override
    String operation() {
        return "flighttranreport";
    }

    @Override
    Intent ticket(HashMap<String, String> row) {
        return new Intent(ctx, Flight_TicketPrint_WebView.class).putExtra("bookid", row.get("bookid"));
    }
}
