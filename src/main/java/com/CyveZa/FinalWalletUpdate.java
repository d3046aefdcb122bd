/*
 * Shows the outcome of a wallet update. It builds a WSTATUS query URL from the user id and history
 * id passed in the intent extras. That URL is fetched on a worker thread through GetResponce, and
 * rechargeSuccess posts the reply, or a network-error message, to the labels on the UI thread. OK
 * goes to MainActivity, while Back goes to HomeActivity.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class FinalWalletUpdate extends Activity
{
	TextView mobile, amount, type, status;
	HashMap<String, String> hashMap;
	Button ok_btn;
	String Ntype, history_id, Amount, mobileno;
	String message = "";
	ProgressDialog pd;
	String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalrrecharge);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));

		mobile = (TextView) findViewById(R.id.mobile);
		amount = (TextView) findViewById(R.id.amount);
		type = (TextView) findViewById(R.id.type);
		status = (TextView) findViewById(R.id.status);
		ok_btn = (Button) findViewById(R.id.ok_btn);

		System.out.println("finalrecharge ");

		Bundle extras = getIntent().getExtras();
		Amount = extras.getString("amount");
		history_id = extras.getString("history_id");
		// Here the user id comes from the extras rather than from LoginPrefs.
		userid = extras.getString("userid");
		mobileno = extras.getString("mobileno");
		Ntype = extras.getString("type");
		// Segments are joined with %20: WSTATUS, user id, history id and a literal 0.
		String urlstring = getString(R.string.domain_name) + "?from=123&message=6%20WSTATUS%20" + userid + "%20" +history_id+ "%200";

		System.out.println(urlstring);
		final ArrayList<String> data = new ArrayList<>();
		data.add(urlstring);
		new Thread() {
			@Override
			public void run() {
				try {
					// The same one-element list is passed as both arguments. get() blocks this
					// worker thread, and any failure becomes a fixed message.
					message = new GetResponce(FinalWalletUpdate.this, data, data).execute().get();
				} catch (Exception e) {
					message = "Network Error Try Again";
				}
				runOnUiThread(new Runnable() { public void run() { rechargeSuccess(); } });
			}
		}.start();
		ok_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(FinalWalletUpdate.this, MainActivity.class);
				startActivity(intent);
				FinalWalletUpdate.this.finish();
			}
		});
	}

	private void rechargeSuccess()
	{
		// The mobile label shows the user id rather than mobileno, and the type label is fixed to
		// "----".
		mobile.setText(userid);
		amount.setText(Amount);
		type.setText("----");
		status.setText(message);
	}

	@Override
	public void onBackPressed()
	{
		// Does not call super.onBackPressed. finish() alone closes this screen after HomeActivity
		// is started.
		Intent home=new Intent(this, HomeActivity.class);
		startActivity(home);
		finish();
	}
}
