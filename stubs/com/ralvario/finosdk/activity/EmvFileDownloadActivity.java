// Stand-in for the device SDK's EMV parameter download screen: the Bluetooth card reader can't be reached here, so it says why nothing was downloaded.
package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class EmvFileDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String name = request.getStringExtra("name");
        String address = request.getStringExtra("address");
        String message;
        if (!request.getBooleanExtra("isParamFileDownload", false)) {
            message = "No download requested";
        } else if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            message = "Invalid device address: " + address;
        } else {
            message = "Could not connect to " + name + " (" + address + "). Parameter file not downloaded";
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }
}
