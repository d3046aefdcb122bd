/*
 * Replaces the spinner's click with a dialog that is rebuilt on each click. Every adapter item is
 * copied by its string form into all, and a second list, shown, backs the dialog's list and is
 * refilled on each edit. A tap maps the shown row back to its index in all, selects that index in
 * the spinner and closes the dialog.
 */
package com.CyveZa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Bank spinner that opens a dialog with a search box instead of the plain drop-down: typing keeps
 * the banks whose name contains the text, and tapping one selects it in the spinner.
 */
public class SearchableSpinnerBank extends AppCompatSpinner {

    /**
     * Kept as a field so the item listener, created before the dialog, can dismiss it; each click
     * replaces it.
     */
    private AlertDialog searchDialog;

    public SearchableSpinnerBank(Context context) {
        super(context);
    }

    public SearchableSpinnerBank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinnerBank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter spinnerAdapter = getAdapter();
        // Reports the click as unhandled and opens no dialog.
        if (spinnerAdapter == null || !isEnabled()) {
            return false;
        }
        final ArrayList<String> all = new ArrayList<String>();
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            // String.valueOf uses each item's toString, so the adapter's items must render their
            // bank name there; a null item becomes "null".
            all.add(String.valueOf(spinnerAdapter.getItem(i)));
        }
        // shown starts as a copy of all and stays the adapter's backing list; filtering changes it
        // in place and then notifies the adapter instead of building a new one.
        final ArrayList<String> shown = new ArrayList<String>(all);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, shown);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText search = new EditText(getContext());
        search.setHint("Search Bank");
        ListView listView = new ListView(getContext());
        listView.setAdapter(listAdapter);
        layout.addView(search);
        layout.addView(listView);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both sides are lower-cased with the default locale, so "city" matches "CITY
                // BANK"; empty text matches every entry and restores the full list.
                String text = s.toString().toLowerCase(Locale.getDefault());
                shown.clear();
                for (String bank : all) {
                    if (bank.toLowerCase(Locale.getDefault()).contains(text)) {
                        shown.add(bank);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // indexOf returns the first match, so with duplicate names the earliest one is
                // selected; for example, shown row 0 that sits at index 5 in all gives
                // setSelection(5).
                setSelection(all.indexOf(shown.get(position)));
                searchDialog.dismiss();
            }
        });

        searchDialog = new AlertDialog.Builder(getContext())
                .setTitle("Select Bank")
                .setView(layout)
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Close only dismisses; the current selection stays as it was.
                        dialog.dismiss();
                    }
                })
                .create();
        searchDialog.show();
        // super.performClick is never called, so the platform drop-down does not open.
        return true;
    }
}
