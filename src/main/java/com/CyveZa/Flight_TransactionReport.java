/*
 * Extends the bus transaction report with flight hooks: operation() names the report request, and
 * ticket() builds the intent that opens a booking's printed ticket from its "bookid". A long press
 * adds a two-step cancellation. cancelCall first sends "flightcancelpenalty" for the row, and a
 * reply whose ResponseCode is not "0" opens confirmCancel with the returned status as its message.
 * Choosing "Yes" there sends "flightcancel" through the same cancelCall. A successful cancel marks
 * the row's status in place and redraws the list. Requests block on a worker thread, and dialogs
 * are posted back with runOnUiThread.
 */
package com.CyveZa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.CyveZa.Flight.FlightJsonWriterSample;
import com.CyveZa.Flight.Flight_TicketPrint_WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's flight bookings; same screen as the bus report, a row opens the printed ticket and
 * a long press cancels the booking after showing its cancellation charge.
 */
public class Flight_TransactionReport extends Bus_TransactionReport {

    @Override
    String operation() {
        return "flighttranreport";
    }

    /**
     * Only "bookid" is copied from the row, so the ticket screen receives nothing else about the
     * booking.
     */
    @Override
    Intent ticket(HashMap<String, String> row) {
        return new Intent(ctx, Flight_TicketPrint_WebView.class).putExtra("bookid", row.get("bookid"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so the inherited list is already in place; returning
        // true consumes the press so no normal click follows it.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                HashMap<String, String> row = contents.get(position);
                // The "" + prefix turns whatever the request builder returns into the body text;
                // bookid, pnr and airlinecode all come from the pressed row.
                cancelCall("flightcancelpenalty", "" + new FlightJsonWriterSample().FlightGetCancelPenalty(ctx,
                        row.get("bookid"), row.get("pnr"), row.get("airlinecode")), row);
                return true;
            }
        });
    }

    void cancelCall(final String operation, String body, final HashMap<String, String> row) {
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        // GetResponce pairs keys and values by index and treats index 0 as the URL, so both lists
        // must be appended in the same order.
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.domain_name));
        values.add(operation);
        values.add(settings.getString("mcode", ""));
        values.add(settings.getString("devid", ""));
        values.add(settings.getString("devip", ""));
        values.add(body);
        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("mcode");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("body");
        new Thread() {
            public void run() {
                try {
                    // execute().get() blocks until the request finishes, which is why the call
                    // runs on its own thread rather than the UI thread.
                    String response = new GetResponce(ctx, keys, values).execute().get().toString();
                    showToast(response);
                    final JSONObject first = new JSONObject(response).getJSONArray(operation).getJSONObject(0);
                    // A ResponseCode of exactly "0" ends either step with just the status toast.
                    // Any other code moves on: to the confirm dialog after the penalty request, or
                    // to marking the row after the cancel request.
                    if (first.getString("ResponseCode").compareTo("0") == 0) {
                        showToast("Toast " + first.getString("ResponseStatus"));
                    } else if (operation.equals("flightcancelpenalty")) {
                        // The dialog must be built on the UI thread, and the penalty text in
                        // ResponseStatus becomes its message.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                confirmCancel(first.optString("ResponseStatus"), row);
                            }
                        });
                    } else {
                        showToast("Toast " + first.getString("ResponseStatus"));
                        // The row is the same map held in contents, so this edit changes the
                        // stored list; a fresh copy of the list is then handed to setList to
                        // redraw it.
                        row.put("status", "Cancelled");
                        setList(new ArrayList<HashMap<String, String>>(contents));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast JSONException");
                }
            }
        }.start();
    }

    /**
     * "No" dismisses the dialog with nothing sent. "Yes" re-enters cancelCall with "flightcancel",
     * so a non-"0" reply marks this same row map as cancelled.
     */
    void confirmCancel(String charge, final HashMap<String, String> row) {
        new AlertDialog.Builder(ctx).setTitle("Cancel Ticket").setMessage(charge)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelCall("flightcancel", "" + new FlightJsonWriterSample().FlightGetCancel(ctx,
                                row.get("bookid"), row.get("pnr")), row);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
