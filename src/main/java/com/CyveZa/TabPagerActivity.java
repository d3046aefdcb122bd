/*
 * Displays recharge plans for one operator and circle under five tabs. onCreate adds its layout
 * into the drawer from MainActivity, reads the operator and circle from the intent, clears the
 * shared static plan lists, builds the tabs and the ViewPager, and calls downloadData.
 * downloadData sends a "bplan1" request on a worker thread and sorts each plan category of the
 * reply into its static list. setList then sets a new pager adapter on the UI thread, and the
 * progress dialog stays up until the worker finishes.
 */
package com.CyveZa;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class TabPagerActivity extends  MainActivity {

	private TabsPagerAdapter mAdapter;
	TabLayout tabLayout;
	ViewPager viewPager;
    /**
     * Tab titles in display order. Tabs and pager pages are linked only by index, through the two
     * listeners below.
     */
    private String[] tabs = { "TOPUP", "FULL TALKTIME", "DATA", "SPECIAL", "ROAMING"};
	Context ctx=this;
	private Dialog dialog;
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	String useridd,membertype,op_name,circle_name,op_code,circle_code;

	// Below are lists use to show In pages accroding to position.
	public static ArrayList<HashMap<String,String>> show_list = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String,String>> show_listtopup = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String,String>> show_listftt = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String,String>> show_listdata = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String,String>> show_listspecial = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String,String>> show_listroaming = new ArrayList<HashMap<String, String>>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams") View contentView
				= inflater.inflate(R.layout.activity_tab_pager, null, false);
		// drawer is the DrawerLayout field from MainActivity. The plan layout is inserted at index
		// 0 before the findViewById calls, so views from activity_tab_pager, such as the tab
		// layout and pager, can be found below.
		drawer.addView(contentView, 0);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		// Example: extras op_name "X" and circle_name "Y" give the title "All Plans ( X , Y )". A
		// missing extra is joined in as "null".
		getSupportActionBar().setTitle("All Plans ( "+getIntent().getStringExtra("op_name")+" , "+getIntent().getStringExtra("circle_name")+" )");

		SharedPreferences sharedPreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
		// getString returns "" for absent keys, so these fields are never null.
		useridd= sharedPreferences.getString("userid","").toString();
		membertype= sharedPreferences.getString("membertype","").toString();

		op_name=getIntent().getStringExtra("op_name");
		circle_name=getIntent().getStringExtra("circle_name");
		// The extras "operator" and "circlepic" are sent as operatorid and circleid in
		// downloadData, so they must be read before that call.
		op_code=getIntent().getStringExtra("operator");
		circle_code=getIntent().getStringExtra("circlepic");
		System.out.println("bplan codes "+op_code +","+"cf"+circle_code);

		// These lists are static and shared, so they are emptied on each launch. Otherwise plans
		// from an earlier operator or circle would remain, and the download would append to them.
		show_listtopup.clear();
		show_listftt.clear();
		show_listdata.clear();
		show_listspecial.clear();
		show_listroaming.clear();

		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		for (String tab_name : tabs) {
			tabLayout.addTab(tabLayout.newTab().setText(tab_name));
		}
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setSelectedTabIndicatorColor(Color.BLACK);
		tabLayout.setTabTextColors(Color.DKGRAY, Color.parseColor(getString(R.string.primarycolor)));
		viewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// Together with the tab listener below, this keeps tab selection and the visible page in
		// step in both directions.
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

		dialog = new Dialog(ctx, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		dialog.show();

		downloadData();
	}

	private void downloadData(){

		dialog.show();
		settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
		// The char and string pieces join into the key "devip". As with devid and mcode, a missing
		// value is sent as "".
		String devip=settings.getString('d'+"e"+'v'+"ip","").toString();
		String devid=settings.getString("devid","").toString();
		String mcode=settings.getString("mcode","").toString();
		final ArrayList<String> key = new ArrayList<>();
		final ArrayList<String> data = new ArrayList<>();
		// Index i of data pairs with index i of key: url with the domain, OPERATIONNAME with
		// "bplan1", then mcode, deviceid, loginip, operatorid, circleid and a fixed planid value.
		data.add(getString(R.string.domain_name));
		data.add("bplan1");
		data.add(mcode);
		data.add(devid);
		data.add(devip);
		data.add(op_code);
		data.add(circle_code);
		data.add("NOBLE");
		key.add("url");
		key.add("OPERATIONNAME");
		key.add("mcode");
		key.add("deviceid");
		key.add("loginip");
		key.add("operatorid");
		key.add("circleid");
		key.add("planid");
		System.out.println("key=" + key + "data=" + data);
		Thread nt = new Thread() {

			public void run() {
				GetResponce gr = new GetResponce(ctx, key, data);
				try {
					// get() blocks this worker until the result is ready and throws the
					// InterruptedException or ExecutionException handled below.
					String res = gr.execute().get().toString();
					// The raw reply normally contains no "Toast", so showToast only logs it.
					showToast(res);
					JSONObject json = new JSONObject(res);
					// getJSONObject throws JSONException when "data" is missing or not an object,
					// which leads to the invalid-response toast.
					JSONObject dataobj = json.getJSONObject("data");
					if(dataobj!=null) {
						// Each known category key fills one list: TOPUP, FTT, data, SPL and ROM go
						// to the topup, ftt, data, special and roaming lists. An absent key leaves
						// its list empty, and other keys are ignored. Each item's details,
						// validity and amount become Description, Validity and Price, and
						// optString gives "" for a missing field.
						if (dataobj.has("TOPUP")) {
							JSONArray jsonArray = dataobj.getJSONArray("TOPUP");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);

								HashMap<String, String> map = new HashMap<>();
								map.put("Description", obj.optString("details"));
								map.put("Validity", obj.optString("validity"));
								map.put("Price", obj.optString("amount"));

								show_listtopup.add(map);
							}
						}
						if (dataobj.has("FTT")) {
							JSONArray jsonArray = dataobj.getJSONArray("FTT");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);

								HashMap<String, String> map = new HashMap<>();
								map.put("Description", obj.optString("details"));
								map.put("Validity", obj.optString("validity"));
								map.put("Price", obj.optString("amount"));

								show_listftt.add(map);
							}
						}
						if (dataobj.has("data")) {
							JSONArray jsonArray = dataobj.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);

								HashMap<String, String> map = new HashMap<>();
								map.put("Description", obj.optString("details"));
								map.put("Validity", obj.optString("validity"));
								map.put("Price", obj.optString("amount"));

								show_listdata.add(map);
							}
						}
						if (dataobj.has("SPL")) {
							JSONArray jsonArray = dataobj.getJSONArray("SPL");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);

								HashMap<String, String> map = new HashMap<>();
								map.put("Description", obj.optString("details"));
								map.put("Validity", obj.optString("validity"));
								map.put("Price", obj.optString("amount"));

								show_listspecial.add(map);
							}
						}
						if (dataobj.has("ROM")) {
							JSONArray jsonArray = dataobj.getJSONArray("ROM");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);

								HashMap<String, String> map = new HashMap<>();
								map.put("Description", obj.optString("details"));
								map.put("Validity", obj.optString("validity"));
								map.put("Price", obj.optString("amount"));

								show_listroaming.add(map);
							}
						}

						// Called only after all five lists are filled, so the pager is rebuilt
						// once with the full data.
						setList();
					}
					else {
						dialog.dismiss();
					}

				} catch (InterruptedException ie) {
					showToast("Toast InterruptedException");
				} catch (ExecutionException ee) {
					showToast("Toast ExecutionException");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("Toast Unable to load plans, invalid response from server");
				}
				// Runs after success and after any caught exception, so the dialog is closed
				// either way.
				dialog.dismiss();
			}

		};
		nt.start();
	}

	/**
	 * Posts to the UI thread. Text containing "Toast" is shown from its first space on, so "Toast
	 * ExecutionException" shows " ExecutionException"; anything else is logged under "result".
	 */
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			public void run() {
				if(toast.contains("Toast")){
					final String ndata=toast.substring(toast.indexOf(' '));
					Toast.makeText(ctx, ndata, Toast.LENGTH_SHORT).show();
				}
				else
					Log.d("result", toast);
			}
		});
	}

	/**
	 * Can be called from the worker thread: runOnUiThread moves the adapter swap onto the UI
	 * thread, where ViewPager changes must happen. The new TabsPagerAdapter replaces the one set
	 * in onCreate.
	 */
	public void setList(){
		runOnUiThread(new Runnable() {
			public void run() {
				mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
				viewPager.setAdapter(mAdapter);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
