// Stand-in for TedPermission's transparent screen: asks the system for the missing permissions and reports the answer.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String EXTRA_REQUEST_ID = "ted_request_id";
    static final String EXTRA_PERMISSIONS = "ted_permissions";
    static final String EXTRA_DENIED_MESSAGE = "ted_denied_message";
    private static final int REQUEST_PERMISSIONS = 10;

    private int requestId;
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finishWith(new ArrayList<String>());
            return;
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        String deniedMessage = getIntent().getStringExtra(EXTRA_DENIED_MESSAGE);
        if (denied.isEmpty() || deniedMessage == null || deniedMessage.isEmpty()) {
            finishWith(denied);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(deniedMessage)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(denied);
                    }
                })
                .show();
    }

    private void finishWith(ArrayList<String> denied) {
        if (delivered) {
            return;
        }
        delivered = true;
        TedPermission request;
        synchronized (TedPermission.PENDING) {
            request = TedPermission.PENDING.remove(requestId);
        }
        finish();
        if (request != null) {
            request.deliver(denied);
        }
    }
}
