/*
 * Binds string maps to browseplandth_list_item rows showing the Validity, Price and Description
 * keys, reusing recycled rows through a ViewHolder kept in the tag. Entries with an empty Price
 * keep their row but hide the price button. A price tap passes the amount without its "Rs " prefix
 * to BrowsePrice and finishes the hosting Activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowseplanaddoneAdapter extends BaseAdapter {

    Context context;
    Bitmap bitmap;
    /**
     * Assigned by reference; the caller's later edits are seen by getCount and getView.
     */
    public ArrayList<HashMap<String, String>> list;
    HashMap<String, String> map;

    public BrowseplanaddoneAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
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
        // New rows are inflated and looked up once; a recycled row supplies its holder through
        // getTag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.browseplandth_list_item, null);
            holder = new ViewHolder();
            holder.val = (TextView) view.findViewById(R.id.valid);
            holder.price = (Button) view.findViewById(R.id.price);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.lin1 = (LinearLayout) view.findViewById(R.id.lin1);
            holder.circle_type = (TextView) view.findViewById(R.id.circle_service);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        map = new HashMap<String, String>();
        map = list.get(position);
        // hide the price button for entries without a price
        if(map.get("Price").compareToIgnoreCase("")==0){
            // INVISIBLE keeps the button's space, so rows with and without a price stay aligned.
            // The text is still set, and for an empty price it becomes "Rs ".
            holder.price.setVisibility(View.INVISIBLE);
            holder.val.setText(map.get("Validity"));
            holder.price.setText("Rs " + map.get("Price"));
            holder.desc.setText(map.get("Description"));
        }
        else{
            // Visibility is set back explicitly because a recycled row may still carry INVISIBLE
            // from an earlier item that had no price.
            holder.price.setVisibility(View.VISIBLE);
            holder.val.setText(map.get("Validity"));
            holder.price.setText("Rs " + map.get("Price"));
            holder.desc.setText(map.get("Description"));
        }

        final ViewHolder finalHolder = holder;
        // The listener is replaced on every bind and reads the text at click time. For "Rs 349",
        // substring(3) gives "349". context must be an Activity for finish().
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
        LinearLayout lin1;
        TextView circle_type;
    }
}
