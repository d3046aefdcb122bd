/*
 * Loads the DTH plans for one operator from the server and shows them in four duration tabs (1, 3,
 * 6 and 12 months). onCreate clears the shared static lists, builds the tabs and pager, shows a
 * spinner dialog and calls downloadData. downloadData waits for the response on a background
 * thread, sorts each plan's prices into the matching base or add-on list, and then calls setList.
 * setList puts a fresh adapter on the pager from the UI thread. The tab fragments, such as
 * Threemonthdth, read these static lists when their views are built, so the lists must be filled
 * before the pages are built again.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabPagerDthActivity extends MainActivity {

    /**
     * Each list holds maps with the keys Validity, Description and Price. They are static so the
     * tab fragments can read them without a reference to this activity, and they outlive any one
     * activity instance, which is why onCreate clears them.
     */
    public static ArrayList<HashMap<String, String>> listonemonth = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> listthreemonth = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> listsixmonth = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> listtwelvemonth = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> listaddononemonth = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> listaddonthreemonth = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> listaddonsixmonth = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> listaddontwelvemonth = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> show_list = new ArrayList<HashMap<String, String>>();
    String useridd;
    String op_code, membertype,circle_code,op_name,circle_name;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * The order of these labels must match the page positions 0 to 3 in TabsPagerDthAdapter,
     * because taps and swipes are linked only by index.
     */
    private String[] tabs = {" 1 Month  ", " 3 Month   ", " 6 Month   ", " 12 Month   "};
    private TabsPagerDthAdapter mAdapter;

    Context ctx = this;
    /**
     * Spinner that stays open from onCreate until the background thread in downloadData finishes.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //  Inflating Drawer Content (Coustom)

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into the inherited drawer rather than set with setContentView, so
        // the drawer must already be set by super.onCreate, or the next line fails.
        View child = inflater.inflate(R.layout.activity_tab_pager, null, false);

        // Index 0 makes this view the drawer's main content, beneath the sliding panel.
        drawer.addView(child, 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


//  Adding Material Icon in Action Bar

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        getSupportActionBar().setTitle("DTH Plans");

        // Note that this reads "LoginPrefs", while downloadData reads its device values from a
        // different preferences file named by R.string.sharedlogin.
        SharedPreferences ShardPref = getSharedPreferences("LoginPrefs", MODE_PRIVATE);

        useridd = ShardPref.getString("userid", "").toString();
        membertype = ShardPref.getString("membertype", "").toString();
        // The operator code is passed through as "operatorid" in the request. It is null if the
        // launching intent lacks the extra.
        op_code = getIntent().getStringExtra("operatorcode");

        // Because the lists are static, opening this screen a second time would otherwise append
        // the new plans after the old ones.
        listonemonth.clear();
        listthreemonth.clear();
        listsixmonth.clear();
        listtwelvemonth.clear();
        listaddononemonth.clear();
        listaddonthreemonth.clear();
        listaddonsixmonth.clear();
        listaddontwelvemonth.clear();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Adding Tabs

        for (String tab_name : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab_name));
        }

        //Initialising the tablayout
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(Color.BLACK);

        // Unselected tabs are dark grey and the selected tab takes the app's primary colour.
        // parseColor needs R.string.primarycolor to hold a colour string such as "#RRGGBB".
        tabLayout.setTabTextColors(Color.DKGRAY, Color.parseColor(getString(R.string.primarycolor)));


        //Initialising ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new TabsPagerDthAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        // Adding onTabSelectedListener to swipe views
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The dialog is shown before the download starts and is dismissed at the end of the worker
        // thread in downloadData.
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.show();
        downloadData();
    }

    /**
     * The request is built as two parallel lists: key.get(i) names data.get(i). For example,
     * position 1 pairs "OPERATIONNAME" with "dthplandata", so both lists must be added to in the
     * same order.
     */
    private void downloadData() {
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        final ArrayList<Object> key = new ArrayList<Object>();
        final ArrayList<Object> data = new ArrayList<Object>();
        String domainname = getString(R.string.domain_name);


        data.add(domainname);
        data.add("dthplandata");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(op_code);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("operatorid");
        // The work runs on its own thread because execute().get() below blocks until the response
        // arrives, and the UI thread must not wait on it.
        new Thread() {
            public void run() {
                GetResponce responce = new GetResponce(ctx, key, data);
                try {
                    // This waits for the request's result and turns it into a string for parsing.
                    String res1 = responce.execute().get().toString();
                    // The raw response only reaches the log under the tag "result", unless it
                    // contains the word "Toast", in which case showToast shows it instead.
                    showToast(res1);
                    JSONObject json = new JSONObject(res1);
                    // The expected shape is {"records": {"Plan": [...], "Add-On Pack": [...]}}. A
                    // missing "records" or "Plan" throws JSONException and ends with the "Unable
                    // to load plans" toast.
                    json = json.getJSONObject("records");

                    JSONArray plan = json.getJSONArray("Plan");
                    for (int i = 0; i < plan.length(); i++) {
                        JSONObject planJO = plan.getJSONObject(i);
                        // rs maps duration labels to prices, so one plan can land in several
                        // lists. For example, rs {"1 MONTHS":"250","3 MONTHS":"700"} adds the same
                        // name and description to listonemonth with Price 250 and to
                        // listthreemonth with Price 700.
                        JSONObject rs = planJO.getJSONObject("rs");

                        if (rs.has("1 MONTHS")) {
                            HashMap<String, String> lst = new HashMap<String, String>();
                            lst.put("Validity", planJO.optString("plan_name"));
                            lst.put("Description", planJO.optString("desc"));
                            lst.put("Price", rs.optString("1 MONTHS"));
                            listonemonth.add(lst);
                        }
                        if (rs.has("3 MONTHS")) {
                            HashMap<String, String> lst = new HashMap<String, String>();
                            lst.put("Validity", planJO.optString("plan_name"));
                            lst.put("Description", planJO.optString("desc"));
                            lst.put("Price", rs.optString("3 MONTHS"));
                            listthreemonth.add(lst);
                        }
                        if (rs.has("6 MONTHS")) {
                            HashMap<String, String> lst = new HashMap<String, String>();
                            lst.put("Validity", planJO.optString("plan_name"));
                            lst.put("Description", planJO.optString("desc"));
                            lst.put("Price", rs.optString("6 MONTHS"));
                            listsixmonth.add(lst);
                        }
                        // The twelve-month tab is fed from the "1 YEAR" label, not from a "12
                        // MONTHS" key.
                        if (rs.has("1 YEAR")) {
                            HashMap<String, String> lst = new HashMap<String, String>();
                            lst.put("Validity", planJO.optString("plan_name"));
                            lst.put("Description", planJO.optString("desc"));
                            lst.put("Price", rs.optString("1 YEAR"));
                            listtwelvemonth.add(lst);
                        }
                    }
                    // Add-on packs are optional. When they are absent, the add-on lists stay empty
                    // and the fragments hide their add-on section.
                    if (json.has("Add-On Pack")) {
                        JSONArray add_on_pack = json.getJSONArray("Add-On Pack");
                        for (int i = 0; i < add_on_pack.length(); i++) {
                            JSONObject planJO = add_on_pack.getJSONObject(i);
                            JSONObject rs = planJO.getJSONObject("rs");
                            if (rs.has("1 MONTHS")) {
                                HashMap<String, String> lst = new HashMap<String, String>();
                                lst.put("Validity", planJO.optString("plan_name"));
                                lst.put("Description", planJO.optString("desc"));
                                lst.put("Price", rs.optString("1 MONTHS"));
                                listaddononemonth.add(lst);
                            }
                            if (rs.has("3 MONTHS")) {
                                HashMap<String, String> lst = new HashMap<String, String>();
                                lst.put("Validity", planJO.optString("plan_name"));
                                lst.put("Description", planJO.optString("desc"));
                                lst.put("Price", rs.optString("3 MONTHS"));
                                listaddonthreemonth.add(lst);
                            }
                            if (rs.has("6 MONTHS")) {
                                HashMap<String, String> lst = new HashMap<String, String>();
                                lst.put("Validity", planJO.optString("plan_name"));
                                lst.put("Description", planJO.optString("desc"));
                                lst.put("Price", rs.optString("6 MONTHS"));
                                listaddonsixmonth.add(lst);
                            }
                            if (rs.has("1 YEAR")) {
                                HashMap<String, String> lst = new HashMap<String, String>();
                                lst.put("Validity", planJO.optString("plan_name"));
                                lst.put("Description", planJO.optString("desc"));
                                lst.put("Price", rs.optString("1 YEAR"));
                                listaddontwelvemonth.add(lst);
                            }
                        }
                    }


                    // The adapter is only rebuilt on success. After a failure, the tabs keep
                    // whatever the lists held before.
                    setList();
                } catch (InterruptedException e) {
                    // Messages start with "Toast " so that showToast displays them rather than
                    // logging them.
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast Unable to load plans");
                }
                // This runs after success and after each of the three caught failures, so the
                // spinner closes in those cases.
                dialog.dismiss();
            }
        }.start();
    }



    /**
     * showToast can be called from any thread because the work is posted to the UI thread. A
     * message containing "Toast" is shown from its first space onward. For example, "Toast Unable
     * to load plans" shows " Unable to load plans", with the leading space kept. Any other message
     * is only logged.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    int index = toast.indexOf(' ');
                    String toastString = toast.substring(index);
                    Toast.makeText(ctx, toastString, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }

            }
        });
    }


    /**
     * setList is called from the worker thread, so it posts the change. A new adapter makes the
     * pager ask for its pages again, now that the static lists are filled.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter = new TabsPagerDthAdapter(getSupportFragmentManager());
                viewPager.setAdapter(mAdapter);
            }
        });
    }

    /**
     * This only delegates to the inherited back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
