/*
 * Shows the outcome of one AePS or micro-ATM transaction from values passed as intent string
 * extras, and lets the user share a PNG screenshot of the screen. onCreate binds the layout's
 * views, copies the extras into fields, chooses labels, icon and colour from the type and status,
 * then fills the text views. A share tap runs takeScreenshot, saveBitmap and shareIt in that
 * order, and imagePath carries the saved file between the last two. Done, the up arrow and back
 * each finish the activity.
 */
package com.CyveZa.YesBankAePS;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.CyveZa.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class YBTxnReport extends AppCompatActivity {
    /**
     * Raw intent extras copied in onCreate; each may be null if the caller omitted that extra.
     */
    String transtypestring;
    String datestring;
    Context ctx = this;

    /**
     * Set by saveBitmap to the cache file on success and to null on a write failure; the share
     * handler reads it to choose between sharing and a toast.
     */
    File imagePath;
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

    String transstatussting;
    String transidstring;
    String accounnostring;
    String amountstring;
    String availbalstring;

    String rrnnostring;
    String agentcodestring;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.linearbank)
    LinearLayout linearbank;

    String banknamestring;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybtxn_report);
        // Must follow setContentView, because binding looks up the views in the layout just
        // inflated.
        ButterKnife.bind(this);
        // getSupportActionBar is dereferenced directly, so the activity theme has to provide an
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("YB AePS Report");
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


        // The transtype and transstatus extras are required here, since calling
        // compareToIgnoreCase on a null string throws. Matching ignores case, so "aepscw" takes
        // the AEPSCW branch: the label reads Aadhaar and the bank row is shown. Both MATM types
        // hide the bank row, and any other type falls back to the combined label.
        if (transtypestring.compareToIgnoreCase("AEPSBE") == 0) {
            accoradharno.setText("Aadhaar No.");
            linearbank.setVisibility(View.VISIBLE);
            bankname.setText(banknamestring);
        } else if (transtypestring.compareToIgnoreCase("AEPSCW") == 0) {
            accoradharno.setText("Aadhaar No.");
            linearbank.setVisibility(View.VISIBLE);
            bankname.setText(banknamestring);
        } else if (transtypestring.compareToIgnoreCase("MATMCW") == 0) {
            accoradharno.setText("Account No.");
            linearbank.setVisibility(View.GONE);
        } else if (transtypestring.compareToIgnoreCase("MATMBE") == 0) {
            accoradharno.setText("Account No.");
            linearbank.setVisibility(View.GONE);
        } else {
            accoradharno.setText("Account/Aadhaar No.");
            linearbank.setVisibility(View.GONE);
        }


        // Only a status equal to "Failed", ignoring case, gets the wrong icon and its colour;
        // "Success", "Pending" or any other text gets the right icon.
        String s = getIntent().getStringExtra("transstatus");
        if (s.compareToIgnoreCase("Failed") == 0) {
            imageresponse.setImageResource(R.drawable.wrong);
            transstatus.setTextColor(Color.parseColor("#FFE71515"));
        } else {
            imageresponse.setImageResource(R.drawable.right);
            transstatus.setTextColor(Color.parseColor("#FF0C8C39"));
        }
        transid.setText(transidstring);
        // Wraps the status in brackets, for example "Success" becomes "( Success )".
        transstatus.setText("( " + transstatussting + " )");
        datetime.setText(datestring);
        resstatus.setText("Transaction Type : " + transtypestring);
        accountno.setText(accounnostring);
        // Appends the currency string after a space, for example "500" becomes "500 " followed by
        // R.string.rs.
        amount.setText(amountstring + " " + getString(R.string.rs));
        availbal.setText(availbalstring + " " + getString(R.string.rs));
        rrnno.setText(rrnnostring);
        agentcode.setText(agentcodestring);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture, save and share happen synchronously on the UI thread on each tap.
                Bitmap bitmap = takeScreenshot();
                saveBitmap(bitmap);
                if (imagePath != null) {
                    shareIt();
                } else {
                    Toast.makeText(ctx, "Unable to save screenshot.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public Bitmap takeScreenshot() {
        // Uses the root of the content view, so the screenshot covers the whole window including
        // the action bar.
        View rootView = findViewById(android.R.id.content).getRootView();
        // The drawing cache stays enabled after the first call, and later calls return the cache
        // for the current drawing.
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
        // A fixed file name in the app cache directory, so each share overwrites the previous
        // screenshot.
        imagePath = new File(getCacheDir(), "screenshot.png");
        // try-with-resources closes the stream even when compress or flush fails. PNG is lossless,
        // so the quality value of 100 has no effect on the output.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            // Clearing imagePath makes the click handler show the toast instead of sharing a file
            // that was not written.
            imagePath = null;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        }
    }

    private void shareIt() {
        Uri uri;
        Intent intent;
        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // FileProvider.getUriForFile throws IllegalArgumentException unless the manifest
            // declares a provider whose authority is the package name plus ".provider" and whose
            // paths cover the cache directory.
            uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);

            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The read-URI grant lets the receiving app open the content URI without storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setDataAndType attaches the URI as the intent data as well as EXTRA_STREAM. The
            // older branch below only sets the MIME type.
            intent.setDataAndType(uri, "image/*");
            // Add data to the intent, the receiving app will decide
            // what to do with it.
            intent.putExtra(Intent.EXTRA_SUBJECT, "I have made YB AEPS Transaction from" + getString(R.string.app_name) + " .");
            intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // A chooser is shown every time, so the user picks the target app even when a default
            // exists.
            startActivity(Intent.createChooser(intent, "Share via"));

        } else {


            uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);


            intent = new Intent(android.content.Intent.ACTION_SEND);


            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            intent.putExtra(Intent.EXTRA_SUBJECT, "I have made YB AEPS Transaction from" + getString(R.string.app_name) + " .");


            intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");


            intent.putExtra(Intent.EXTRA_STREAM, uri);


            startActivity(Intent.createChooser(intent, "Share via"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate; it finishes the activity rather than
        // navigating to a parent.
        int id = item.getItemId();
        if (id == android.R.id.home) {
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
