/*
 * Shows a list of sub-issues for the help category passed in the "val" extra and sends a support
 * request for whichever item the user taps. onCreate fills the shared data list from that extra
 * and binds MyAdapter to it. The item click listener opens a query dialog titled with the chosen
 * item. Submitting sends the category, the item as subcategory and the typed query through
 * GetResponce on a worker thread. The reply is handled the same way as in Help, and showToast
 * posts feedback to the UI thread.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its category once in onCreate and keeps the list in a field that both the adapter and the
 * click listener index by position.
 */
public class Helpsupport extends MainActivity {
    ListView lv;
    TextView title;
    /**
     * The raw "val" extra. It is sent unchanged as the request's category, so the server receives
     * "recharge" or "transfermoney" rather than a display label.
     */
    String cate;
    Context ctx=this;
    private Dialog dialog;
    SharedPreferences settings;
    /**
     * Item labels in display order. Row i in the ListView shows data.get(i), so the adapter and
     * the click handler must agree on this list.
     */
    ArrayList<String> data=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_helpsupport, null, false);
        drawer.addView(contentView, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setTitle("Help");
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        lv=(ListView)findViewById(R.id.listsolu);
        title=(TextView)findViewById(R.id.title);
        // Assumes the launching intent carries extras with a "val" string, as Help's startActivity
        // calls supply.
        Intent i=getIntent();
        Bundle b=i.getExtras();
        cate=b.getString("val");
        // Both checks use contains and do not exclude each other, so a value containing both words
        // would append both lists. A value matching neither leaves the list empty and sets no
        // adapter.
        if(cate.contains("recharge")){
            data.add("Prepaid");
            data.add("Postpaid");
            data.add("DataCard");
            data.add("DTH");
            data.add("Landline");
            data.add("Electricity");
            data.add("Gas");
            data.add("Insurence");
            title.setText("Which of these  services did you try ?");
            lv.setAdapter(new MyAdapter());
        }
        if(cate.contains("transfermoney")){
            data.add("Not able to transfer/receive Promo Balance");
            data.add("Facing problem to wallet to bank transfer");
            data.add("My issue is not listed above");
            title.setText("Are you facing one of these problem ?");
            lv.setAdapter(new MyAdapter());
        }
        // The listener is bound even when no adapter was set; with an empty list no item can be
        // tapped.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                final Dialog dialogHelp=new Dialog(Helpsupport.this,R.style.Theme_Dialog2);
                dialogHelp.setContentView(R.layout.customdialoghelp);
                final EditText detail=(EditText)dialogHelp.findViewById(R.id.query);
                TextView tv=(TextView)dialogHelp.findViewById(R.id.tv_cat);
                Button ok=(Button)dialogHelp.findViewById(R.id.bt_ok);
                Button cancle=(Button)dialogHelp.findViewById(R.id.bt_cancle);
                // The final position i captured here is reused inside the OK handler to pick the
                // subcategory.
                tv.setText(data.get(i));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String query=detail.getText().toString();
                        if(query.equals("")){
                            Toast.makeText(getApplicationContext(),"Please Enter Your Query",Toast.LENGTH_SHORT).show();
                        }else {
                            settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                            String loginip = settings.getString("devip", "").toString();
                            String devid = settings.getString("devid", "").toString();
                            String mcode = settings.getString("mcode", "").toString();

                            // request parameter names and their values
                            final ArrayList<String> key = new ArrayList<String>();
                            // This local list shadows the field, so the selected label below has
                            // to be reached as Helpsupport.this.data.
                            final ArrayList<String> data = new ArrayList<String>();

                            data.add(getString(R.string.domain_name));
                            data.add("help");

                            data.add(mcode);
                            data.add(devid);
                            data.add(loginip);
                            // Unlike Help, the category is the raw extra and the subcategory is
                            // the tapped label, for example "recharge" and "DTH" for the fourth
                            // recharge row.
                            data.add(cate);
                            data.add(Helpsupport.this.data.get(i));
                            data.add(query);

                            key.add("url");
                            key.add("OPERATIONNAME");
                            key.add("mcode");
                            key.add("deviceid");
                            key.add("loginip");
                            key.add("category");
                            key.add("subcategory");
                            key.add("detail");

                            // Only logged, unless the query text contains "Toast".
                            showToast("key=" + key + "data=" + data);
                            dialog.show();
                            Thread csh = new Thread() {
                                @Override
                                public void run() {

                                    GetResponce go = new GetResponce(ctx, key, data);
                                    try {
                                        String result = go.execute().get().toString();
                                        showToast(result);
                                        final JSONObject obj = new JSONObject(result);
                                        final JSONArray offrs = obj.getJSONArray("help");
                                        JSONObject o = offrs.getJSONObject(0);
                                        // Same success rule as Help: any ResponseCode containing
                                        // the digit 1 counts as success.
                                        if (o.getString("ResponseCode").contains("1")) {
                                            showToast("Toast " + o.getString("ResponseStatus"));
                                            dialog.dismiss();
                                            dialogHelp.dismiss();

                                        } else {
                                            dialog.dismiss();
                                            dialogHelp.dismiss();
                                            // An inactive account sends the user to Login; any
                                            // other failure status is shown as a toast.
                                            if (o.getString("ResponseStatus").contains("Your account not active")) {
                                                showToast("Toast Other Device Is Logged Please Login Again !!");
                                                startActivity(new Intent(getApplicationContext(), Login.class));
                                            } else {
                                                showToast("Toast " + o.getString("ResponseStatus"));
                                            }

                                        }

                                    } catch (InterruptedException e) {
                                        // The spinner closes, but the query dialog stays open with
                                        // its text intact.
                                        showToast("Toast " + "InterruptedException");
                                        dialog.dismiss();
                                    } catch (ExecutionException e) {
                                        showToast("Toast " + "ExecutionException");
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast("Toast " + "JSONException");
                                        dialog.dismiss();
                                    }

                                }
                            };
                            csh.start();
                        }
                    }
                });
                dialogHelp.show();
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel also dismisses the shared spinner, which has no effect when the
                        // spinner is not showing.
                        dialog.dismiss();
                        dialogHelp.dismiss();
                    }
                });
            }
        });

    }
    // Messages starting with "Toast" are shown to the user, everything else is only logged
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same routing as Help.showToast: text containing "Toast" is shown from its first
                // space onward, and everything else is logged.
                if (toast.contains("Toast")) {
                    String toasts = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, toasts, Toast.LENGTH_SHORT).show();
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
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Renders data as single-text rows. Only getCount and getView are used for display; getItem
     * and getItemId return placeholders because clicks read data by position directly.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
            // A new row is inflated for every position and the recycled view argument is ignored,
            // so each call costs one inflation.
            View vi = inflater.inflate(R.layout.dockslistlayout, null); // create and inflate the layout
            TextView tv=(TextView)vi.findViewById(R.id.tvitems);
            tv.setText(data.get(i));
            return vi;
        }
    }
}
