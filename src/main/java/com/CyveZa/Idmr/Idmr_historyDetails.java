/*
 * Shows one money-transfer record passed in through intent extras and lets the user share a
 * screenshot of it. onCreate binds the views with ButterKnife, copies nine string extras into
 * fields and onto the screen, and picks an icon and text color from the status text. The share
 * button calls takeScreenshot and then saveBitmap, which writes the image to the cache directory
 * and sets imagePath, or sets it to null on failure. shareIt runs only when imagePath is set and
 * reads that shared field. The done button and the action-bar home item both close the activity.
 */
package com.CyveZa.Idmr;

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

public class Idmr_historyDetails extends AppCompatActivity {
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.resstatus)
    TextView resstatus;
    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.imageresponse)
    ImageView imageresponse;
    @BindView(R.id.serviceprovider)
    TextView serviceprovider;
    @BindView(R.id.sendername)
    TextView sendername;
    @BindView(R.id.sendermobile)
    TextView sendermobile;
    @BindView(R.id.accountno)
    TextView accountno;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.txnid)
    TextView txnid;
    @BindView(R.id.impsrefno)
    TextView impsrefno;
    @BindView(R.id.typesel)
    TextView typesel;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.done)
    Button done;
    /**
     * The activity itself, used as the Context for the FileProvider lookups in shareIt.
     */
    Context ctx=this;
    /**
     * Filled from intent extras in onCreate; a value is null when its extra is absent.
     */
    String serprovider,sendname,sendmobile,accno,amnt,tranid,impsref,datentime,transtatus;
    /**
     * Set by saveBitmap to the screenshot file, or to null when writing fails; shareIt needs it
     * non-null.
     */
    File imagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idmr_history_details);
        // Must follow setContentView, since binding finds the views in the layout just set.
        ButterKnife.bind(this);
        // Assumes the theme supplies an action bar, because getSupportActionBar is dereferenced
        // directly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DMT TXN Report");
        serprovider=getIntent().getStringExtra("serviceprovider");
        sendname=getIntent().getStringExtra("sendername");
        sendmobile=getIntent().getStringExtra("sendermobile");
        accno=getIntent().getStringExtra("accountno");
        amnt=getIntent().getStringExtra("amount");
        tranid=getIntent().getStringExtra("transactionid");
        impsref=getIntent().getStringExtra("impsref");
        datentime=getIntent().getStringExtra("datentime");
        transtatus=getIntent().getStringExtra("status");

        datetime.setText(datentime);
        serviceprovider.setText(serprovider);
        sendername.setText(sendname);
        sendermobile.setText(sendmobile);
        accountno.setText(accno);
        amount.setText(amnt);
        txnid.setText(tranid);
        impsrefno.setText(impsref);
        // Matching ignores case, so "transaction successful" takes this branch and shows the right
        // icon in green; transtatus must be non-null here.
        if (transtatus.compareToIgnoreCase("Transaction Successful") == 0) {
            imageresponse.setImageResource(R.drawable.right);
            status.setTextColor(Color.parseColor("#FF049C44"));
        } else if (transtatus.compareToIgnoreCase("AC VLD Transaction Successful") == 0) {
            imageresponse.setImageResource(R.drawable.right);
            status.setTextColor(Color.parseColor("#FF049C44"));
        } else if (transtatus.compareToIgnoreCase("AC VLD Failed") == 0) {
            imageresponse.setImageResource(R.drawable.wrong);
            status.setTextColor(Color.parseColor("#FFD20F2C"));
        } else if (transtatus.compareToIgnoreCase("Failed") == 0) {
            imageresponse.setImageResource(R.drawable.wrong);
            status.setTextColor(Color.parseColor("#FFD20F2C"));
        } else {
            imageresponse.setVisibility(View.GONE);
            status.setTextColor(Color.parseColor("#FFD4D400"));
        }
        // The status is shown exactly as received; only its color depends on the branch above.
        status.setText(transtatus);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: saveBitmap sets imagePath and the check below reads it, so a
                // failed save skips sharing.
                Bitmap bitmap = takeScreenshot();
                saveBitmap(bitmap);
                if (imagePath != null) {
                    shareIt();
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
     * Home is the up arrow enabled in onCreate and closes the screen like done; other items go to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //create bitmap screen capture
    public Bitmap takeScreenshot() {
        // getRootView climbs to the window's top view, so the capture covers the whole window, not
        // only the content area.
        View rootView = findViewById(android.R.id.content).getRootView();
        // The drawing cache must be enabled before getDrawingCache returns a bitmap of the view.
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
        // The name is fixed, so each share overwrites the previous screenshot in the app's cache
        // directory.
        imagePath = new File(getCacheDir(), "screenshot.png");
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            // Null marks the failure so the click handler skips shareIt.
            imagePath = null;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        }
    }

    private void shareIt() {
        // Both branches send the image as a FileProvider content URI through an ACTION_SEND
        // chooser. This branch also replaces the VM policy with a freshly built one that has no
        // checks enabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());


            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app that can serve files from the cache directory.
            Uri photoURI = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // setFlags replaces any earlier flags, so the read-permission grant has to be added
            // after it with addFlags.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The URI is set as the data here and also passed as EXTRA_STREAM below.
            shareIntent.setDataAndType(photoURI, "image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I have made a DMR Transaction from" + getString(R.string.app_name) + " .");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // The read-URI grant lets whichever app is picked from the "Share via" list open the
            // cached file.
            startActivity(Intent.createChooser(shareIntent, "Share via"));


        } else {

            // Uses the same authority as above, but this intent sets only the type, with no data
            // URI and no task flags.
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String shareBody = "I have made a DMR Transaction from" + getString(R.string.app_name) + " .";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please Find the screenshot.");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        }
    }
}
