/*
 * An Android dashboard screen that places its own layout inside the navigation drawer set up by
 * MainActivity. It reads the saved login preferences to pick labels and button targets. A member
 * type starting with "CT" (in any letter case) and the "dmr" flag decide whether taps open Wallet,
 * LoginSignup or the transaction report. SetData parses the stored login JSON into profile fields,
 * which onCreate then shows in the screen and drawer header. Balance is refreshed on every resume,
 * and callAsynchronousTask can also refresh it on a fixed timer. A badge on the notification icon
 * shows a count held by a MyFirebaseMessagingService object.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.drawerlayout.widget.DrawerLayout;

import com.CyveZa.Idmr.Idmr_transreport;
import com.CyveZa.Idmr.LoginSignup;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDmr extends MainActivity implements GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener {
    TextView memberid;
    Context ctx = this;
    SharedPreferences settings;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * membertype and dmr are read from the preferences once in onCreate, while myName, myDp and
     * msrNo are filled only by a successful parse in SetData.
     */
    String membertype, dmr, myName, myDp, msrNo;
    LinearLayout ndrawer, add_fund, laydata, layele, layinsu, layoutgas, layflipkart, layamazon,
            laysnapdeal, laymyntra, laythistory;
    String myEmail, newsDesc, newsName, myId, myCon, myLastLogin, myBal, mcode;
    ImageView nDrawer, dp, send, receive;
    JSONArray jsonarray;
    /**
     * SetData reuses this field, so after a parse it holds the first "login" entry rather than the
     * whole info object.
     */
    JSONObject jsonObject = null;
    private Dialog dialog;
    ViewFlipper vf;
    TextView tv_news, lastdt, lasttm, lastamt, lastLogin;
    TextView profileName, mybal, fundtransfer, loadmoney;
    Typeface fontbold, fontregular;
    ImageView notifi;
    BadgeView badgeView;
    MyFirebaseMessagingService m;
    ArrayList<String> serviceNames = new ArrayList<String>();
    private SamplePagerAdapter mAdapter;
    LinearLayout laymonytransfer, fund_request, quick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService( LAYOUT_INFLATER_SERVICE );
        View v=inflater.inflate(R.layout.activity_new_dmr, null, false);
        // The inflated screen goes in at index 0 because a DrawerLayout treats its first child as
        // the main content and later children as drawers.
        drawer.addView(v, 0);
        // drawer is looked up again by id after the content view has been inserted.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        nDrawer = (ImageView) findViewById(R.id.nDrawer);
        nDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        membertype = settings.getString("membertype", "").toString();
        dmr = settings.getString("dmr", "").toString();
        // If no member id was saved, the label reads "Member Id  : " with nothing after it.
        String mode = settings.getString("memberid", "").toString();
        memberid = (TextView) findViewById(R.id.mmbrid);
        memberid.setText("Member Id  : " + mode);

        fontbold = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        fontregular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");
        profileName = (TextView) findViewById(R.id.name_profile);

        fundtransfer = (TextView) findViewById(R.id.mnytransfertitle);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Not cancelable, so the back key cannot dismiss this dialog once it is shown.
        dialog.setCancelable(false);

        notifi = (ImageView) findViewById(R.id.notifi);
        m = new MyFirebaseMessagingService();
        setnotifydata();
        SetData();
        laymonytransfer = (LinearLayout) findViewById(R.id.laymanytransfer);

        quick = (LinearLayout) findViewById(R.id.quickReport);
        // regionMatches yields false when the stored membertype has fewer than two characters,
        // including the "" default when nothing was saved. The same check repeats at each use.
        if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
            fundtransfer.setText("Add Fund");
            quick.setVisibility(View.INVISIBLE);
        } else {
            fundtransfer.setText("Money Transfer");
            quick.setVisibility(View.VISIBLE);
        }
        loadmoney = (TextView) findViewById(R.id.loadmoney);
        send = (ImageView) findViewById(R.id.send);
        receive = (ImageView) findViewById(R.id.receive);

        // Only send is hidden for CT members, and receive stays visible.
        if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
            send.setVisibility(View.INVISIBLE);
        }

        loadmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ctx, LoginSignup.class));
            }
        });
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });

        laymonytransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a stored membertype of "ct01" matches case-insensitively, so the
                // tap opens Wallet without extras.
                if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
                    startActivity(new Intent(ctx, Wallet.class));
                } else {
                    // With "dmr" = "1" the DMR tabs (Pager "dmr") open; otherwise LoginSignup.
                    if (dmr.compareTo("1") == 0) {
                        startActivity(new Intent(ctx, Wallet.class).putExtra("act", "dmr"));
                    } else {
                        startActivity(new Intent(ctx, LoginSignup.class));
                    }
                }
            }
        });

        quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ctx, Idmr_transreport.class));
            }
        });


        // If the login JSON failed to parse, myName is still null here.
        profileName.setText(myName);
        profileName.setTypeface(fontbold);
        View hView = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        TextView name_profiledrower = (TextView) hView.findViewById(R.id.name_profiledrower);
        TextView email_profiledrower = (TextView) hView.findViewById(R.id.email_profiledrower);
        ImageView dpdrower = (ImageView) hView.findViewById(R.id.dpdrower);
        name_profiledrower.setText(myName);
        name_profiledrower.setTypeface(fontbold);

        // The drawer picture comes from the MemberImage value that SetData parsed.
        Picasso.with(ctx).load(myDp).into(dpdrower);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Connection failures get no handling here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onClick(View v) {
        // The switch has no case labels, so clicks sent to this listener do nothing.
        switch (v.getId()) {
        }
    }

    /**
     * This method expects the "info" preference to hold an object whose "login" array has the
     * profile as its first element. myBal and myCon are read before the try block, so they are set
     * even when parsing fails. Any exception, such as info being "" (the default), a missing key
     * or an empty array, is swallowed. In that case the profile fields keep their previous values
     * and the Balance refresh at the end of the try block is skipped.
     */
    public void SetData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                String news = settings.getString("news", null);
                String lastSeen = settings.getString("lastseen", null);
                String info = settings.getString("info", "").toString();
                myBal = settings.getString("bal", "").toString();
                myCon = settings.getString("mob", "").toString();

                try {
                    jsonObject = new JSONObject(info);
                    JSONArray loginArray = jsonObject.getJSONArray("login");
                    jsonObject = loginArray.getJSONObject(0);
                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();
                    new Balance(ctx).onRestart();
                } catch (Exception e) {

                }


            }
        });
    }

    /**
     * The superclass back handling is skipped, and the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public void callAsynchronousTask() {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the UI thread; otherwise the constructor throws.
        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own background thread, so each refresh is posted back to
                // the handler's thread before Balance is created.
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            new Balance(ctx).onRestart();
                        } catch (Exception e) {
                            System.out.println("asynctask response" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The delay of 0 makes the first refresh run right away, and later ones follow every 10000
        // ms. The timer is held only in a local variable, so nothing here cancels it.
        timer.schedule(doAsynchronousTask, 0, 10000); //execute in every 10 sec

    }

    @Override
    protected void onResume() {

        super.onResume();
        // On first launch the balance is requested twice: once in SetData when the parse succeeds,
        // and again here.
        new Balance(ctx).onRestart();

    }

    public void setnotifydata() {
        m = new MyFirebaseMessagingService();
        badgeView = new BadgeView(this, notifi);
        // Concatenating with "" turns the numeric count into the badge text. That text is set only
        // here, so it does not change while the screen stays open.
        badgeView.setText("" + m.count);
        badgeView.setBadgePosition(5);
        notifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badgeView.toggle();
                Intent i = new Intent(NewDmr.this, DisplayToken.class);
                startActivity(i);

                // The count is cleared after DisplayToken starts, but only on this service object
                // m.
                m.count = 0;
            }
        });
        badgeView.show();
    }
}
