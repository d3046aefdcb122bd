/*
 * Builds a de-duplicated list from the "optravel" extra and shows it in a ListView. Typing filters
 * the list, and tapping a row returns that row's text with result code 2. The back icon finishes
 * without setting a result, which leaves the caller with RESULT_CANCELED and no data.
 */
package com.CyveZa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lets Bus_Filter pick one operator name or bus type from the "optravel" list; the picked item
 * goes back as "MESSAGE".
 */
public class Search_Travel extends Activity {

    EditText search;
    ListView list_travel;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_travel);
        search = (EditText) findViewById(R.id.search);
        list_travel = (ListView) findViewById(R.id.list_travel);
        ImageView backbt = (ImageView) findViewById(R.id.backbt);
        backbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Keeps first-seen order; for example, ["A","B","A"] becomes ["A","B"]. A missing extra
        // leaves the list empty.
        ArrayList<String> travel = new ArrayList<String>();
        ArrayList<String> optravel = getIntent().getStringArrayListExtra("optravel");
        if (optravel != null) {
            for (String s : optravel) {
                if (!travel.contains(s))
                    travel.add(s);
            }
        }
        adapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner, travel);
        list_travel.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's built-in filter runs off the UI thread and keeps items whose
                // text, or any space-separated word in it, starts with the typed prefix, ignoring
                // case.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        list_travel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                // Reads from the adapter, not from travel, because positions refer to the filtered
                // list; for example, after filtering ["A","B"] down to ["B"], position 0 is "B".
                intent.putExtra("MESSAGE", adapter.getItem(position));
                // Result code 2 is used instead of RESULT_OK (-1).
                setResult(2, intent);
                finish();
            }
        });
    }
}
