/*
 * Runs a mobile recharge screen for either prepaid or postpaid use, chosen once in onCreate from
 * the stored prepost preference. That choice sets servicetype to "1" or "2" and decides which
 * operator table, lists and request names are used. Operator and circle spinners are filled from a
 * local database row and a stored JSON string. Their listeners write the shared fields
 * operatorcode, operatorname, circlecode and circlename, which every button reads. Each network
 * call builds parallel key and data lists, runs GetResponce on a new Thread and returns its
 * results to the views through runOnUiThread, and a valid form is finally passed as Intent extras
 * to OrderPage.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Making a Mobile Activity to Recharge any Mobile Prepaid Or Postpaid

public class Mobile extends MainActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener {

    EditText enteredMobile, enteredAmount, promocodevalue;
    /**
     * Shared form state: operatorcode, operatorname, circlecode and circlename are written by the
     * spinner listeners, with "" standing for the placeholder row. amount and promocode are copied
     * from the input fields just before a request or the order intent is built.
     */
    String mobilenumber, circlecode, operatorcode, amount, history_id, useridrecharge, useridd, membertype, promotype;
    String[] spinnerValues;
    Button applypromo;
    ListView recent, listviewdetails;
    /**
     * The activity itself, used as the Context for toasts, dialogs, adapters and GetResponce,
     * including from worker threads.
     */
    Context ctx = this;
    Spinner op, cir;
    String responsestring, promocode, promoamt;

    RadioButton pre, post;
    MyAdapter myadpOper;
    LinearLayout promo_layout;
    TextView nopromo, cashback;
    CustemAdepterSpinner customSpinnerAdapter1;
    String servicetype, service_name, balan, profile_code;
    JSONObject jsonObject;
    /**
     * Progress dialog shown before the promo, opcdata and offerinfo requests and dismissed from
     * the worker threads or from setViewMobileList; onCreate gives it the customdialodspinner
     * layout.
     */
    private Dialog dialog;
    String data = "";
    ImageView norecord, contct;

    SharedPreferences settings;
    /**
     * Request code sent with the contact picker; onActivityResult does not compare it, so it only
     * labels the request.
     */
    static final int PICK_CONTACT = 1;

    LinearLayout browseplan, Contants;
    RelativeLayout recLayout;
    /**
     * When false, a 10-digit number set from a tapped history row skips the opcdata lookup;
     * numberWatcher resets it to true whenever the length moves away from 10.
     */
    Boolean isAutoFetch = true;

    /**
     * Parallel history lists filled by fetchData, where entry i of each list describes the same
     * record; setList zips them by index, so they must always grow together.
     */
    ArrayList<String> mobile = new ArrayList<String>();
    ArrayList<String> transactionid = new ArrayList<String>();
    ArrayList<String> cr = new ArrayList<String>();
    ArrayList<String> datentime = new ArrayList<String>();
    ArrayList<String> status = new ArrayList<String>();
    ArrayList<String> amountlist = new ArrayList<String>();
    ArrayList<String> historyOpName = new ArrayList<String>();
    ArrayList<String> historyCirName = new ArrayList<String>();
    /**
     * Rows behind the recent list; ListViewAdapter keeps a reference to this very list, so its
     * filter clears and refills it from the adapter's own copy.
     */
    ArrayList<RechargeData> arraylist = new ArrayList<RechargeData>();


    /**
     * Circle names and codes, each starting with a placeholder at index 0, so index i of
     * circleCode matches spinner position i in setCirAndOperator.
     */
    ArrayList<String> circle = new ArrayList<String>();
    ArrayList<String> circleCode = new ArrayList<String>();
    ArrayList<String> worldlist;
    ArrayList<String> worldlist1;
    /**
     * world1 holds circles without a placeholder, while world holds operators including one; this
     * is why the circle listener reads position - 1 and the operator listener reads position.
     */
    ArrayList<Circle> world1;
    ArrayList<Operator> world;
    ListViewAdapter adapter;
    viewDetailsListViewAdapter newadapter;
    TextView viewDetails;
    LinearLayout mainViewDeatilsLayout;
    TextView postpaid, datacard, land, dth, insu, elec;


    /**
     * acti comes from the optional "activity" extra and only changes what onBackPressed does.
     */
    String acti = "", operatorname = "", circlename = "";
    /**
     * Name, image-name and code lists per service, all filled by getOPerator with a placeholder at
     * index 0, so one index serves the spinner, MyAdapter and the matching loops.
     */
    ArrayList<String> operatorsPri = new ArrayList<String>();
    ArrayList<String> opcPri = new ArrayList<String>();
    ArrayList<String> opcPost = new ArrayList<String>();
    ArrayList<String> operatorsPost = new ArrayList<String>();
    ArrayList<String> codePri = new ArrayList<String>();
    ArrayList<String> codePost = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        // The screen layout is inflated separately and inserted at index 0 of the drawer inherited
        // from MainActivity, so this activity appears inside the parent's drawer frame.
        View contentView = inflater.inflate(R.layout.activity_mobile, null,
                false);
        drawer.addView(contentView, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Recharge");
        SetId();
        if (getIntent().hasExtra("activity"))
            acti = getIntent().getExtras().getString("activity");
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("Recharge");

        // The login preferences hold membertype, prepost, mcode, devid, devip and the circle JSON
        // that the rest of this class reads.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        membertype = settings.getString("membertype", "").toString();
        recLayout = findViewById(R.id.layRecent);
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        enteredMobile = findViewById(R.id.number);
        enteredAmount = (EditText) findViewById(R.id.amount);
        promocodevalue = (EditText) findViewById(R.id.promocode);
        browseplan = (LinearLayout) findViewById(R.id.browse);
        promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
        cashback = (TextView) findViewById(R.id.cashback);
        nopromo = (TextView) findViewById(R.id.no_promo);
        recent = (ListView) findViewById(R.id.recentrecharge);
        op = (Spinner) findViewById(R.id.spinner2);
        cir = (Spinner) findViewById(R.id.spinner1);
        contct = (ImageView) findViewById(R.id.contact);
        Button button1 = (Button) findViewById(R.id.recharge);
        pre = (RadioButton) findViewById(R.id.pre);
        post = (RadioButton) findViewById(R.id.post);
        applypromo = (Button) findViewById(R.id.promo_submit);
        viewDetails = (TextView) findViewById(R.id.viewDetails);
        mainViewDeatilsLayout = (LinearLayout) findViewById(R.id.mainViewDeatilsLayout);
        listviewdetails = (ListView) findViewById(R.id.listviewdetails);
        newadapter = new viewDetailsListViewAdapter();

        // prepost is read with a null default, so it must already be stored before this screen
        // opens. It decides servicetype, service_name and the operator table, and later code that
        // compares servicetype depends on one of these two branches having run.
        String prePost = settings.getString("prepost", null);
        if (prePost.contains("prepaid")) {
            viewDetails.setVisibility(View.VISIBLE);
            servicetype = "1";
            service_name = "Prepaid-Mobile";
            pre.setVisibility(View.GONE);
            post.setVisibility(View.GONE);
            // Both spinners open on a placeholder at position 0, which their listeners turn into
            // empty codes and names until a real row is picked.
            getOPerator("prepaid");
            getCircle();
        }

        if (prePost.contains("postpaid")) {
            // Postpaid has no offer details, so both the link and its layout are hidden.
            mainViewDeatilsLayout.setVisibility(View.GONE);
            viewDetails.setVisibility(View.GONE);
            servicetype = "2";
            service_name = "Postpaid-Mobile";
            pre.setVisibility(View.GONE);
            post.setVisibility(View.GONE);
            getOPerator("postpaid");
            getCircle();
        }

        // An empty adapter is created here so the text watcher can filter before fetchData
        // returns; setList later replaces it with one built from the fetched rows.
        adapter = new ListViewAdapter(this, arraylist);


        // Capture Text in search filed
        enteredMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any length other than 0 or 10 shows the recent list narrowed to numbers that
                // contain the typed digits. For example, "987" keeps only rows whose number
                // contains "987". A full 10-digit number or an empty field hides the list.
                if (!enteredMobile.getText().toString().equals("")) {


                    if (enteredMobile.getText().toString().length() != 10) {
                        recLayout.setVisibility(View.VISIBLE);
                        // Calling the Filter class to Filter listView
                        String text = enteredMobile.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        adapter.filter(text);
                        // The offer-details adapter ignores the text: its filter hides the details
                        // views and empties values, so editing the number drops any offers already
                        // shown.
                        newadapter.filter(text);
                    } else {
                        recLayout.setVisibility(View.GONE);
                    }

                } else {
                    recLayout.setVisibility(View.GONE);

                }


            }
        });

        // Only member types whose first two letters are CT, in any case, see the promo section.
        if (membertype.length() >= 2 && membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {
            promo_layout.setVisibility(View.VISIBLE);
        } else {
            promo_layout.setVisibility(View.GONE);
        }

        applypromo.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View view) {
                amount = enteredAmount.getText().toString();
                promocode = promocodevalue.getText().toString();

                // The checks run in order (amount present, amount length, promo code present), and
                // only the first failure is shown.
                if (enteredAmount.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Amount", Toast.LENGTH_SHORT)
                            .show();
                } else if (enteredAmount.getText().toString().length() < 2) {
                    Toast.makeText(ctx, "Enter Valid Amount", Toast.LENGTH_SHORT)
                            .show();
                } else if (promocodevalue.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Promo Code", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String devip11 = settings.getString("devip", "").toString();
                    String devid11 = settings.getString("devid", "").toString();
                    String memcode11 = settings.getString("mcode", "").toString();
                    // key and data are parallel lists, where entry i of key names entry i of data,
                    // so the two add sequences must keep the same order. Here OPERATIONNAME
                    // carries "promo" and operatorcode sends the code of the current spinner
                    // selection.
                    ArrayList<String> key = new ArrayList<String>();
                    ArrayList<String> data = new ArrayList<String>();
                    data.add(getString(R.string.domain_name));
                    data.add("promo");
                    data.add(memcode11);
                    data.add(devid11);
                    data.add(devip11);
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

                    // GetResponce is awaited with get() on this separate thread, and UI changes go
                    // back through showToast, Promocodesuccess and Resetdata, which all post to
                    // the UI thread.
                    Thread t = new Thread() {
                        public void run() {
                            GetResponce user = new GetResponce(ctx, key, data);
                            try {
                                String s = user.execute().get().toString();
                                showToast(s);
                                JSONObject obj = new JSONObject(s);
                                // The reply is an object whose "promo" array holds the result in
                                // its first element.
                                JSONArray jar = obj.getJSONArray("promo");
                                JSONObject jObject = jar.getJSONObject(0);
                                // contains("1") accepts any code with a 1 in it, such as "1" or
                                // "10"; ResponseStatus is kept as the message that
                                // Promocodesuccess shows.
                                if (jObject.getString("ResponseCode").contains("1")) {

                                    responsestring = jObject.getString("ResponseStatus");

                                    Promocodesuccess();
                                    dialog.dismiss();


                                } else {
                                    dialog.dismiss();
                                    // An inactive account status sends the user to Login; any
                                    // other failure clears the promo field and shows the server's
                                    // status text.
                                    if (jObject.getString("ResponseStatus").contains("Your account not active")) {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        startActivity(new Intent(ctx, Login.class));
                                    } else {
                                        Resetdata();
                                        showToast("Toast " + jObject.getString("ResponseStatus"));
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
                                showToast("Toast Unable to apply promo code");
                            }

                        }
                    };
                    t.start();
                }
            }
        });


        // Allows you to Recharge
        button1.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View view) {

                // Validation runs from the number to the operator, circle and amount, stopping at
                // the first failure: the number must be exactly 10 characters and both spinners
                // must be off their placeholders.
                if (enteredMobile.getText().length() != 10 || enteredMobile.getText().toString() == "") {
                    Toast.makeText(ctx, "Enter valid Mobile number", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (operatorcode.compareTo("") == 0) {
                        Toast.makeText(ctx, "Please Select Operator", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (circlename.compareTo("") == 0) {
                            Toast.makeText(ctx, "Please Select Circle", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            if (enteredAmount.getText().length() == 0 || enteredAmount.getText().toString() == "") {
                                Toast.makeText(ctx, "Please Enter Amount", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // The amount is parsed as a double, and anything below 4 is
                                // refused: "3" and "3.5" fail, while "4" passes.
                                if (Double.parseDouble(enteredAmount.getText().toString()) < 4) {
                                    Toast.makeText(ctx, "Please Enter Amount More Then Rs 3", Toast.LENGTH_SHORT)
                                            .show();
                                }
                                else {

                                    try {

                                        mobilenumber = enteredMobile.getText().toString();
                                        amount = enteredAmount.getText().toString();
                                        // An empty promo field is sent as "0".
                                        if ((promocodevalue.getText().toString().compareTo("") == 0) || promocodevalue.getText().toString().length() == 0) {
                                            promocode = "0";
                                        } else {
                                            promocode = promocodevalue.getText().toString();
                                        }

                                        // OrderPage receives the form as extras. papply is always
                                        // "N" and promoamt and promotype are always "0" here, even
                                        // when a promo code was typed, and payamt equals the
                                        // entered amount.
                                        Intent i = new Intent(ctx, OrderPage.class);
                                        i.putExtra("cat", "mob");
                                        i.putExtra("number", mobilenumber);
                                        i.putExtra("papply", "N");
                                        i.putExtra("op_name", operatorname);
                                        i.putExtra("op_code", operatorcode);
                                        i.putExtra("cir_code", circlecode);
                                        i.putExtra("promoCode", promocode);
                                        i.putExtra("promoamt", "0");
                                        i.putExtra("servicetype", servicetype);
                                        i.putExtra("promotype", "0");
                                        i.putExtra("service_name", service_name);
                                        i.putExtra("amount", amount);
                                        i.putExtra("promomessage", "");
                                        i.putExtra("payamt", amount);
                                        startActivity(i);
                                        useridrecharge = useridd;
                                    } catch (Exception e) {
                                        Toast.makeText(ctx, "request Failed", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }

                            }

                        }
                    }

                }


            }
        });

        // Allow to get contact list
        contct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system contact picker; the chosen contact comes back through
                // onActivityResult.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, PICK_CONTACT);
                System.out.println("click");

            }
        });

        // hide Browse plane for Postpaid
        if (servicetype.compareTo("2") == 0) {
            browseplan.setVisibility(View.GONE);
        } else {
            browseplan.setVisibility(View.VISIBLE);
        }

        // numberWatcher is added after the filter watcher, so every edit runs both.
        enteredMobile.addTextChangedListener(numberWatcher);

        // For BrowsePrice
        browseplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BrowsePrice receives the amount field before TabPagerActivity opens with the
                // current operator and circle codes and names.
                BrowsePrice.setId(enteredAmount);
                Intent intt = new Intent(ctx, TabPagerActivity.class);
                intt.putExtra("operator", operatorcode);
                intt.putExtra("circlepic", circlecode);
                intt.putExtra("op_name", operatorname);
                intt.putExtra("circle_name", circlename);
                System.out.println("codes " + operatorcode + ",cf" + circlecode);
                startActivity(intt);

            }
        });

        // Starts the recent-history request once, at creation.
        setFunctions();
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details need a 10-digit number and an operator, but no circle, because
                // ViewMobileDetails sends only operatorname and the number.
                if (enteredMobile.getText().toString().compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Enter Mobile Number", Toast.LENGTH_SHORT)
                            .show();
                } else if (enteredMobile.getText().toString().length() < 10) {
                    Toast.makeText(ctx, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT)
                            .show();
                } else if (operatorcode.compareToIgnoreCase("") == 0) {
                    Toast.makeText(ctx, "Please Select Operator", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    ViewMobileDetails();
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    // Fetches the recent recharges for the current service type
    private void fetchData() {
        // Builds the request from the stored session values; only the operation name differs
        // between prepaid ("lastpp") and postpaid ("lastpo").
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String memcode = settings.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String domain = getString(R.string.domain_name);
        if (servicetype.equals("1")) {
            data.add(domain);
            data.add("lastpp");
            data.add(memcode);
            data.add(devid);
            data.add(devip);

            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
        } else {
            data.add(domain);
            data.add("lastpo");
            data.add(memcode);
            data.add(devid);
            data.add(devip);

            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
        }

        Thread t = new Thread() {
            public void run() {
                GetResponce user = new GetResponce(ctx, key, data);
                try {
                    String s = user.execute().get().toString();
                    showToast(s);
                    // The reply array is named after the operation that was sent, so the same
                    // servicetype test picks "lastpp" or "lastpo".
                    JSONObject obj = new JSONObject(s);
                    JSONArray array = null;
                    if (servicetype.equals("1")) {
                        array = obj.getJSONArray("lastpp");
                    } else {
                        array = obj.getJSONArray("lastpo");
                    }
                    JSONObject jObject = array.getJSONObject(0);
                    // Only the first element's ResponseCode is tested; when it passes, every
                    // element is appended to the parallel lists, which are never cleared, so this
                    // relies on fetchData running once.
                    if (jObject.getString("ResponseCode").contains("1")) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jObject1 = array.getJSONObject(i);
                            mobile.add(jObject1.getString("Mobile"));
                            transactionid.add(jObject1.getString("TransId"));
                            status.add(jObject1.getString("status"));
                            datentime.add(jObject1.getString("Date"));
                            amountlist.add(jObject1.getString("amount"));
                            historyOpName.add(jObject1.getString("Operatorname"));
                            cr.add(jObject1.getString("CircleName"));
                        }
                        // setList turns the filled lists into rows on the UI thread.
                        setList();
                    } else {
                        dialog.dismiss();
                        if (jObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every outcome, including a JSONException, so the dialog is always
                // dismissed at the end.
                dialog.dismiss();
            }
        };
        t.start();
    }

    /**
     * Routes messages: text containing "Toast" is shown to the user, and anything else, such as
     * raw server replies, only goes to the "result" log.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // Keeps everything from the first space onward, so "Toast ExecutionException"
                    // shows " ExecutionException", including the leading space.
                    String to = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, to, Toast.LENGTH_SHORT).show();

                } else {
                    Log.d("result", toast);
                }
            }
        });

    }


    /**
     * Builds RechargeData rows from the parallel history lists on the UI thread and attaches a
     * fresh ListViewAdapter to the recent ListView.
     */
    public void setList() {

        runOnUiThread(new Runnable() {
            public void run() {
                // Reads index i from every list, so each list must have at least mobile.size()
                // entries.
                for (int i = 0; i < mobile.size(); i++) {
                    RechargeData rclist = new RechargeData(mobile.get(i), transactionid
                                                              .get(i), datentime.get(i), status.get(i), amountlist
                                                          .get(i), historyOpName.get(i), cr.get(i));
                    // Binds all strings into an array
                    arraylist.add(rclist);
                }

                // The new adapter copies arraylist at this moment, and that copy is what its
                // filter searches from then on.
                adapter = new ListViewAdapter(ctx, arraylist);
                // Binds the Adapter to the ListView
                recent.setAdapter(adapter);


            }
        });

    }

    /**
     * Adapter for the recent recharges. datalist is the caller's list, shown and filtered in
     * place, and arraylist is a private copy taken at construction that acts as the full set for
     * filtering.
     */
    class ListViewAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        private List<RechargeData> datalist = null;
        private ArrayList<RechargeData> arraylist;

        public ListViewAdapter(Context context, List<RechargeData> datalist) {
            mContext = context;
            this.datalist = datalist;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<RechargeData>();
            this.arraylist.addAll(datalist);
        }

        public class ViewHolder {
            TextView mob;
            TextView trans;
            TextView dt;
            TextView stat;
            TextView amount;
            Button add;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public RechargeData getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call rather than reusing the view passed in, so the holder
         * stored as the tag is never read back.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.searchlistitem, null);
            // Locate the TextViews in searchlistitem.xml
            holder.mob = (TextView) view.findViewById(R.id.mob);
            holder.add = (Button) view.findViewById(R.id.add_bt);
            holder.trans = (TextView) view.findViewById(R.id.transaction);
            holder.dt = (TextView) view.findViewById(R.id.date);
            holder.amount = (TextView) view.findViewById(R.id.amt);
            holder.stat = (TextView) view.findViewById(R.id.status);
            LinearLayout objects = (LinearLayout) view.findViewById(R.id.layoutsearchlistitem);

            view.setTag(holder);

            // Set the results into TextViews
            holder.mob.setText(datalist.get(position).getMob());
            holder.trans.setText(datalist.get(position).getTran());
            holder.dt.setText(datalist.get(position).getDate());
            holder.stat.setText(datalist.get(position).getStatus());
            holder.amount.setText(datalist.get(position).getAmt());
            // The add button in the shared row layout is never used on this screen.
            holder.add.setVisibility(View.GONE);
            // Tapping a history row refills the form: it sets the number, moves focus to the
            // amount and selects the matching operator and circle in the spinners.
            objects.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before setText so the 10-digit number set here does not start an
                    // opcdata lookup that could replace the selections made below.
                    isAutoFetch = false;
                    enteredMobile.setText(datalist.get(position).getMob());
                    enteredAmount.requestFocus();
                    showToast(datalist.get(position).getOp());
                    showToast(servicetype);
                    // Prepaid matches the stored operator name exactly, ignoring case, starting at
                    // 1 to skip the placeholder, and stops at the first hit.
                    if (servicetype.equals("1")) {
                        for (int i = 1; i < operatorsPri.size(); i++) {
                            showToast(operatorsPri.get(i).toString() + "===" + datalist.get(position).getOp());
                            if (operatorsPri.get(i).toString().equalsIgnoreCase(datalist.get(position).getOp())) {
                                op.setSelection(i);
                                showToast(datalist.get(position).getOp());
                                break;
                            }
                        }
                    } else {
                        // Postpaid matches when the spinner name contains the stored name and does
                        // not break, so the last containing entry wins.
                        for (int i = 1; i < operatorsPost.size(); i++) {
                            showToast(operatorsPost.get(i).toString() + "===" + datalist.get(position).getOp().toLowerCase());
                            if (operatorsPost.get(i).toString().contains(datalist.get(position).getOp())) {
                                op.setSelection(i);
                                showToast(datalist.get(position).getOp());
                            }
                        }
                    }
                    // The circle is matched by name, ignoring case, and its index equals the
                    // spinner position because circle carries the same placeholder.
                    for (int i = 1; i < circle.size(); i++) {
                        showToast(circle.get(i).toString().toLowerCase() + "===" + datalist.get(position).getCir());
                        if (circle.get(i).toString().equalsIgnoreCase(datalist.get(position).getCir())) {

                            cir.setSelection(i);
                            showToast(datalist.get(position).getCir());
                            break;
                        }

                    }


                }

            });


            return view;
        }


        // Filters the list by mobile number
        public void filter(String charText) {
            // An empty string restores every row from the copy; otherwise only rows whose number
            // contains the text are kept, so "43" matches both "9876543210" and "9443000000".
            charText = charText.toLowerCase(Locale.getDefault());
            datalist.clear();
            if (charText.length() == 0) {
                datalist.addAll(arraylist);
            } else {
                for (RechargeData wp : arraylist) {
                    if (wp.getMob().toLowerCase(Locale.getDefault()).contains(charText)) {
                        datalist.add(wp);
                    }
                }


            }
            // When nothing matches, the recent section is hidden instead of showing an empty list.
            if (datalist.size() == 0) {
                recLayout.setVisibility(View.GONE);
            }
            notifyDataSetChanged();


        }

    }


    // Class for Holding Data
    public class RechargeData {
        /**
         * One history record; oper and cir hold the operator and circle names used to reselect the
         * spinners when the row is tapped.
         */
        private String mob, tran, status, oper, amt, datentime, cir;

        /**
         * The parameter order (mob, tran, datentime, status, amt, oper, cir) differs from the
         * field order, and setList passes the lists in this order.
         */
        public RechargeData(String mob, String tran, String datentime, String status, String amt, String oper, String cir) {

            this.status = status;
            this.datentime = datentime;
            this.mob = mob;
            this.tran = tran;
            this.amt = amt;
            this.oper = oper;
            this.cir = cir;
        }

        public String getCir() {
            return cir;
        }

        public String getMob() {
            return mob;
        }

        public String getOp() {
            return oper;
        }

        public String getAmt() {
            return amt;
        }


        public String getTran() {
            return tran;
        }

        public String getDate() {
            return datentime;
        }


        public String getStatus() {
            return status;
        }


    }


    // Binds the service title views
    private void SetId() {
        // Binds the service title views and the Contants layout, which numberWatcher shows once a
        // full number is typed.
        Contants = (LinearLayout) findViewById(R.id.layoutContents);
        postpaid = (TextView) findViewById(R.id.postpaidtitle);
        datacard = (TextView) findViewById(R.id.datacardtitle);
        land = (TextView) findViewById(R.id.landlinetitle);
        dth = (TextView) findViewById(R.id.dthtitle);
        elec = (TextView) findViewById(R.id.electricitytitle);
        insu = (TextView) findViewById(R.id.insurencetitle);
    }

    /**
     * fetchData is wrapped in runOnUiThread; from onCreate, which is already on the UI thread,
     * Activity.runOnUiThread runs it right away.
     */
    private void setFunctions() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fetchData();
            }
        });

    }

    /**
     * Selects the operator and circle matching the codes returned by the opcdata lookup; it posts
     * to the UI thread because it is called from that worker thread.
     */
    public void setCirAndOperator(final String opcode, final String crcode) {
        runOnUiThread(new Runnable() {
            public void run() {

                showToast(servicetype);
                if (servicetype.equals("1")) {
                    // Prepaid codes are compared exactly, ignoring case, from index 1 to skip the
                    // placeholder.
                    for (int j = 1; j < codePri.size(); j++) {
                        showToast(codePri.get(j).toString() + "===" + opcode);
                        if (codePri.get(j).toString().equalsIgnoreCase(opcode)) {
                            op.setSelection(j);
                            showToast(opcode);
                            break;
                        }
                    }
                } else {
                    // Postpaid uses contains, so the first code that contains opcode is chosen.
                    for (int j = 1; j < codePost.size(); j++) {
                        showToast(codePost.get(j).toString() + "===" + opcode);
                        if (codePost.get(j).toString().contains(opcode)) {
                            op.setSelection(j);
                            showToast(opcode);
                            break;
                        }
                    }
                }
                // This loop starts at 0, but the placeholder "Select Your CircleCode" does not
                // equal a real code; index j maps directly to the circle spinner position.
                for (int j = 0; j < circleCode.size(); j++) {
                    showToast(circleCode.get(j).toString().toLowerCase() + "===" + crcode);
                    if (circleCode.get(j).toString().equalsIgnoreCase(crcode)) {
                        cir.setSelection(j);
                        showToast(crcode);
                        break;
                    }
                }
            }
        });

    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only resultCode is tested, so any OK result arriving here is treated as a picked
        // contact.
        if (resultCode == Activity.RESULT_OK) {
            enteredMobile.setText("");
            String phoneno = "";
            ArrayList<String> alContacts = new ArrayList<String>();
            Cursor cursor = null;
            try {
                Uri contactData = data.getData();
                String id = contactData.getLastPathSegment();
                // Collects every phone number stored for the picked contact, found by the contact
                // id taken from the last segment of the returned URI.
                cursor = getContentResolver().query(Phone.CONTENT_URI, null,
                                                    Phone.CONTACT_ID + "=?", new String[]{id}, null);

                int phoneIdx = cursor.getColumnIndex(Phone.DATA);

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        phoneno = cursor.getString(phoneIdx);
                        alContacts.add(phoneno);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                Log.e("Mobile", "Reading contact numbers failed", e);
            } finally {
                // The chooser is built in finally, so it still runs after an exception, then with
                // whatever numbers were read before it.
                if (cursor != null) {
                    cursor.close();
                }

                CharSequence[] c = alContacts.toArray(new String[alContacts.size()]);

                AlertDialog.Builder builderr = new AlertDialog.Builder(this);
                builderr.setTitle("Choose a number");
                builderr.setItems(c, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Example: "+91 98765-43210" becomes "+91 9876543210" after removing "-",
                        // then "+919876543210" after removing spaces, and finally "9876543210"
                        // once "+91" is removed.
                        String number = c[item].toString();
                        number = number.replace("-", "");
                        number = number.replace(" ", "");
                        number = number.replace("+91", "");
                        number = number.replace(" ", "");
                        System.out.println("selected number" + number);

                        if (number.toString().length() >= 10) {
                            // A number still starting with "+" has some other three-character
                            // prefix, which is removed, and "09876543210" loses its leading 0; the
                            // result is written to the field either way.
                            if (number.startsWith("+")) {
                                number = number.substring(3);
                                number = number.replace(" ", "");
                                number = number.replace("-", "");
                                enteredMobile.setText(number);

                            }
                            if (number.startsWith("0")) {
                                number = number.substring(1);
                                number = number.replace(" ", "");
                                number = number.replace("-", "");
                                enteredMobile.setText(number);

                            }
                            enteredMobile.setText(number);

                        } else {
                            Toast.makeText(ctx, "Choose Valid mobile number", Toast.LENGTH_SHORT).show();
                        }

                    }

                });

                AlertDialog alertt = builderr.create();
                // A chooser appears only when the contact has more than one number; otherwise the
                // single (or last) number read is used, and phoneno stays "" when none was found.
                if (alContacts.size() > 1) {
                    alertt.show();
                } else {
                    // This path applies the same replacements but, unlike the chooser, does not
                    // strip a leading + or 0.
                    String number = phoneno.toString();
                    number = number.replace("-", "");
                    number = number.replace(" ", "");
                    number = number.replace("+91", "");
                    number = number.replace(" ", "");

                    if (number.toString().length() >= 10) {

                        enteredMobile.setText(number);

                    } else {
                        Toast.makeText(ctx, "Choose Valid mobile number", Toast.LENGTH_SHORT).show();
                    }
                }


            }

        }

    }

    /**
     * Keeps the last ten digits of the input: "+91 98765 43210" becomes "919876543210" and then
     * "9876543210". The input must contain at least ten digits, or substring gets a negative start
     * and throws.
     */
    private static String deleteAllNonDigit(String input) {
        String temp = input.replaceAll("\\D", "");
        int len1 = temp.length();
        return temp.substring(len1 - 10, len1);
    }


    /**
     * Second watcher on the number field, switching sections on length: at exactly 10 characters
     * it shows Contants, and for prepaid it may look up the operator and circle for the number.
     */
    private final TextWatcher numberWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // For postpaid, a full number resets the offer-details adapter and hides the details,
            // shows Contants, and hides the browse link and recent list.
            if (servicetype.compareTo("2") == 0) {
                if (enteredMobile.getText().length() == 10) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The new adapter is not attached to listviewdetails here;
                                // setViewMobileList attaches its own.
                                newadapter = new viewDetailsListViewAdapter();
                                newadapter.notifyDataSetChanged();

                                listviewdetails.setVisibility(View.GONE);
                                mainViewDeatilsLayout.setVisibility(View.GONE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Contants.setVisibility(View.VISIBLE);
                    browseplan.setVisibility(View.GONE);
                    recLayout.setVisibility(View.GONE);

                } else {
                    // Below 10 characters, Contants and the browse link are hidden, the recent
                    // list is hidden only when the field is empty, and isAutoFetch returns to true
                    // for the next full number.
                    if (enteredMobile.getText().length() == 0) {
                        recLayout.setVisibility(View.GONE);
                        browseplan.setVisibility(View.GONE);
                        Contants.setVisibility(View.GONE);
                    } else {
                        browseplan.setVisibility(View.GONE);
                        Contants.setVisibility(View.GONE);
                    }
                    isAutoFetch = true;
                }

            } else {
                if (enteredMobile.getText().length() == 10) {
                    Contants.setVisibility(View.VISIBLE);
                    browseplan.setVisibility(View.VISIBLE);

                    recLayout.setVisibility(View.GONE);

                    // The lookup runs only for a typed or picked number, not for one set by
                    // tapping a history row, which clears isAutoFetch first.
                    if (isAutoFetch) {
                        dialog.show();
                        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                        final String devip = settings.getString("devip", "").toString();
                        final String devid = settings.getString("devid", "").toString();
                        final String memcode = settings.getString("mcode", "").toString();
                        ArrayList<String> key = new ArrayList<String>();
                        ArrayList<String> data = new ArrayList<String>();
                        data.add(getString(R.string.domain_name));
                        // opcdata sends the typed number under the "mobile" key, matching the
                        // position of the final data entry.
                        data.add("opcdata");

                        data.add(memcode);
                        data.add(devid);
                        data.add(devip);
                        data.add(enteredMobile.getText().toString());

                        key.add("url");
                        key.add("OPERATIONNAME");
                        key.add("mcode");
                        key.add("deviceid");
                        key.add("loginip");
                        key.add("mobile");
                        showToast("key=" + key + "data=" + data);


                        Thread t = new Thread() {
                            public void run() {
                                GetResponce user = new GetResponce(ctx, key, data);
                                try {
                                    String s = user.execute().get().toString();
                                    showToast(s);
                                    JSONObject obj = new JSONObject(s);
                                    JSONArray array = obj.getJSONArray("opcdata");
                                    JSONObject jObject = array.getJSONObject(0);
                                    // On success, the returned operatorcode and circlecode are
                                    // applied to the spinners, which in turn fires their listeners
                                    // and sets the shared fields.
                                    if (jObject.getString("ResponseCode").contains("1")) {
                                        String opcode=jObject.getString("operatorcode");
                                        String crcode=jObject.getString("circlecode");
                                       setCirAndOperator(opcode,crcode);
                                    } else {
                                        dialog.dismiss();
                                        if (jObject.getString("ResponseStatus").contains("Your account not active")) {
                                            showToast("Toast Other Device Is Logged Please Login Again !!");
                                            startActivity(new Intent(getApplicationContext(), Login.class));
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    showToast("Toast InterruptedException");
                                } catch (ExecutionException e) {
                                    showToast("Toast ExecutionException");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The dialog is dismissed after every outcome, including parse
                                // errors.
                                dialog.dismiss();
                            }
                        };
                        t.start();
                    }




                } else {
                    if (enteredMobile.getText().length() == 0) {
                        recLayout.setVisibility(View.GONE);
                        browseplan.setVisibility(View.GONE);
                        Contants.setVisibility(View.GONE);
                    } else {
                        browseplan.setVisibility(View.GONE);
                        Contants.setVisibility(View.GONE);
                    }
                    isAutoFetch = true;
                }

            }

        }
    };

    /**
     * Fills the circle spinner from the JSON array stored under "circle", reading CircleName and
     * Circlecode from each element, as later read by getCode and getName.
     */
    private void getCircle() {
        world1 = new ArrayList<Circle>();
        circle.clear();
        circle.add("Select Your Circle");
        // circle is cleared but circleCode is not, so their indices stay aligned only because this
        // runs once, from onCreate.
        circleCode.add("Select Your CircleCode");
        SharedPreferences    settings2 = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);

        String response= settings2.getString("circle","").toString();

        try {
            JSONArray array = new JSONArray(response);
            for(int i=0;i<array.length();i++){
                jsonObject = array.getJSONObject(i);
                String circle1 = jsonObject.getString("CircleName");
                String circlecode = jsonObject.getString("Circlecode");
                Circle wp = new Circle();
                wp.setCode(circlecode);
                System.out.println(circlecode);
                System.out.println(circle1);

                wp.setName(circle1);
                world1.add(wp);
                circle.add(circle1);
                circleCode.add(circlecode);
            }

            Log.d("res=", jsonObject.toString());
        } catch (JSONException e) {
            // A parse failure is shown as a toast, and the lists keep only the entries added
            // before the failure.
            Toast.makeText(ctx, "Error in Facting data-" + e.toString(), Toast.LENGTH_SHORT).show();
        }

        customSpinnerAdapter1 = new CustemAdepterSpinner(ctx, circle);
        cir.setAdapter(customSpinnerAdapter1);
        customSpinnerAdapter1.notifyDataSetChanged();

        // spinner Circle click
        cir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                // world1 has no placeholder, so position 3 reads world1.get(2), the third circle.
                // Position 0 clears both fields, which blocks recharge and hides the browse link.
                if(position != 0) {

                    circlecode = world1.get(position - 1).getCode();
                    circlename = world1.get(position - 1).getName();
                }else{
                    circlename="";
                    circlecode="";
                }

                showbrowse();
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }


    /**
     * Loads the operator list for the service from the last row of the oppre or oppost table,
     * parses it into the aligned name, code and image lists, and sets the operator spinner and its
     * listener.
     */
    private void getOPerator(String service) {

        world = new ArrayList<Operator>();
        worldlist = new ArrayList<String>();

        worldlist = new ArrayList<String>();
        // worldlist was just recreated, so it is always empty here and clear() never runs.
        if (!worldlist.isEmpty()) {
            worldlist.clear();
        }
        if (service.contains("prepaid")) {
            operatorsPri.add("Select Operator");
            codePri.add("Select Operator");
            opcPri.add("Select Operator");

            String result = null;

            TestAdapter mDbHelper = new TestAdapter(ctx);
            mDbHelper.createDatabase();
            mDbHelper.open();
            // Each row overwrites result, so only the data column of the last row is parsed.
            Cursor cursor = mDbHelper.selectQuery("SELECT * FROM oppre");
            if (cursor != null && cursor.getCount() != 0) {

                if (cursor.moveToFirst()) {
                    do {
                        String list = cursor.getString(cursor.getColumnIndex("data"));
                        result = list;

                    } while (cursor.moveToNext());

                }
            }

            if (cursor != null) {
                cursor.close();
            }
            mDbHelper.close();

            try {
                JSONObject mainObject = new JSONObject(result);
                // The stored text is a JSON object whose "prepaid" (or "postpaid") array holds
                // comma-separated strings.
                JSONArray array = mainObject.optJSONArray("prepaid");
                showToast("--------op-----------op-------" + array);

                for (int i = 0; i < array.length(); i++) {
                    showToast(array.get(i) + "data");
                    String data = array.get(i).toString();
                    // Each entry is split as code, name and image name, so "X1,Alpha,alpha_icon"
                    // gives code "X1", name "Alpha" and image "alpha_icon"; entries with fewer
                    // than three parts throw.
                    String[] dt = data.split(",");
                    String operatorName = dt[1];
                    String code = dt[0];
                    String opc = dt[2];
                    operatorsPri.add(operatorName);
                    showToast(operatorName);
                    codePri.add(code);
                    opcPri.add(opc);
                }


                // This pass copies from index 0, placeholder included, so world and worldlist
                // share the spinner's positions.
                for (int i = 0; i < operatorsPri.size(); i++) {
                    String operatorName = operatorsPri.get(i);
                    String code = codePri.get(i);
                    Operator wp = new Operator();
                    wp.setCode(code);
                    wp.setName(operatorName);
                    world.add(wp);
                    worldlist.add(operatorName);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }


        } else if (service.contains("postpaid")) {
            operatorsPost.add("Select Operator");
            codePost.add("Select Operator");
            opcPost.add("Select Operator");

            String result = null;

            TestAdapter mDbHelper = new TestAdapter(ctx);
            mDbHelper.createDatabase();
            mDbHelper.open();
            Cursor cursor = mDbHelper.selectQuery("SELECT * FROM oppost");
            if (cursor != null && cursor.getCount() != 0) {

                if (cursor.moveToFirst()) {
                    do {
                        String list = cursor.getString(cursor.getColumnIndex("data"));
                        result = list;

                    } while (cursor.moveToNext());

                }
            }

            if (cursor != null) {
                cursor.close();
            }
            mDbHelper.close();

            try {
                JSONObject mainObject = new JSONObject(result);
                JSONArray array = mainObject.optJSONArray("postpaid");
                showToast("--------op-----------op-------" + array);

                for (int i = 0; i < array.length(); i++) {
                    showToast(array.get(i) + "data");
                    String data = array.get(i).toString();
                    String[] dt = data.split(",");
                    String operatorName = dt[1];
                    String code = dt[0];
                    String opc = dt[2];
                    operatorsPost.add(operatorName);
                    codePost.add(code);
                    opcPost.add(opc);
                }


                for (int i = 0; i < operatorsPost.size(); i++) {
                    String operatorName = operatorsPost.get(i);
                    String code = codePost.get(i);
                    Operator wp = new Operator();
                    wp.setCode(code);
                    wp.setName(operatorName);
                    world.add(wp);
                    worldlist.add(operatorName);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        // The spinner shows these strings, and MyAdapter reads text and images from the service
        // lists at the same positions.
        spinnerValues = new String[worldlist.size()];
        for (int i = 0; i < worldlist.size(); i++) {
            spinnerValues[i] = worldlist.get(i);
        }

        myadpOper = new Mobile.MyAdapter(Mobile.this, R.layout.customspinnerlayout, spinnerValues);

        op.setAdapter(myadpOper);


        myadpOper.notifyDataSetChanged();
        // operator spinner click
        op.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // world keeps the placeholder, so the position indexes it directly; position 0
                // clears the code and name, which recharge and view-details reject.
                if(position != 0) {

                    operatorcode = world.get(position).getCode();
                    operatorname = world.get(position).getName();
                }else{
                    operatorcode="";
                    operatorname="";
                }
                showbrowse();
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }


    

    /**
     * Shows the browse link only when both an operator and a circle are selected and the service
     * is not postpaid, and otherwise makes it INVISIBLE. It runs on every spinner selection.
     */
    public void showbrowse()
    {
        System.out.println("opname "+ operatorname+" circlename "+ circlename);
        if((operatorname.compareTo("")!=0)&&(circlename.compareTo("")!=0)&&(servicetype.compareTo("2")!=0))
        {
            System.out.println("visible");
            browseplan.setVisibility(View.VISIBLE);
        }
        else
        {
            System.out.println("invisible");
            browseplan.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Spinner adapter that draws the operator rows; the same custom view is used for both the
     * closed spinner and the dropdown.
     */
    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId,
                         String[] objects) {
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
         * Inflates a new customspinnerlayout row each time and styles it by position, reading
         * names and image names from the service lists chosen by servicetype.
         */
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {


            String currentImage = "";
            // Inflaing the layout for the custom Spinner
            LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
            View layout = inflater.inflate(R.layout.customspinnerlayout,
                                           parent, false);

            TextView textView = (TextView) layout.findViewById(R.id.tv_serName);
            Drawable imag;

            if (servicetype.contains("1")) {
                // Position 0 is the placeholder: it has no icon, bold text at size 15 in the
                // secondary color, and a down arrow drawn on the right.
                if (position == 0) {
                    ImageView icon = (ImageView) layout.findViewById(R.id.iv_serimg);
                    icon.setVisibility(View.GONE);
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                                                     R.drawable.down, 0);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextSize(15);
                    textView.setTextColor(Color.parseColor(ctx.getString(R.string.secondarycolor)));
                    textView.setText(operatorsPri.get(position));
                } else {


                    currentImage = opcPri.get(position).toString();

                    showToast("current image......................................" + currentImage);

                    textView.setText(operatorsPri.get(position));
                    textView.setTextColor(Color.parseColor(ctx.getString(R.string.primarycolor)));
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                                                     0);

                    // An image name of "0" means no operator image and falls back to
                    // ic_menu_gallery.
                    if (currentImage.equals("0")) {
                        ImageView icon = (ImageView) layout.findViewById(R.id.iv_serimg);
                        icon.setImageResource(R.drawable.ic_menu_gallery);
                    } else {

                        // Any other image name is looked up as a drawable resource by name in this
                        // package, so it must match an existing drawable.
                        int resourceId = getResources().getIdentifier(currentImage, "drawable", ctx.getPackageName());
                        imag = getResources().getDrawable(resourceId);
                        ImageView icon = (ImageView) layout.findViewById(R.id.iv_serimg);
                        icon.setImageDrawable(imag);

                    }
                }
            } else {
                if (position == 0) {
                    ImageView icon = (ImageView) layout.findViewById(R.id.iv_serimg);
                    icon.setVisibility(View.GONE);
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                                                     R.drawable.down, 0);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextSize(15);
                    textView.setTextColor(Color.parseColor(ctx.getString(R.string.secondarycolor)));
                    textView.setText(operatorsPost.get(position));
                } else {

                    currentImage = opcPost.get(position).toString();
                    textView.setText(operatorsPost.get(position));
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                                                                     0);
                    textView.setTextColor(Color.parseColor(ctx.getString(R.string.primarycolor)));

                    if (currentImage.equals("0")) {
                        ImageView icon = (ImageView) layout.findViewById(R.id.iv_serimg);
                        icon.setImageResource(R.drawable.ic_menu_gallery);
                    } else {

                        int resourceId = getResources().getIdentifier(currentImage, "drawable", ctx.getPackageName());
                        imag = getResources().getDrawable(resourceId);
                        ImageView icon1 = (ImageView) layout.findViewById(R.id.iv_serimg);
                        icon1.setImageDrawable(imag);

                    }
                }

            }

            return layout;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // Without the activity extra, back works normally; with it, HomeActivity is started
        // instead, and this activity is not finished here.
        if (acti.isEmpty()) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(ctx, HomeActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Required by the implemented View.OnClickListener; the screen's buttons use their own
     * anonymous listeners instead.
     */
    @Override
    public void onClick(View v) {
      }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Add for view mobileDetails
    private void ViewMobileDetails() {
        // Clears the previous offers before the request, so the list only ever shows one reply.
        values.clear();
        newadapter.notifyDataSetChanged();
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String memcode = settings.getString("mcode", "").toString();
        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();

        data.add(getString(R.string.domain_name));
        data.add("offerinfo");
        data.add(memcode);
        data.add(devid);
        data.add(devip);
        // The value sent under "opcode" is operatorname, the operator's display name, not
        // operatorcode.
        data.add(operatorname);
        data.add(enteredMobile.getText().toString());


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("opcode");
        key.add("number");
        System.out.println("key=" + key + "data=" + data);
        dialog.show();

        Thread t = new Thread() {
            public void run() {
                GetResponce user = new GetResponce(ctx, key, data);
                try {
                    String s = user.execute().get().toString();
                    showToast(s);
                    // The dialog is dismissed as soon as any reply arrives, before parsing.
                    if (s != null)
                        dialog.dismiss();

                    // Unlike the other replies, this one is a top-level JSON array of objects with
                    // Value and Details, stored under "value" and "description".
                    JSONArray offerarr = new JSONArray(s);
                    final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

                    for (int i = 0; i < offerarr.length(); i++) {
                        JSONObject jobject = offerarr.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        //Offer Info
                        map.put("value", jobject.getString("Value"));
                        map.put("description", jobject.getString("Details"));

                        rows.add(map);

                    }

                    // Rows are collected on this worker thread and moved into values on the UI
                    // thread, where setViewMobileList then attaches an adapter over them.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            values.clear();
                            values.addAll(rows);
                            newadapter.notifyDataSetChanged();
                            setViewMobileList();
                        }
                    });

                } catch (InterruptedException e) {
                    System.out.println("" + e.toString());
                    dialog.dismiss();

                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast Unable to load offers");
                }
            }
        };
        t.start();
    }

    /**
     * Offer rows shared by ViewMobileDetails, which fills them, and viewDetailsListViewAdapter,
     * which reads them; both filter and ViewMobileDetails clear this list.
     */
    ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();

    /**
     * Shows the details views, attaches a new adapter over values and dismisses the dialog if it
     * is still showing.
     */
    public void setViewMobileList() {
        runOnUiThread(new Runnable() {
            public void run() {

                mainViewDeatilsLayout.setVisibility(View.VISIBLE);
                listviewdetails.setVisibility(View.VISIBLE);

                newadapter = new viewDetailsListViewAdapter();
                listviewdetails.setAdapter(newadapter);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Adapter over the shared values list, showing one offer value and its description per row.
     */
    public class viewDetailsListViewAdapter extends BaseAdapter {

        LayoutInflater inflater;

        viewDetailsListViewAdapter() {
            inflater = (LayoutInflater) Mobile.this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        public class HolderView {
            LinearLayout row_viewMobileLayout;
            TextView row_view, row_description;
        }

        public int getCount() {
            return values.size();
        }

        /**
         * Returns null for every position, so the rows are only reachable through values.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, and the view passed in for reuse is ignored.
            HolderView holder = new HolderView();
            View row = inflater.inflate(R.layout.row_mobileviewdetails, null);
            holder.row_viewMobileLayout = (LinearLayout) row
                    .findViewById(R.id.row_viewMobileLayout);
            holder.row_view = (TextView) row.findViewById(R.id.row_view);
            holder.row_description = (TextView) row.findViewById(R.id.row_description);

            row.setId(position);
            // Background colors alternate by position parity: rows 0, 2 and 4 get the first color
            // and odd rows the second.
            if (position % 2 == 0) {
                holder.row_viewMobileLayout.setBackgroundColor(Color
                                                                       .parseColor("#FFE7E1E1"));
            } else {
                holder.row_viewMobileLayout.setBackgroundColor(Color
                                                                       .parseColor("#A9A9A9"));
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map = values.get(position);

            holder.row_view.setText(map.get("value"));
            holder.row_description.setText(map.get("description"));

            return row;
        }

        // Hides and clears the offer details
        public void filter(String charText) {
            // The text is lowercased but never used; any call hides the details and empties
            // values.
            charText = charText.toLowerCase(Locale.getDefault());
            mainViewDeatilsLayout.setVisibility(View.GONE);
            listviewdetails.setVisibility(View.GONE);
            values.clear();
            notifyDataSetChanged();

        }

    }
    /**
     * Clears the promo field on the UI thread after a rejected promo code, since it is called from
     * the request thread.
     */
    public void Resetdata(){
        runOnUiThread( new Runnable(){
            public void run() {
                promocodevalue.setText("");

            }
        });
    }

    /**
     * After an accepted promo code, the apply button stops taking clicks, the server's
     * ResponseStatus is shown in cashback, and the no-promo text is hidden; it posts to the UI
     * thread because the request thread calls it.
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
}
