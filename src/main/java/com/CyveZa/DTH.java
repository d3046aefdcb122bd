/*
 * Runs the DTH recharge screen: on creation it loads the operator list from the local database
 * into a spinner, then wires buttons that browse plans, check a promo code, look up customer
 * details and pass the order to OrderPage. The spinner listener keeps operatorcode and opname in
 * step with the chosen row, and every other handler reads those fields. The promo check and the
 * detail lookup each show the shared progress dialog, block on GetResponce inside a new thread and
 * post their results back through runOnUiThread helpers.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTH extends MainActivity {
    /**
     * Progress dialog built in onCreate; it is shown before each network call and dismissed from
     * the worker thread when a result or error comes back.
     */
    private Dialog dialog;
    EditText enteredAmount,entereddthnumber;
    Spinner op,cir;
    /**
     * Set to the empty string while the placeholder row is selected; the plan, contact and submit
     * handlers check for that before going on.
     */
    String operatorcode;
    String[] spinnerValues;
    Button promocode_btn;
    LinearLayout promo_layout;
    LinearLayout browseplan;
    ImageView contct;
    Context ctx = this;
    String data = "";
    TextView viewDetails;
    TextView tableView;
    Button applypromo;
    EditText promocodevalue;
    ArrayList<String> imagelist;
    TextView nopromo,cashback;
    /**
     * opcCode holds the image name of each operator, at the same index as its name in OpNew and
     * its code in OpCodeNew.
     */
    ArrayList<String> worldlist,opcCode = new ArrayList<>();
    /**
     * One Operator per spinner row, placeholder included, so a spinner position can index this
     * list directly.
     */
    ArrayList<Operator> world;
    ArrayList<Circle> world1;
    ArrayList<String> operators = new ArrayList<>();
    ArrayList<String>  circle = new ArrayList<>();
    String circlecode,opname = "",circlename ="",mobilenumber,promocode,promoamt,membertype;
    /**
     * OpNew and OpCodeNew start with a "Select Operator" placeholder at index 0, followed by the
     * operators in database order.
     */
    ArrayList<String> OpNew = new ArrayList<>();
    ArrayList<String> OpCodeNew = new ArrayList<>();
    String responsestring,amount,promotype,service_name,servicetype,useridrecharge,useridd;
    /**
     * Holds only the formatted detail text from the latest lookup; it is cleared before each
     * request and read at index 0 by setData.
     */
    ArrayList<String> values = new ArrayList<>();
    SharedPreferences settings;
    String profile_code;
    String history_id;
    String  balan;
    /**
     * Builds the screen inside the inherited drawer, reads the login preferences, fills the
     * operator spinner and attaches a click handler to each control.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.activity_dth,null,false);

        // Puts the DTH layout at index 0 of the inherited drawer, so it sits beneath the drawer
        // panel; super.onCreate must already have set drawer for this call to work.
        drawer.addView(contentView,0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("DTH");
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setTitle("DTH");

        op=(Spinner) findViewById(R.id.spinner2);

        // The dialog uses the custom spinner layout and is shared by the promo check, the detail
        // lookup and getOPerator.
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        entereddthnumber = (EditText) findViewById(R.id.dthnumber);
        enteredAmount =(EditText)findViewById(R.id.amount);
        promo_layout = (LinearLayout)findViewById(R.id.promo_layout);
        browseplan = (LinearLayout)findViewById(R.id.browse);
        op=(Spinner)findViewById(R.id.spinner2);
        cir=(Spinner)findViewById(R.id.spinner1);
        contct=(ImageView)findViewById(R.id.contact);
        promocode_btn = (Button) findViewById(R.id.promo_submit);
        Button buttonsubmit = (Button) findViewById(R.id.datarecharge);
        viewDetails = (TextView)findViewById(R.id.viewDetails);
        tableView = (TextView)findViewById(R.id.tableView);


        // The stored userid and membertype default to the empty string when the user has not
        // logged in.
        settings = ctx.getSharedPreferences("LoginPrefs",
                Context.MODE_PRIVATE);
        useridrecharge = settings.getString("userid", "").toString();
        membertype = settings.getString("membertype","").toString();

        useridd = useridrecharge;

        // Only a membertype of exactly "6" keeps the promo area visible here, but the later "CT"
        // check runs after this one and decides the final visibility.
        if(membertype.compareTo("6")!=0){
            promo_layout.setVisibility(View.GONE);
        }
        // Must run after op and viewDetails are looked up, because it sets the spinner's adapter
        // and its selection listener, which toggles viewDetails.
        getOPerator("dth");
        // Passed to OrderPage as the servicetype extra when the recharge is submitted.
        servicetype = "5";
        browseplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty operatorcode means the spinner is still on its placeholder row.
                if(operatorcode.compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Select Dth Operator",Toast.LENGTH_SHORT).show();
                }
                else {

                    // Hands the amount field to BrowsePrice before the plan screen opens, and
                    // passes the operator code as an intent extra.
                    BrowsePrice.setId(enteredAmount);
                    Intent z = new Intent(ctx, TabPagerDthActivity.class);
                    z.putExtra("operatorcode", operatorcode);
                    startActivity(z);
                }
            }
        });
        // The packs with their channels (BrowseDthPlan) fill the amount the same way.
        contct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operatorcode.compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Select Dth Operator",Toast.LENGTH_SHORT).show();
                }
                else {
                    BrowsePrice.setId(enteredAmount);
                    startActivity(new Intent(ctx, BrowseDthPlan.class).putExtra("operatorcode", operatorcode));
                }
            }
        });
        promo_layout = (LinearLayout)findViewById(R.id.promo_layout);
        promocodevalue = (EditText)findViewById(R.id.promocode);
        applypromo = (Button)findViewById(R.id.promo_submit);
        nopromo = (TextView)findViewById(R.id.no_promo);
        cashback = (TextView)findViewById(R.id.cashback);
        // The promo area is shown only when membertype begins with "CT", for example "CT01";
        // values shorter than two characters hide it without calling substring.
        if(membertype.length() >= 2 && membertype.substring(0,2).compareToIgnoreCase("CT")==0){
            promo_layout.setVisibility(View.VISIBLE);
        }
        else{
            promo_layout.setVisibility(View.GONE);
        }
        applypromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = enteredAmount.getText().toString();
                promocode = promocodevalue.getText().toString();
                // Checks run in this order: empty amount, amount shorter than two characters (so
                // "9" is rejected but "10" passes), then empty promo code; only when all three
                // pass is the request sent.
                if (enteredAmount.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                }
                else if(enteredAmount.getText().toString().length() < 2){
                    Toast.makeText(ctx, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                } else if (promocodevalue.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Promo Code", Toast.LENGTH_SHORT).show();
                }
                else{
                    String ip = settings.getString("devip","").toString();
                    String devid = settings.getString("devid","").toString();
                    String mcode = settings.getString("mcode", "").toString();
                    final ArrayList<String> key = new ArrayList<>();
                    final ArrayList<String> data = new ArrayList<>();

                    // key and data are parallel lists: entry i of key names entry i of data, so
                    // the eight adds in each list must stay in the same order.
                    data.add(getString(R.string.domain_name));
                    data.add("promo");
                    data.add(mcode);
                    data.add(devid);
                    data.add(ip);
                    data.add(amount);
                    data.add(operatorcode);
                    data.add(promocode);


                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("amount");
                    key.add("operatorcode");
                    key.add("promo");

                    System.out.print("amount"+amount+"promocode"+promocode );
                    System.out.print("key="+key+"data="+data);
                    dialog.show();
                    // execute().get() waits until the response arrives, so the call runs on a new
                    // thread rather than the UI thread, and UI updates go through the
                    // runOnUiThread helpers.
                    new Thread() {
                        public void run() {
                            GetResponce responce = new GetResponce(ctx, key, data);
                            // Call get responce asynk
                            try {
                                // The raw result is passed to showToast, which only logs it unless
                                // it contains "Toast".
                                String result = responce.execute().get().toString();
                                showToast(result);
                                // Expects an object with a "promo" array and reads only its first
                                // element; a missing key or an empty array throws JSONException
                                // and goes to the last catch.
                                JSONObject jobj = new JSONObject(result);
                                JSONArray ResponseArr = jobj.getJSONArray("promo");
                                JSONObject json_data = ResponseArr.getJSONObject(0);
                                // Any code containing the character 1 counts as success, so "1",
                                // "10" and "21" all match.
                                if(json_data.getString("ResponseCode").contains("1")){
                                    responsestring = json_data.getString("ResponseStatus");
                                    Promocodesuccess();
                                    dialog.dismiss();
                                }else {
                                    dialog.dismiss();
                                    // This status text sends the user to the login screen instead
                                    // of showing an error.
                                    if(json_data.getString("ResponseStatus").contains("Your account not active"))
                                    {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        Intent logout=new Intent(ctx,Login.class);
                                        startActivity(logout);
                                    }
                                else {
                                        // On any other failure the promo code field is cleared and
                                        // the server's status text is shown, prefixed with "Toast
                                        // " so showToast displays it.
                                        Resetdata();
                                        showToast("Toast "+json_data.getString("ResponseStatus"));

                                }  }


                            } catch (InterruptedException e) {
                                dialog.dismiss();
                                showToast("Toast InterruptedException");
                            } catch (ExecutionException e) {
                                dialog.dismiss();
                                showToast("Toast ExecutionException");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                showToast("Toast JSONException");
                            }
                        }
                    }.start();
                }
            }
        });

        buttonsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The DTH number must be 7 to 12 characters long, inclusive; "123456" fails and
                // "1234567" passes.
                if((entereddthnumber.getText().length() < 7 || entereddthnumber.getText().length() > 12) ){
                    Toast.makeText(ctx, "Enter DTH Number", Toast.LENGTH_SHORT).show();
                }
                else if (operatorcode.compareTo("") == 0) {
                    Toast.makeText(ctx, "Select Operator", Toast.LENGTH_SHORT).show();
                }
                else if (enteredAmount.getText().length() == 0 || enteredAmount.getText().toString().equals("")) {
                    Toast.makeText(ctx, "Enter Amount", Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        mobilenumber = entereddthnumber.getText().toString();
                        amount = enteredAmount.getText().toString();
                        // An empty promo code field is sent as "0".
                        if(promocodevalue.getText().toString().compareTo("")==0||promocodevalue.getText().toString().length()==0){
                            promocode = "0";

                        }
                            else {
                            promocode =promocodevalue.getText().toString();
                        }

                        // The order is passed on with promo values of "N" and "0" and a pay amount
                        // equal to the entered amount, so no discount is applied at this step.
                        Intent e = new Intent(ctx, OrderPage.class);
                        e.putExtra("cat", "dth");
                        e.putExtra("number", mobilenumber);
                        e.putExtra("papply", "N");
                        e.putExtra("op_name", opname);
                        e.putExtra("op_code", operatorcode);
                        e.putExtra("promoCode", promocode);
                        e.putExtra("promoamt", "0");
                        e.putExtra("servicetype", servicetype);
                        e.putExtra("promotype", "0");
                        e.putExtra("service_name", "DTH");
                        e.putExtra("amount", amount);
                        e.putExtra("promomessage", "");
                        e.putExtra("payamt",amount);
                        startActivity(e);
                        // Resets useridrecharge to the user id read from preferences in onCreate.
                        useridrecharge = useridd;
                    } catch (Exception ex) {
                        Toast.makeText(ctx, "request Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // viewDetails is only visible while an operator is selected, so this handler only has to
        // check that a number was entered.
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entereddthnumber.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(ctx,"Please Enter DTH Number",Toast.LENGTH_SHORT).show();
                }else{
                    ViewDthDetails();
                }
            }
        });
    }

    /**
     * Reads the operator list for the given key from the local "opdth" table, fills the parallel
     * name, code and image lists and the spinner, then attaches the listener that tracks the
     * chosen operator.
     */
    private void getOPerator(String dth) {
        world = new ArrayList<>();
        worldlist = new ArrayList<>();
        new ArrayList<>();

        // The placeholder goes into all three lists first, so spinner position 0 stays "Select
        // Operator" and operator rows start at index 1.
        OpNew.add("Select Operator");
        OpCodeNew.add("Select Operator");
        opcCode.add("Select Operator");


        String a;
        TestAdapter mDbHelper = new TestAdapter(ctx);
        mDbHelper.createDatabase();
        mDbHelper.open();
        a = null;
        // If the table has several rows, the loop keeps only the "data" column of the last one.
        Cursor testdata = mDbHelper.selectQuery("SELECT * FROM opdth");
        if (testdata != null && testdata.getCount() != 0) {
            if (testdata.moveToFirst()) {

                do {
                    a = testdata.getString(testdata.getColumnIndex("data"));
                } while (testdata.moveToNext());

            }
        }
        if (testdata != null) {
            testdata.close();
        }
        mDbHelper.close();
        JSONObject jobj;
        try {
            // The stored text is a JSON object whose "dth" key (the argument) holds an array of
            // comma-separated strings; if that key is absent, obj is null.
            jobj = new JSONObject(a);
            JSONArray obj = jobj.optJSONArray(dth);

            // Each entry is "code,name,image"
            for (int i = 0; i < obj.length(); i++) {
                // For an entry "12,OpA,opa" the name becomes "OpA", the code "12" and the image
                // "opa"; an entry with fewer than three fields throws
                // ArrayIndexOutOfBoundsException.
                String opinfo = obj.get(i).toString();
                String opname = opinfo.split(",") [1];
                String opcode = opinfo.split(",")[0];
                String opres = opinfo.split(",")[2];
                OpNew.add(opname);
                OpCodeNew.add(opcode);
                opcCode.add(opres);
            }

            // These lists are only added to, never cleared, so index alignment holds only if this
            // method runs once per instance, as it does from onCreate.
            for (int j = 0; j < OpNew.size(); j++) {
                String operatorName = OpNew.get(j);
                String operatorCode = OpCodeNew.get(j);
                Operator wp = new Operator();
                wp.setCode(operatorCode);
                wp.setName(operatorName);
                world.add(wp);
                worldlist.add(operatorName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // spinnerValues follows worldlist, which holds the same names in the same order as OpNew,
        // so the adapter's rows line up with the lists it reads.
        spinnerValues = new String[worldlist.size()];
        for (int i = 0; i < worldlist.size(); i++){
            spinnerValues[i] = worldlist.get(i);
        }
        op.setAdapter(new MyAdapter(DTH.this, R.layout.customspinnerlayout, spinnerValues));
        op.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder: it clears operatorcode and opname and hides the
                // details button; any other position copies the code and name from world at that
                // same index.
                if (position != 0) {
                    operatorcode = world.get(position).getCode();
                    opname = world.get(position).getName();
                    viewDetails.setVisibility(View.VISIBLE);

                } else {
                    viewDetails.setVisibility(View.GONE);
                    operatorcode = "";
                    opname = "";

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Closes the shared dialog if it is still open once the spinner is ready.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Draws each spinner row, both closed and in the drop-down, with the operator name and an icon
     * read from the shared lists.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }


        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }
        /**
         * A new row is inflated on every call; convertView is never reused.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.customspinnerlayout, parent, false);

            final TextView main_text = (TextView) mySpinner.findViewById(R.id.tv_serName);
            final ImageView img = (ImageView) mySpinner.findViewById(R.id.iv_serimg);
            // The label comes from OpNew at this position, not from the adapter's own array; the
            // two hold the same names in the same order.
            main_text.setText(OpNew.get(position));
            // The placeholder row shows bold text and a down arrow, with no operator icon.
            if (position == 0) {

                img.setVisibility(View.GONE);
                main_text.setTypeface(Typeface.DEFAULT_BOLD);
                main_text.setTextSize(15f);
                main_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);

            }
            else{
                String image = opcCode.get(position);
                // An image value of "0" falls back to the gallery icon.
                if (image.equals("0")) {
                    img.setImageResource(R.drawable.ic_menu_gallery);
                } else {
                    Log.d("Current Image", image);
                    // Any other value is looked up by name among the app's drawable resources.
                    Drawable imgURL = getResources().getDrawable(getResources().getIdentifier(image, "drawable",ctx.getPackageName()));
                    img.setImageDrawable(imgURL);
                }
            }
            return mySpinner;
        }

    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a toast only for messages containing "Toast", displaying the text from the first space
     * onward, so "Toast JSONException" becomes " JSONException"; any other text goes to the debug
     * log, and a text without a space throws StringIndexOutOfBoundsException.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if(toast.contains("Toast")){
                    String toastin = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, toastin, Toast.LENGTH_SHORT).show();
                }else
                    Log.d("result",toast);
            }
        });
    }

    /**
     * Called from the promo worker thread, so the view changes go through runOnUiThread: the apply
     * button stops responding to clicks and the cashback label shows the server's status text.
     */
    public void Promocodesuccess(){
        runOnUiThread(new Runnable() {
            public void run() {
                applypromo.setClickable(false);
                cashback.setVisibility(View.VISIBLE);
                cashback.setText(responsestring);
                nopromo.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Clears the promo code field on the UI thread after a rejected code.
     */
    public void Resetdata(){
        runOnUiThread(new Runnable() {
            public void run() {
                promocodevalue.setText("");
            }
        });

    }
    /**
     * Sends the operator code and DTH number as a "dthinfo" request on a new thread and shows the
     * reply as text under the button.
     */
    private void ViewDthDetails(){
        values.clear();
        String ip = settings.getString("devip","").toString();
        String devid = settings.getString("devid","").toString();
        String mcode = settings.getString("mcode", "").toString();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        // Same parallel key/data layout as the promo request: entry i of key names entry i of
        // data.
        data.add(getString(R.string.domain_name));
        data.add("dthinfo");
        data.add(mcode);
        data.add(devid);
        data.add(ip);
        data.add(operatorcode);
        data.add(entereddthnumber.getText().toString());

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("opcode");
        key.add("number");

        System.out.println("key="+key+"data="+data);
        dialog.show();
        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);
                // Call get responce asynk
                try {
                    String result = responce.execute().get().toString();
                    // The raw reply only reaches the log here, since it rarely contains "Toast".
                    showToast(result);
                    // The dialog is dismissed only when the reply is non-null; a parse error after
                    // that leaves it showing.
                    if(result!=null){
                        dialog.dismiss();
                    }
                        // Text that is not valid JSON throws here and reaches the JSONException
                        // handler, so the splitting below only runs on JSON text.
                        JSONObject jobj = new JSONObject(result);
                    // Strip the outer braces and the quotes around each key/value pair
                    String res = result.substring(1, result.length()-1);
                    System.out.println("res="+res);
                    // Tracing {"a":"b","c":"d"}: after the outer braces are removed, the text
                    // splits into "a":"b" and "c":"d"; each piece loses its first and last
                    // character and any remaining quotes, giving "a:b" and "c:d", each followed by
                    // a blank line.
                    String[] info = res.split(",");
                    String billinfo="";
                    for(int i=0;i<info.length;i++)
                    {
                        String data = info[i].substring(1, info[i].length()-1).replaceAll("\"","");
                        billinfo = billinfo.concat(data+"\n\n");
                    }
                    System.out.println("bill info="+billinfo);
                    // The text is stored in the shared field list and handed to setData, which
                    // switches to the UI thread to show it.
                    values.add(billinfo);
                    setData(values);

                }  catch (InterruptedException e) {
                    System.out.println("" + e.toString());
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast JSONException");
                }
            }
        }.start();
    }
    /**
     * Reveals the details view and shows the first entry of the list; the caller has always added
     * exactly one string just before.
     */
    private void setData(final ArrayList<String> newdata){
        runOnUiThread(new Runnable() {
            public void run() {
                tableView.setVisibility(View.VISIBLE);
                tableView.setText(newdata.get(0));

            }
        });
    }
}
