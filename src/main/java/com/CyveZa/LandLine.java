/*
 * Landline recharge screen. It inflates its layout into the drawer inherited from MainActivity and
 * fills the operator spinner from JSON stored in the local opland table. It then collects an STD
 * code, number, account number and amount. Picking an operator stores its code and name in fields
 * that both buttons read. The promo button posts the amount, operator code and promo code to the
 * server on a worker thread, and reports the reply through showToast, Promocodesuccess or
 * Resetdata, which switch back to the UI thread. The recharge button checks the input and passes
 * everything to OrderPage as intent extras.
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

public class LandLine extends MainActivity {
    Spinner op;
    Spinner cir;

    SharedPreferences settings;
    Button applypromo, promocode_btn;

    ArrayList<String> imagelist;
    ImageView contct;
    EditText acno;
    LinearLayout promo_layout, browseplan;


    String[] spinnerValues;
    Context ctx = this;
    String data = "";

    /**
     * Operator display names in spinner order; index 0 is the "Select Operator" placeholder, and
     * MyAdapter reads row labels from here.
     */
    ArrayList<String> OpNew = new ArrayList<>();
    /**
     * Operator codes, kept index-aligned with OpNew.
     */
    ArrayList<String> OpCodeNew = new ArrayList<>();
    /**
     * Code and name of the chosen operator; onItemSelected sets both to empty for the placeholder,
     * which the recharge button treats as no selection.
     */
    String operatorcode, opname = "";
    ArrayList<String> operators = new ArrayList<>();
    ArrayList<String> circle = new ArrayList<>();
    /**
     * Operator objects built from OpNew and OpCodeNew, so a spinner position indexes straight into
     * this list.
     */
    ArrayList<Operator> world;
    ArrayList<Circle> world1;
    /**
     * Spinner labels, rebuilt from OpNew once the operator JSON parses.
     */
    ArrayList<String> worldlist;
    private Dialog dialog;
    String circlename = "", std_code, promotype, promoamt, servicetype, service_name;
    EditText enteredlandlinehnumber, stdcode, enteredAmount;
    TextView cashback, nopromo;
    String mobilenumber, amount, promocode, membertype, balan;
    String responsestring, useridrecharge, profile_code, history_id, useridd;
    String circlecode;
    /**
     * Third field of each operator record, a drawable name or "0", aligned with OpNew for the row
     * icons.
     */
    ArrayList<String> opcCode = new ArrayList<String>();

    EditText promocodevalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.activity_land_line, null, false);
        // DrawerLayout treats its first child as the main content, so the screen is inserted at
        // index 0 ahead of the drawer panel.
        drawer.addView(contentView, 0);
        /**
         * Setting Up Toolabr/ActionBar
         * */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("LandLine");
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer's open and close state to the toolbar's navigation button.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("LandLine");


        op = (Spinner) findViewById(R.id.spinner2);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        enteredlandlinehnumber = (EditText) findViewById(R.id.landlinenumber);
        acno = (EditText) findViewById(R.id.acnumber);
        enteredAmount = (EditText) findViewById(R.id.amount);
        promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
        browseplan = (LinearLayout) findViewById(R.id.browse);
        op = (Spinner) findViewById(R.id.spinner2);
        stdcode = (EditText) findViewById(R.id.std_code);

        promocode_btn = (Button) findViewById(R.id.promo_submit);
        Button button = (Button) findViewById(R.id.datarecharge);
        // Login data comes from the LoginPrefs preferences; missing values read as empty strings.
        settings = ctx.getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        useridrecharge = settings.getString("userid", "").toString();
        membertype = settings.getString("membertype", "").toString();
        // useridd keeps a copy of the user id, which the recharge button writes back into
        // useridrecharge after starting OrderPage.
        useridd =useridrecharge;
        useridd =useridrecharge;

        if (membertype.compareTo("6") != 0) {

            promo_layout.setVisibility(View.GONE);
        }



        // Fills the spinner and attaches the listener that sets operatorcode and opname.
        getOPerator("landline");
        // Service type 6 is forwarded to OrderPage as the servicetype extra.
        servicetype = "6";

        promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
        promocodevalue = (EditText) findViewById(R.id.promocode);
        applypromo = (Button) findViewById(R.id.promo_submit);
        nopromo = (TextView) findViewById(R.id.no_promo);
        cashback = (TextView) findViewById(R.id.cashback);

        // Promo entry is shown only when membertype starts with "CT" in any case, e.g. "ct12". The
        // length check keeps substring from throwing on shorter values such as "6". This runs
        // after the earlier check, so it sets the final visibility.
        if (membertype.length() >= 2 && membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {
            promo_layout.setVisibility(View.VISIBLE);

        } else {
            promo_layout.setVisibility(View.GONE);
        }

        applypromo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Amount and promo code go into fields before validation so the worker thread can
                // read them.
                amount = enteredAmount.getText().toString();
                promocode = promocodevalue.getText().toString();
                if ((enteredAmount.getText().toString().compareToIgnoreCase("") == 0)) {

                    Toast.makeText(ctx, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if ((enteredAmount.getText().toString().length() < 2)) {
                    Toast.makeText(ctx, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                } else if ((promocodevalue.getText().toString().compareToIgnoreCase("") == 0)) {

                    Toast.makeText(ctx, "Please Enter Promo Code", Toast.LENGTH_SHORT).show();
                } else {
                    String devip = settings.getString("devip", "").toString();
                    String devid = settings.getString("devid", "").toString();
                    String unm = settings.getString("mcode", "").toString();

                    // key and data are filled in matching order, so each name sits at the same
                    // index as its value; for example, index 5 pairs "amount" with the entered
                    // amount.
                    final ArrayList<String> key = new ArrayList<>();
                    final ArrayList<String> data = new ArrayList<>();
                    data.add(getString(R.string.domain_name));
                    data.add("promo");
                    data.add(unm);
                    data.add(devid);
                    data.add(devip);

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
                    System.out.print("amount" + amount + "promocode" + promocode);
                    System.out.print("key=" + key + "data=" + data);

                    // The progress dialog stays up until one of the reply branches or catch blocks
                    // dismisses it.
                    dialog.show();
                    Thread thread = new Thread() {
                        public void run() {

                            GetResponce requestTask = new GetResponce(ctx, key, data);
                            try {
                                // get() blocks this worker thread until the request finishes; its
                                // failures surface as the InterruptedException or
                                // ExecutionException caught below.
                                String a = requestTask.execute().get().toString();
                                a = a.toString();

                                // Unless the reply text contains "Toast", showToast only logs it
                                // under the "result" tag.
                                showToast("" +a);
                                JSONObject jsonObj = new JSONObject(a);
                                // The reply must be an object holding a "promo" array; only its
                                // first element is read for the status.
                                JSONArray jsonarray = jsonObj. getJSONArray("promo");
                                JSONObject jsonobject = jsonarray.getJSONObject(0);
                                // contains, not equals, so any code with a 1 in it, such as "1" or
                                // "10", counts as success.
                                if(jsonobject.getString("ResponseCode").contains("1"))
                                {



                                    responsestring = jsonobject.getString("ResponseStatus");

                                    Promocodesuccess();
                                    dialog.dismiss();
                                } else {

                                    dialog.dismiss();
                                    // A status about an inactive account sends the user to Login;
                                    // any other failure clears the promo field and shows the
                                    // server's status text.
                                    if(jsonobject.getString("ResponseStatus").contains("Your account not active"))
                                    {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        Intent  intent=new Intent(ctx,Login.class);
                                        startActivity(intent);
                                    }
                                    else {
                                        Resetdata();
                                        showToast("Toast " + jsonobject.getString("ResponseStatus"));
                                    }
                                }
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
                    };
                    thread.start();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The single | evaluates both sides; the message appears when the number has fewer
                // than 5 characters or the STD code is empty.
                if (enteredlandlinehnumber.getText().length() < 5 | (stdcode.getText().toString().compareTo("") == 0)) {
                    Toast.makeText(ctx, "Enter LandLine Number", Toast.LENGTH_SHORT).show();
                } else if (operatorcode.compareTo("") == 0) {
                    Toast.makeText(ctx, "Select Operator", Toast.LENGTH_SHORT).show();
                } else if (enteredAmount.getText().length() == 0|enteredAmount.getText().toString() =="") {
                    Toast.makeText(ctx, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        std_code = stdcode.getText().toString();
                        // The number is sent as STD code, hyphen, number: "080" and "2345678" give
                        // "080-2345678".
                        mobilenumber = (std_code.concat("-"+enteredlandlinehnumber.getText().toString()));
                        amount = enteredAmount.getText().toString();
                        // An empty promo field is sent as the code "0".
                        if ((promocodevalue.getText().toString().compareTo("") == 0)|(promocodevalue.getText().toString().length()==0)) {

                           promocode="0";
                        } else {
                            promocode =promocodevalue.getText().toString();
                        }
                        // OrderPage gets fixed promo extras (papply "N", promoamt and promotype
                        // "0", empty promomessage), and payamt equals the entered amount, so no
                        // promo discount is applied on this path.
                        Intent int_OrderProcess2Form = new Intent(ctx,OrderPage.class);
                        int_OrderProcess2Form.putExtra("cat", "landline");
                        int_OrderProcess2Form.putExtra("number", mobilenumber);
                        int_OrderProcess2Form.putExtra("papply", "N");
                        int_OrderProcess2Form.putExtra("op_name",opname);
                        int_OrderProcess2Form.putExtra("op_code", operatorcode);
                        int_OrderProcess2Form.putExtra("promoCode", promocode);
                        int_OrderProcess2Form.putExtra("acno", acno.getText().toString());
                        int_OrderProcess2Form.putExtra("promoamt", "0");
                        int_OrderProcess2Form.putExtra("servicetype", servicetype);
                        int_OrderProcess2Form.putExtra("promotype", "0");
                        int_OrderProcess2Form.putExtra("service_name", "Landline");
                        int_OrderProcess2Form.putExtra("amount", amount);

                        int_OrderProcess2Form.putExtra("promomessage", "");

                        int_OrderProcess2Form.putExtra("payamt", amount);

                        startActivity(int_OrderProcess2Form);
                        useridrecharge =useridd;

                    } catch (Exception e) {
                        Toast.makeText(ctx, "request Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }
    /**
     * Builds the operator lists from the local database and wires the spinner. It appends to
     * OpNew, OpCodeNew and opcCode, so a second call would add another placeholder and duplicate
     * every operator.
     */
    private void getOPerator(String stype) {

        TestAdapter mDbHelper = new TestAdapter(ctx);
        mDbHelper.createDatabase();
        mDbHelper.open();

        // Placeholders at index 0 of all three lists keep them aligned with spinner positions.
        OpNew.add("Select Operator");
        OpCodeNew.add("Select Operator");
        opcCode.add("Select Operator");

        Cursor cursor1;
        cursor1 = mDbHelper.selectQuery("SELECT * FROM opland");
        String json = null;
        if (cursor1 != null && cursor1.getCount() != 0) {
            if (cursor1.moveToFirst()) {
                // Each row overwrites json, so only the data column of the last row is used.
                do {
                    json = cursor1.getString(cursor1.getColumnIndex("data"));
                } while (cursor1.moveToNext());
            }
        }
        if (cursor1 != null) {
            cursor1.close();
        }
        mDbHelper.close();

        worldlist = new ArrayList<String>();
        worldlist.add("Select Operator");
        JSONObject obj = null;
        try {
            // If json is null or invalid, the JSONException is caught and worldlist keeps only
            // the placeholder.
            obj = new JSONObject(json == null ? "" : json);
            showToast("json" + json);

            // Each element of the "landline" array is a comma-separated operator record.
            JSONArray arr = obj.optJSONArray("landline");
            showToast("json" + arr);

            for (int i = 0; i < arr.length(); i++) {


                String gg = arr.get(i).toString();
                // Fields are code, name, image: "12,Name,logo" gives pcode "12", oname "Name" and
                // image "logo".
                String[] strSep = gg.split(",");
                String oname = strSep[1].toString();
                String pcode = strSep[0].toString();

                String image = strSep[2].toString();

                OpNew.add(oname);

                OpCodeNew.add(pcode);

                opcCode.add(image);

            }

            world = new ArrayList<Operator>();
            world1 = new ArrayList<Circle>();
            // worldlist is replaced and refilled from OpNew, which already starts with the
            // placeholder, so the label is not listed twice.
            worldlist = new ArrayList<String>();


            int total_rows = OpNew.size();
            // world gets an entry for every position, placeholder included, so world.get(position)
            // matches the spinner.
            for (int i = 0; i < total_rows; i++) {
                String sitename = OpNew.get(i);
                String sitecode = OpCodeNew.get(i);

                Operator worldpop = new Operator();
                worldpop.setCode(sitecode);
                worldpop.setName(sitename);
                world.add(worldpop);
                worldlist.add(sitename);


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Lengthpost-" + OpNew);
        System.out.println("Lengthpri-" + OpCodeNew);


        // The adapter is given a String array copied from worldlist.
        spinnerValues = new String[worldlist.size()];

        for (int j = 0; j < worldlist.size(); j++) {
            spinnerValues[j] = worldlist.get(j).toString();

        }
        op.setAdapter(new MyAdapter(ctx, R.layout.customspinnerlayout,

                spinnerValues));
        op.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 is the placeholder and clears the selection.
                if (position != 0) {

                    operatorcode = world.get(position).getCode();
                    opname = world.get(position).getName();

                } else {
                    operatorcode = "";
                    opname = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Spinner adapter that draws the closed spinner and its drop-down rows with one custom layout.
     * Labels come from OpNew and icons from opcCode by position, while the row count comes from
     * the array passed in.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId,
                         String[] objects) {

            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            View row = ((Activity) ctx).getLayoutInflater().inflate(R.layout.customspinnerlayout, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tv_serName);
            label.setText(OpNew.get(position));
            // The placeholder row hides the icon and shows a bold label with a down arrow on its
            // right.
            if (position == 0) {
                ImageView icon = (ImageView) row.findViewById(R.id.iv_serimg);
                icon.setVisibility(View.GONE);
                label.setTypeface(Typeface.DEFAULT_BOLD);
                label.setTextSize(15);

                label.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.down, 0);
            } else {
                String opimg = opcCode.get(position);
                // An image value of "0" gets the generic gallery icon.
                if (opimg.equals("0")) {
                    ImageView icon = (ImageView) row.findViewById(R.id.iv_serimg);
                    icon.setImageResource(R.drawable.ic_menu_gallery);
                } else {


                    // Other values are looked up as drawable resource names in this app's package.
                    Drawable res = getResources().getDrawable(
                            getResources().getIdentifier(opimg, "drawable", ctx.getPackageName()));
                    ImageView icon = (ImageView) row.findViewById(R.id.iv_serimg);
                    icon.setImageDrawable(res);


                }
            }


            return row;
        }
    }


    /**
     * Messages containing "Toast" are shown as a toast from their first space onward, so "Toast
     * Select" shows " Select"; all other messages go to the debug log. The work is posted to the
     * UI thread, so worker threads can call it.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {

                    String s = toast.substring(toast.indexOf(" "));
                    Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }


            }
        });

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
     * Called from the promo worker thread after success; disables the promo button and shows the
     * server's status text in cashback.
     */
    public void Promocodesuccess() {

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
     * Clears the entered promo code on the UI thread after a rejected promo.
     */
    public void Resetdata()
    {
        runOnUiThread(new Runnable() {
            public void run() {
                promocodevalue.setText("");

            }
        });
    }
}
