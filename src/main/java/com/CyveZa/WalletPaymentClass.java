/*
 * Builds a payment-gateway fund-transfer URL from the amount and history id given at construction,
 * plus login details read from the "LoginPrefs" preferences, and hands it to WalletWebview in a
 * HashMap extra. The constructor prepares a spinner dialog. SendAtom then shows it, fills date,
 * returnUrl, userid and emailid, escapes spaces, starts the activity and dismisses the dialog, all
 * in one call. The userid passed to the constructor is replaced by the preferences value when
 * SendAtom runs.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class WalletPaymentClass {
	Context context;
	String Amount;
	String emailid;
	String userid;
	private Dialog dialog;
	String history_id;
	String xmlURL="";
	String xmlttype="";
	String xmltempTxnId="";
	String xmltoken="";
	String xmltxnStage="";
	String vVenderURL;
	String returnUrl;
	String date;
	public WalletPaymentClass(){}
	public WalletPaymentClass(Context context, String userid2, String amount,String id)
	{
		this.context = context;
		this.userid =userid2;
		this.Amount=amount;
		this.history_id=id;
		

		// The dialog is built here so SendAtom can show it, so the context must be able to host a
		// themed Dialog and start an activity.
		dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
	}
	

	private String getReturnUrl() {
		// history_id is both the gateway txnid and the id in this return URL, which ties the
		// returned result to the same transaction.
		return  "http://payreturn.example/APISMS/pgreturn.aspx?id="+history_id;
	}

	private String getDate() {
		Calendar calendar = Calendar.getInstance();
		// Gives day/month/year, a space, then 24-hour time; that space becomes %20 once the URL is
		// built.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return simpleDateFormat.format(calendar.getTime());
	}
	/**
	 * Shows the spinner, builds vVenderURL and opens it in WalletWebview.
	 */
	public void SendAtom()
	{
		dialog.show();
		
		date=getDate();
		returnUrl=getReturnUrl();
		
		SharedPreferences preferences = context.getSharedPreferences("LoginPrefs",context.MODE_PRIVATE);
		// The stored userid overrides the constructor argument, and a missing key gives "".
		userid= preferences.getString("userid", "").toString();
		emailid=preferences.getString("emailid", "").toString();
		
		// Values are joined without URL encoding, and the return URL's own query string is
		// embedded as it stands.
		vVenderURL="https://payment.atomtech.in/paynetz/epi/fts?login=MERCHANT_ID&pass=MERCHANT_PASSWORD&ttype=NBFundTransfer&prodid=PRODUCT_ID&amt="+Amount+"&txncurr=INR&txnscamt=0&" +
				"clientcode=007&txnid="+history_id+"&date="+date+"&udf2="+emailid+"&udf3="+userid+"&custacc=1234567890&ru="+returnUrl; 
		// The regex is a single literal space, so only spaces are escaped, e.g. the gap in the
		// date becomes %20.
		vVenderURL=vVenderURL.replaceAll(" ","%20");

		// HashMap is Serializable, which lets it travel as the "map" extra.
		HashMap<String, String> map = new HashMap<>();
		map.put("url", vVenderURL);
		map.put("history_id", history_id);
		map.put("amount", Amount);
		map.put("userid", userid);
		Intent intent = new Intent(context, WalletWebview.class);
		intent.putExtra("map", map);
		context.startActivity(intent);
		dialog.dismiss();
	}
}
