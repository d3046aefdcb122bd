/*
 * Runs the data card recharge screen: it loads operators from a local database table into a
 * spinner, can check a promo code with a server call on a worker thread, and on submit checks the
 * input and opens OrderPage with the recharge details. The spinner listener sets operatorcode and
 * opname, and both click handlers read them. OpNew, OpCodeNew and opcCode are parallel lists
 * indexed by spinner position, with a placeholder at index 0. getOPerator must run after the
 * spinner and dialog are set up, because it attaches the adapter to op and may dismiss the dialog.
 * Worker-thread results reach the views only through the runOnUiThread helpers at the end.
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

/**
 * Builds on MainActivity and reuses its drawer field, so super.onCreate must run before the
 * content view is added.
 */
public class DataCard extends MainActivity {
    Spinner op, cir;
    EditText entereddatacardno, enteredAmount;
    LinearLayout browseplan;
    /**
     * operatorcode and opname stay empty strings while the spinner placeholder is selected, and
     * submit treats an empty operatorcode as no operator chosen.
     */
    String useridrecharge, useridd, membertype, mobilenumber, operatorcode, history_id;
    /**
     * Holds the activity as a Context for toasts, the dialog, preferences, the database helper and
     * the adapter.
     */
    private Context ctx = this;
    ArrayList<Operator> world;
    ArrayList<Circle> world1;
    ArrayList<String> worldlist;
    String[] spinnerValues;
    SharedPreferences settings;
    String data = "";
    Button applypromo;
    LinearLayout promo_layout;
    EditText promocodevalue;
    TextView nopromo, cashback;
    String promocode, responsestring, service_name, promotype, promoamt, servicetype, amount, balan, profile_code, circlecode;
    /**
     * circle is never filled here; opcCode holds the drawable name for each operator, aligned by
     * index with OpNew.
     */
    ArrayList<String> imagelist, circle = new ArrayList<String>(), opcCode = new ArrayList<String>();
    ArrayList<String> OpNew = new ArrayList<String>();
    ArrayList<String> OpCodeNew = new ArrayList<String>();
    private Dialog dialog;
    String opname = "", circlename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_data, null, false);
        // Index 0 puts the screen content as the first child of the drawer, where DrawerLayout
        // expects the main content, ahead of the navigation panel.
        drawer.addView(contentView, 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("Data Card");
        op = (Spinner) findViewById(R.id.spinner2);

        // One shared busy dialog: the promo handler shows it before the request and dismisses it
        // on every outcome it handles.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        entereddatacardno = (EditText) findViewById(R.id.datacard_number);
        enteredAmount = (EditText) findViewById(R.id.amount);
        browseplan = (LinearLayout) findViewById(R.id.browse);
        op = (Spinner) findViewById(R.id.spinner2);
        promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
        Button submit = (Button) findViewById(R.id.datarecharge);
        // userid and membertype come from the LoginPrefs file, but settings is pointed at another
        // file below, and the promo request reads devip, devid and mcode from that second file.
        settings = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        useridrecharge = settings.getString("userid", "").toString();
        membertype = settings.getString("membertype", "").toString();
        useridd = useridrecharge;
        // The CT check further down runs after this one and sets the final visibility, so this
        // line has no effect on what is shown.
        if (membertype.compareTo("6") != 0) {
            promo_layout.setVisibility(View.GONE);
        }
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Must run after op is bound and the dialog is created, since it sets the adapter on op
        // and checks dialog.isShowing().
        getOPerator("datacard");
        // Sent to OrderPage as the service type for a data card recharge.
        servicetype = "3";
        promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
        promocodevalue = (EditText) findViewById(R.id.promocode);
        applypromo = (Button) findViewById(R.id.promo_submit);
        nopromo = (TextView) findViewById(R.id.no_promo);
        cashback = (TextView) findViewById(R.id.cashback);
        // For example, membertype "CT05" shows the promo section, while "6" or "C" hides it; the
        // length check stops substring from failing on one-character values.
        if (membertype.length() >= 2 && membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {
            promo_layout.setVisibility(View.VISIBLE);
        } else {
            promo_layout.setVisibility(View.GONE);
        }
        applypromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = enteredAmount.getText().toString();
                promocode = promocodevalue.getText().toString();
                // Checks run in order: an empty amount, then an amount under two characters (so
                // "5" is rejected but "50" passes), then an empty promo code.
                if (enteredAmount.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (enteredAmount.getText().toString().length() < 2) {
                    Toast.makeText(ctx, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                } else if (promocodevalue.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Promo Code", Toast.LENGTH_SHORT).show();
                } else {
                    String devIp = settings.getString("devip", "").toString();
                    String devid = settings.getString("devid", "").toString();
                    String mcode = settings.getString("mcode", "").toString();
                    // key and data are parallel lists: each key name pairs with the value at the
                    // same index, so both must be extended together in the same order.
                    final ArrayList<String> key = new ArrayList<>();
                    final ArrayList<String> data = new ArrayList<>();
                    data.add(getString(R.string.domain_name));
                    data.add("promo");
                    data.add(mcode);
                    data.add(devid);
                    data.add(devIp);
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
                    dialog.show();
                    // The request runs off the UI thread, and execute().get() blocks this worker
                    // thread until the response arrives; every UI change from here goes through
                    // runOnUiThread helpers.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            GetResponce getdata = new GetResponce(ctx, key, data);
                            try {
                                String text = getdata.execute().get().toString();
                                // The raw response contains no "Toast" marker, so showToast only
                                // logs it.
                                showToast(text);
                                JSONObject jsonObject = new JSONObject(text);
                                // The reply is expected as {"promo":[{...}]}; only the first
                                // element's ResponseCode and ResponseStatus are read.
                                JSONArray jsonArray = jsonObject.getJSONArray("promo");
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                // contains("1") accepts any code with the digit 1 in it, such as
                                // "1" or "10", as success.
                                if (jsonObject1.getString("ResponseCode").contains("1")) {
                                    responsestring = jsonObject1.getString("ResponseStatus");
                                    Promocodesuccess();
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    // This status makes the user sign in again by opening Login.
                                    if(jsonObject1.getString("ResponseStatus").contains("Your account not active"))
                                    {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        startActivity(new Intent(DataCard.this.ctx, Login.class));
                                    }
                                    else {
                                        // Clears the rejected promo code before showing the
                                        // server's status message.
                                        Resetdata();
                                        // The "Toast " prefix makes showToast display the text;
                                        // showToast drops everything before the first space.
                                        showToast("Toast " + jsonObject1.getString("ResponseStatus"));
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
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card number must be 7 to 12 characters: "1234567" passes, "123456" and a
                // 13-character value are rejected.
                if (entereddatacardno.getText().length() >= 7 && entereddatacardno.getText().length() <= 12) {
                    if (operatorcode.compareTo("") != 0) {
                        if ((enteredAmount.getText().length() == 0) || enteredAmount.getText().toString().equals("")) {
                            Toast.makeText(ctx, "Enter Amount", Toast.LENGTH_SHORT).show();
                            enteredAmount.setFocusable(true);
                        } else {
                            try {
                                mobilenumber = entereddatacardno.getText().toString();
                                amount = enteredAmount.getText().toString();
                                // An empty promo field is sent on as "0".
                                if (promocodevalue.getText().toString().compareTo("") == 0 || promocodevalue.getText().toString().length() == 0) {
                                    promocode = "0";
                                } else {
                                    promocode = promocodevalue.getText().toString();
                                }
                                // No promo discount is applied at this step: papply is "N",
                                // promoamt and promotype are "0", and payamt equals the entered
                                // amount.
                                Intent intent = new Intent(ctx, OrderPage.class);
                                intent.putExtra("cat", "datacard");
                                intent.putExtra("datacard", "mob");
                                intent.putExtra("number", mobilenumber);
                                intent.putExtra("papply", "N");
                                intent.putExtra("op_name", opname);
                                intent.putExtra("op_code", operatorcode);
                                intent.putExtra("promoCode", promocode);
                                intent.putExtra("promoamt", "0");
                                intent.putExtra("servicetype", servicetype);
                                intent.putExtra("promotype", "0");
                                intent.putExtra("service_name", "Datacard");
                                intent.putExtra("amount", amount);
                                intent.putExtra("promomessage", "");
                                intent.putExtra("payamt", amount);
                                startActivity(intent);
                                useridrecharge = useridd;
                            } catch (Exception e) {
                                Toast.makeText(ctx, "request Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(ctx, "Select Operator", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx, "Enter card Number", Toast.LENGTH_SHORT).show();
                    entereddatacardno.setFocusable(true);
                }
            }

        });
    }

    /**
     * Called once from onCreate; the three operator lists are fields that get appended to, not
     * cleared, so a second call would duplicate entries.
     */
    private void getOPerator(String from) {
        world = new ArrayList<Operator>();
        world = new ArrayList<Operator>();
        worldlist = new ArrayList<String>();
        // The placeholder goes into all three parallel lists so index 0 matches the spinner's
        // first row in each.
        OpNew.add("Select Operator");
        OpCodeNew.add("Select Operator");
        opcCode.add("Select Operator");
        TestAdapter mHelper = new TestAdapter(ctx);
        mHelper.createDatabase();
        mHelper.open();
        Cursor cursor = mHelper.selectQuery("SELECT * FROM opdatacard");
        String data = null;
        if (cursor != null) {
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                // Every row is visited, but each pass overwrites data, so only the last row's data
                // column is parsed.
                do {
                    data = cursor.getString(cursor.getColumnIndex("data"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        mHelper.close();
        JSONObject obj;
        try {
            // If no row was found, data stays null and an empty operator list is parsed instead.
            // The spinner is then left with only the placeholder row.
            obj = new JSONObject(data != null ? data : "{\"datacard\":[]}");
            JSONArray jsonArray = obj.optJSONArray("datacard");
            // Each entry is a comma-separated string read as code, name, image; for example
            // "A1,Name,img" adds code "A1", name "Name" and image "img".
            for (int i = 0; i < jsonArray.length(); i++) {
                String Array = jsonArray.get(i).toString();
                String a[] = Array.split(",");
                String operator_name = a[1];
                String ID = a[0];
                String OpImage = a[2];
                OpNew.add(operator_name);
                OpCodeNew.add(ID);
                opcCode.add(OpImage);
            }
            // world and worldlist are built from OpNew and OpCodeNew including the placeholder, so
            // spinner position i maps to world.get(i).
            for (int i = 0; i < OpNew.size(); i++) {
                String jname = OpNew.get(i);
                String ocode = OpCodeNew.get(i);

                Operator worldpop = new Operator();
                worldpop.setCode(ocode);
                worldpop.setName(jname);
                world.add(worldpop);
                worldlist.add(jname);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        spinnerValues = new String[worldlist.size()];
        for (int i = 0; i < worldlist.size(); i++) {
            spinnerValues[i] = worldlist.get(i);
        }
        op.setAdapter(new MyAdapter(ctx, R.layout.customspinnerlayout, spinnerValues));
        op.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and clears the selection, so submit then shows
                // "Select Operator".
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
        // Dismisses the busy dialog if it is open; on the call from onCreate it has not been shown
        // yet.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Renders each spinner row from OpNew and opcCode by position, not from the objects array
     * passed in, so those lists must stay aligned with spinnerValues.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * A new row view is inflated on every call; convertView is not reused.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.customspinnerlayout, parent, false);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.tv_serName);
            main_text.setText(OpNew.get(position));
            // The placeholder row is styled as a header: no icon, bold 15 text and a down arrow
            // drawable on the right.
            if (position == 0) {
                ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.iv_serimg);
                left_icon.setVisibility(View.GONE);
                main_text.setTypeface(Typeface.DEFAULT_BOLD);
                main_text.setTextSize(15);
                main_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);

            } else {
                String ImageName = opcCode.get(position);
                // An image name of "0" gets the gallery placeholder icon; any other name is looked
                // up as a drawable resource in this package by name.
                if (ImageName.equals("0")) {
                    ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.iv_serimg);
                    left_icon.setImageResource(R.drawable.ic_menu_gallery);
                }
                else {
                    Log.d("Current Image", ImageName);
                    int resID = getResources().getIdentifier(ImageName, "drawable", ctx.getPackageName());
                    Drawable drawable = getResources().getDrawable(resID);
                    ImageView left_icon = (ImageView) mySpinner.findViewById(R.id.iv_serimg);

                    left_icon.setImageDrawable(drawable);
                }
            }
            return mySpinner;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Displays only strings that contain "Toast", from the first space onward, so "Toast
     * JSONException" shows " JSONException"; other strings are only logged under "result". Posting
     * to the UI thread lets worker threads call it.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    int ind = toast.indexOf(' ');
                    String finalindex = toast.substring(ind);
                    Toast.makeText(ctx, finalindex, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Runs on the UI thread, so the promo worker thread can call it. It shows the server's success
     * status in the cashback view, hides the no-promo text and makes the apply button unclickable.
     */
    public void Promocodesuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applypromo.setClickable(false);
                cashback.setVisibility(View.VISIBLE);
                cashback.setText(responsestring);
                nopromo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears the promo code field on the UI thread after the server rejects a code.
     */
    public void Resetdata() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promocodevalue.setText("");

            }
        });
    }
}
