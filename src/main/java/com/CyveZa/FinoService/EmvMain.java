/*
 * Shows a device update screen where a WebView loads a fixed page with JavaScript turned on, and
 * an update button chooses where to go from stored Bluetooth settings. If a non-PIN device address
 * was saved earlier, the button opens the SDK's EMV file download screen with that device's name
 * and address. Otherwise it opens the SDK's device settings screen so a device can be paired
 * first.
 */
package com.CyveZa.FinoService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.CyveZa.R;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.activity.EmvFileDownloadActivity;

public class EmvMain extends AppCompatActivity {

    WebView webView;
    Button btnUpdate;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emv_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Update Device");

        webView = findViewById(R.id.webview);
        btnUpdate = findViewById(R.id.btn_emvupdate);

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);

        // Alerts fall through to the default handling, so a page's alert() calls show the standard
        // WebView dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.loadUrl("https://finopay.in/matm-emv-transaction.aspx");
        webView.canGoBack();

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values default to "0" when nothing has been stored, and "0" is the marker
                // the check below treats as no saved device.
                pref = getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
                String strBTAddress = pref.getString("BT_NONPIN_ADDRESS", "0");
                String strDeviceName = pref.getString("BT_NONPIN_NAME", "0");

                if ((strBTAddress != null && strBTAddress.length() >= 0) && !strBTAddress.equalsIgnoreCase("0")) {
                    Intent openBTEMVActivity = new Intent(EmvMain.this, EmvFileDownloadActivity.class);
                    openBTEMVActivity.putExtra("isParamFileDownload", true);
                    openBTEMVActivity.putExtra("name", strDeviceName);
                    openBTEMVActivity.putExtra("address", strBTAddress);
                    startActivity(openBTEMVActivity);
                } else {
                    // With no saved address the user is sent to pairing; request code 2 matches
                    // the code FinoMainActivity uses when it opens the same settings screen.
                    Intent configBluetoothDevice = new Intent(EmvMain.this, DeviceSettingActivity.class);
                    configBluetoothDevice.putExtra("IS_PAIR_DEVICE", true);
                    startActivityForResult(configBluetoothDevice, 2);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow enabled in onCreate closes this screen and returns to the
            // caller.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
