/*
 * Collects passenger details for the seats chosen on the previous screen, then books them in two
 * network steps. onCreate builds one card per seat with a name box, an M/F radio group and an age
 * box, all held in parallel arrays indexed by passenger. Continue runs GetData, which validates
 * every card and fills seat_blockticket. GetBlockticket then requests a block key. After the user
 * confirms, either BookTicket (Wallet) or BusBookTicketReq runs with that key and total_amount.
 * Every request runs on its own thread behind the shared progress dialog and reports back through
 * showToast.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.Payment.MPSActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusDetailActivity extends AppCompatActivity {
    /**
     * Container in the layout that receives one generated CardView per passenger.
     */
    LinearLayout dynamic_ll;
    /**
     * Number of passengers, read from the "total_seat" extra; it sets the size of every
     * per-passenger array below.
     */
    int count;

    Spinner mode;
    Button  continue_booking;
    EditText email_id, mob_nmbr;
    /**
     * Name boxes (ed) and age boxes (ed_ege), where index i is passenger i.
     */
    EditText[] ed, ed_ege;
    /**
     * One gender group per passenger; GetData reads getCheckedRadioButtonId() from it to find out
     * whether a gender was picked.
     */
    RadioGroup[] rg;
    /**
     * Filled by each group's change listener with the button found for the checked id; GetData
     * reads its text as the passenger's sex.
     */
    RadioButton[] radioButton;
    int j = 1;
    /**
     * Seat maps from the previous screen; entry i supplies ID, fare, TfareWithTax, ladiesSeat and
     * Issleeper for passenger i, so it needs at least count entries.
     */
    ArrayList<HashMap<String, String>> seatdata = new ArrayList<HashMap<String, String>>();
    /**
     * Passenger maps built by GetData and serialised into every request; a failed validation
     * clears it.
     */
    ArrayList<HashMap<String, String>> seat_blockticket = new ArrayList<HashMap<String, String>>();
    /**
     * Boarding point map from the intent, passed unchanged to JsonWriterSample.
     */
    HashMap<String, String> boarding_point = new HashMap<String, String>();
    /**
     * blockticketkey is set from the block response and sent by both booking calls; datetime is
     * the journey date plus departure time; total_amount holds the seats' total fare, set in GetData.
     */
    String sourcecity, destinationcity, doj, routeScheduleId, inventoryType, blockticketkey, spinnerServiceType, datetime,total_amount;
    /**
     * Progress dialog shared by all three requests: shown before a call, then cancelled or
     * dismissed on the worker thread.
     */
    private Dialog dialog;

    Context ctx = this;
    SharedPreferences settings;
    String userid, emailid, membertype,opname;
    /**
     * Radio button labels; index j becomes the text of button j in each gender group.
     */
    ArrayList<String> rb_text = new ArrayList<>();
    /**
     * Items shown in the payment spinner; index 0 is the prompt that GetData rejects.
     */
    ArrayList<String> type = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is built from the same extras that later go into the requests and the "fromto"
        // extra.
        getSupportActionBar().setTitle(getIntent().getStringExtra("sourcecity") + " to " + getIntent().getStringExtra("destinationcity"));
        // Built once here and reused by every request instead of creating a new dialog per call.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        dynamic_ll = (LinearLayout) findViewById(R.id.dynamic_ll);
        mode = (Spinner) findViewById(R.id.paymentMode);

        // Preference store holding the login values; the mob and emailid entries prefill the
        // contact fields below.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        userid = settings.getString("mob", "").toString();
        emailid = settings.getString("emailid", "").toString();
        membertype = settings.getString("membertype", "").toString();
        // Integer.parseInt throws if "total_seat" is missing or not numeric, so the screen needs
        // that extra.
        count = Integer.parseInt(getIntent().getStringExtra("total_seat"));

        seatdata = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("seatdata");
        boarding_point = (HashMap<String, String>) getIntent().getSerializableExtra("boarding_point_hash");
        sourcecity = getIntent().getStringExtra("sourcecity");
        destinationcity = getIntent().getStringExtra("destinationcity");
        doj = getIntent().getStringExtra("doj");
        routeScheduleId = getIntent().getStringExtra("routeScheduleId");
        inventoryType = getIntent().getStringExtra("inventoryType");

        rb_text.add("M");
        rb_text.add("F");

        continue_booking = (Button) findViewById(R.id.continue_booking);
        email_id = (EditText) findViewById(R.id.emailid);
        mob_nmbr = (EditText) findViewById(R.id.mob_number);
        email_id.setText(emailid);
        mob_nmbr.setText(userid);
        // All validation and request work starts from this button.
        continue_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GetData();
            }
        });

        // The spinner shows the prompt followed by Wallet, and Payment Gateway for CT members.
        // A membertype shorter than two characters gets only Wallet.
        if (membertype.length() >= 2 && membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {
            type.add("--Select Payment Type --");
            type.add("Wallet");
            type.add("Payment Gateway");
        } else {
            type.add("--Select Payment Type --");
            type.add("Wallet");
        }

        ArrayAdapter<String> adapterIdentity = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, type);
        mode.setAdapter(adapterIdentity);
        // Keeps spinnerServiceType in step with the spinner; GetData and ConfirmBookTicket compare
        // against it.
        mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerServiceType = mode.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // One layout, card, name box, age box and group per passenger, all addressed by the same
        // index.
        final LinearLayout[] ll = new LinearLayout[count];
        CardView[] cardview = new CardView[count];
         ed = new EditText[count];
        ed_ege = new EditText[count];
        rg = new RadioGroup[count];
        radioButton = new RadioButton[count];


        // Builds the cards in order, so card i lines up with seatdata entry i. The first card asks
        // for the passenger and the rest for co-passengers.
        for (int i = 0; i < count; i++) {

            cardview[i] = new CardView(this);
            ll[i] = new LinearLayout(this);
            rg[i] = new RadioGroup(this);

            RadioButton radioButton1 = new RadioButton(this);
            RadioButton radioButton2 = new RadioButton(this);
            ed_ege[i] = new EditText(this);
            ed[i] = new EditText(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, 15, 0, 30);
            ed[i].setLayoutParams(params);
            ed_ege[i].setLayoutParams(params);
            rg[i].setLayoutParams(params1);
            // The name box of passenger i gets the id i and the age box count + i; the group gets
            // none, so no two boxes share a saved state.
            radioButton1.setLayoutParams(params1);
            radioButton2.setLayoutParams(params1);
            cardview[i].setLayoutParams(params);
            ll[i].setLayoutParams(params);
            ll[i].setOrientation(LinearLayout.VERTICAL);


            ed[i].setId(i);
            ed[i].setSingleLine(true);
            if (i == 0)
                ed[i].setHint("Enter Passenger Name");
            else
                ed[i].setHint("Enter Co-Passenger Name");
            rg[i].setOrientation(LinearLayout.HORIZONTAL);
            radioButton1.setText("Male");
            radioButton2.setText("Female");
            ed_ege[i].setId(count + i);
            ed_ege[i].setSingleLine(true);
            ed_ege[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            // Numbers only and at most three digits, so ages range from 0 to 999.
            ed_ege[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            ed_ege[i].setHint("Enter Age");


            ll[i].addView(ed[i]);
            ll[i].addView(rg[i]);
            ll[i].addView(ed_ege[i]);

            cardview[i].addView(ll[i]);


            // to add radio button dynamically
            for (int j = 0; j < 2; j++) {
                RadioButton rb = new RadioButton(this);
                rb.setLayoutParams(params1);
                rb.setText(rb_text.get(j));
                rb.setId(j + 25);
                rg[i].addView(rb);
            }
            // Copy of the loop index so the listener can write into slot i of radioButton.
            final int finalI = i;

            rg[i].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {


                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // Looks the checked id up across the whole activity view tree and stores the
                    // result for this passenger.
                    radioButton[finalI] = (RadioButton) findViewById(selectedId);

                }
            });

            // Cards are appended in index order, so screen order matches array order.
            dynamic_ll.addView(cardview[i]);
        }
    }

    /**
     * Walks the passengers in order and checks the name, then the gender, then the age, then the
     * payment type. The first failure shows a toast, clears seat_blockticket and stops. Only when
     * every passenger passes does GetBlockticket run.
     */
    private void GetData() {
        Boolean flag = false;
        seat_blockticket.clear();

        // Each iteration either rejects the form or appends one fully built passenger map, so
        // after a full pass seat_blockticket holds one map per passenger.
        for (int i = 0; i < ed.length; i++) {
            if ((ed[i].getText().toString().compareTo("") == 0) || (ed[i].getText().length() == 0)) {
                flag = true;
                Toast.makeText(BusDetailActivity.this, "please enter name", Toast.LENGTH_SHORT).show();
                seat_blockticket.clear();
                break;
            } else if (rg[i].getCheckedRadioButtonId() == -1) {
                flag = true;
                Toast.makeText(BusDetailActivity.this, "please select gender", Toast.LENGTH_SHORT).show();
                seat_blockticket.clear();
                break;
            } else if ((ed_ege[i].getText().toString().compareTo("") == 0) || (ed_ege[i].getText().length() == 0)) {
                flag = true;
                Toast.makeText(BusDetailActivity.this, "please enter Age", Toast.LENGTH_SHORT).show();
                seat_blockticket.clear();
                break;

            } else if (spinnerServiceType == "--Select Payment Type --") {
                flag = true;
                Toast.makeText(BusDetailActivity.this, "Please Select Payment Mode", Toast.LENGTH_SHORT).show();
                seat_blockticket.clear();
                break;
            } else {
                // Both maps copy seat entry i: seatdata1 supplies values and temp becomes the
                // outgoing passenger map, which also keeps the original seat keys.
                HashMap<String, String> seatdata1 = new HashMap<String, String>(seatdata.get(i));
                HashMap<String, String> temp = new HashMap<String, String>(seatdata.get(i));
                temp.put("age", ed_ege[i].getText().toString());
                temp.put("name", ed[i].getText().toString());

                temp.put("seatNbr", seatdata1.get("ID"));

                // Sex is the text of the stored radio button, "M" or "F".
                temp.put("sex", radioButton[i].getText().toString());
                temp.put("fare", seatdata1.get("fare"));
                temp.put("totalFareWithTaxes", seatdata1.get("TfareWithTax"));
                temp.put("ladiesSeat", seatdata1.get("ladiesSeat"));
                temp.put("lastName", "");
                temp.put("mobile", mob_nmbr.getText().toString());
                temp.put("title", "");
                temp.put("email", email_id.getText().toString());
                temp.put("idType", "");
                temp.put("idNumber", "");

                temp.put("nameOnId", "");
                temp.put("ac", getIntent().getStringExtra("ac"));
                temp.put("sleeper", seatdata1.get("Issleeper"));
                // The sum of the selected seats' fares, from Bus_Seat_Layout.
                total_amount=getIntent().getStringExtra("total_amount");
                // Marks the first card's passenger as primary and every other passenger as not
                // primary.
                if(i==0)
                temp.put("primary","True");
                else
                    temp.put("primary","False");
                seat_blockticket.add(temp);

                Log.d("Value ", "Val " + ed[i].getText());
            }
        }

        // flag stays false only when the loop has finished without a failed check.
        if (!flag) {
                GetBlockticket();
            }


    }

