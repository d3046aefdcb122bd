/*
 * Serves as the home screen with a navigation drawer. onCreate reads the stored member type and
 * image from the sharedlogin preferences, picks one of two drawer menus from the type, and shows
 * the image in the drawer header. Drawer taps reach onNavigationItemSelected, which mostly starts
 * another activity; the log-out item clears login keys and closes this screen. The static
 * blurRenderScript path first widens a bitmap to ARGB_8888 through RGB565toARGB888 and then blurs
 * it with RenderScript. RequestData and removeAcounts end sessions by removing keys from
 * SharedPreferences and committing them synchronously.
 */
package com.CyveZa;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.CyveZa.PanCard.CheckPanStatus;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,GoogleApiClient.OnConnectionFailedListener {

    SharedPreferences settings;
    String memberimage,membertype;
    String mcode,msrNo,myId;

    ImageView dpDrower;
    ImageView editprofile;
    String myName,myEmail,myDp,myCon,myBal;
    DrawerLayout drawer;
    JSONArray jsonarray;
    JSONObject jsonObject = null;
    public GoogleSignInOptions gso;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    GoogleApiClient mGoogleApiClientInMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the layout is set, so Facebook classes used later
        // by this screen, such as LoginManager in RequestData, find it ready.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both values come from the preferences file named by R.string.sharedlogin and default to
        // an empty string when absent.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        membertype = settings.getString("membertype", "").toString();
        memberimage = settings.getString("memberimage", "").toString();

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View hView =  navigationView.getHeaderView(0);
        // A stored member type shorter than two characters, including the empty default, is used
        // whole. A type such as "ct01" gives "ct", which matches "CT" ignoring case and selects
        // the b2c menu; any other prefix gets the standard menu.
        String memtype = membertype.length() >= 2 ? membertype.substring(0,2) : membertype;
        if(memtype.compareToIgnoreCase("CT") == 0){
            navigationView.inflateMenu(R.menu.activity_main_drawer_b2c);
        }else{
            navigationView.inflateMenu(R.menu.activity_main_drawer);

        }
        dpDrower = (ImageView)hView.findViewById(R.id.dpdrower);
        // Picasso shows the index drawable while loading and also if the load fails, so the header
        // never stays blank.
        Picasso.with(getApplicationContext()).load(memberimage.trim().isEmpty() ? null : memberimage).error(R.drawable.index).placeholder(R.drawable.index).into(dpDrower);

        // Tapping the header picture opens the profile editor on top of this screen, which stays
        // in the back stack.
        dpDrower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EditProfile.class));
            }
        });

        editprofile = (ImageView)hView.findViewById(R.id.editprofile);

        editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        navigationView.setNavigationItemSelectedListener(this);
    }

    @SuppressLint("NewApi")
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        try {
            // U8_4 below expects four bytes per pixel, so the input is rebuilt as ARGB_8888 first.
            // If the conversion throws, the stack trace is printed and the original bitmap is
            // used.
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty output bitmap gets the same size and format as the input, so the two
        // allocations have matching shapes.
        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(context);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius);
        blur.forEach(blurOutput);

        // The blur writes into the output allocation, and copyTo moves those pixels back into the
        // Java bitmap that is returned.
        blurOutput.copyTo(bitmap);
        // The RenderScript context is destroyed on every call, so each blur builds and frees its
        // own context.
        renderScript.destroy();

        return bitmap;

    }

    /**
     * Works because getPixels always gives packed ARGB ints, whatever the source config. Writing
     * them into an ARGB_8888 bitmap therefore performs the format conversion. For example, a
     * 100×50 image fills a 5000-int array with row stride 100.
     */
    private static Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Logs the user out of Facebook, removes the facebookjson and login entries from the "Data"
     * preferences, and opens Login without finishing this activity.
     */
    public void RequestData(){
        FacebookSdk.sdkInitialize(this);
        Toast.makeText(getApplicationContext(),"Facebook Log Out",Toast.LENGTH_SHORT).show();
        LoginManager.getInstance().logOut();
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("Data",Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedpreferences.edit();
        prefsEditor.remove("facebookjson");
        prefsEditor.remove("login");
        // commit writes synchronously, so the keys are gone before Login starts and reads the
        // preferences.
        prefsEditor.commit();
        Log.d("Log Out Success.", "From Facebook");
        startActivity(new Intent(MainActivity.this,Login.class));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Bank details and contact-us return straight away, so for these two items the drawer is
        // not closed below.
        if (id == R.id.bnk) {
            startActivity(new Intent(getApplicationContext(),BankDetails.class));
            return  true;
        }
        else if (id == R.id.contactUs) {
            startActivity(new Intent(getApplicationContext(),ContactUs.class));
             return  true;
        }

        else if(id == R.id.home){
            startActivity(new Intent(getApplicationContext(),HomeActivity.class));
        }
         // Item ids are distinct, so at most one branch in this mix of if and else-if can match.
         // The chain could be rewritten as plain ifs without changing behaviour.
         if(id == R.id.dashboard){
            startActivity(new Intent(getApplicationContext(),NewHomeActivity.class));
        }
         if(id == R.id.services){
            startActivity(new Intent(getApplicationContext(),DemoActivity.class));
        }
         if(id == R.id.offers){
            startActivity(new Intent(getApplicationContext(),OffersActivity.class));
        }
         if(id == R.id.fund_transfer){
            startActivity(new Intent(getApplicationContext(),Wallet.class));
        }
         if(id == R.id.wallet_history){
            startActivity(new Intent(getApplicationContext(),WalletHistory.class));
        }

        else if(id == R.id.change_pass){
            startActivity(new Intent(getApplicationContext(),ChangePassword.class));
        }

         if(id == R.id.refer){
            startActivity(new Intent(getApplicationContext(),ReferFriend.class));
        }
         if(id == R.id.redeemCoupen){
            startActivity(new Intent(getApplicationContext(),RedeemCoupon.class));
        }
         if(id == R.id.pancard){
            startActivity(new Intent(getApplicationContext(),CheckPanStatus.class));
        }
         if(id == R.id.shopping){
            startActivity(new Intent(getApplicationContext(),Shopping_Main.class));
        }
         if(id == R.id.tranhistory){
            startActivity(new Intent(getApplicationContext(),Transaction.class));
        }
        // Log-out removes only logged and userid from "LoginPrefs", then finishes so that back
        // does not return here after Login opens.
        if(id == R.id.log_out){
            SharedPreferences sharedpreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedpreferences.edit();
            prefsEditor.remove("logged");
            prefsEditor.remove("userid");
            prefsEditor.commit();

            Intent i = new Intent(MainActivity.this,Login.class);
            startActivity(i);
            finish();
        }

        if(id == R.id.help){
            startActivity(new Intent(getApplicationContext(),Help.class));
        }
        if(id == R.id.rateus){
            final String appPackageName = this.getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        // Every item except bnk and contactUs reaches this point, including unknown ids, and
        // closes the drawer before reporting the tap as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Clears the full set of session keys from "LoginPrefs": login flag, user id, device id and
     * IP, balance, member code, mobile and circle. The single synchronous commit applies them all
     * at once.
     */
    private  void removeAcounts(){
        SharedPreferences sharedpreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedpreferences.edit();
        prefsEditor.remove("logged");
        prefsEditor.remove("userid");
        prefsEditor.remove("info");
        prefsEditor.remove("devid");
        prefsEditor.remove("devip");
        prefsEditor.remove("bal");
        prefsEditor.remove("mcode");
        prefsEditor.remove("mob");
        prefsEditor.remove("circle");
        prefsEditor.commit();
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
