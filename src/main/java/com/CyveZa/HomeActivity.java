/*
 * Builds the signed-in member's home screen from data saved at login: service flags, the member id
 * and profile JSON are read from shared preferences, then used to fill the navigation header, the
 * news ticker and a tile grid whose tiles and click positions depend on the first two letters of
 * the member id. A worker thread fetches banner image URLs and hands them to the main thread,
 * which adds them to the list shared by the pager adapter and the dot row. A Timer then advances
 * the pager every five seconds through a main-thread Handler until onDestroy cancels it. Some
 * tiles check a saved flag and show a toast when it is "0". One tile requests a login token and
 * passes it to an external app, or opens that app's store page when it is not installed.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidmads.updatehandler.app.UpdateHandler;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.CyveZa.AePS.AepsMain;
import com.CyveZa.FinoAePS.AepsMainFino;
import com.CyveZa.FinoAePS.LocalMembers;
import com.CyveZa.FinoMiniStatement.FetchLocation;
import com.CyveZa.FinoService.FinoMainActivity;
import com.CyveZa.Idmr.LoginSignup;
import com.CyveZa.YesBankAePS.YBAEPSMain;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is inserted into the inherited drawer in onCreate. Both listener interfaces are
 * implemented with empty bodies, so connection failures and clicks routed to the activity itself
 * do nothing.
 */
