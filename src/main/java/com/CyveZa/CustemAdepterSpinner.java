/*
 * Spinner adapter that shows each string of the list as a newly built TextView, in two styles. The
 * closed spinner gets a bold 15sp line with a down-arrow drawable on its right, and the open
 * drop-down gets a larger, padded line. Text colours come from string resources and are parsed as
 * colour strings.
 */
package com.CyveZa;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustemAdepterSpinner extends BaseAdapter implements SpinnerAdapter {

    Context ctx;
    private ArrayList<String> asr;

    public CustemAdepterSpinner(Context ctx, ArrayList<String> asr) {

        // Keeps the caller's list itself, so later changes to that list show up in getCount and in
        // rows built afterwards.
        this.asr = asr;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return asr.size();
    }

    @Override
    public Object getItem(int position) {
        return asr.get(position);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txt = new TextView(ctx);
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(18);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setText(asr.get(position));
        // parseColor throws IllegalArgumentException when the resource is not a colour string such
        // as "#RRGGBB".
        txt.setTextColor(Color.parseColor(ctx.getString(R.string.secondarycolor)));

        return txt;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes when items before it are added
        // or removed.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView txt = new TextView(ctx);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setPadding(25, 0, 0, 0);
        txt.setTypeface(null, Typeface.BOLD);
        txt.setTextSize(15);
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        txt.setText(asr.get(position));
        txt.setTextColor(Color.parseColor(ctx.getString(R.string.primarycolor)));

        return txt;
    }

}
