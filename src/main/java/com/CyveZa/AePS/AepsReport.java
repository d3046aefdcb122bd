/*
 * Shows the outcome of an AePS transaction. Values passed in the launching Intent's extras are
 * copied into text views, and a status code picks the icon and status color. The share icon
 * captures the window as a bitmap, writes it to a cache file and offers it to other apps through a
 * FileProvider URI and a chooser. The done button and the back key both return to HomeActivity and
 * close this screen. The imagePath field carries the saved file from saveBitmap to shareIt and is
 * null whenever saving failed.
 */
package com.CyveZa.AePS;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyveZa.HomeActivity;
import com.CyveZa.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AepsReport extends AppCompatActivity {
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.imageresponse)
    ImageView imageresponse;
    @BindView(R.id.accountno)
    TextView accountno;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.amountlay)
    LinearLayout amountlay;
    @BindView(R.id.aadharno)
    TextView aadharno;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.bankrrn)
    TextView bankrrn;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.typesel)
    TextView typesel;
    @BindView(R.id.status)
    TextView status;
    Context ctx = this;
    String banknamestring, account_no, txn_mode, aadhar, bankrrnstring, statusstring, datetimestring, amounttxn;
    String balancestring, status1;
    @BindView(R.id.done)
    Button done;
    /**
     * Set by saveBitmap and read by the share click and shareIt; null after a failed write.
     */
    File imagePath;
    TextView resstatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_report);
        // Fills the annotated fields from the layout just set; every use of them below needs this
        // to come after setContentView.
        ButterKnife.bind(this);

        getSupportActionBar().setTitle("AePS Response");

        // resstatus has no bound field, so it is looked up directly, which also only works after
        // setContentView.
        resstatus = (TextView) findViewById(R.id.resstatus);

        statusstring = getIntent().getStringExtra("status");
        amounttxn = getIntent().getStringExtra("amounttxn");
        aadhar = getIntent().getStringExtra("aadhar");
        banknamestring = getIntent().getStringExtra("bankname");
        account_no = getIntent().getStringExtra("account_no");
        txn_mode = getIntent().getStringExtra("txn_mode");
        bankrrnstring = getIntent().getStringExtra("bankrrn");
        balancestring = getIntent().getStringExtra("balance");
        datetimestring = getIntent().getStringExtra("datetime");
        status1 = getIntent().getStringExtra("status1");

        // A missing status1 extra is concatenated as the word "null".
        resstatus.setText("Response Status : " + status1);

        // The statuscode extra must be present because compareToIgnoreCase is called on it; a
        // result of 0 means equal ignoring case, so "txn" and "TXN" both take the success branch.
        if (getIntent().getStringExtra("statuscode").compareToIgnoreCase("TXN") == 0) {

            imageresponse.setImageResource(R.drawable.right);
            status.setTextColor(Color.parseColor("#FF0C8C39"));
            status.setText(statusstring);
        } else if (getIntent().getStringExtra("statuscode").compareToIgnoreCase("ERR") == 0) {

            imageresponse.setImageResource(R.drawable.wrong);
            status.setTextColor(Color.parseColor("#FFE71515"));
            status.setText(statusstring);
        } else {
            status.setTextColor(Color.parseColor("#FFDEDE07"));
            status.setText(statusstring);
        }

        // The currency string is appended after the number, so an amounttxn of "500" shows as 500
        // followed by that string.
        amount.setText(amounttxn + getString(R.string.rs));
        aadharno.setText(aadhar);

        bankname.setText(banknamestring);
        accountno.setText(account_no);
        typesel.setText(txn_mode);
        bankrrn.setText(bankrrnstring);
        balance.setText(balancestring);
        datetime.setText(datetimestring);

        ImageView imageView = (ImageView) findViewById(R.id.share);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture, save and share run in this order on each click; sharing is skipped when
                // saving left imagePath null.
                Bitmap bitmap = takeScreenshot();
                saveBitmap(bitmap);
                if (imagePath != null) {
                    shareIt();
                }
            }
        });

        // Replaces this screen with HomeActivity and finishes it, the same route the back key
        // takes.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AepsReport.this, HomeActivity.class));
                finish();
            }
        });
    }

    public Bitmap takeScreenshot() {
        // getRootView of the content view gives the window's top view, so the capture covers the
        // whole window rather than just this layout.
        View rootView = findViewById(android.R.id.content).getRootView();
        // Enabling the drawing cache makes getDrawingCache render that view into a bitmap.
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }


    public void saveBitmap(Bitmap bitmap) {
        // Each save overwrites the same screenshot.png in the app cache directory, so only the
        // latest capture is kept.
        imagePath = new File(getCacheDir(), "screenshot.png");
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // The quality argument 100 has no effect for PNG, which is lossless;
            // try-with-resources closes the stream even when writing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            // Resetting imagePath on a write error is what tells the click handler not to share a
            // partial or missing file.
            imagePath = null;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        }
    }

    private void shareIt() {
        // SDK_INT greater than 23 selects API level 24 and up.
        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // Installs a VM policy built with no checks, replacing whatever VM policy was active
            // for the process.
            StrictMode.setVmPolicy(builder.build());
            // The authority is the package name plus ".provider"; it must match a FileProvider
            // declared in the manifest with a path covering the cache directory, or getUriForFile
            // throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Read permission on the content URI lets the chosen app open the file through this
            // provider.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(photoURI, "image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made an AePS Transaction from" + getString(R.string.app_name) + " .");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else {
            // On API 23 and below the same content URI is built, but only the MIME type is set and
            // no task flags are added.
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_SUBJECT, "I have made an AePS Transaction from" + getString(R.string.app_name) + " .");
            share.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share via"));
        }
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity before finishing; super.onBackPressed then runs on an activity that
        // is already finishing.
        startActivity(new Intent(AepsReport.this,HomeActivity.class));
        finish();
        super.onBackPressed();
    }
}
