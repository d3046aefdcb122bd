/*
 * Binds a list of product maps to shopping_product_item rows, one map per row, and hands each
 * row's image URL to a shared ImageLoader. Recycled rows arrive through convertView, so every text
 * and image is set again on each bind.
 */
package com.CyveZa.LazyLoad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CyveZa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Kept by reference, not copied, so the row count and contents follow the caller's list.
     */
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;
    public ImageLoader imageLoader;

    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the product map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A null parent means the inflater applies no layout params from a container to the row
        // root.
        if (convertView == null)
            vi = inflater.inflate(R.layout.shopping_product_item, null);

        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView mrp = (TextView) vi.findViewById(R.id.mrp);
        TextView sprice = (TextView) vi.findViewById(R.id.sprice);
        ImageView image = (ImageView) vi.findViewById(R.id.image);

        HashMap<String, String> product = data.get(position);
        title.setText(product.get("title"));
        // A missing key still builds text, since concatenating null gives "null"; for example, rs
        // + " " + null ends in "null".
        mrp.setText(activity.getString(R.string.rs) + " " + product.get("mrp"));
        sprice.setText(activity.getString(R.string.rs) + " " + product.get("Sprice"));
        // A missing "imageUrl" key yields null, which DisplayImage replaces with the placeholder.
        imageLoader.DisplayImage(product.get("imageUrl"), image);
        return vi;
    }
}
