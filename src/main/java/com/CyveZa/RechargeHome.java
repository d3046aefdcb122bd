/*
 * Home screen that puts its layout inside the drawer inherited from MainActivity, shows the
 * logged-in member's id, name and photo, and opens a separate screen for each service tile.
 * onCreate reads the login preferences, then calls setnotifydata and SetData before wiring the
 * views. SetData must come first because it fills myName and myDp, which are shown at the end of
 * onCreate. The eight tiles share the activity's onClick switch, while load-money, send and
 * receive have their own listeners. A Balance object's onRestart runs after the login info is
 * parsed, on every resume, and on each tick of callAsynchronousTask.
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
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.drawerlayout.widget.DrawerLayout;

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

public class RechargeHome extends MainActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
 LinearLayout laypripaid, layele, laypostpaid, laydata, laydth, layland, layinsu, laythistory, quick, add_fund, fund_request, ndrawer, laymonytransfer, layoutgas;
    Context ctx = this;
    Typeface fontbold, fontregular;
    TextView loadmoney, lastLogin;
    /**
     * myId, msrNo, myName, myEmail and myDp are set by SetData from the stored "info" JSON; if
     * parsing fails they keep their earlier values, which start as null.
     */
    String myId, msrNo, myName, myBal, myCon, myEmail, myDp, myLastLogin;
    String membertype, dmr, mcode;
    MyFirebaseMessagingService m;
    TextView tv_news;
    ImageView nDrawer;
    BadgeView badgeView;
    JSONArray jsonarray;
    String newsDesc, newsName;
    SharedPreferences settings;
    ViewFlipper vf;
    ArrayList<String> serviceNames = new ArrayList<>();
    /**
     * Reused by SetData: it first holds the whole stored info object and then only the first
     * "login" entry.
     */
    JSONObject jsonObject = null;
    TextView lastamt, lastdt, lasttm, mybal, memberid, profileName, fundtransfer;
    private Dialog dialog;
    private SamplePagerAdapter mAdapter;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ImageView notifi, send, receive;
    ImageView dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_recharge_home, null, false);
        // Inserts the inflated home layout as the first child of the drawer inherited from
        // MainActivity, so that field must already be set when super.onCreate returns; the next
        // line then rebinds it by id.
        drawer.addView(contentView, 0);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nDrawer = (ImageView) findViewById(R.id.nDrawer);

        nDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // membertype and dmr fall back to an empty string when nothing is stored.
        membertype = settings.getString("membertype", "").toString();
        dmr = settings.getString("dmr", "").toString();
        // A local variable used only for the id label; the myId field is set separately by SetData
        // from the login JSON.
        String myId = settings.getString("memberid", "").toString();

        memberid = (TextView) findViewById(R.id.mmbrid);
        memberid.setText("Member Id  : " + myId);
        fontbold = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        fontregular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");
        profileName = (TextView) findViewById(R.id.name_profile);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        notifi = (ImageView) findViewById(R.id.notifi);
        // setnotifydata replaces this instance right away with its own new one.
        m = new MyFirebaseMessagingService();

        setnotifydata();

        // onCreate runs on the UI thread, so runOnUiThread inside SetData runs its body at once,
        // and myName and myDp are set before the profile views below use them.
        SetData();

        laypripaid = (LinearLayout) findViewById(R.id.laypripaid);
        laypostpaid = (LinearLayout) findViewById(R.id.laypostpaid);
        layele = (LinearLayout) findViewById(R.id.layele);
        laythistory = (LinearLayout) findViewById(R.id.layhistory);
        laydata = (LinearLayout) findViewById(R.id.laydatacard);
        laydth = (LinearLayout) findViewById(R.id.laydthrecharge);
        layland = (LinearLayout) findViewById(R.id.laylandlinerecharge);
        layinsu = (LinearLayout) findViewById(R.id.layinsurence);
        loadmoney = (TextView) findViewById(R.id.loadmoney);
        send = (ImageView) findViewById(R.id.send);
        receive = (ImageView) findViewById(R.id.receive);
        // A stored member type shorter than two characters, including the empty default when
        // nothing is stored, keeps the send button. Members whose type starts with "CT" in any
        // case lose the send button.
        if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
            send.setVisibility(View.INVISIBLE);

        }
        loadmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, LoginSignup.class));
            }
        });

        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, Wallet.class));
            }
        });

        // These tiles all route through this activity's onClick, which picks the target screen by
        // view id.
        layele.setOnClickListener(this);
        laydata.setOnClickListener(this);
        laydth.setOnClickListener(this);
        layland.setOnClickListener(this);
        laypostpaid.setOnClickListener(this);
        laypripaid.setOnClickListener(this);
        laythistory.setOnClickListener(this);
        layinsu.setOnClickListener(this);

        // myName is still null here if the stored login info could not be parsed.
        profileName.setText(myName);

        profileName.setTypeface(fontbold);

        NavigationView navView = findViewById(R.id.nav_view);
        // Header 0 of the navigation drawer, where the name and photo are shown again.
        View hView = navView.getHeaderView(0);

        TextView name_profile = (TextView) hView.findViewById(R.id.name_profiledrower);

        TextView email_profile = (TextView) hView.findViewById(R.id.email_profiledrower);

        ImageView imgprofile = (ImageView) hView.findViewById(R.id.dpdrower);

        name_profile.setText(myName);

        name_profile.setTypeface(fontbold);

        Picasso.with(ctx).load(myDp).into(imgprofile);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The insurance tile starts no screen and only shows a toast; a view id not listed here
        // does nothing.
        switch (v.getId()) {
            case R.id.laydatacard:
                startActivity(new Intent(ctx, DataCard.class));
                break;

            case R.id.laydthrecharge:
                startActivity(new Intent(ctx, DTH.class));
                break;

            case R.id.layele:
                startActivity(new Intent(ctx, Electricity.class));
                break;

            case R.id.layhistory:
                startActivity(new Intent(ctx, Transaction.class));
                break;

            case R.id.layinsurence:
                Toast.makeText(ctx, "Comming Soon..", Toast.LENGTH_SHORT).show();
                break;

            case R.id.laylandlinerecharge:
                startActivity(new Intent(ctx, LandLine.class));
                break;

            case R.id.laypostpaid:
                // commit writes synchronously, so "prepost" is stored in "LoginPrefs" before
                // Mobile starts. The same mode is also passed as the "value" extra.
                SharedPreferences prefs2 = ctx.getSharedPreferences("LoginPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs2.edit();
                editor2.putString("prepost", "postpaid");
                editor2.commit();

                startActivity(new Intent(ctx, Mobile.class).putExtra("value", "postpaid"));
                break;

            case R.id.laypripaid:
                SharedPreferences prefs = ctx.getSharedPreferences("LoginPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("prepost", "prepaid");
                editor.commit();

                startActivity(new Intent(ctx, Mobile.class).putExtra("value", "prepaid"));
                break;
        }
    }

    // Loads the logged-in member's details from the stored login info
    public void SetData() {
        {

            // Stored "info" must be JSON with a "login" array, and only its first entry is read.
            // Bad JSON or any missing key jumps to the empty catch, which skips the balance
            // refresh and leaves later fields unchanged. myBal and myCon are read before the try,
            // so they are set either way.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

                    String mi = sp.getString("news", null);
                    String mi12 = sp.getString("lastseen", null);
                    String myInfo = sp.getString("info", "").toString();
                    myBal = sp.getString("bal", "").toString();
                    myCon = sp.getString("mob", "").toString();


                    try {
                        jsonObject = new JSONObject(myInfo);
                        JSONArray jsonArray = jsonObject.getJSONArray("login");

                        jsonObject = jsonArray.getJSONObject(0);
                        myEmail = jsonObject.getString("Email").toString();
                        myId = jsonObject.getString("Memberid").toString();
                        myName = jsonObject.getString("MemberName").toString();
                        myDp = jsonObject.getString("MemberImage").toString();
                        msrNo = jsonObject.getString("Msrno").toString();

                        // The balance refresh runs only after all five login fields have parsed.
                        Balance b = new Balance(ctx);
                        b.onRestart();

                    } catch (Exception e) {
                    }
                }
            });

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void callAsynchronousTask() {
        // The handler is bound to the calling thread's looper, so each timer tick posts the
        // balance refresh back to that thread and not to the Timer's own background thread.
        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            Balance b = new Balance(ctx);
                            b.onRestart();
                        } catch (Exception e) {
                            System.out.println("asynctask response" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The first run is immediate, then it repeats every 10000 ms, that is every 10 seconds.
        timer.schedule(doAsynchronousTask, 0, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        Balance b = new Balance(ctx);
        b.onRestart();
    }

    /**
     * Shows the new service instance's count as a badge on the bell icon. A tap toggles the badge,
     * opens DisplayToken and resets count to 0. The badge text is set only here, so it changes
     * only when this method runs again.
     */
    public void setnotifydata() {
        m = new MyFirebaseMessagingService();
        badgeView = new BadgeView(this, notifi);
        badgeView.setText(m.count + "");
        badgeView.setBadgePosition(5);

        notifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badgeView.toggle();

                startActivity(new Intent(RechargeHome.this, DisplayToken.class));

                m.count = 0;
            }
        });

        badgeView.show();
    }

}