//for seat blockticket

    private void GetBlockticket() {
        // Shows the progress dialog and builds the block request. key and data are parallel lists
        // where key i names data i, so their orders must match. A response code of "0" shows the
        // status text; any other code reads the block key and asks for confirmation.
        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();

        String mcode = settings.getString("mcode", "").toString();

        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        String url = getString(R.string.domain_name);


        JsonWriterSample jd = new JsonWriterSample();
        String req = "";
        // The serialised trip and passenger data sent under "blockreq"; the booking calls rebuild
        // it the same way.
        JSONObject blockreq = jd.JsonWriterSample(BusDetailActivity.this, sourcecity, destinationcity, doj, routeScheduleId, inventoryType, boarding_point, seat_blockticket);
        if (blockreq == null) {
            dialog.dismiss();
            showToast("Toast Invalid Seat Details");
            return;
        }
        req = req + blockreq;
        System.out.println("Creating json file" + jd.JsonWriterSample(BusDetailActivity.this, sourcecity, destinationcity, doj, routeScheduleId, inventoryType, boarding_point, seat_blockticket));


        data.add(url);
        data.add("busblockticket");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(req);


        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("blockreq");


        System.out.println("key" + key + "data" + data);
        // The request runs off the UI thread. Any UI work from here goes through showToast or
        // runOnUiThread.
        Thread t = new Thread() {
            public void run() {

                GetResponce obj = new GetResponce(ctx, key, data);
                try {
                    // get() waits for the GetResponce result; the catch clauses below handle its
                    // interrupt and execution failures.
                    String output = obj.execute().get().toString();

                    // Output has no "Toast" marker unless the server text contains it, so it
                    // normally only reaches the log.
                    showToast(output);
                    JSONObject jsonObject = new JSONObject(output);
                    JSONArray jsonArray = jsonObject.getJSONArray("busblockticket");
                    JSONObject object = jsonArray.getJSONObject(0);

                    // "0" is treated as failure here, and its ResponseStatus is shown to the user.
                    if (object.getString("ResponseCode").compareTo("0") == 0) {
                        dialog.cancel();
                        showToast("Toast " + object.getString("ResponseStatus"));
                    } else {
                        dialog.cancel();
                        // On success ResponseStatus is itself a JSON string, so it is parsed again
                        // to read blockTicketKey.
                        String notifmsg = jsonArray.getJSONObject(0).getString("ResponseStatus");
                        JSONObject jsonObject2 = new JSONObject(notifmsg);
                        blockticketkey =jsonObject2.getString("blockTicketKey");
                        // Needs blockticketkey set on the line above, because both booking calls
                        // send it.
                        ConfirmBookTicket();

                    }


                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast JSONException");
                }

                // Runs after both outcomes and after every caught exception, so the dialog never
                // stays open.
                dialog.dismiss();

            }
        };
        t.start();


    }

    /**
     * A string containing "Toast" is shown from its first space onward, leading space included.
     * For example "Toast ExecutionException" shows " ExecutionException". Any other string is only
     * logged. Posting through runOnUiThread lets worker threads call this.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // indexOf(' ') returns -1 when there is no space, and substring(-1) would then
                    // throw.
                    String message = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Wallet booking: sends the block key, total_amount, the rebuilt request, the operator name
     * and the journey time. On success it opens Bus_FinalResponse with the ticket numbers.
     */
    private void BookTicket() {

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();

        String mcode = settings.getString("mcode", "").toString();

        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        String url = getString(R.string.domain_name);


        JsonWriterSample jd = new JsonWriterSample();
        String req = "";
        req = req + jd.JsonWriterSample(BusDetailActivity.this, sourcecity, destinationcity, doj, routeScheduleId, inventoryType, boarding_point, seat_blockticket);


        // Parses doj and reformats it with the same pattern, then appends the departure time. If
        // parsing fails, datetime keeps its previous value, which is null on the first call.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        try {
            Date inputDate =dateFormat.parse(doj);
            datetime=new SimpleDateFormat("yyyy-MM-dd").format(inputDate)+" "+getIntent().getStringExtra("departuretime");

        }catch (Exception e){

        }


        // Ten data values paired by position with the ten keys below; blockkey comes from
        // GetBlockticket.
        data.add(url);
        data.add("busbookticket");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(blockticketkey);
        data.add(total_amount);

        data.add(req);
        data.add(getIntent().getStringExtra("opname"));
        data.add(datetime);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("blockkey");
        key.add("totalamount");

        key.add("blockreq");
        key.add("opname");
        key.add("dojtime");


        System.out.println("key" + key + "data" + data);
        // Shown on the calling UI thread before the worker starts.
        dialog.show();
        Thread t = new Thread() {
            public void run() {

                GetResponce obj = new GetResponce(ctx, key, data);
                try {
                    String output = obj.execute().get().toString();

                    showToast(output);
                    JSONObject jsonObject = new JSONObject(output);
                    JSONArray jsonArray = jsonObject.getJSONArray("busbookticket");
                    JSONObject object = jsonArray.getJSONObject(0);

                    // As with blocking, "0" means failure and its status text is shown.
                    if (object.getString("ResponseCode").compareTo("0") == 0) {
                        dialog.cancel();
                        showToast("Toast " + object.getString("ResponseStatus"));
                    } else {
                        dialog.cancel();

                        // getString throws JSONException if etstnumber, opPNR or totalFare is
                        // missing; that exception is caught below and only printed.
                        String etstNum = object.getString("etstnumber");
                        String pnr = object.getString("opPNR");




                        // Hands the ticket number, PNR, fare and route to the result screen. The
                        // activity is started from the worker thread.
                        Intent intent = new Intent(BusDetailActivity.this, Bus_FinalResponse.class);
                        intent.putExtra("etstnmbr", etstNum);
                        intent.putExtra("pnr", pnr);
                        intent.putExtra("amount", object.getString("totalFare"));
                        intent.putExtra("fromto", sourcecity + " to " + destinationcity);

                        startActivity(intent);

                    }


                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();


            }
        };
        t.start();


    }

    /**
     * Non-wallet path: sends the same ten fields under "busbookticketreq". The reply supplies id,
     * transid and amount for the payment screen.
     */
    private void BusBookTicketReq() {

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();

        String mcode = settings.getString("mcode", "").toString();

        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();

        String url = getString(R.string.domain_name);


        JsonWriterSample jd = new JsonWriterSample();
        String req = "";
        req = req + jd.JsonWriterSample(BusDetailActivity.this, sourcecity, destinationcity, doj, routeScheduleId, inventoryType, boarding_point, seat_blockticket);


        // Builds dojtime the same way as BookTicket.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        try {
            Date inputDate =dateFormat.parse(doj);
            datetime=new SimpleDateFormat("yyyy-MM-dd").format(inputDate)+" "+getIntent().getStringExtra("departuretime");

        }catch (Exception e){

        }

        // Same order as in BookTicket; only the operation name differs.
        data.add(url);
        data.add("busbookticketreq");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(blockticketkey);
        data.add(total_amount);
        data.add(req);
        data.add(getIntent().getStringExtra("opname"));
        data.add(datetime);



        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("blockkey");
        key.add("totalamount");
        key.add("blockreq");
        key.add("opname");
        key.add("dojtime");

        System.out.println("key" + key + "data" + data);

        dialog.show();
        Thread t = new Thread() {
            public void run() {
                GetResponce obj = new GetResponce(ctx, key, data);
                try {
                    String output = obj.execute().get().toString();
                    showToast(output);

                    JSONObject jsonObject = new JSONObject(output);
                    // The response array is keyed by the operation name sent.
                    JSONArray jsonArray = jsonObject.getJSONArray("busbookticketreq");
                    JSONObject object = jsonArray.getJSONObject(0);

                    // Code "0" shows the status text; any other code moves on to payment.
                    if (object.getString("ResponseCode").compareTo("0") == 0) {
                        dialog.cancel();
                        showToast("Toast " + object.getString("ResponseStatus"));
                    } else {
                        dialog.cancel();

                        // The id and transid read here are passed on to MPSActivity together with
                        // the amount.
                        String id = object.getString("id");
                        String transId = object.getString("transid");

                        // Starts the payment screen with the "busbooking" gateway tag, the fixed
                        // login, password and product extras, and the route text.
                        Intent intent = new Intent(BusDetailActivity.this, MPSActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("transId", transId);
                        intent.putExtra("amount", object.getString("amount"));
                        intent.putExtra("pggateway", "busbooking");
                        intent.putExtra("loginid", "YOUR_LOGIN_ID");
                        intent.putExtra("password", "YOUR_PASSWORD");
                        intent.putExtra("prodid", "YOUR_PRODUCT_ID");
                        intent.putExtra("signature_req", "YOUR_REQUEST_SIGNATURE_KEY");
                        intent.putExtra("signature_res", "YOUR_RESPONSE_SIGNATURE_KEY");
                        intent.putExtra("fromto", sourcecity + " to " + destinationcity);

                        startActivity(intent);


                    }

                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        };
        t.start();
    }


    /**
     * Called from the block worker thread, so the dialog is built inside runOnUiThread. "Yes"
     * chooses the booking call; "No" only closes the prompt.
     */
    public void ConfirmBookTicket() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder adb = new AlertDialog.Builder(BusDetailActivity.this);
                adb.setTitle("Confirm Book Ticket");
                adb.setMessage("Are You Sure You Want To Book Ticket?");
                // The user must press Yes or No to close the prompt.
                adb.setCancelable(false);


                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The selection is the same String object as the "Wallet" literal in type,
                        // so that entry runs BookTicket and every other selection runs
                        // BusBookTicketReq.
                        if (spinnerServiceType == "Wallet")
                            BookTicket();
                        else
                            BusBookTicketReq();



                    }
                });

                adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // This dialog is the listener parameter, so the confirmation prompt
                        // closes, not the progress dialog field.
                        dialog.cancel();
                    }
                }).show();


            }
        });
    }

    /**
     * The toolbar up arrow, enabled in onCreate, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Other menu ids go to the superclass.
            case android.R.id.home: {
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    }
