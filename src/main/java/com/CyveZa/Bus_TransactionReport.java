/*
 * Lists the member's bus bookings for a date range from the server and lets the user open a ticket
 * or cancel one. getReportAPI runs once from onCreate with empty dates and again on each valid
 * Search. It fetches on a worker thread and hands the rows to setList, which replaces contents and
 * rebinds the list on the UI thread. The adapter and both click listeners share contents, so a
 * row's position maps to the booking it shows. cancelTicket sends the cancel request and then
 * reloads the report. operation and ticket are package-level hooks for the request name and the
 * ticket screen.
 */
package com.CyveZa;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's bus bookings between two dates, loaded like Idmr_transreport's report; a row opens
 * its printed ticket, a long press cancels its seats.
 */
public class Bus_TransactionReport extends AppCompatActivity {
    private Dialog dialog;
    SharedPreferences settings;
    ListView list;
    Button fromdate, todate, search;
    RelativeLayout norecord;
    Context ctx = this;
    /**
     * Current rows, each a map of every field of one booking as strings; the list is replaced only
     * inside setList, on the UI thread.
     */
    ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
    /**
     * M/d/yyyy strings sent as dtfrom and dtto; they stay empty until a date is picked.
     */
    String datefrm_string = "";
    String dateto_string = "";

    /**
     * Operation name sent to the server, also used as the key of the response array that holds the
     * rows.
     */
    String operation() {
        return "bustranreport";
    }

    /**
     * Builds the intent for a booking's printed ticket from its etstnumber and bookid fields.
     */
    Intent ticket(HashMap<String, String> row) {
        return new Intent(ctx, TicketPrint_WebView.class)
                .putExtra("etstnmbr", row.get("etstnumber"))
                .putExtra("bookid", row.get("bookid"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        list = (ListView) findViewById(R.id.list_search);
        norecord = (RelativeLayout) findViewById(R.id.norecord);
        fromdate = (Button) findViewById(R.id.date_from);
        todate = (Button) findViewById(R.id.date_to);
        search = (Button) findViewById(R.id.search);

        fromdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDate(fromdate);
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDate(todate);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search runs only once both dates have been picked; the first load from onCreate
                // skips this check.
                if (datefrm_string.compareTo("") == 0) {
                    Toast.makeText(ctx, "Please Select date from", Toast.LENGTH_SHORT).show();
                } else if (dateto_string.compareTo("") == 0) {
                    Toast.makeText(ctx, "Please Select Date to", Toast.LENGTH_SHORT).show();
                } else {
                    getReportAPI();
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                startActivity(ticket(contents.get(position)));
            }
        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                final HashMap<String, String> row = contents.get(position);
                new AlertDialog.Builder(ctx)
                        .setTitle("Cancel Ticket")
                        .setMessage("Are You Sure You Want To Cancel Ticket " + row.get("pnr") + "?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                cancelTicket(row);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                // Returning true consumes the long press, so the item click does not also open the
                // ticket.
                return true;
            }
        });

        // Loads with both dates empty. settings, which cancelTicket also needs, is first assigned
        // here.
        getReportAPI();
    }