public class HomeActivity extends MainActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    TextView mybal,moneytransfer,wallet,memberid,profilename,profileName,fundtransfer,lastdt,lastamt,lasttm,tv_news,lastLogin;
    /**
     * The profile strings myEmail, myId, myName, myDp and msrNo are filled by SetData from the
     * cached login JSON. They stay null when that parse fails.
     */
    String myEmail,myDp,myName,myId,msrNo,member_id,date,myBal,myCon,rc,myLastLogin,newsName,newsDesc;
    private SlidingUpPanelLayout slidingLayout;
    Typeface fontregular,fontbold;
    ImageView allhistory;
    SharedPreferences settings;
    ArrayList<String>serviceNames=new ArrayList<String>();
    private SamplePagerAdapter mAdapter;
    LinearLayout loadwallet;
    /**
     * Kept for the anonymous listeners and worker threads, which use it as the Context for toasts,
     * intents and preferences.
     */
    Context ctx=this;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ImageView dp,notifiImageView,notifi;
    GridView simpleList;
    JSONObject jsonObject=null;
    JSONArray jsonarray;
    DisplayMetrics metrics;
    /**
     * Tiles for the grid, filled once in onCreate. The click switch indexes into this same order,
     * so the two must change together.
     */
    ArrayList<Item> itemlist=new ArrayList<Item>();
    BadgeView badgeView;
    MyFirebaseMessagingService m;
    /**
     * dmr, rc and ap are read once in onCreate. A value equal to "0", ignoring case, blocks the
     * tiles it guards. Any other value, including the empty default for a missing key, lets them
     * open.
     */
    String mcode,tr,dmr,membertype,ap;
    private ViewPager vp_slider;
    private LinearLayout ll_dots;
    private TextView[] dots;
    SliderPagerAdapter sliderPagerAdapter;
    /**
     * Shared by sliderPagerAdapter, addBottomDots and the auto-swipe runnable. Only the main
     * thread adds to it, once the banner request has finished.
     */
    ArrayList<String> slider_image_list;
    /**
     * The index the auto-swipe runnable last moved to. onPageSelected does not update it, so after
     * a manual swipe the next tick continues from the timer's own count.
     */
    int page_position = 0;
    ViewFlipper vf;
    /**
     * The spinner dialog is built once in onCreate and cannot be cancelled by the user.
     * checkAepsStatus shows it and dismisses it on each branch. width and height hold the display
     * size in pixels.
     */
    private Dialog dialog;int width=0,height=0;
    /**
     * Kept as a field so onDestroy can cancel it. Until then its thread keeps posting page changes
     * every five seconds.
     */
    private Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_home, null, false);
        // Inflated without a parent and added at index 0 of the inherited drawer, so it comes
        // first among the drawer's children.
        drawer.addView(contentView, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        metrics = new DisplayMetrics();
        // Only the height is used later, to size the sliding panel.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        ImageView addbtnload=findViewById(R.id.addbtnload);
        // Blinks the add-funds icon. Each run fades alpha from 1 to 0 over 1000 ms. A repeat count
        // of 3 in REVERSE mode gives four runs (out, in, out, in), so the icon ends visible after
        // about 4 seconds.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);
        addbtnload.startAnimation(anim);
        // The flags and member id come from the login preferences file. A missing key reads as the
        // empty string, so the comparisons below always have a value to work on.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        member_id=settings.getString("memberid","").toString();
        membertype=settings.getString("membertype","").toString();
        dmr=settings.getString("dmr","").toString();
        rc=settings.getString("rc","").toString();
        tr=settings.getString("tr","").toString();
        ap=settings.getString("ap","").toString();
        // Both typefaces are loaded from app assets once here and shared by the views below. The
        // grid adapter loads fontbold again for each tile it draws.
        fontbold=Typeface.createFromAsset(ctx.getAssets(),"fonts/KozGoProRegular.otf");
        fontregular=Typeface.createFromAsset(ctx.getAssets(),"fonts/KozGoProBold.otf");
        allhistory=toolbar.findViewById(R.id.allhistory);
        notifi=toolbar.findViewById(R.id.notify);
        wallet=findViewById(R.id.wallet);
        moneytransfer=findViewById(R.id.mntrans);
        wallet.setTypeface(fontregular);
        moneytransfer.setTypeface(fontregular);
        loadwallet=findViewById(R.id.loadwallet);

        loadwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, UpiAddFund.class));

            }
        });
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, Wallet.class));
            }
        });


        // Only a saved dmr of "0" blocks this screen with a toast. Any other value, including an
        // empty one, opens LoginSignup.
        moneytransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dmr.compareToIgnoreCase("0") == 0) {
                    Toast.makeText(ctx, "Dmr Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(HomeActivity.this, LoginSignup.class));
                }
            }
        });

        allhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AllTransactionHistory.class));
            }
        });

        tv_news=findViewById(R.id.news);
        tv_news.setTypeface(fontbold);

        // regionMatches yields false for a membertype shorter than two characters, including
        // the "" default when nothing was saved.
        if(membertype.regionMatches(true, 0, "CT", 0, 2)){
            tv_news.setVisibility(View.INVISIBLE);
        }else{
            tv_news.setSelected(true);
            tv_news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        m=new MyFirebaseMessagingService();
        setnotifydata();
        // SetData posts through runOnUiThread, but on the main thread that runs its body at once.
        // That means myEmail, myName and myDp are already set when the drawer header reads them
        // just below.
        SetData();
        NavigationView navigationView =  findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView tv=headerView.findViewById(R.id.name_profiledrower);
        TextView tv1=headerView.findViewById(R.id.email_profiledrower);
        ImageView movieImageView =headerView.findViewById(R.id.dpdrower);
        // TextUtils.isEmpty treats null and "" alike, so a failed profile parse in SetData also
        // shows the update prompt.
        if(TextUtils.isEmpty(myEmail)){
            tv1.setText("E-Mail Not Found Please Update..");
            tv1.setTypeface(fontregular);
        }else{
            tv1.setText(myEmail);
            tv1.setTypeface(fontregular);
        }

        tv.setText(myName+" ("+membertype +" )");
        tv.setTypeface(fontbold);
        // If the image cannot be loaded, Picasso shows the index drawable instead.
        Picasso.with(ctx).load(myDp).error(R.drawable.index).into(movieImageView);
        // drawer is reassigned to the layout's DrawerLayout, so the toggle binds to it. syncState
        // then matches the toolbar icon to the drawer's current open or closed state.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setTitle("");
        slidingLayout = findViewById(R.id.sliding_layout);

        // The panel is half the display height; for example, a 1920 px tall screen gives 960 px.
        // Integer division drops the odd pixel on odd heights.
        try {
            int btnheight = height / 2;
            slidingLayout.setPanelHeight(btnheight);
        } catch (Exception e) {
            e.printStackTrace();
        }
         simpleList = findViewById(R.id.simpleGridView);
        // Ids starting with DT, MD or SH, ignoring case, get only the two QR tiles. Every other
        // id, including an empty one or one shorter than two characters, gets the full list of
        // fifteen tiles.
        if(member_id.regionMatches(true, 0, "DT", 0, 2)){
            itemlist.add(new Item("Accept Money",R.drawable.acceptmoneyrow));
            itemlist.add(new Item("Scan QR",R.drawable.qrcoderow));
        }else if(member_id.regionMatches(true, 0, "MD", 0, 2)) {
            itemlist.add(new Item("Accept Money",R.drawable.acceptmoneyrow));
            itemlist.add(new Item("Scan QR",R.drawable.qrcoderow));

        }else if(member_id.regionMatches(true, 0, "SH", 0, 2)) {
            itemlist.add(new Item("Accept Money",R.drawable.acceptmoneyrow));
            itemlist.add(new Item("Scan QR",R.drawable.qrcoderow));
        }
        else {
            itemlist.add(new Item("Fino mATM",R.drawable.finoservice));
            itemlist.add(new Item("Fino AePS",R.drawable.finoaepsicn));
            itemlist.add(new Item("Move to Bank",R.drawable.aepswr));
            itemlist.add(new Item("Mini Statement",R.drawable.aepswh));
            itemlist.add(new Item("Prepaid", R.drawable.prepaidrow));
            itemlist.add(new Item("Postpaid", R.drawable.postpaidrow));
            itemlist.add(new Item("DTH", R.drawable.dthrow));
            itemlist.add(new Item("DataCard", R.drawable.datacardrow));
            itemlist.add(new Item("Electricity", R.drawable.electricityrow));
            itemlist.add(new Item("Landline", R.drawable.landlinerow));
            itemlist.add(new Item("Gas", R.drawable.gasrow));

            itemlist.add(new Item("Accept Money",R.drawable.acceptmoneyrow));
            itemlist.add(new Item("Scan QR",R.drawable.qrcoderow));
            itemlist.add(new Item("AePS",R.drawable.aepsrow));
            itemlist.add(new Item("YB AePS",R.drawable.aepsrow));
        }

        // The adapter is given the same itemlist object, so the tiles it draws are the ones the
        // click switch below counts.
        MyAdapter itemadapter=new MyAdapter(this,R.layout.grid_view_items,itemlist);
        simpleList.setAdapter(itemadapter);
        simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // This repeats the prefix test used to build the tiles, so the switch positions
                // line up with the tiles that were added. Changing one chain without the other
                // sends clicks to the wrong screen.
                if(member_id.regionMatches(true, 0, "DT", 0, 2)){
                    switch (position){

                        case 0:
                           startActivity(new Intent(HomeActivity.this,Activity_QRcode.class));
                            break;
                        case 1:
                            startActivity(new Intent(HomeActivity.this,DecoderActivity.class));
                            break;
                    }

                }else if(member_id.regionMatches(true, 0, "MD", 0, 2)) {
                    switch (position) {

                        case 0:
                            startActivity(new Intent(HomeActivity.this,Activity_QRcode.class));
                            break;
                        case 1:
                            startActivity(new Intent(HomeActivity.this,DecoderActivity.class));
                            break;
                    }
                }else if(member_id.regionMatches(true, 0, "SH", 0, 2)) {
                    switch (position) {

                        case 0:
                            startActivity(new Intent(HomeActivity.this,Activity_QRcode.class));
                            break;
                        case 1:
                            startActivity(new Intent(HomeActivity.this,DecoderActivity.class));
                            break;
                    }
                }

                else{
	
                // Positions follow the else-branch list above: 0 mATM, 1 AePS, 2 Move to Bank, 3
                // Mini Statement, 4 to 9 recharge and bill types, 10 Gas, 11 Accept Money, 12 Scan
                // QR, 13 AePS, 14 YB AePS. Inserting a tile shifts every later case.
                switch (position){

                    // Tiles 0, 2 and 14 are guarded by the ap flag. Tiles 4 to 9 are guarded by
                    // rc.
                    case 0:
                        if(ap.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            startActivity(new Intent(ctx, FinoMainActivity.class));
                        }

                        break;
                    case 1:
                           // A saved location is reused only when lastlocation is "1".
                           // currentdatandlatlon must then hold at least three comma-separated
                           // parts. Each value is whatever follows its first "=", for example
                           // "lat=12.97" gives "12.97". A part without "=" is taken whole, because
                           // indexOf returns -1 and the substring starts at 0.
                           if (settings.getString("lastlocation", "").toString().compareToIgnoreCase("1") == 0) {
                                SimpleDateFormat curFormater;
                                curFormater = new SimpleDateFormat("dd/MM/yyyy");
                                date = curFormater.format(new Date());
                                String currentdatandlatlon = settings.getString("currentdatandlatlon", "");
                                String[] result = currentdatandlatlon.split(",");
                                String d = result[0].substring(result[0].indexOf("=") + 1, result[0].length());
                                String lat = result[1].substring(result[1].indexOf("=") + 1, result[1].length());
                                String lon = result[2].substring(result[2].indexOf("=") + 1, result[2].length());
                                // The saved date must equal today's date formatted as dd/MM/yyyy.
                                // A location saved on any other day sends the member to
                                // LocalMembers to capture a fresh one.
                                if (date.compareToIgnoreCase(d) == 0) {
                                    startActivity(new Intent(HomeActivity.this, AepsMainFino.class).putExtra("lat", lat).putExtra("lon", lon));

                                } else {
                                    startActivity(new Intent(HomeActivity.this, LocalMembers.class));
                                }
                            } else {
                                System.out.println("else call");
                                startActivity(new Intent(HomeActivity.this, LocalMembers.class));
                            } break;
                    case 2:
                        // When ap is not "0", a bottom sheet offers two transfer routes instead of
                        // opening a screen directly.
                        if(ap.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            showBottomDialog();
                        }

                        break;
                    case 3:
                        // Mini Statement and the three tiles at positions 11 to 13 open without
                        // checking any flag.
                        startActivity(new Intent(ctx, FetchLocation.class ));
                        break;
                    case 4:
                        if(rc.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            // The choice is saved as prepost in LoginPrefs and also passed as the
                            // value extra. commit writes synchronously, so the preference is
                            // stored before Mobile starts.
                            SharedPreferences.Editor prepost = ctx.getSharedPreferences( "LoginPrefs", Context.MODE_PRIVATE ).edit();
                            prepost.putString("prepost", "prepaid");
                            prepost.commit();
                            startActivity(new Intent(ctx, Mobile.class).putExtra("value", "prepaid"));
                        }

                        break;
                    case 5:
                        if(rc.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            SharedPreferences.Editor prepost = ctx.getSharedPreferences( "LoginPrefs", Context.MODE_PRIVATE ).edit();
                            prepost.putString("prepost", "postpaid");
                            prepost.commit();
                            startActivity(new Intent(ctx, Mobile.class).putExtra("value", "postpaid"));
                        }
                        break;
                    case 6:
                        if(rc.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            startActivity(new Intent(ctx, DTH.class));
                        }
                        break;
                    case 7:
                        if(rc.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            startActivity(new Intent(ctx, DataCard.class));
                        }
                        break;
                    case 8:
                        if(rc.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            startActivity(new Intent(ctx, Electricity.class));
                        }
                        break;
                    case 9:
                        if(rc.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            startActivity(new Intent(ctx, LandLine.class));
                        }
                        break;
                    case 10:
                        // Position 10 has no target screen yet and only shows a toast.
                        Toast.makeText(ctx, "Coming Soon...", Toast.LENGTH_SHORT).show();
                        break;
                    case 11:
                        startActivity( new Intent( HomeActivity.this,Activity_QRcode.class));
                        break;
                    case 12:
                        startActivity( new Intent( HomeActivity.this,DecoderActivity.class));
                        break;
                    case 13:
                        startActivity(new Intent(ctx, AepsMain.class));
                        break;
                    case 14:
                        if(ap.compareToIgnoreCase("0")==0){
                            Toast.makeText(ctx, "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                        }else{
                            checkAepsStatus();
                        }
                        break;
                }
            }}
        });

        vp_slider = findViewById(R.id.vp_slider);
        ll_dots = findViewById(R.id.ll_dots);
        slider_image_list = new ArrayList<>();
        // The banner request runs off the UI thread. When it finishes, its images are added to
        // this list, which the adapter and the dots hold, and both are refreshed.
        getImagesliderAPI();
        // The list is still empty here, so this call adds no dots. The worker calls it again once
        // banners arrive.
        addBottomDots(0);
        // The adapter is assigned after the worker has started, which is still in time. The worker
        // posts its list update to this main thread, and that update cannot run until onCreate
        // returns.
        sliderPagerAdapter = new SliderPagerAdapter(this,slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the dot row follows manual swipes; page_position is left as it was.
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created on the main thread, so runnables posted to it change the ViewPager on that
        // thread rather than on the Timer's own thread.
        final Handler handlerimage = new Handler();

        // Advances one page per tick and wraps to 0 after the last page. With 3 images the
        // sequence is 1, 2, 0, 1.
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // With no banners, size() - 1 is -1, so page_position stays at 0 on every tick.
                if (page_position >= slider_image_list.size() - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position+1;
                }
                vp_slider.setCurrentItem(page_position, true);
            }
        };


        // The first tick comes after 100 ms, then one every 5000 ms. Each tick only posts update
        // to the main-thread handler.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerimage.post(update);
            }
        }, 100, 5000);
        // Schedules the update prompt to appear four seconds after creation.
        CheckVersionUpdate();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Stops the auto-swipe ticks so they no longer post page changes once the activity is
        // gone.
        if (swipeTimer != null) swipeTimer.cancel();
        super.onDestroy();
    }
    public void showBottomDialog(){
        // A new sheet is built on each call. Each button starts its screen and then dismisses the
        // sheet: mtb_neft opens AepswithdrawalRequest and mtb_imps opens MovetoBank.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottomdialog,null));
        Button neft = mBottomSheetDialog.findViewById(R.id.mtb_neft);
        Button imps = mBottomSheetDialog.findViewById(R.id.mtb_imps);
        neft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                startActivity(new Intent(HomeActivity.this, AepswithdrawalRequest.class));
                mBottomSheetDialog.dismiss();
            }
        });
        imps.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MovetoBank.class));
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }
    /**
     * Loads cached login data from preferences. info must be JSON shaped like {"login":[{...}]},
     * and only the first entry is read. A JSONException at any step ends the method there. An
     * empty info skips everything, while a bad news or lastseen value still leaves the profile
     * fields that were read and saved earlier.
     */
    public void SetData() {
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                SharedPreferences sp = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                String news = sp.getString("news","");
                String  lastupdate = sp.getString("lastseen","");
                String info = sp.getString("info", "").toString();
                myBal = sp.getString("bal", "").toString();
                myCon = sp.getString("mob","").toString();
                try {
                    jsonObject = new JSONObject(info);
                    JSONArray getupdate = jsonObject.getJSONArray("login");
                    jsonObject = getupdate.getJSONObject(0);
                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();
                    // The balance is refreshed here and again in onResume, which runs right after
                    // onCreate.
                    Balance balance = new Balance(ctx);
                    balance.onRestart();
                    // The parsed id, name and email are copied back under their own keys before
                    // the news is parsed, so a bad news value cannot stop them being saved.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("Memberid",myId);
                    editor.putString("membername", myName);
                    editor.putString("emailid", myEmail);
                    editor.commit();
                    // news must be a JSON array. Only its first object feeds the ticker text, in
                    // the form "NewsName : NewsDesc".
                    JSONArray newsupdate = new JSONArray(news);
                    JSONObject newsObject = newsupdate.getJSONObject(0);
                    newsName=newsObject.getString("NewsName");
                    newsDesc=newsObject.getString("NewsDesc");
                    Log.d("lastUpdate=",lastupdate);
                    // lastseen is parsed and its first object fetched only as a check. If it is
                    // missing, not an array, or empty, the exception skips the ticker text set on
                    // the following lines.
                    JSONArray lastupdate1 = new JSONArray(lastupdate);
                    lastupdate1.getJSONObject(0);
                    tv_news.setText(newsName+" : "+newsDesc);
                } catch (JSONException e) {
                    System.out.println("Exception..."+e.toString());
                }

            }
        });

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Draws each grid tile from the Item list passed in. That is the same list object the
     * superclass counts, so getCount and get(position) always agree.
     */
    public class MyAdapter extends ArrayAdapter {

        ArrayList<Item> ItemList=new ArrayList<Item>();

        public MyAdapter(Context context, int textViewResourceId, ArrayList objects) {
            super(context, textViewResourceId, objects);
            ItemList=objects;
        }


        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused, so each tile is
            // rebuilt whenever the grid redraws it.
            View row = mInflater.inflate(R.layout.grid_view_items, null);
            TextView label = row.findViewById(R.id.textView);
            fontbold=Typeface.createFromAsset(ctx.getAssets(),"fonts/KozGoProRegular.otf");
            label.setTypeface(fontbold);
            ImageView icon =  row.findViewById(R.id.imageView);
            label.setText(ItemList.get(position).getitemName());
            icon.setImageResource(ItemList.get(position).getitemImage());
            return row;
        }

    }
    /**
     * Holds a tile's label and drawable resource id, set once in the constructor and read by
     * position in MyAdapter.getView.
     */
    public class Item{

        String ItemListName;int ItemListImage;
        public Item(String str,int id) {

            ItemListImage=id;ItemListName=str;
        }


        public String getitemName() {
            return ItemListName;
        }
        public int getitemImage() {
            return ItemListImage;
        }


    }
    /**
     * Attaches a badge to the toolbar bell showing MyFirebaseMessagingService.count as it is when
     * this runs. Tapping the bell toggles the badge's visibility, opens DisplayToken and resets
     * the shared count to 0.
     */
    public void setnotifydata(){
        m=new MyFirebaseMessagingService();
        badgeView=new BadgeView(this,notifi);
        badgeView.setText(""+MyFirebaseMessagingService.count);
        badgeView.setBadgePosition(5);
        notifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                badgeView.toggle();
                startActivity(new Intent(HomeActivity.this,DisplayToken.class));
                MyFirebaseMessagingService.count = 0;
            }
        });
        badgeView.show();
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of leaving at once. Cancel uses an empty
        // listener, so the dialog simply closes and the screen stays.
        new AlertDialog.Builder(this)
                .setTitle("Want to Quit Your Application")
                .setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and any below it in the task that
                        // share its affinity. Below API 16 only this activity is finished.
                        if (Build.VERSION.SDK_INT >= 16)
                            finishAffinity();
                        else {
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back to the foreground, and also right after onCreate,
        // where SetData has already made the same call.
        Balance balance = new Balance(ctx);
        balance.onRestart();
    }



    /**
     * Builds the banner request from saved device values, then runs it on a new thread so the main
     * thread is not blocked while it waits. Results reach slider_image_list only through a
     * runnable posted back to the main thread.
     */
    private void getImagesliderAPI() {
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();       String devid = settings.getString("devid", "").toString();       String mcode = settings.getString("mcode", "").toString();
        // Key and Data are parallel lists: entry i of Key names entry i of Data, so OPERATIONNAME
        // pairs with "banner". Adding a field means adding to both lists at the same index.
        ArrayList Key = new ArrayList();
        ArrayList Data = new ArrayList();
        Data.add(getString(R.string.domain_name));
        Data.add("banner");        Data.add(mcode);        Data.add(devid);        Data.add(devip);
        Key.add("url");        Key.add("OPERATIONNAME");        Key.add("mcode");        Key.add("deviceid");        Key.add("loginip");

        System.out.println("Key="+Key+"Data="+Data);
        final GetResponce getResponce = new GetResponce(HomeActivity.this,Key,Data);
        new Thread() {
            public void run() {
                final ArrayList<String> images = new ArrayList<>();
                try {
                    // get() waits for the request to finish on this worker thread.
                    String res = getResponce.execute().get().toString();
                    System.out.println("res="+res);
                    JSONObject obj = new JSONObject(res);
                    // Expects a response like {"banner":[{"SliderImageNew":...}, ...]}.
                    // getJSONObject(0) throws on an empty array, so an empty banner list ends up
                    // in the JSONException branch.
                    JSONArray jsonArray = obj.getJSONArray("banner");
                    jsonArray.getJSONObject(0);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        images.add(jsonObject1.getString("SliderImageNew"));
                        dialog.dismiss();
                    }
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                } catch (JSONException e) {
                    images.add("http://");
                    e.printStackTrace();
                }
                // The list is changed and refreshed on the main thread, the only thread that adds
                // to slider_image_list. That way the adapter sees the new count together with
                // notifyDataSetChanged.
                runOnUiThread(new Runnable() {
                    public void run() {
                        slider_image_list.addAll(images);
                        sliderPagerAdapter.notifyDataSetChanged();
                        addBottomDots(0);
                    }
                });
            }
        }.start();

    }
    /**
     * Rebuilds the dot row from scratch on each call: one grey bullet per banner, with the bullet
     * at currentpage darkened. currentpage must be below the banner count.
     */
    private void addBottomDots(int currentpage) {
        dots = new TextView[slider_image_list.size()];

        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {

            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#717171"));
            ll_dots.addView(dots[i]);

        }

        // With no banners, no dot exists, so nothing is highlighted.
        if (dots.length > 0)
            dots[currentpage].setTextColor(Color.parseColor("#FF484444"));
    }
    /**
     * Shows the spinner, then sends the aepslogin request on a worker thread, using the same five
     * keys as the banner call. It branches on RESP_CODE, and each branch and each caught exception
     * dismisses the spinner.
     */
    private void checkAepsStatus(){
        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList Key = new ArrayList();
        final ArrayList Data = new ArrayList();
        String domain = getString(R.string.domain_name),devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();       String mcode = settings.getString("mcode", "").toString();
        Data.add(domain);
        Data.add("aepslogin");        Data.add(mcode);        Data.add(devid);        Data.add(devip);
        Key.add("url");        Key.add("OPERATIONNAME");        Key.add("mcode");        Key.add("deviceid");        Key.add("loginip");

        Thread thread = new Thread(){
            public void run(){
                GetResponce getResponce = new GetResponce(ctx,Key,Data);
                try {
                    String res = getResponce.execute().get().toString();
                    JSONObject obj = new JSONObject(res);
                    // Uses contains, so any code with "100" in it, such as "100" or "1001", takes
                    // this path. The DATA field is itself a JSON string and is parsed a second
                    // time for token, contactNo, agentCode and ts.
                    if(obj.getString("RESP_CODE").contains("100")){
                        obj.getString("RESP_MSG");
                        String loginobj=obj.getString("DATA");
                        JSONObject jsonObject=new JSONObject(loginobj);
                        String token=jsonObject.getString("token");
                        String contactNo=jsonObject.getString("contactNo");
                        String agentCode=jsonObject.getString("agentCode");
                        String ts=jsonObject.getString("ts");
                        PackageManager pm = getPackageManager();
                        // A null launch intent means the target package is not installed. In that
                        // case DownloadApplication opens its store page instead.
                        Intent  packageApp = pm.getLaunchIntentForPackage("aepsapp.paisanikal.com.aepsandroid");
                        if(packageApp != null) {
                            try {
                                // The launch intent becomes a text/plain ACTION_SEND carrying the
                                // four login values as string extras. Any failure to start it
                                // shows a toast through showToast.
                                packageApp.setAction(Intent.ACTION_SEND);
                                packageApp.putExtra("token", token);
                                packageApp.putExtra("contactNo", contactNo);
                                packageApp.putExtra("agentCode", agentCode);
                                packageApp.putExtra("ts", ts);
                                packageApp.setType("text/plain");
                                startActivity(packageApp);
                            } catch (Exception e) {
                                showToast("Toast Something went wrong");
                                e.printStackTrace();
                            }
                        } else {

                            DownloadApplication();

                        }
                        dialog.dismiss();
                    }else if(obj.getString("RESP_CODE").compareToIgnoreCase("-2")==0){
                        dialog.dismiss();
                        startActivity(new Intent(HomeActivity.this,YBAEPSMain.class));

                    }else{
                        dialog.dismiss();
                        // Prefixing "Toast " makes showToast display the server message rather
                        // than only log it.
                        showToast("Toast "+obj.getString("RESP_MSG"));
                    }
                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        };

        thread.start();

    }
    /**
     * Posts to the main thread, so worker threads can call it. Only text containing "Toast" is
     * shown, starting from its first space: "Toast ExecutionException" shows "
     * ExecutionException", leading space included. Any other text is written to the log under the
     * tag "result".
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast")){
                    String substr=toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, substr, Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("result",toast);
                }

            }
        });
    }
    private void DownloadApplication(){
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Toast.makeText(HomeActivity.this, "Please download Paisa Nikal App From Play Store...", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=aepsapp.paisanikal.com.aepsandroid")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=aepsapp.paisanikal.com.aepsandroid")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Waits 4000 ms on a Handler made on the main thread, then builds the update dialog. The inner
     * runOnUiThread runs at once, because the delayed runnable is already on the main thread.
     */
    private void CheckVersionUpdate() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("error thread", "no error");
                            // The dialog cannot be dismissed by tapping outside it, so the user
                            // must choose Update Now or Later. Later only writes a log line.
                            new UpdateHandler.Builder(HomeActivity.this)
                                    .setContent("New Version Found for " + getString(R.string.app_name) + "\n\nWhats New :\n")
                                    .setTitle("Update Found")
                                    .setUpdateText("Update Now")
                                    .setCancelText("Later")
                                    .setCancelable(false)
                                    .showDefaultAlert(true)
                                    .showWhatsNew(true)
                                    .setCheckerCount(0)
                                    .setOnUpdateFoundLister(new UpdateHandler.Builder.UpdateListener() {
                                        @Override
                                        public void onUpdateFound(boolean isFound, String bundleData) {
                                        }
                                    })
                                    .setOnUpdateClickLister(new UpdateHandler.Builder.UpdateClickListener() {
                                        @Override
                                        public void onUpdateClick(boolean isFound, String data) {
                                            Log.v("onUpdateClick", String.valueOf(isFound));
                                            Log.v("onUpdateClick", data);
                                            // Opens this app's own store listing, with the same
                                            // market-then-http fallback as DownloadApplication.
                                            String appPackageName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                        "market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException error) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                        "http://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    })
                                    .setOnCancelClickLister(new UpdateHandler.Builder.UpdateCancelListener() {
                                        @Override
                                        public void onCancelClick() {
                                            Log.v("onCancelClick", "Cancelled");

                                        }
                                    }).build();
                        }
                    });
                }
            }, 4000);

        } catch (Exception error) {
            // Only errors thrown while scheduling are caught here. Exceptions inside the delayed
            // runnable happen later and are not caught by this block.
            Log.d("error", error.toString());
        }
    }

}
