/*
 * Builds the flight search screen, where the user picks departure and arrival cities, travel
 * dates, passenger counts and cabin class, then launches a one-way or return search. At startup a
 * non-cancelable loading dialog is shown while GetData fetches the airport list on a background
 * thread; SetAdapter then fills both spinners from stationname on the UI thread. The shared field
 * i tells the single Caldroid calendar which date label a tap should fill, and it toggles
 * visibility between the form and the calendar. Submit reads the chosen city names, the date
 * labels and the counter fields, and forwards them as string extras.
 */
package com.CyveZa.Flight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.CyveZa.GetResponce;
import com.CyveZa.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Flight_MainActivity extends AppCompatActivity {
    Spinner from, to;
    Button submit;
    Context ctx = this;
    JSONObject jsonObject;
    public ArrayAdapter arrayAdapter;
    String station_to, station_from;
    LinearLayout clander_layout, layout_main, departure_date, return_date, adult, class_cat;
    Calendar cal;
    ImageView back, swap;
    private CaldroidFragment caldroidFragment;
    private CaldroidFragment dialogCaldroidFragment;

    TextView returntomorow;
    TextView doj, total_adults, class_string;
    SharedPreferences settings;
    /**
     * Passenger counters shared by the count dialog and submit; the dialog keeps adults at one or
     * more and children and infants at zero or more, with no upper limit.
     */
    int count_adult = 1;
    int count_chlid = 0;
    int count_infants = 0;
    int total_count = 0;
    /**
     * Dates converted from the on-screen "dd MMM yyyy" labels to "MM/dd/yyyy" just before each
     * search is launched.
     */
    String doj_date, return_date_send;
    String class_type = "Economy";


    private Dialog dialog;

    /**
     * Calendar target mode: 1 fills the departure label, 2 fills the return label, 0 means the
     * calendar is closed.
     */
    int i = 0;

    /**
     * Parallel lists whose entry 0 is a "Select City" placeholder, so a real city is always at
     * position 1 or higher.
     */
    ArrayList<String> stationid;
    ArrayList<String> stationname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_main_activity);
        // Loading dialog reused by GetData, which cancels or dismisses it once the airport request
        // finishes.
        dialog = new Dialog(Flight_MainActivity.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        from = (Spinner) findViewById(R.id.spinner);
        to = (Spinner) findViewById(R.id.cityto);
        departure_date = (LinearLayout) findViewById(R.id.departure_date);
        back = (ImageView) findViewById(R.id.backbt);
        return_date = (LinearLayout) findViewById(R.id.return_date);
        layout_main = (LinearLayout) findViewById(R.id.main_layout);
        clander_layout = (LinearLayout) findViewById(R.id.calander);
        adult = (LinearLayout) findViewById(R.id.adult);
        class_cat = (LinearLayout) findViewById(R.id.class_cat);
        doj = (TextView) findViewById(R.id.departure_doj);
        total_adults = (TextView) findViewById(R.id.total_adult_count);
        class_string = (TextView) findViewById(R.id.class_type);
        returntomorow = (TextView) findViewById(R.id.returntomorow);
        submit = (Button) findViewById(R.id.submit);
        swap = (ImageView) findViewById(R.id.swap);
        swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read before the adapters are reset so they can be swapped
                // afterwards.
                int spinner_item1 = from.getSelectedItemPosition();
                int spinner_item2 = to.getSelectedItemPosition();
                // No adapter means the airport list has not loaded yet, so there is nothing to
                // swap.
                if (from.getAdapter() == null) {
                    return;
                }
                if (from.getAdapter().equals(arrayAdapter)) {
                    from.setAdapter(arrayAdapter);
                    to.setAdapter(arrayAdapter);
                } else {
                    from.setAdapter(arrayAdapter);
                    to.setAdapter(arrayAdapter);

                }
                // Swaps the two selections; the item-selected listeners then update station_from
                // and station_to to the new city names.
                from.setSelection(spinner_item2);
                to.setSelection(spinner_item1);
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so a real city must be chosen on both spinners
                // before searching.
                if (from.getSelectedItemPosition() > 0) {
                    if (to.getSelectedItemPosition() > 0) {
                        // The return label still holding its prompt text means no return date was
                        // picked, so a one-way search is launched.
                        if (returntomorow.getText().toString().compareTo("Book Return Ticket") == 0) {
                            String oa = doj.getText().toString();
                            // Locale.ENGLISH matches the English month abbreviations written by
                            // the calendar formatter.
                            DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);


                            try {
                                Date dob = formatter.parse(oa);
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                                doj_date = (format.format(dob));

                            } catch (ParseException e) {
                                // On a parse failure doj_date keeps its earlier value, which is
                                // null before any successful search.
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(Flight_MainActivity.this, AvailableFlight.class);
                            intent.putExtra("stationfrom", station_from);
                            intent.putExtra("stationto", station_to);
                            intent.putExtra("doj", doj_date);
                            intent.putExtra("classtype", class_type);
                            intent.putExtra("adultcount", count_adult + "");
                            intent.putExtra("childcount", count_chlid + "");
                            intent.putExtra("infantscount", count_infants + "");
                            // "O" marks one-way here and "R" marks return in the other branch.
                            intent.putExtra("bookingtype", "O");
                            startActivity(intent);
                        } else {
                            String oa = doj.getText().toString();
                            String ob = returntomorow.getText().toString();
                            DateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                            try {
                                Date dob = formatter.parse(oa);
                                Date oo = formatter.parse(ob);
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                                doj_date = (format.format(dob));
                                return_date_send = (format.format(oo));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(Flight_MainActivity.this, Flight_returnActivity.class);
                            intent.putExtra("stationfrom", station_from);
                            intent.putExtra("stationto", station_to);
                            intent.putExtra("doj", doj_date);
                            intent.putExtra("return_doj", return_date_send);
                            intent.putExtra("classtype", class_type);
                            intent.putExtra("adultcount", count_adult + "");
                            intent.putExtra("childcount", count_chlid + "");
                            intent.putExtra("infantscount", count_infants + "");
                            intent.putExtra("bookingtype", "R");
                            startActivity(intent);

                        }
                    } else {
                        Toast.makeText(Flight_MainActivity.this, "select arrival city", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Flight_MainActivity.this, "select departure city", Toast.LENGTH_SHORT).show();
                }
            }
        });

        from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner shows city names, so this stores the city name rather than an id
                // from stationid.
                station_from = from.getSelectedItem().toString();
                System.out.println("Station Id.." + from.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                station_to = to.getSelectedItem().toString();
                System.out.println("Station Id.." + to.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The loading dialog cannot be dismissed by the user; only GetData closes it.
        dialog.setCancelable(false);
        dialog.show();


        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // cal is moved one day ahead and is used only to choose the month the calendar opens on.
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        cal.getTime();
        Date dateNow = new Date();

        // The departure label defaults to today's date.
        doj.setText(formatter.format(dateNow));
        total_adults.setText(count_adult + "");

        adult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new count dialog is built on each tap, seeded with the current counter values.
                final Dialog dialog = new Dialog(Flight_MainActivity.this);
                dialog.setContentView(R.layout.flight_dailog_countadult);
                ImageView adult_incre = (ImageView) dialog.findViewById(R.id.adult_incre);
                ImageView adult_decre = (ImageView) dialog.findViewById(R.id.adult_decre);
                ImageView childrend_incre = (ImageView) dialog.findViewById(R.id.children_incre);
                ImageView childrend_decre = (ImageView) dialog.findViewById(R.id.chlidrn_decre);
                ImageView infant_incre = (ImageView) dialog.findViewById(R.id.infant_incre);
                ImageView infant_decre = (ImageView) dialog.findViewById(R.id.infant_decre);
                final TextView adult_count = (TextView) dialog.findViewById(R.id.count_adult);
                final TextView chlild_count = (TextView) dialog.findViewById(R.id.count_clildren);
                final TextView infant_count = (TextView) dialog.findViewById(R.id.count_infants);
                Button submit = (Button) dialog.findViewById(R.id.submit);

                adult_count.setText(count_adult + "");
                adult_incre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counters change the activity fields at once on each tap; the dialog's
                        // submit only recomputes the displayed total.
                        count_adult = count_adult + 1;
                        adult_count.setText(count_adult + "");
                    }
                });
                adult_decre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adults cannot drop below one.
                        if (count_adult > 1) count_adult = count_adult - 1;
                        adult_count.setText(count_adult + "");
                    }
                });
                chlild_count.setText(count_chlid + "");
                childrend_incre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count_chlid = count_chlid + 1;
                        chlild_count.setText(count_chlid + "");
                    }
                });
                childrend_decre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (count_chlid > 0) count_chlid = count_chlid - 1;
                        chlild_count.setText(count_chlid + "");
                    }
                });
                infant_count.setText(count_infants + "");
                infant_incre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count_infants = count_infants + 1;
                        infant_count.setText(count_infants + "");
                    }
                });
                infant_decre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (count_infants > 0) count_infants = count_infants - 1;
                        infant_count.setText(count_infants + "");
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Shows adults, children and infants summed; for example 2 adults, 1 child
                        // and 1 infant show 4.
                        total_count = count_adult + count_chlid + count_infants;
                        total_adults.setText(total_count + "");
                    }
                });

                dialog.show();
            }
        });
        class_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Flight_MainActivity.this);
                dialog.setContentView(R.layout.flight_dialog_classcategory);
                final TextView economy = (TextView) dialog.findViewById(R.id.economy_class);
                final TextView business = (TextView) dialog.findViewById(R.id.business_class);
                economy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // class_type is sent as "classtype" on submit and defaults to "Economy".
                        class_type = "Economy";
                        class_string.setText(class_type);

                    }
                });
                business.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        class_type = "Business";
                        class_string.setText(class_type);
                    }
                });
                dialog.show();
            }
        });

        departure_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the form and shows the calendar, marking that the next picked date is the
                // departure date.
                i = 1;
                layout_main.setVisibility(View.GONE);
                clander_layout.setVisibility(View.VISIBLE);
            }
        });
        return_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i = 2;
                layout_main.setVisibility(View.GONE);
                clander_layout.setVisibility(View.VISIBLE);
            }
        });
        caldroidFragment = new CaldroidFragment();


        // After a recreation Caldroid restores its own saved state instead of starting from fresh
        // arguments.
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            // Calendar months count from zero, so one is added before passing the month to
            // Caldroid.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);

            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
            caldroidFragment.setArguments(args);
        }

        // Highlights must be set before the fragment is attached so they show on the first draw.
        setCustomResourceForDates();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calander, caldroidFragment);
        t.commit();
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // With i at 0 a tap only closes the calendar and leaves both labels unchanged.
                if (i == 1) {

                    doj.setText(formatter.format(date));
                }
                if (i == 2) {

                    returntomorow.setText(formatter.format(date));

                }

                // Any picked date returns to the form and resets the mode.
                layout_main.setVisibility(View.VISIBLE);
                clander_layout.setVisibility(View.GONE);
                i = 0;
            }

            @Override
            public void onChangeMonth(int month, int year) {

            }

            @Override
            public void onLongClickDate(Date date, View view) {


            }

            @Override
            public void onCaldroidViewCreated() {

                caldroidFragment.getLeftArrowButton();


            }

        };


        caldroidFragment.setCaldroidListener(listener);
        GetData();

    }

    private void GetData() {
        // key and data are matched by index, so each value must be added in the same order as its
        // key.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        stationid = new ArrayList<>();
        stationname = new ArrayList<>();
        stationid.add("0");
        stationname.add("Select City");
        // Login details saved elsewhere under these preference keys; missing values are sent as
        // empty strings.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String loginip = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        data.add(getString(R.string.domain_name));//url
        data.add("flightairportlist");//operation name
        data.add(mcode);
        data.add(deviceid);
        data.add(loginip);

        key.add("url");//key is constant
        key.add("OPERATIONNAME");//key is constant
        key.add("mcode");//key is constant
        key.add("deviceid");//key is constant
        key.add("loginip");//key is constant
        System.out.print("key=" + key + "data=" + data);
        dialog.show();
        // The request runs off the UI thread because execute().get() blocks until the response
        // arrives; all UI updates go through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                String string = "";
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    string = getResponce.execute().get().toString();
                    System.out.println("flight station  " + string);
                    // The response is an object whose "flightairportlist" array holds one status
                    // object in element 0.
                    JSONObject rootObject = new JSONObject(string);
                    JSONArray getarray = rootObject.getJSONArray("flightairportlist");
                    JSONObject jsonObject_response = getarray.getJSONObject(0);
                    String responsecode = jsonObject_response.getString("ResponseCode");
                    // ResponseCode "0" signals failure; its ResponseStatus text is shown as the
                    // toast.
                    if (responsecode.compareTo("0") == 0) {
                        showToast("Toast "+ jsonObject_response.getString("ResponseStatus"));
                        dialog.cancel();

                    } else {
                        dialog.cancel();
                        JSONObject jsonObjectop = getarray.getJSONObject(0);
                        String resp1 = jsonObjectop.getString("ResponseStatus");
                        // On success ResponseStatus is itself a JSON-encoded array of objects with
                        // "id" and "city" fields.
                        JSONArray getarray_status = new JSONArray(resp1);
                        for (int i = 0; i < getarray_status.length(); i++) {
                            jsonObject = getarray_status.getJSONObject(i);
                            stationid.add(jsonObject.getString("id"));
                            stationname.add(jsonObject.getString("city"));
                        }
                        // Lists are fully built before the adapter is created, so the spinners
                        // never see a partial list.
                        SetAdapter();
                    }
                } catch (InterruptedException e) {
                    // Each failure closes the loading dialog so the form becomes usable, though
                    // the spinners stay empty.
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.cancel();
                    showToast("Toast wrong request format");
                    e.printStackTrace();
                }

            }
        }.start();
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Messages containing "Toast" are shown with everything before the first space
                // removed, so "Toast wrong request format" shows " wrong request format" with its
                // leading space; all other messages only go to the log.
                if (toast.contains("Toast")) {
                    String s = toast.substring(toast.indexOf(' '));
                    Toast.makeText(Flight_MainActivity.this,s, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    private void SetAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both spinners share one adapter backed by stationname, so their positions index
                // the same city list.
                arrayAdapter = new ArrayAdapter(ctx, R.layout.list_item_spinner, stationname);
                from.setAdapter(arrayAdapter);
                to.setAdapter(arrayAdapter);
            }
        });
    }

    private void setCustomResourceForDates() {
        // Marks the days seven days before and seven days after today with coloured backgrounds
        // and white text.
        Calendar cal = Calendar.getInstance();

        // Date seven days ago, highlighted in blue
        cal.add(Calendar.DATE, -7);
        Date blueDate = cal.getTime();

        // Date seven days ahead, highlighted in green
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 7);
        Date greenDate = cal.getTime();


        // caldroidFragment is created before this method is called in onCreate, so the highlights
        // are applied.
        if (caldroidFragment != null) {

            ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.blue));
            ColorDrawable green = new ColorDrawable(Color.GREEN);
            caldroidFragment.setBackgroundDrawableForDate(blue, blueDate);
            caldroidFragment.setBackgroundDrawableForDate(green, greenDate);
            caldroidFragment.setTextColorForDate(R.color.white, blueDate);
            caldroidFragment.setTextColorForDate(R.color.white, greenDate);
        }
    }
}