    private void cancelTicket(HashMap<String, String> row) {
        dialog.show();
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.domain_name));
        values.add("buscancelticket");
        values.add(settings.getString("mcode", ""));
        values.add(settings.getString("devid", ""));
        values.add(settings.getString("devip", ""));
        // The cancel request body is built from the booking's etstnumber and seats fields.
        values.add(new jsonwriterforcancel().jsonwriterforcancel(ctx, row.get("etstnumber"), row.get("seats")).toString());
        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("mcode");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("cancelreq");

        new Thread() {
            public void run() {
                try {
                    String response = new GetResponce(ctx, keys, values).execute().get().toString();
                    // The raw response is only logged unless it contains Toast; the ResponseStatus
                    // of the first element is then shown.
                    showToast(response);
                    JSONObject first = new JSONObject(response).getJSONArray("buscancelticket").getJSONObject(0);
                    showToast("Toast " + first.getString("ResponseStatus"));
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A response that is not the expected buscancelticket array shows no message.
                    e.printStackTrace();
                }
                // The report is reloaded whatever the outcome; that reload's setList also
                // dismisses the dialog shown at the start of the cancel.
                runOnUiThread(new Runnable() {
                    public void run() {
                        getReportAPI();
                    }
                });
            }
        }.start();
    }

    /**
     * Writes the picked date into the tapped button as d/M/yyyy. It also writes it into the
     * matching M/d/yyyy field, chosen by comparing the button with fromdate. monthOfYear is
     * 0-based, so a value of 9 is written as 10.
     */
    void pickDate(final Button button) {
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                button.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                String date = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                if (button == fromdate)
                    datefrm_string = date;
                else
                    dateto_string = date;
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getReportAPI() {
        // Shown before the worker starts and dismissed by setList.
        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.domain_name));
        values.add(operation());
        values.add(settings.getString("mcode", ""));
        values.add(settings.getString("devid", ""));
        values.add(settings.getString("devip", ""));
        values.add(datefrm_string);
        values.add(dateto_string);
        // keys and values are filled in the same order, so entry i of one names entry i of the
        // other.
        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("mcode");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("dtfrom");
        keys.add("dtto");

        // execute().get() blocks, so the request runs off the UI thread.
        new Thread() {
            public void run() {
                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                try {
                    String response = new GetResponce(ctx, keys, values).execute().get().toString();
                    showToast(response);
                    JSONArray jsonArray = new JSONObject(response).getJSONArray(operation());
                    JSONObject first = jsonArray.getJSONObject(0);
                    // A first element with srno marks data rows; each row copies every field of
                    // its object into a map by name.
                    if (first.has("srno")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            HashMap<String, String> row = new HashMap<String, String>();
                            JSONArray names = obj.names();
                            for (int j = 0; j < names.length(); j++)
                                row.put(names.getString(j), obj.getString(names.getString(j)));
                            rows.add(row);
                        }
                    } else if (first.getString("ResponseStatus").contains("Your account not active")) {
                        // Reached only when the first element has no srno, and that element must
                        // then carry ResponseStatus. An inactive account sends the user to Login,
                        // No Record Found stays silent, and any other status is shown.
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(ctx, Login.class));
                    } else if (first.getString("ResponseStatus").compareTo("No Record Found") != 0) {
                        showToast("Toast " + first.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // Bad JSON, an empty array or an element with neither srno nor ResponseStatus
                    // ends here with no message and an empty list.
                    e.printStackTrace();
                }
                // Called after success and after each caught failure, so the dialog is dismissed
                // and stale rows are cleared.
                setList(rows);
            }
        }.start();
    }

    public void setList(final ArrayList<HashMap<String, String>> rows) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contents.clear();
                contents.addAll(rows);
                norecord.setVisibility(contents.size() == 0 ? View.VISIBLE : View.GONE);
                // A new adapter is set each time; it reads contents directly, so no data is copied
                // into it.
                list.setAdapter(new ListViewAdapter());
                dialog.dismiss();
            }
        });
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // Text from the first space on is shown, so "Toast No seats" shows " No
                    // seats"; anything without Toast is logged under result.
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    class ListViewAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(ctx);

        public int getCount() {
            return contents.size();
        }

        public Object getItem(int position) {
            return contents.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on each call; the given view is not reused.
            view = inflater.inflate(R.layout.row_travel_report, null);
            HashMap<String, String> row = contents.get(position);
            ((TextView) view.findViewById(R.id.trxdate)).setText(row.get("trxDate"));
            ((TextView) view.findViewById(R.id.fromto)).setText(row.get("fromto"));
            ((TextView) view.findViewById(R.id.doj)).setText(":  " + row.get("doj"));
            ((TextView) view.findViewById(R.id.pnr)).setText(":  " + row.get("pnr"));
            ((TextView) view.findViewById(R.id.amount)).setText(":  " + row.get("amount") + " Rs. ");
            ((TextView) view.findViewById(R.id.status)).setText(":  " + row.get("status"));
            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
