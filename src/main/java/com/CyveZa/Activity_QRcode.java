/*
 * Reads the logged-in member's id, name and mobile from the login SharedPreferences, shows the
 * name and mobile as text and draws all three as a QR code. ZXing encodes the payload into a
 * 512×512 BitMatrix, which is turned pixel by pixel into a bitmap. If encoding fails, a toast is
 * shown instead of the image.
 */
package com.CyveZa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Accept Money: shows the member's own QR code as "id=...,name=...,mobile=...", the form
 * DecoderActivity reads (second field the payee name, third the mobile).
 */
public class Activity_QRcode extends AppCompatActivity {

    ImageView qrimage;
    TextView qrname, qrmobile;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        qrimage = (ImageView) findViewById(R.id.qrimage);
        qrname = (TextView) findViewById(R.id.qrname);
        qrmobile = (TextView) findViewById(R.id.qrmobile);

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, giving a payload such as "id=,name=,mobile="
        // rather than a failure.
        String memberid = settings.getString("Memberid", "").toString();
        String name = settings.getString("membername", "").toString();
        String mobile = settings.getString("mob", "").toString();
        qrname.setText(name);
        qrmobile.setText(mobile);

        try {
            BitMatrix matrix = new QRCodeWriter().encode("id=" + memberid + ",name=" + name + ",mobile=" + mobile,
                    BarcodeFormat.QR_CODE, 512, 512);
            int w = matrix.getWidth(), h = matrix.getHeight();
            // Row-major order: module (x, y) goes to index y * w + x, so in a 512-wide matrix (3,
            // 2) lands at 1027. Set modules become black and all others white.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            qrimage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Toast.makeText(this, "QR Code Not Generated", Toast.LENGTH_SHORT).show();
        }
    }
}
