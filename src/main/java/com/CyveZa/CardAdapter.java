/*
 * Feeds a RecyclerView with rows built from two parallel string arrays, one message and one date
 * per row. The constructor copies the arrays into Listitem objects once. onCreateViewHolder
 * inflates a row and caches its two TextViews in a ViewHolder, and onBindViewHolder copies the
 * item at a position into those views.
 */
package com.CyveZa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {


    List<Listitem> items;
    Context ctx;
    Config config;

    /**
     * The row count follows StrMassage. StrDate must be at least as long, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public CardAdapter(String [] StrMassage,String []StrDate) {
        super();
        items = new ArrayList<Listitem>();
        for (int i = 0; i <StrMassage.length ; i++) {
            Listitem item = new Listitem();
            item.setMessage(StrMassage[i]);
            item.setDate(StrDate[i]);
            items.add(item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_catdview_example, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);

        ctx = parent.getContext();

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Each bind replaces the static Config.message and Config.date arrays with new ones of
        // length i, so binding position 0 leaves them empty.
        config = new Config(i);
        Listitem item = items.get(i);
        viewHolder.message.setText(item.getMessage());
        viewHolder.date.setText(item.getDate());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public TextView message,date;

        public ViewHolder(View itemView) {
            super(itemView);
            message= (TextView) itemView.findViewById(R.id.message);
            date= (TextView) itemView.findViewById(R.id.date);

        }
    }
}
