/*
 * Fetches DTH plans for the operator code passed in the launching Intent, lists them, and lets the
 * user pick a price. onCreate shows a spinner dialog and calls getDthplanService, which builds key
 * and value lists from stored login settings and runs the request on a worker thread. The worker
 * parses the response into four per-package lists, and setList then turns them, on the UI thread,
 * into ShoppingData rows for ListViewAdapter. Each row can open a channel-list dialog, or hand its
 * price to BrowsePrice and finish the activity. Messages from the worker reach the screen through
 * showToast, which posts them to the UI thread.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseDthPlan extends MainActivity {
    Context ctx = this;
    /**
     * DthPackName, DthPackDesc, DthPrice and ChannelName are appended together in one loop, so
     * index i in each refers to the same package. setList depends on their sizes being equal. They
     * are only ever appended to, so each request adds to what earlier ones left.
     */
    ArrayList<String> DthPackName = new ArrayList<>();
    ArrayList<String> DthPackDesc = new ArrayList<String>();
    ArrayList<String> DthPrice = new ArrayList<String>();
    /**
     * Each entry is one package's channel_list JSON array kept as text; it is parsed again only
     * when that row's details link is tapped.
     */
    ArrayList<String> ChannelName = new ArrayList<String>();
    /**
     * Channel names for the channel dialog that is currently open; a tap fills it and the dialog's
     * Close button empties it.
     */
    ArrayList<String> Chan_Name = new ArrayList<String>();
    ListViewAdapter adapter;
    Dialog dialog1;
    ListView list;
    /**
     * Rows built by setList from the parallel lists and handed to ListViewAdapter.
     */
    ArrayList<ShoppingData> arraylist = new ArrayList<ShoppingData>();
    SharedPreferences settings;
    JSONObject newjobj;
    String operatorcode = "";
    JSONArray chanellist;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_browse_dth_plan, null, false);
        // drawer is inherited from MainActivity, whose onCreate has already run through super.
        // Index 0 puts this screen's content first, where DrawerLayout expects its main content,
        // ahead of the drawer panel.
        drawer.addView(contentView, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("DTH Plans");
        // getStringExtra returns null when the launcher gave no "operatorcode" extra.
        operatorcode = getIntent().getStringExtra("operatorcode");
        list = (ListView) findViewById(R.id.list_search);
        dialog1 = new Dialog(ctx, R.style.Theme_Dialog);
        dialog1.setContentView(R.layout.customdialodspinner);
        dialog1.setCancelable(false);
        // The spinner dialog is not cancelable, so it stays up until the worker thread's result
        // path dismisses it. The JSONException and execution failure paths dismiss it as well.
        dialog1.show();
        getDthplanService();
    }

    private void getDthplanService() {
        dialog1.show();
        // Values read from the sharedlogin preferences; a missing key comes back as an empty
        // string.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        // keys and data are parallel: entry i of keys names entry i of data, so "OPERATIONNAME"
        // pairs with "dthdata" and "operatorcode" with operatorcode. Both lists must be appended
        // in the same order.
        final ArrayList<String> keys = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.domain_name));
        data.add("dthdata");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(operatorcode);
        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("mcode");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("operatorcode");
        System.out.println("Key=" + keys + "Data=" + data);

        // The request and its wait run on this thread so that the UI thread is not blocked. UI
        // work goes back through showToast or setList.
        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce responce = new GetResponce(ctx, keys, data);
                JSONObject jobj = null;
                JSONObject jDTHpackarr;
                JSONArray jpackarr;
                int i = 0;
                try {
                    // The call waits here for GetResponce's text. The raw reply goes to showToast,
                    // which only logs it unless it contains "Toast".
                    String result = responce.execute().get().toString();
                    showToast(result);
                    jobj = new JSONObject(result);
                    // Expected shape: {"dthdata":{"status":[1,...],"data":[{package_name,
                    // package_description, package_price, channel_list:[...]}]}}. A missing key
                    // throws JSONException, which ends in the catch that dismisses the spinner and
                    // leaves the list empty.
                    jDTHpackarr = jobj.getJSONObject("dthdata");
                    // a first status entry of 1 means plans were returned
                    if (jDTHpackarr.getJSONArray("status").get(0).equals(1)) {
                        jpackarr = jDTHpackarr.getJSONArray("data");
                        for (i = 0; i < jpackarr.length(); i++) {
                            // newjobj and chanellist are fields, but they hold only the item being
                            // read in this pass.
                            newjobj = jpackarr.getJSONObject(i);
                            DthPackName.add(newjobj.getString("package_name"));
                            DthPackDesc.add(newjobj.getString("package_description"));
                            DthPrice.add(newjobj.getString("package_price"));
                            chanellist = newjobj.getJSONArray("channel_list");
                            // The array is stored as text so that the row model holds plain
                            // strings; the details click rebuilds a JSONArray from it.
                            ChannelName.add(chanellist.toString());
                        }
                        // Runs only after the whole array has been read, so the adapter is created
                        // once with every package.
                        setList();
                    } else {
                        // showToast shows this from its first space, as " No DTH Plans Found". The
                        // user is then sent to the DTH screen and this activity is finished.
                        showToast("Toast No DTH Plans Found");
                        dialog1.dismiss();
                        Intent intent_from_history = new Intent(BrowseDthPlan.this, DTH.class);
                        startActivity(intent_from_history);
                        finish();
                    }
                } catch (InterruptedException e) {
                    // Shown as " InterruptedException" once showToast cuts the text at its first
                    // space.
                    showToast("Toast InterruptedException");
                    dialog1.dismiss();
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                    dialog1.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog1.dismiss();
                }
            }
        };
        thread.start();
    }

    /**
     * Combines the parallel lists by index into ShoppingData and installs the adapter. This is
     * posted with runOnUiThread because the worker thread calls it and the ListView may only be
     * changed on the UI thread. The spinner is dismissed last, after the list is set.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < DthPackName.size(); i++) {
                    ShoppingData shop = new ShoppingData(DthPackName.get(i), DthPackDesc.get(i), DthPrice.get(i), ChannelName.get(i));
                    // Binds all plans into a list
                    arraylist.add(shop);
                }
                // Pass results to ListViewAdapter Class
                adapter = new ListViewAdapter(ctx, arraylist);
                // Binds the Adapter to the ListView
                list.setAdapter(adapter);
                dialog1.dismiss();
            }
        });

    }

    /**
     * Holds one package's name, description, price and channel list as strings; channellist is the
     * JSON array text taken from channel_list.
     */
    public class ShoppingData {

        private String packagename;
        private String packagedesc;
        private String price;
        private String channellist;

        public ShoppingData(String packagename, String packagedesc, String price, String channellist) {
            this.packagename = packagename;
            this.packagedesc = packagedesc;
            this.price = price;
            this.channellist = channellist;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getPackagedesc() {
            return packagedesc;
        }

        public String getPrice() {
            return price;
        }

        public String getChannellist() {
            return channellist;
        }

    }

    /**
     * Shows the rows in datalist. getView inflates row_dthplan for each position and wires two
     * handlers, one for the channel details and one for the price.
     */
    class ListViewAdapter extends BaseAdapter {
        // Declare Variables
        Context mContext;
        LayoutInflater inflater;
        private List<ShoppingData> datalist = null;
        private ArrayList<ShoppingData> arraylist;

        public ListViewAdapter(Context context,
                               List<ShoppingData> datalist) {
            mContext = context;
            this.datalist = datalist;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<ShoppingData>();
            this.arraylist.addAll(datalist);
        }

        public class ViewHolder {
            TextView dthpackagename;
            TextView dthpackagedesc;
            Button dthprice;
            TextView showdetails;

        }

        /**
         * List item view
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            view = inflater.inflate(
                    R.layout.row_dthplan, null);
            // Locate the views in row_dthplan.xml
            holder.dthpackagename = (TextView) view.findViewById(R.id.valid);
            holder.dthpackagedesc = (TextView) view.findViewById(R.id.desc);
            holder.dthprice = (Button) view.findViewById(R.id.price);
            holder.showdetails = (TextView) view.findViewById(R.id.showdetails);
            // Set the results into TextViews
            holder.dthpackagename.setText(datalist.get(position).getPackagename());
            holder.dthpackagedesc.setText(datalist.get(position).getPackagedesc());
            holder.dthprice.setText(datalist.get(position).getPrice());
            // Parses this package's channel text and appends each channel_name to the shared
            // Chan_Name list, then shows a dialog that cannot be cancelled. Because Close is the
            // only way out and Close clears Chan_Name, the list is empty again before the next
            // tap. For package "Gold" at price "299" the title reads "Channel List" and, on the
            // next line, "(Gold-299 " followed by the rs string and ")".
            holder.showdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("chaneellist is" + datalist.get(position).getChannellist());
                    try {
                        JSONArray ar = new JSONArray(datalist.get(position).getChannellist().toString());
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject c = ar.getJSONObject(i);
                            Chan_Name.add(c.getString("channel_name"));
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(BrowseDthPlan.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View getViewChannel = inflater.inflate(R.layout.channellist, null);
                        builder.setView(getViewChannel);
                        builder.setCancelable(false);
                        builder.setTitle("Channel List   " + "\n" + "(" + datalist.get(position).getPackagename()
                                + "-" + datalist.get(position).getPrice() + " " + getString(R.string.rs) + ")");
                        ListView list = (ListView) getViewChannel.findViewById(R.id.listView1);
                        // The adapter wraps Chan_Name itself, so clearing it on Close empties the
                        // list this dialog was built on.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, Chan_Name);
                        list.setAdapter(adapter);
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Chan_Name.clear();
                            }
                        });
                        builder.show();

                        System.out.println("new channelname" + Chan_Name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
            // The button text is the raw package_price without an "Rs " prefix, so it is passed on
            // unchanged. BrowsePrice.setId must already have registered the target field, and ctx
            // is this activity, which finish() closes.
            holder.dthprice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    BrowsePrice.setPrice(holder.dthprice.getText().toString());
                    ((Activity) ctx).finish();
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    // Messages containing "Toast" are shown from their first space on; anything else is logged
    public void showToast(final String toast) {
        // Posted to the UI thread because the worker thread calls this, and a Toast must be
        // created there.
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // For "Toast No DTH Plans Found", indexOf(' ') is 5, so the toast shows " No
                    // DTH Plans Found" with its leading space.
                    String str = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, str, Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
