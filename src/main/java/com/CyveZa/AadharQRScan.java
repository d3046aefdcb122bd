/*
 * Scans a QR code with the back camera, takes the uid and name attributes from the first XML start
 * tag that has a uid, and hands both back through setResult before finishing. The camera runs only
 * between onResume and onPause. A refused camera permission closes the screen. A code without a
 * readable uid only shows a toast, and scanning goes on until a valid one is read.
 */
package com.CyveZa;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Xml;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the QR code printed on an Aadhaar letter/card (an XML element whose attributes hold uid,
 * name and the address) and returns its "uid" and "name" to the AePS form that started it.
 */
public class AadharQRScan extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;
    private QRCodeReaderView qrCodeReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_qrscan);
        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        qrCodeReaderView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrCodeReaderView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, also counts as a refusal.
        if (requestCode == MY_PERMISSION_REQUEST_CAMERA && (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Camera permission request was denied.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        String uid = null, name = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            int event = parser.getEventType();
            // Stops at the first start tag that carries a uid attribute; getAttributeValue gives
            // null when the attribute is absent, so tags without one are skipped. name comes from
            // that same tag and may stay null.
            while (event != XmlPullParser.END_DOCUMENT && uid == null) {
                if (event == XmlPullParser.START_TAG) {
                    uid = parser.getAttributeValue(null, "uid");
                    name = parser.getAttributeValue(null, "name");
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Malformed XML or plain text lands here with uid still null, and it is reported below
            // as invalid.
            e.printStackTrace();
        }
        if (uid == null) {
            Toast.makeText(AadharQRScan.this, "QR Code Not Valid", Toast.LENGTH_LONG).show();
            return;
        }
        // Stopping the camera first keeps further reads from arriving while the activity finishes.
        qrCodeReaderView.stopCamera();
        setResult(RESULT_OK, new Intent().putExtra("uid", uid).putExtra("name", name));
        finish();
    }
}
