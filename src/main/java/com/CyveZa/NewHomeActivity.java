/*
 * Runs the home screen: it reads the stored login session from the shared preferences file, fills
 * the profile, news and drawer header views, and wires the service tiles and wallet buttons to
 * other screens. A stored member type starting with "CT" (case-insensitive) hides the send button
 * and the news bar, refuses bank details and sends the shopping tile to Wallet. A worker thread
 * fetches the banner image URLs and posts them to the main thread, which refreshes the ViewPager
 * adapter and its dot row. A Timer moves the pager every five seconds until onDestroy cancels it.
 * The balance is refreshed on create, after parsing the session and on every resume.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.CyveZa.Idmr.LoginSignup;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that four service tiles can share the onClick below.
 */
public class NewHomeActivity extends MainActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Holds the activity itself, so the anonymous listeners and runnables can pass a Context
     * without writing NewHomeActivity.this.
     */
    Context ctx = this;
    LinearLayout layrecharge, layshopping, laytravel, layhotel, layinsu, laypostpaid, laydth, laypripaid, laybank, layland, layele, laydata, laymonytransfer, layft, laywallet, laysupport, laythistory;
    TextView profileName, memberid, mybal, lastdt, lasttm, lastamt, lastLogin, tv_news, mnytranstext, fundtransfer;
    /**
     * membertype is read once in onCreate and then tested by the "CT" prefix check in several
     * places. The profile strings are filled by SetData from the stored JSON.
     */
    String membertype, dmr, msrNo, myEmail, mcode, myDp, myName, myId, myBal, myLastLogin, myCon, newsName, newsDesc;
    ImageView nDrawer, dp, send, receive;
    LinearLayout laymovie, layoutgas, layfood, newssecion, quick;
    SharedPreferences settings;
    Typeface fontbold, fontregular;

    private Dialog dialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ViewFlipper vf;
    ImageView notifi;
    BadgeView badgeView;
    MyFirebaseMessagingService m;
    private TextView[] dots;
    private LinearLayout ll_dots;

    SliderPagerAdapter sliderPagerAdapter;
    ArrayList<String> slider_image_list;
    private ViewPager vp_slider;
    private SamplePagerAdapter mAdapter;

    ArrayList<String> serviceNames = new ArrayList<>();
    JSONArray jsonarray;
    JSONObject jsonObject = null;
    /**
     * Index of the banner the auto-advance runnable moves to next. It is read and written only on
     * the main thread through handlerimage, and a manual swipe does not change it.
     */
    int page_position = 0;
    /**
     * Kept as a field so that onDestroy can cancel it.
     */
    private Timer bannerTimer;
    TextView loadmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the home content into the drawer layout
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout_* attributes on the layout's root are not
        // applied. Index 0 makes it the drawer's first child, which DrawerLayout treats as the
        // main content beneath the sliding panel.
        View contentView = inflater.inflate(R.layout.activity_new_home, null, false);
        drawer.addView(contentView, 0);
        // The drawer is looked up again after the content is added. The nDrawer click uses this
        // field to slide the panel in from the start edge.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nDrawer = (ImageView) findViewById(R.id.nDrawer);
        nDrawer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        // Every value read here defaults to "" when its key is absent, so the toString calls below
        // get a non-null string.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        membertype = settings.getString("membertype", "").toString();
        dmr = settings.getString("dmr", "").toString();
        String memberid1 = settings.getString("memberid", "").toString();
        memberid = (TextView) findViewById(R.id.mmbrid);
        memberid.setText("Member Id  : " + memberid1);
        fontbold = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        fontregular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");
        profileName = (TextView) contentView.findViewById(R.id.name_profile);

        // The dialog is not cancelable, so neither the back key nor an outside tap closes it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        loadmoney = (TextView) findViewById(R.id.loadmoney);
        send = (ImageView) findViewById(R.id.send);
        receive = (ImageView) findViewById(R.id.receive);

        mnytranstext = (TextView) findViewById(R.id.mnytranstext);


        // Balance is created and onRestart is called here, again inside SetData when parsing
        // succeeds, and again in onResume, which also runs right after onCreate on a first launch.
        Balance balance = new Balance(ctx);
        balance.onRestart();
        vp_slider = (ViewPager) findViewById(R.id.vp_slider);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        slider_image_list = new ArrayList<>();
        // The banner request runs off the UI thread. When it finishes, its images are added to
        // this list and the adapter and the dots are refreshed, since the number of dots is
        // taken from slider_image_list.size() when addBottomDots runs.
        getImagesliderAPI();
        // The list is still empty at this point, so this call only clears ll_dots, and the guard
        // in addBottomDots skips the highlight.
        addBottomDots(0);
        // The worker posts its result with runOnUiThread from another thread, which queues it
        // behind this onCreate call. So sliderPagerAdapter is already assigned when
        // notifyDataSetChanged runs there.
        sliderPagerAdapter = new SliderPagerAdapter(this, slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);
        vp_slider.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }
        });

        //init Handler
        final Handler handlerimage = new Handler();

        //Runnable update banner
        final Runnable update_image = new Runnable() {
            public void run() {
                // The index runs from 0 to the last banner and then resets. With 3 banners the
                // sequence is 0,1,2,0.
                if (page_position >= slider_image_list.size() - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }
                vp_slider.setCurrentItem(page_position, true);
            }
        };


        //Auto start of banner
        bannerTimer = new Timer();
        // The first tick comes after 100 ms and then one every 5000 ms. The TimerTask runs on the
        // Timer's own thread, hence the post to handlerimage.
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerimage.post(update_image); //call for banner image
            }
        }, 100, 5000);

        // regionMatches returns false when the stored membertype has fewer than two characters,
        // including the "" default when the key is missing. The same
        // prefix check guards the news bar, the bank tile and the shopping tile.
        if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
            // INVISIBLE, unlike GONE, keeps the send button's space, so the rest of the row does
            // not shift.
            send.setVisibility(View.INVISIBLE);

            mnytranstext.setText("Add Fund");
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

        //Notification functions are here

        notifi = (ImageView) findViewById(R.id.notifi);
        m = new MyFirebaseMessagingService();

        // setnotifydata attaches the badge to notifi, so it must run after the lookup above.
        setnotifydata();


        // tv_news must be found before SetData runs below, because SetData writes the news text
        // into it.
        tv_news = (TextView) findViewById(R.id.news);
        if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
            tv_news.setVisibility(View.INVISIBLE);

        } else {
            // A marquee scrolls only while the TextView is selected, so setSelected(true) is what
            // starts the ticker.
            tv_news.setSelected(true);
            tv_news.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        }


        // When parsing succeeds, myName and myDp are set before the profile and drawer header
        // below are filled. When it fails, both stay null.
        SetData();

        layrecharge = (LinearLayout) findViewById(R.id.layrecharge);
        layshopping = (LinearLayout) findViewById(R.id.layshopping);
        laytravel = (LinearLayout) findViewById(R.id.laytravel);
        layhotel = (LinearLayout) findViewById(R.id.layhotel);
        layft = (LinearLayout) findViewById(R.id.fund_transfer);
        laywallet = (LinearLayout) findViewById(R.id.wallet_history);
        laysupport = (LinearLayout) findViewById(R.id.support);
        laybank = (LinearLayout) findViewById(R.id.bank);


        layft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ctx, Wallet.class));
            }
        });

        laywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ctx, WalletHistory.class));
            }
        });

        laysupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ctx, Help.class));
            }
        });

        laybank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (membertype.regionMatches(true, 0, "CT", 0, 2))
                    Toast.makeText(ctx, "Bank Details Not Active for Customers", Toast.LENGTH_SHORT).show();
                else
                    startActivity(new Intent(ctx, BankDetails.class));
            }
        });

        // These four tiles share this activity's onClick, which switches on the view id.
        layrecharge.setOnClickListener(this);
        laytravel.setOnClickListener(this);
        layshopping.setOnClickListener(this);
        layhotel.setOnClickListener(this);


        profileName.setText(myName);
        profileName.setTypeface(fontbold);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View headview = navigationView.getHeaderView(0);
        TextView drowerName = (TextView) headview.findViewById(R.id.name_profiledrower);
        TextView drowerEmail = (TextView) headview.findViewById(R.id.email_profiledrower);
        ImageView drowerdp = (ImageView) headview.findViewById(R.id.dpdrower);
        drowerName.setText(myName);
        drowerName.setTypeface(fontbold);
        Picasso.with(ctx).load(myDp).into(drowerdp);


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Stops further ticks, so update_image is no longer posted once the activity is destroyed.
        bannerTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four tiles registered in onCreate match no case and do nothing.
        switch (v.getId()) {
            case R.id.layrecharge:
                startActivity(new Intent(ctx, RechargeHome.class));

                break;

            case R.id.layshopping:
                if (membertype.regionMatches(true, 0, "CT", 0, 2)) {
                    startActivity(new Intent(ctx, Wallet.class));

                } else startActivity(new Intent(ctx, NewDmr.class));

                break;

            case R.id.laytravel:
                startActivity(new Intent(ctx, ShoppingSites.class));
                break;

            case R.id.layhotel:
                Toast.makeText(ctx, "Comming Soon...", Toast.LENGTH_SHORT).show();
                break;

        }

    }


