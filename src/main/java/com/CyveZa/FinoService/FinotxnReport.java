/*
 * Shows a read-only receipt for one transaction, filled entirely from string extras of the Intent
 * that launched it, and lets the user share a screenshot of that receipt. onCreate binds the
 * views, copies the extras into fields, picks the identifier label and the bank row's visibility
 * from the transaction type, colours the status, and wires two buttons. The share button runs
 * takeScreenshot, saveBitmap and shareIt in that order, and saveBitmap reports its outcome only
 * through the imagePath field, which the click handler checks and shareIt reads. Done, the
 * action-bar up arrow and back all close the activity.
 */
package com.CyveZa.FinoService;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyveZa.FinoService.Helpers.Constants;
import com.CyveZa.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FinotxnReport extends AppCompatActivity {
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.resstatus)
    TextView resstatus;
    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.imageresponse)
    ImageView imageresponse;
    @BindView(R.id.transstatus)
    TextView transstatus;
    @BindView(R.id.transid)
    TextView transid;
    @BindView(R.id.accoradharno)
    TextView accoradharno;
    @BindView(R.id.accountno)
    TextView accountno;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.availbal)
    TextView availbal;
    @BindView(R.id.rrnno)
    TextView rrnno;
    @BindView(R.id.agentcode)
    TextView agentcode;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.linearbank)
    LinearLayout linearbank;

    /**
     * Initialised at construction, before onCreate, and used as the Context for toasts, the
     * external files directory and the FileProvider lookup.
     */
    Context ctx = this;
    String transtypestring;
    String transstatussting;
    String transidstring;
    String accounnostring;
    String amountstring;
    String availbalstring;
    String rrnnostring;
    String agentcodestring;
    String banknamestring;
    /**
     * Written by saveBitmap on every share and reset to null when the write fails; shareIt needs
     * it non-null.
     */
    File imagePath;
    String datestring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finotxn_report);
        // Must follow setContentView, because the binding looks the ids up in the inflated window;
        // until then every bound view field is null.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fino Transaction Report");

        transtypestring = getIntent().getStringExtra("transtype");
        datestring = getIntent().getStringExtra("transdate");
        transstatussting = getIntent().getStringExtra("transstatus");
        transidstring = getIntent().getStringExtra("transid");
        accounnostring = getIntent().getStringExtra("accountno");
        amountstring = getIntent().getStringExtra("amount");
        availbalstring = getIntent().getStringExtra("availbal");
        rrnnostring = getIntent().getStringExtra("rrnno");
        agentcodestring = getIntent().getStringExtra("agentcode");
        banknamestring = getIntent().getStringExtra("bankname");

        // A missing "transtype" extra makes this call throw a NullPointerException. The match
        // ignores case, so "aepsbe" selects the first branch. Both AEPS types show the bank row
        // with the bank name, both micro types hide it, and any other type gets the combined label
        // with the row hidden.
        if (transtypestring.compareToIgnoreCase(Constants.SERVICENAME_AEPS_BE) == 0) {
            accoradharno.setText("Aadhaar No.");
            linearbank.setVisibility(View.VISIBLE);
            bankname.setText(banknamestring);

        } else if (transtypestring.compareToIgnoreCase(Constants.SERVICENAME_AEPS_CW) == 0) {
            accoradharno.setText("Aadhaar No.");
            linearbank.setVisibility(View.VISIBLE);
            bankname.setText(banknamestring);

        } else if (transtypestring.compareToIgnoreCase(Constants.SERVICENAME_MICRO_CW) == 0) {
            accoradharno.setText("Account No.");
            linearbank.setVisibility(View.GONE);
        } else if (transtypestring.compareToIgnoreCase(Constants.SERVICENAME_MICRO_BE) == 0) {
            accoradharno.setText("Account No.");
            linearbank.setVisibility(View.GONE);

        } else {
            accoradharno.setText("Account/Aadhaar No.");
            linearbank.setVisibility(View.GONE);

        }

        // Reads the extra again; it holds the same value as transstatussting. Only "Failed", in
        // any letter case, shows the wrong icon in red. Every other status, including an empty
        // one, shows the right icon in green.
        if (getIntent().getStringExtra("transstatus").compareToIgnoreCase("Failed") == 0) {
            imageresponse.setImageResource(R.drawable.wrong);
            transstatus.setTextColor(Color.parseColor("#FFE71515"));
        } else {
            imageresponse.setImageResource(R.drawable.right);
            transstatus.setTextColor(Color.parseColor("#FF0C8C39"));
        }
        transid.setText(transidstring);
        transstatus.setText("( " + transstatussting + " )");

        datetime.setText(datestring);
        resstatus.setText("Transaction Type : " + transtypestring);
        accountno.setText(accounnostring);
        // Amount and balance are shown exactly as received, with the rs string added after a
        // space, so "500" is shown as "500 " followed by that string.
        amount.setText(amountstring + " " + getString(R.string.rs));
        availbal.setText(availbalstring + " " + getString(R.string.rs));
        rrnno.setText(rrnnostring);
        agentcode.setText(agentcodestring);



        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = takeScreenshot();
                saveBitmap(bitmap);
                // A null path here means saveBitmap caught an exception, so the user gets a toast
                // instead of a chooser.
                if (imagePath != null) {
                    shareIt();
                } else {
                    Toast.makeText(ctx, "Could not save the screenshot.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Captures everything under the window's root view, not just the receipt layout, by turning on
     * its drawing cache and returning the cached bitmap.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
        // Every share writes over the same file in the app's external files directory, so only the
        // latest screenshot is kept. If the write fails, the error is logged and imagePath is
        // set to null so that nothing is shared.
        imagePath = new File(ctx.getExternalFilesDir(null), "screenshot.png");
        // try-with-resources closes the stream on success and on failure, so the file handle is
        // released before imagePath is cleared.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        }
    }


    private void shareIt() {
        Uri uri;

        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Uri imageUri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName()+".provider", imagePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);


            // setFlags replaces all existing flags, so the read grant has to be added after it
            // with addFlags or it would be lost.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Without this grant the receiving app could not open the content Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(imageUri, "image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made Fino Micro ATM Transaction from" + getString(R.string.app_name) + " .");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else {
            // Below API 24 the file Uri is shared directly, with no permission grant.
            uri = Uri.fromFile(imagePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made Fino Micro ATM Transaction from" + getString(R.string.app_name) + " .");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow shown because of setDisplayHomeAsUpEnabled in onCreate closes the
            // report.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
