/*
 * Opens a web page for printing a bus ticket. The page address is built from two intent extras,
 * "etstnmbr" and "bookid", and loaded in a WebView with JavaScript enabled.
 */
package com.CyveZa;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class TicketPrint_WebView extends AppCompatActivity {
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketprint_webview);
        webView = (WebView) findViewById(R.id.ticket_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Both extras are URL-encoded so that spaces or "&" cannot break the query. For example, a
        // booking id "A 1" is sent as "A%201". A missing extra is still passed to Uri.encode.
        String url="http://ticketservice.example/BusTicketPrint.aspx?EstNo="+Uri.encode(getIntent().getStringExtra("etstnmbr"))+"&Bn="+Uri.encode(getIntent().getStringExtra("bookid"));
        webView.loadUrl(url);
    }
}
