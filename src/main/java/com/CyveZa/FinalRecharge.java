/*
 * Shows the outcome of a recharge. It reads the amount, number, type, operator and promo values
 * from the intent extras and builds an RSTATUS query URL with the stored user id. That URL is
 * fetched on a worker thread through GetResponce. The response text, or a network-error message,
 * goes into message, and rechargeSuccess fills the labels on the UI thread and closes the busy
 * dialog. OK and Back both start HomeActivity and finish this screen.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class FinalRecharge extends Activity
{
	TextView mobile, amount, type, status;
	Context context = this;
	HashMap<String, String> hashMap;
	Button ok_btn;
	String Ntype, history_id, Amount, mobileno, promoamt,promotype,promoCode;
	String message = "";
	String userid;
	private Dialog dialog;
	String op_name;
	TextView opretor;
	String circle,optr;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalrrecharge);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);

		userid = (this.getSharedPreferences("LoginPrefs", MODE_PRIVATE).getString("userid", "")).toString();
		mobile = (TextView) findViewById(R.id.mobile);
		amount = (TextView) findViewById(R.id.amount);
		type = (TextView) findViewById(R.id.type);
		status = (TextView) findViewById(R.id.status);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		opretor = (TextView) findViewById(R.id.opretor);

		System.out.println("finalrecharge ");
		Bundle extras = getIntent().getExtras();
		// The amount arrives under "rcamt", not "amount".
		Amount = extras.getString("rcamt");
		history_id = extras.getString("history_id");
		mobileno = extras.getString("number");
		Ntype = extras.getString("type");
		promoamt = extras.getString("promoamt");
		op_name = extras.getString("op_name");
		promoCode = extras.getString("promoCode");
		promotype = extras.getString("promotype");
		// Segments are joined with %20, an encoded space: RSTATUS, user id, history id, a literal
		// 0, promo type, promo code, promo amount. A missing extra is concatenated as the text
		// "null".
		String urlstring = getString(R.string.domain_name) + "?from=123&message=6%20RSTATUS%20" + userid + "%20" +history_id+ "%200%20"+promotype+"%20"+promoCode+"%20" +promoamt;


		System.out.println("welcome.... ");

		dialog.show();
		final ArrayList<String> data = new ArrayList<>();
		data.add(urlstring);
		new Thread() {
			@Override
			public void run() {
				try {
					// The same one-element list is passed as both arguments. get() blocks the
					// worker thread until the response arrives, and any failure is replaced by a
					// fixed message.
					message = new GetResponce(FinalRecharge.this, data, data).execute().get();
				} catch (Exception e) {
					message = "Network Error Try Again";
				}
				// message is written before this post, so rechargeSuccess reads the final value on
				// the UI thread.
				runOnUiThread(new Runnable() { public void run() { rechargeSuccess(); } });
			}
		}.start();
		ok_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(FinalRecharge.this, HomeActivity.class);
				startActivity(intent);
				finish();

			}
		});

	}

	private void rechargeSuccess()
	{

		mobile.setText(mobileno);
		amount.setText(Amount);
		type.setText(Ntype);
		status.setText(message);
		opretor.setText(op_name);
		dialog.dismiss();
	}

	@Override
	public void onBackPressed()
	{
		// Home is started and this screen finished before the default back handling runs.
		Intent home=new Intent(this, HomeActivity.class);
		startActivity(home);
		finish();
		super.onBackPressed();
	}
}
