/*
 * Shows a home screen with a sliding panel and a grid of service tiles, each one a label with an
 * icon. onCreate loads a font from the assets for the titles, fills itemlist in display order and
 * hands it to MyAdapter, which builds one tile per entry. Tapping a tile only shows its position
 * in a toast.
 */
package com.CyveZa;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class DemoActivity extends AppCompatActivity {
    Context ctx=this;
    GridView simpleList;
    TextView maintitle,wallet,moneytransfer,news;
    Typeface fontbold;
    Toast toast;

    private SlidingUpPanelLayout slidingLayout;

    ArrayList<Item> itemlist=new ArrayList<Item>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);

        slidingLayout =(SlidingUpPanelLayout)findViewById(R.id.sliding_layout);
        slidingLayout.setPanelHeight(1000);

        wallet=(TextView)findViewById(R.id.wallet);
        moneytransfer=(TextView)findViewById(R.id.mntrans);
        maintitle= (TextView) findViewById(R.id.maintitle);
        news=(TextView)findViewById(R.id.news);

        // The font is read from the app's assets once and shared by three title views; news keeps
        // its default font.
        fontbold= Typeface.createFromAsset(ctx.getAssets(),"fonts/homefont.ttf");

        wallet.setTypeface(fontbold);
        moneytransfer.setTypeface(fontbold);
        maintitle.setTypeface(fontbold);

        simpleList = (GridView)findViewById(R.id.simpleGridView);


        // Tiles appear in the order they are added, so positions run from 0 to 13; e.g. "Scan QR"
        // is at position 12.
        itemlist.add(new Item("Prepaid",R.drawable.prepaidrow));
        itemlist.add(new Item("Postpaid",R.drawable.postpaidrow));
        itemlist.add(new Item("DTH",R.drawable.dthrow));
        itemlist.add(new Item("DataCard",R.drawable.datacardrow));
        itemlist.add(new Item("Electricity",R.drawable.electricityrow));
        itemlist.add(new Item("Landline",R.drawable.landlinerow));
        itemlist.add(new Item("Gas",R.drawable.gasrow));
        itemlist.add(new Item("Insurance",R.drawable.insurancerow));
        itemlist.add(new Item("Bus Booking",R.drawable.busbookingrow));
        itemlist.add(new Item("Flight Booking",R.drawable.flightbookingrow));
        itemlist.add(new Item("Hotel Booking",R.drawable.hotelrow));
        itemlist.add(new Item("Accept Money",R.drawable.acceptmoneyrow));
        itemlist.add(new Item("Scan QR",R.drawable.qrcoderow));
        itemlist.add(new Item("AePS",R.drawable.aepsrow));


        // The adapter receives the same itemlist instance, so the grid shows exactly these
        // fourteen entries.
        MyAdapter adapter = new MyAdapter(this, R.layout.grid_view_items,itemlist);
        simpleList.setAdapter(adapter);
        simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Positions are zero-based, so tapping "Prepaid" shows "You clicked on position0"
                // and "AePS" shows position 13.
                Toast.makeText(ctx, "You clicked on position"+position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pairs a tile label with a drawable resource id. Item is an inner class, so each instance is
     * tied to the activity that creates it.
     */
    public class Item{
        String ItemListName;
        int ItemListImage;

        public Item(String ItemListName, int ItemListImage){
            this.ItemListImage= ItemListImage ;
            this.ItemListName=ItemListName;
        }

        public String getitemName(){
            return ItemListName;
        }

        public  int getitemImage(){
            return ItemListImage;
        }
    };

    /**
     * MyAdapter keeps a reference to the same list it passes to ArrayAdapter, so the count from
     * the parent class and the lookups in getView read one list.
     */
    public class MyAdapter extends ArrayAdapter {

        ArrayList<Item> ItemList=new ArrayList<Item>();
        public MyAdapter(Context context, int textViewResourceId, ArrayList objects) {
            super(context, textViewResourceId, objects);
            ItemList=objects;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a tile from grid_view_items and fills its text and image from the
            // Item at the given position.
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.grid_view_items, null);
            TextView name = (TextView) view.findViewById(R.id.textView);
            ImageView image = (ImageView) view.findViewById(R.id.imageView);

            name.setText(ItemList.get(position).getitemName());
            image.setImageResource(ItemList.get(position).getitemImage());
            return view;
        }

    }



}
