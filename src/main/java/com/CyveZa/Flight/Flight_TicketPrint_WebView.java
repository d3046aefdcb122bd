/*
 * Shows the printable ticket page for the booking id passed in the "bookid" extra inside a
 * WebView.
 */
package com.CyveZa.Flight;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.R;

public class Flight_TicketPrint_WebView extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketprint_webview);
        webView = (WebView) findViewById(R.id.ticket_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Uri.encode keeps special characters in the booking id from breaking the query string.
        webView.loadUrl("http://tickets.example/FlightTicketPrint.aspx?pnrno="+Uri.encode(getIntent().getStringExtra("bookid")));
    }
}
