/*
 * Shows the details of one AePS transaction, received as string extras, and lets the user either
 * share a screenshot of the screen or close it. onCreate binds the views through ButterKnife, then
 * copies each extra into a string field and from there into its view. The share button runs
 * takeScreenshot, saveBitmap and shareIt in that order. saveBitmap leaves imagePath null when the
 * write fails, which stops shareIt from running. shareIt relies on imagePath pointing at the file
 * just written, because it turns that file into a FileProvider content URI for the share chooser.
 */
package com.CyveZa.AePS;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyveZa.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AEPSHistoryDetails extends AppCompatActivity {

    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.aadharno)
    TextView aadharno;
    @BindView(R.id.bankname)
    TextView bankname;
    @BindView(R.id.accountno)
    TextView accountno;
    @BindView(R.id.typesel)
    TextView typesel;
    @BindView(R.id.bankrrn)
    TextView bankrrn;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.imageresponse)
    ImageView imageresponse;
    Context ctx = this;
    @BindView(R.id.resstatus)
    TextView resstatus;
    String statusstring;
    String status1;
    String amounttxn;
    String aadhar;
    String banknamestring;
    String account_no;
    String txn_mode;
    String bankrrnstring;
    String balancestring;
    String datetimestring;
    @BindView(R.id.amountlay)
    LinearLayout amountlay;
    /**
     * Set by saveBitmap to the PNG it writes in the app cache, or to null after a failed write;
     * shareIt reads it.
     */
    File imagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepshistory_details);
        // ButterKnife.bind has to follow setContentView, because it looks up the annotated views
        // in the layout that call has just inflated.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("AePS Txn Details");
        // A missing extra comes back as null. Where it is concatenated below, the view shows the
        // text "null" (for example "Response Status : null"). Where it is passed straight to
        // setText, the view shows empty text.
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
        resstatus.setText("Response Status : " + status1);
        status.setText(statusstring);
        // The currency string is appended after a space, so an amounttxn of "500" shows as "500 "
        // followed by R.string.rs.
        amount.setText(amounttxn + " " + getString(R.string.rs));
        aadharno.setText(aadhar);
        bankname.setText(banknamestring);
        accountno.setText(account_no);
        typesel.setText(txn_mode);
        bankrrn.setText(bankrrnstring);
        balance.setText(balancestring);
        datetime.setText(datetimestring);


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three steps run on the UI thread on every tap, so each tap overwrites the
                // same cache file and then shares it.
                Bitmap bitmap = takeScreenshot();
                saveBitmap(bitmap);
                if (imagePath != null) {
                    shareIt();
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
        View rootView = findViewById(android.R.id.content).getRootView();
        // With the drawing cache enabled, getDrawingCache builds a bitmap of the whole root view,
        // action bar included; the cache is left enabled after this call.
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
         // Because the file name is fixed, each save replaces the previous screenshot instead of
         // adding new files to the cache directory.
         imagePath = new File(getCacheDir(), "screenshot.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            // Clearing the path on failure keeps the click handler from calling shareIt with a
            // missing or partial file.
            imagePath = null;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        } finally {
            // fos is still null when the stream could not be opened, so close is only tried on a
            // stream that was actually opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("GREC", e.getMessage(), e);
                }
            }
        }
    }
    private void shareIt() {

        // Both branches send the same subject, text and stream. The branch for API levels above 23
        // also sets the URI as the intent data and adds the CLEAR_TOP and NEW_TASK flags; the
        // other branch sets only the MIME type.
        if(Build.VERSION.SDK_INT>23){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A builder with nothing enabled builds an empty VM policy, so this call replaces
            // whatever VM policy the process had with one that detects nothing.
            StrictMode.setVmPolicy(builder.build());
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared with that authority, and the file must lie in a path that provider exposes;
            // otherwise getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app open the content URI without holding any
            // storage permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(photoURI,"image/*");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I have made an AePS Transaction from"+getString(R.string.app_name)+ " .");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "Please Find the screenshot.");
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        else{
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I have made an AePS Transaction from"+getString(R.string.app_name)+ " .");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please Find the screenshot.");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
