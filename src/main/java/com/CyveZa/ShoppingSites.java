/*
 * Builds a home screen that puts its own layout inside the drawer inherited from MainActivity,
 * then fills it from the login SharedPreferences. onCreate reads the member fields and calls
 * SetData to parse the stored "info" JSON into profile fields. Only after that does it write the
 * name and picture into the screen and the navigation header, so that order must stay. Tiles and
 * icons each start another activity, and the notification icon carries a badge built by
 * setnotifydata. Balance is refreshed through Balance.onRestart from SetData, from onResume and
 * from the 10-second timer in callAsynchronousTask.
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

import com.CyveZa.Flight.Flight_MainActivity;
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

public class ShoppingSites extends MainActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    String membertype;
    TextView memberid;
    SharedPreferences settings;
    private Dialog dialog;
    ArrayList<String> serviceNames = new ArrayList<>();
    JSONObject jsonObject = null;
    JSONArray jsonarray;
    TextView profileName;
    /**
     * The field initializer captures this activity itself, so ctx can be used as soon as the
     * instance exists.
     */
    Context ctx = ShoppingSites.this;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ImageView send,receive;
    ImageView notifi;
    String myName,myCon,myBal,myEmail,myId,myLastLogin,myDp,msrNo;

    String dmr;
    Typeface fontbold;
    Typeface fontregular;
    ViewFlipper vf;
    private SamplePagerAdapter mAdapter;
    LinearLayout ndrawer;
    TextView tv_news;
    String newsName,newsDesc;
    LinearLayout layele,layinsu,laydata,layamazon,layflipkart,laysnapdeal,laymyntra;
    LinearLayout quick,laythistory;
    TextView loadmoney,lastLogin ,lastdt,lasttm,lastamt,mybal;
    LinearLayout laymonytransfer,add_fund,fund_request,layoutgas;
    TextView fundtransfer;
    BadgeView badgeView;
    ImageView dp;
    /**
     * m is created in onCreate and again in setnotifydata; the badge and its click handler read
     * and reset count through the instance that setnotifydata made.
     */
    MyFirebaseMessagingService m ;String mcode;
    ImageView  nDrawer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(R.layout.activity_shopping_sites, null,false);
        // drawer is the inherited field, and it is used here before the next line reassigns it, so
        // super.onCreate must already have set it or this call throws. Index 0 makes this layout
        // the drawer's first child, which DrawerLayout treats as the main content ahead of the
        // navigation view.
        drawer.addView(inflatedView, 0);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nDrawer = (ImageView)findViewById(R.id.nDrawer);

        nDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                drawer.openDrawer(Gravity.START);
            }
        });
        // SetData reads this same preference file again; the keys read here (membertype, dmr,
        // memberid) default to an empty string when absent.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        // The check below compares the first two characters of membertype. A saved value shorter
        // than two characters does not match.
        membertype=settings.getString("membertype","").toString();
        dmr=settings.getString("dmr","").toString();
        String mmbmrid=settings.getString("memberid","").toString();
        memberid= (TextView) findViewById(R.id.mmbrid);
        memberid.setText("Member Id  : "+mmbmrid);
        fontbold= Typeface.createFromAsset(ctx.getAssets(),"fonts/fontbold.ttf");
        fontregular=Typeface.createFromAsset(ctx.getAssets(),"fonts/fontregular.ttf");
        profileName=(TextView)findViewById(R.id.name_profile);

        fundtransfer= (TextView) findViewById(R.id.mnytransfertitle);

        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        notifi = (ImageView) findViewById(R.id.notifi);

        m= new MyFirebaseMessagingService();
        // The badge is built before SetData runs, and it needs the notifi view found just above.
        setnotifydata();

        // SetData goes through runOnUiThread, which runs the block at once when called on the UI
        // thread as it is here. So myName and myDp are set before the profile views below read
        // them.
        SetData();
        loadmoney=(TextView)findViewById(R.id.loadmoney);

        send=(ImageView)findViewById(R.id.send);
        receive=(ImageView)findViewById(R.id.receive);

        // This is a case-insensitive prefix test: a membertype of "ct01" or "CTX" hides the send
        // icon. INVISIBLE keeps the icon's layout space.
        if(membertype.regionMatches(true, 0, "CT", 0, 2))
        {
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

        // Each tile opens the activity named in its own listener: the first opens the flight
        // screen, the second the bus screen, and the other two open the flight and bus transaction
        // reports.
        layamazon=(LinearLayout)findViewById(R.id.layamazon);
        layflipkart=(LinearLayout)findViewById(R.id.layflipcart);
        laysnapdeal=(LinearLayout)findViewById(R.id.laysnapdeal);
        laymyntra=(LinearLayout)findViewById(R.id.laymyntra);
        layamazon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShoppingSites.this,Flight_MainActivity.class));
            }
        });
        layflipkart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShoppingSites.this,ActivityBusMain.class));
            }
        });

        laymyntra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShoppingSites.this, Flight_TransactionReport.class));
            }
        });


        laysnapdeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShoppingSites.this, Bus_TransactionReport.class));
            }
        });

        // If parsing in SetData failed, myName and myDp keep whatever they held before (null on
        // first creation), and that value is what is shown here.
        profileName.setText(myName);
        profileName.setTypeface(fontbold);

        NavigationView nav_view= (NavigationView)findViewById(R.id.nav_view);
        // The header view at index 0 of the navigation view holds the drawer's profile name and
        // picture; nav_mail is looked up but its text is not set.
        View hView =  nav_view.getHeaderView(0);
        TextView nav_user = (TextView)hView.findViewById(R.id.name_profiledrower);
        TextView nav_mail = (TextView)hView.findViewById(R.id.email_profiledrower);
        ImageView nav_dp = (ImageView)hView.findViewById(R.id.dpdrower);
        nav_user.setText(myName);
        nav_user.setTypeface(fontbold);

        Picasso.with(ctx)
                .load(myDp)
                .into(nav_dp);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * This activity-level click handler reads the id but acts on nothing; every click wired in
     * onCreate goes to its own anonymous listener.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Reads "info", a JSON object whose "login" array holds the profile as its first element, and
     * copies five fields into the activity. Balance and mobile are copied before parsing, so they
     * are set even when the JSON fails. The getString calls run in order and throw on a missing
     * key, so a missing "Email" leaves every later field unset and skips the Balance refresh.
     * Every exception is swallowed.
     */
    public void SetData() {
        this.runOnUiThread(new Runnable() {
            public void run() {

                SharedPreferences  settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

                String news=settings.getString("news",null);
                String lastseen=settings.getString("lastseen",null);
                String info=settings.getString("info","").toString();
                myBal=settings.getString("bal","").toString();
                myCon=settings.getString("mob","").toString();

                try{
                    jsonObject = new JSONObject(info);
                    JSONArray loginArray = jsonObject.getJSONArray("login");
                    jsonObject= loginArray.getJSONObject(0);

                    myEmail=jsonObject.getString("Email").toString();
                    myId=jsonObject.getString("Memberid").toString();
                    myName=jsonObject.getString("MemberName").toString();
                    myDp=jsonObject.getString("MemberImage").toString();
                    msrNo=jsonObject.getString("Msrno").toString();

                    // The balance refresh runs only after all five profile fields have parsed.
                    Balance balance= new Balance(ctx);
                    balance.onRestart();

                }
                catch (Exception e)
                {

                }

            }
        });
    }

    /**
     * Ends this activity directly instead of calling the superclass handler, so any back handling
     * in MainActivity is bypassed.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The Timer fires first with no delay and then every 10000 ms on its own background thread.
     * Each tick posts to handler, which belongs to the thread that called this method, so the
     * Balance refresh runs on that thread. That requires a Looper on the calling thread, such as
     * the UI thread.
     */
    public void callAsynchronousTask() {
        final Handler handler = new Handler();
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run()
                    {
                        try {
                            Balance balance= new Balance(ctx);
                            balance.onRestart();

                        } catch (Exception e) {
                            System.out.println("asynctask response"+e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 10000);
    }

    /**
     * Refreshes the balance every time the activity comes to the foreground, including right after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Balance balance= new Balance(ctx);
        balance.onRestart();

    }

    /**
     * Creates a new service object and shows its count on a badge over notifi, so notifi must
     * already be found. A click toggles the badge, opens DisplayToken and sets count to 0. The
     * badge text itself is not rewritten until setnotifydata runs again.
     */
    public void setnotifydata() {


        m= new MyFirebaseMessagingService();
        badgeView=new BadgeView(ShoppingSites.this,notifi);
        badgeView.setText(""+m.count);
        badgeView.setBadgePosition(5);
        notifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                badgeView.toggle();
                startActivity(new Intent(ShoppingSites.this, DisplayToken.class));
                m.count=0;
            }
        });

        badgeView.show();

    }




}
