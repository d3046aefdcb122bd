/*
 * Shows a fragment tab with an amount field and a button. It reads "mob" and "Memberid" from
 * LoginPrefs, but a click only checks that an amount was entered and then toasts that the payment
 * gateway is not active. The context is kept in a static field that is set in onCreateView and
 * cleared in onDestroyView. showToast posts to the UI thread and displays only messages that
 * contain "Toast", logging the rest.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class WalletTabAddFund extends Fragment {
	EditText amount;
	String userid;
	String memberid;
	private Dialog dialog;
	/**
	 * Static, so it is shared by every instance of this fragment.
	 */
	static Context context;
	String membertype;
	Button requestcash_btn;
	static String result;
	TextView user;
	static String walletHistory_id;
	Button wallet_btn;
	String amt;
	String useridd;
	String history_id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myFragmentView = inflater.inflate(R.layout.tab1, container, false);
		user = (TextView)myFragmentView.findViewById(R.id.user);
		amount = (EditText)myFragmentView.findViewById(R.id.amount);
		wallet_btn=(Button)myFragmentView.findViewById(R.id.wallet_btn);
		
		context = getActivity();
		
		dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		
		SharedPreferences prefs = context.getSharedPreferences(
				"LoginPrefs", context.MODE_PRIVATE);
		// userid holds the "mob" preference, not a "userid" value.
		userid = prefs.getString("mob", "").toString();
		
		memberid=prefs.getString("Memberid", "").toString();
		
		wallet_btn.setOnClickListener(new View.OnClickListener() {
			
		
			@Override
			public void onClick(View v) {
				// Empty input fails the length test; the second test compares references with !=.
				if (amount.getText().length() != 0
						&& amount.getText().toString() != "") {
					amt = amount.getText().toString();
					Toast.makeText(getActivity(),"Payment Gateway Not Active yet!!!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Enter Amount", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		return myFragmentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared only while it still points at this fragment's activity, so a context stored by a
		// newer instance is kept.
		if (context == getActivity()) {
			context = null;
		}
	}

	public void showToast(final String toast)
	{
		// Uses getActivity() at call time, so the fragment must still be attached.
		getActivity().runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				if(toast.contains("Toast"))
				{
					// The text from the first space onward is shown, e.g. "Toast Enter Amount"
					// gives " Enter Amount". A "Toast" message with no space makes indexOf return
					// -1, and substring then throws.
					String txt = toast.substring(toast.indexOf(' '));
					Toast.makeText(getActivity(),txt, Toast.LENGTH_SHORT).show();
				}
				else
					{ Log.d("result", toast); }
			}
		});
	}	
	
}
