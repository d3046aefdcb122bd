/*
 * Binds string maps to browseplandth_list_item rows showing the Validity, Price and Description
 * keys, and recycles row views through a tagged ViewHolder. A price tap passes the amount without
 * its "Rs " prefix to BrowsePrice, then finishes the hosting Activity.
 */
package com.CyveZa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowsePlanDthAdapter extends BaseAdapter {

    Context context;
    Bitmap bitmap;
    /**
     * Assigned by reference, so getCount and getView see any change the caller makes to the list.
     */
    public ArrayList<HashMap<String, String>> list;
    HashMap<String, String> map;

    public BrowsePlanDthAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        list = arraylist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the findViewById lookups happen only for new rows. A recycled view brings
        // its holder back through getTag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.browseplandth_list_item, null);
            holder = new ViewHolder();
            holder.val = (TextView) view.findViewById(R.id.valid);
            holder.price = (Button) view.findViewById(R.id.price);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.circle_type = (TextView) view.findViewById(R.id.circle_service);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        map = new HashMap<String, String>();
        map = list.get(position);
        holder.val.setText(map.get("Validity"));
        // The "Rs " prefix is added here and removed again by the click handler; a price of "99"
        // shows as "Rs 99".
        holder.price.setText("Rs " + map.get("Price"));
        holder.desc.setText(map.get("Description"));
        final ViewHolder finalHolder = holder;
        // Each bind installs a new listener that reads the button text when clicked, so a recycled
        // row reports its current item. "Rs 99" becomes "99". The adapter's context must be an
        // Activity.
        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strip the "Rs " prefix
                BrowsePrice.setPrice(finalHolder.price.getText().toString().substring(3));
                ((Activity) context).finish();
            }
        });
        return view;
    }

    class ViewHolder {
        TextView val;
        Button price;
        TextView desc;
        TextView circle_type;
    }
}
