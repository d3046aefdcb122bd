/*
 * Binds a list of string maps to browseplan_list_item rows showing the Validity, Price and
 * Description keys. getView reuses recycled rows through a ViewHolder stored in the view's tag.
 * Tapping a price sends the amount to BrowsePrice without its "Rs " prefix and finishes the
 * hosting Activity.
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

public class BrowsePlanAdapter extends BaseAdapter {

    Context context;
    Bitmap bitmap;
    /**
     * Assigned by reference, so changes made to the caller's list are seen by getCount and
     * getView.
     */
    public ArrayList<HashMap<String, String>> list;
    HashMap<String, String> map;

    public BrowsePlanAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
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
        // A row is inflated only when the ListView offers no recycled view. Otherwise the holder
        // saved with setTag is reused, which avoids repeating the findViewById lookups.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.browseplan_list_item, null);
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
        holder.price.setText("Rs " + map.get("Price"));
        holder.desc.setText(map.get("Description"));
        // Cleared on every bind, so this adapter's rows show no circle text.
        holder.circle_type.setText("");
        final ViewHolder finalHolder = holder;
        // The listener is replaced on every bind and reads the button text at click time, so it
        // follows whichever item the row now shows. For "Rs 199", substring(3) yields "199".
        // context must be an Activity for the cast.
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
