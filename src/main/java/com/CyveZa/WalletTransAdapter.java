/*
 * Adapts a list of string maps to a ListView, giving one wallet transaction row per entry with
 * amount, credit/debit marker, date and narration. The constructor stores the caller's list
 * reference, and the list is also public, so changes to it appear once the view refreshes. Each
 * getView call inflates a new row and a new ViewHolder.
 */
package com.CyveZa;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletTransAdapter extends BaseAdapter {

	Context context;
	HashMap<String, String> map;
	public ArrayList<HashMap<String, String>> list;
	Bitmap bitmap;
	public WalletTransAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, so ids shift when entries are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; the convertView passed in is overwritten and never
		// reused.
		convertView = layoutInflater.inflate(R.layout.wallettrans_list_item, null);
		ViewHolder holder = new ViewHolder();

		holder.amt = (TextView) convertView.findViewById(R.id.amount);
		holder.crdr = (TextView) convertView.findViewById(R.id.crdr);
		holder.date = (TextView) convertView.findViewById(R.id.date);
		holder.narr = (TextView) convertView.findViewById(R.id.narration);
		
		convertView.setTag(holder);

		// The map field is shared across calls and is reassigned to the list entry on the next
		// line.
		map= new HashMap<String, String>();
		map = list.get(position);
		// Throws if a row has no "factor" key. Every row shows its amount, factor, date and
		// narration.
		if (map.get("factor").compareTo("Cr")==0) {
			holder.amt.setText(map.get("amount"));
			holder.crdr.setText("Cr");
		} else {
			holder.amt.setText(map.get("amount"));
			holder.crdr.setText(map.get("factor"));
		}
		holder.date.setText(map.get("date"));
		holder.narr.setText(map.get("narration"));
		return convertView;
	}

	/**
	 * Holds the row's TextViews and is attached to the row as its tag.
	 */
	class ViewHolder {
		TextView sn, amt,crdr,date,narr,dr_amt;
	}
	
}