//=========================================================================================================


    public void SetData() {

        // SetData is called from onCreate on the main thread, where runOnUiThread runs this body
        // at once rather than queuing it.
        runOnUiThread(new Runnable() {
            public void run() {
                SharedPreferences setting = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

                String newsDB = setting.getString("news", "");
                String lastlogin = setting.getString("lastseen", "");

                // info, news and lastseen hold JSON text, while bal and mob are kept as plain
                // strings.
                String d = setting.getString("info", "").toString();
                myBal = setting.getString("bal", "").toString();
                myCon = setting.getString("mob", "").toString();

                // Each step depends on the one before it. The first JSONException skips all later
                // work, including the preference writes, the news text and the balance refresh,
                // and the exception is only logged.
                try {
                    // info must be an object whose login array has at least one entry, and only
                    // index 0 is read. jsonObject is reused, so afterwards it holds that entry
                    // rather than the whole object.
                    jsonObject = new JSONObject(d);
                    JSONArray loginArray = jsonObject.getJSONArray("login");
                    jsonObject = loginArray.getJSONObject(0);
                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();


                    // news must be a JSON array. An empty array makes getJSONObject(0) throw, and
                    // everything below is skipped. For example, [{"NewsName":"A","NewsDesc":"B"}]
                    // gives the ticker text "A : B".
                    JSONArray newsarray = new JSONArray(newsDB);
                    JSONObject jo = newsarray.getJSONObject(0);
                    newsName = jo.getString("NewsName");
                    newsDesc = jo.getString("NewsDesc");
                    //check last update
                    Log.d("lastUpdate=", lastlogin);
                    // lastseen must also parse as a non-empty JSON array, or the preference writes
                    // and the news text below never happen.
                    JSONArray jsonArray = new JSONArray(lastlogin);
                    JSONObject job = jsonArray.getJSONObject(0);
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putString("Memberid", myId);
                    editor.putString("membername", myName);

                    // commit writes synchronously on the main thread and returns whether it
                    // succeeded; that result is not checked.
                    editor.commit();
                    tv_news.setText("" + newsName + " : " + newsDesc);


                    Balance balance = new Balance(ctx);
                    balance.onRestart();

                } catch (JSONException e) {
                    Log.e("NewHomeActivity", "Stored login data could not be parsed", e);
                }

            }
        });
    }

    //-----------------------------------------------
    @Override
    public void onBackPressed() {
        // The dialog appears on every back press, so the back key never leaves this screen
        // directly.
        new AlertDialog.Builder(this)
                .setTitle("Want to Quit Your Application")
                .setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // finishAffinity, added in API 16, finishes this activity and those below
                        // it in the task that share its affinity. Older releases only finish this
                        // one.
                        if (Build.VERSION.SDK_INT >= 16)
                            finishAffinity();
                        else
                            finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // The dialog closes itself on either button, so cancel just leaves the user on
                    // this screen.
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Repeats the balance refresh every 10 s, starting at once. The Handler binds to the calling
     * thread's looper, so this must be called from a thread that has one, such as the main thread.
     */
    public void callAsynchronousTask() {
        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            Balance balance = new Balance(ctx);
                            balance.onRestart();
                        } catch (Exception e) {
                            System.out.println("asynctask response" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0, 10000); //execute every 10000 ms
    }

    protected void onResume() {
        super.onResume();
        Balance balance = new Balance(ctx);
        balance.onRestart();

    }

    //------------------------------------------------------------end--------------------------------------------
    //----------------------------------------------Here Notification Event Occurred---------------------------------
    public void setnotifydata() {
        // The badge shows the static count as it is at this call, and nothing in this class
        // refreshes that text later.
        m = new MyFirebaseMessagingService();
        badgeView = new BadgeView(this, notifi);
        badgeView.setText(MyFirebaseMessagingService.count + "");
        badgeView.setBadgePosition(5);
        notifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle flips the badge's visibility, so the first tap hides the badge shown at
                // the end of this method. count is reset after startActivity, which only queues
                // the launch.
                badgeView.toggle();
                NewHomeActivity.this.startActivity(new Intent(NewHomeActivity.this, DisplayToken.class));
                MyFirebaseMessagingService.count = 0;
            }
        });
        badgeView.show();

    }

    private void getImagesliderAPI() {
        // key and data are parallel lists matched by index. url gets the domain string and
        // OPERATIONNAME gets banner, followed by mcode, deviceid and loginip from preferences. The
        // local mcode shadows the field of the same name.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add("banner");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        System.out.println("Key=" + key + "Data=" + data);
        // The request object is built on the main thread, then executed and awaited on the worker
        // thread below.
        final GetResponce getResponce = new GetResponce(this, key, data);
        new Thread() {
            public void run() {
                final ArrayList<String> images = new ArrayList<>();
                String s = null;
                try {
                    // get() blocks this worker thread until the request finishes. On an interrupt
                    // or execution error the list stays empty and the slider shows nothing.
                    s = getResponce.execute().get().toString();
                    System.out.println("res=" + s);
                    JSONObject response = new JSONObject(s);
                    JSONArray banner = response.getJSONArray("banner");
                    // getJSONObject(0) throws on an empty banner array, so that case ends in the
                    // JSONException catch with no images.
                    JSONObject json = banner.getJSONObject(0);
                    // Each entry's SliderImageNew is added in order. If entry 2 lacks it, entries
                    // 0 and 1 are kept and still shown, because images is posted after the catch.
                    for (int i = 0; i < banner.length(); i++) {
                        JSONObject jsonObject = banner.getJSONObject(i);
                        images.add(jsonObject.getString("SliderImageNew"));
                        dialog.dismiss();
                    }
                } catch (InterruptedException e) {

                } catch (ExecutionException e) {

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // All changes to slider_image_list happen on the main thread, the same thread on
                // which the adapter reads it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        slider_image_list.addAll(images);
                        sliderPagerAdapter.notifyDataSetChanged();
                        // Redraws the dots for the new banner count, with the first page
                        // highlighted.
                        addBottomDots(0);
                    }
                });
            }
        }.start();
    }

    private void addBottomDots(int currentPage) {
        // Rebuilds every dot on each call. With 3 banners and currentPage 1, three dots are added
        // and the second gets the active color.
        dots = new TextView[slider_image_list.size()];
        int inactiveColor = Color.parseColor("#717171");
        int activeColor = Color.parseColor("#FF484444");
        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveColor);
            ll_dots.addView(dots[i]);
        }
        // This guards the empty list. Otherwise currentPage must be below the banner count, which
        // holds for 0 and for any position onPageSelected reports.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(activeColor);
        }
    }

}
