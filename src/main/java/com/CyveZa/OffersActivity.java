/*
 * Shows an offers screen inside the inherited MainActivity layout by inflating activity_offers
 * into drawer and filling a ListView with ten placeholder rows.
 */
package com.CyveZa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class OffersActivity extends com.CyveZa.MainActivity {

	Context ctx = this;
	ListView lv;
	ArrayList<String> data = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inserted as the first child of the inherited drawer container.
		View view = inflater.inflate(R.layout.activity_offers, null, false);
		drawer.addView(view, 0);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Offers");

		lv = (ListView) findViewById(R.id.listoffers);

		// Ten identical entries; only their count matters, because getView never reads the stored
		// text.
		for (int i = 0; i < 10; i++) {
			data.add("desription about offer");
		}

		lv.setAdapter(new MyAdapter());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each row inflates a new layoutofferlist view and sets the same fixed text whatever
			// its position.
			View view = ((Activity) ctx).getLayoutInflater().inflate(R.layout.layoutofferlist, null);

			TextView tv_offContents = (TextView) view.findViewById(R.id.tv_offfercontents);
			tv_offContents.setText("Offer Contents discribs here");
			return view;
		}
	}
}
