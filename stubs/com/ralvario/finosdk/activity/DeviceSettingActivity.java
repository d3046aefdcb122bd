// Stand-in for the device SDK's Bluetooth device settings screen: no micro-ATM or AePS reader can be reached here, so pairing always reports why it failed.
package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

public class DeviceSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("DeviceConnectionDtls", "FAILED|" + pairingFailure());
        setResult(RESULT_OK, result);
        finish();
    }

    private String pairingFailure() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return "Bluetooth is not available on this device";
        }
        try {
            if (!adapter.isEnabled()) {
                return "Bluetooth is off. Turn it on and pair the device";
            }
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded == null || bonded.isEmpty()) {
                return "No paired device found";
            }
            return "None of the " + bonded.size() + " paired device(s) answered as a card reader";
        } catch (SecurityException e) {
            return "Bluetooth permission not granted";
        }
    }
}
