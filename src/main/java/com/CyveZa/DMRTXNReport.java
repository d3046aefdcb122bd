/*
 * Loads the logged-in user's transaction list from a server and shows each transaction as a row in
 * a list. onCreateView reads login preferences, wires the views and a date picker, then calls
 * fetchData. fetchData sends the request through GetResponce, waits for it on a worker thread,
 * then parses the JSON on the UI thread into six parallel string lists. setList joins those lists
 * into RechargeData rows and gives them to ListViewAdapter. The parallel lists, arraylist, the
 * no-record view and the spinner dialog are fragment state shared by these steps.
 */
package com.CyveZa;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMRTXNReport extends Fragment {
	ArrayList<String> data;
	ListView list;
	ListViewAdapter adapter;
	/**
	 * The six lists are parallel: index i in every list belongs to the same transaction, so they
	 * must stay the same length, because setList reads all six at each index of nm.
	 */
	ArrayList<String> nm = new ArrayList<String>();
	ArrayList<String> transid = new ArrayList<String>();
	ArrayList<String> amt = new ArrayList<String>();
	ArrayList<String> imps = new ArrayList<String>();
	ArrayList<String> charge = new ArrayList<String>();
	ArrayList<String> dt = new ArrayList<String>();
	SharedPreferences settings;
	private Dialog dialog;
	String userid;
	DatePicker picker;
	TextView editsearch;
	LinearLayout searchlayout;
	/**
	 * Rows given to the adapter, rebuilt from the parallel lists after each successful parse.
	 */
	ArrayList<RechargeData> arraylist = new ArrayList<RechargeData>();
	RelativeLayout norecord;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dmrtxnreport, container, false);
		
		SharedPreferences sh = getActivity().getSharedPreferences(
				getString(R.string.sharedlogin), Context.MODE_PRIVATE);

		// Falls back to an empty string when no userid is stored.
		userid = sh.getString("userid", "").toString();

		list=(ListView)view.findViewById(R.id.list_search);
		// Non-cancelable spinner dialog, dismissed by setList and by the failure branches of
		// fetchData.
		dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		dialog.setCancelable(false);

		searchlayout = (LinearLayout) view.findViewById(R.id.lll);

		editsearch = (TextView) view.findViewById(R.id.serch_et);

		// Uses the platform fragment manager because DatePickerFragment extends
		// android.app.DialogFragment, not the androidx one; the chosen date only fills the search
		// field.
		searchlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getActivity().getFragmentManager(), "datePicker");
			}
		});

		norecord = (RelativeLayout)view.findViewById(R.id.norecord);

		fetchData();
		return view;
	}
	/**
	 * Static nested fragment so the system can recreate it; onDateSet finds the search field
	 * through the hosting activity.
	 */
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// month from the picker is zero-based
			((TextView) getActivity().findViewById(R.id.serch_et)).setText(String.valueOf(day) + "/" + String.valueOf(month + 1)
					+ "/" + String.valueOf(year));
		}
	}
	private void fetchData() {
		settings = getActivity().getSharedPreferences(
				getString(R.string.sharedlogin), Context.MODE_PRIVATE);
		
		String devip = settings.getString("devip", "").toString();
		String devid = settings.getString("devid", "").toString();
		String mcode = settings.getString("mcode", "").toString();
		ArrayList<String> value = new ArrayList<String>();
		ArrayList<String> key = new ArrayList<String>();
		
		// key holds the values and value holds the parameter names, paired by index: "url" with
		// the domain, "OPERATIONNAME" with "dmrmytranlist", then mcode, deviceid and loginip; both
		// lists must keep the same order.
		key.add(getString(R.string.domain_name));
		key.add("dmrmytranlist");
		key.add(mcode);
		key.add(devid);
		key.add(devip);
		
		value.add("url");
		value.add("OPERATIONNAME");
		value.add("mcode");
		value.add("deviceid");
		value.add("loginip");
		
		final GetResponce gr = new GetResponce(getActivity(),value,key);
		// Captured before the thread starts, because the fragment may be detached by the time the
		// reply arrives; isAdded below then skips touching its views.
		final FragmentActivity activity = getActivity();
		gr.execute();
		
		// The reply is awaited on a worker thread, so the screen stays free, and is then read on
		// the UI thread, where get() returns at once.
		new Thread() {
			public void run() {
				try {
					gr.get();
				} catch (InterruptedException | ExecutionException e) {
					// Reported by get() on the UI thread below.
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (!isAdded()) return;
						try {
							
							// An exception from the task surfaces here as ExecutionException.
							final String s = gr.get().toString();
							
							// A reply containing "Toast" is shown to the user; any other reply is
							// only logged.
							showToast(s);
							
							JSONObject data=new JSONObject(s);
							JSONArray array=data.getJSONArray("dmrmytranlist");
							// Cleared before parsing, so a repeated fetch replaces the rows
							// instead of adding to them.
							nm.clear();
							amt.clear();
							charge.clear();
							transid.clear();
							imps.clear();
							dt.clear();
							arraylist.clear();
							
							// Only the first element's ResponseCode decides success for the whole list; an empty
							// array throws JSONException here and the 'no record' view is shown.
							JSONObject object=array.getJSONObject(0);
							
							// Any ResponseCode containing the digit 1 counts as success, for
							// example "1" or "10".
							if(object.getString("ResponseCode").contains("1")){
								norecord.setVisibility(View.GONE);
								for (int i = 0; i < array.length(); i++) {
									// A missing field in any element throws JSONException, so
									// setList is not reached and the no-record view is shown
									// instead.
									JSONObject obj=array.getJSONObject(i);
									nm.add(obj.getString("name"));
									amt.add(obj.getString("amount"));
									charge.add(obj.getString("Charges"));
									transid.add(obj.getString("TxnId"));
									imps.add(obj.getString("IMPSref"));
									dt.add(obj.getString("Createdate"));
								}
								
								setList();
								
							} else {
								dialog.dismiss();
								if (object.getString("ResponseStatus").contains(
										"Your account not active")) {
									showToast("Toast Other Device Is Logged Please Login Again !!");
				
									// Sends the user to the Login screen.
									Intent in = new Intent(getActivity(), Login.class);
									startActivity(in);
								} else if (object.getString("ResponseStatus").equals(
										"No Record Found")) {
									norecord.setVisibility(View.VISIBLE);
								}
								else
								{
									// Other statuses hide the no-record view and leave the current
									// list unchanged.
									norecord.setVisibility(View.GONE);
								}
							}
						
						} catch (InterruptedException e) {
							
							showToast("Toast InterruptedException");
							
						} catch (ExecutionException e) {
							
							showToast("Toast ExecutionException");
							
						} catch (JSONException e) {
							
							e.printStackTrace();
							norecord.setVisibility(View.VISIBLE);
							dialog.dismiss();
							
						}
					}
				});
			}
		}.start();
		
		
	}
	public void showToast(String result) {
		if (result.contains("Toast")) {
			// Shows the text from the first space onward, space included: "Toast
			// ExecutionException" becomes " ExecutionException".
			String toastmsg = result.substring(result.indexOf(" "));
			Toast.makeText(getActivity(), toastmsg, Toast.LENGTH_SHORT).show();
		} else {
			Log.d("result", result);
		}
	}
	public void setList() {
		for (int i = 0; i < nm.size(); i++) {
			// The argument order (name, transid, amt, imps, dt, charge) must match the
			// RechargeData constructor, which differs from its field order.
			RechargeData data = new RechargeData(nm.get(i),transid.get(i),amt.get(i),imps.get(i),dt.get(i),charge.get(i));
			arraylist.add(data);
		}

		// setList itself does not clear arraylist, so calling it again without fetchData would
		// append duplicate rows.
		if (arraylist.size() == 0){
			norecord.setVisibility(View.VISIBLE);
		}
		else{
			norecord.setVisibility(View.GONE);
		}
		
		// A new adapter is built on each call, holding the same arraylist instance.
		adapter = new ListViewAdapter(getActivity(), arraylist);
		list.setAdapter(adapter);
		dialog.dismiss();
	}
	/**
	 * Serves rows from the list given to its constructor; getCount, getItem and getView all read
	 * datalist.
	 */
	class ListViewAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater inflater;
		private List<RechargeData> datalist = null;
		private ArrayList<RechargeData> arraylist;

		/**
		 * datalist keeps a reference to the caller's list, so later changes to it show up in the
		 * adapter.
		 */
		public ListViewAdapter(Context context,
				List<RechargeData> mainlistAdd) {
			mContext = context;
			datalist = mainlistAdd;
			inflater = LayoutInflater.from(mContext);
			this.arraylist = new ArrayList<RechargeData>();
			this.arraylist.addAll(mainlistAdd);
		}

		public class ViewHolder {
			TextView nm, amount, trans,charg,imps,dt;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public RechargeData getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, since rows carry no numeric key.
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
				// A new row view is inflated on every call and the recycled view argument is
				// replaced, so the holder is always freshly bound.
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.txnreportlayout, null);
				holder.nm = (TextView) view.findViewById(R.id.to);
				holder.amount = (TextView) view.findViewById(R.id.acno);
				holder.charg = (TextView) view.findViewById(R.id.chrg);
				holder.trans = (TextView) view.findViewById(R.id.transid);
				holder.dt = (TextView) view.findViewById(R.id.date);
				holder.imps = (TextView) view.findViewById(R.id.impsno);
				
				view.setTag(holder);
			
			// Each call reads the row at position from datalist and copies its six strings into
			// the row's text views.
			holder.nm.setText(datalist.get(position).getName());
			holder.trans.setText(datalist.get(position).getTran());
			holder.dt.setText(datalist.get(position).getDate());
			holder.amount.setText(datalist.get(position).getAmt());
			holder.charg.setText(datalist.get(position).getcharge());
			holder.imps.setText(datalist.get(position).getImps());
			
			return view;
		}

		
	}
	/**
	 * Immutable holder for one transaction's six display strings.
	 */
	public class RechargeData {

		private String name;

		private String trans;

		private String date;
		private String charge;
		private String amt,impsno;

		/**
		 * Parameters are taken in the order name, transid, amt, imps, dt, chrg and stored under
		 * fields of differing names, for example dt into date and imps into impsno.
		 */
		public RechargeData(String name,String transid, String amt,String imps, String dt, String chrg) {
			this.name = name;
			this.date = dt;
			this.charge=chrg;
			this.trans = transid;
			this.amt = amt;
			this.impsno =imps;

		}

		public String getName() {
			return name;
		}

		public String getAmt() {
			return amt;
		}

		public String getTran() {
			return trans;
		}

		public String getDate() {
			return date;
		}
		public String getImps(){
			return impsno;
		}
		/**
		 * Returns the charge string stored from the chrg constructor argument.
		 */
		public String getcharge(){
			return charge;
		}

	}

	}
