/*
 * Runs a recharge top-up payment page in a WebView and forwards the recharge details to
 * FinalRecharge once the page reaches the top-up return host. onCreate reads the "map" extra and
 * the stored user id, loads the url through gotoPage, shows the spinner, and starts a one-second
 * Timer whose ticks are posted to the main-thread handler to check the WebView's URL.
 * jumpApplication cancels the timer and the dialog before starting the next screen, so the
 * hand-off happens once. On back press, a promo code other than "0" leads to RechargeCancel, which
 * builds and prints a CLEARPROMO request string.
 */
package com.CyveZa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Webview extends Activity {
	/**
	 * Ticks from the Timer thread go through this main-thread handler before they read the
	 * WebView.
	 */
	final Handler handler = new Handler();

	WebView webView;
	Timer timer;
	Activity activity = this;
	private Dialog dialog;
	
	String currentUrl = "";
	String url,history_id,userid;
	/**
	 * Counts poll ticks and is reset to 0 on reaching 10.
	 */
	int i=0;
	HashMap<String, String> hashMap;
	Context context=this;
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);


		dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);

		
		Intent myIntent = getIntent(); // gets the previously created intent
		hashMap = (HashMap<String, String>) myIntent
				.getSerializableExtra("map");
		url = hashMap.get("url");
		history_id = hashMap.get("history_id");
		
		SharedPreferences pref = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
		userid= pref.getString("userid", "").toString();

		
		webView = (WebView) findViewById(R.id.webView);
		timer= new Timer();
		

		gotoPage();

           // Shown right after loading starts, so the spinner is up before the first progress
           // callback arrives.
           dialog.show();
		
		// Checked every second until the page reaches the top-up return host.
		timer.schedule(new TimerTask() { public void run() { handler.post(new Runnable() { public void run() {
			System.out.println("i "+i);
			i++;
			
			currentUrl = webView.getUrl();
			System.out.println("string : " + currentUrl);
			
				if (currentUrl.contains("topup-service.example"))
				{
					System.out.println("Helo appliocation");
					
					// jumpApplication cancels the timer first, so no later tick repeats the
					// hand-off.
					jumpApplication();
				}
				
				else
				{
					// Fires on every tenth tick, about every ten seconds, and then the count
					// starts over.
					if(i==10)
					{
					String URL_STRING_TIME = getString(R.string.domain_name) + "?from=123&message=6%20CHKPAY%20" + userid + "%20" + history_id;
					System.out.println("welcome.... ");
					i=0;
					}
				}
		} }); } }, 1000, 1000);
	}
	
	private void jumpApplication() {
		// Cancelled before anything else, so a tick already queued cannot start FinalRecharge
		// twice.
		timer.cancel();
		if (dialog.isShowing())
			dialog.cancel();
		Intent intent = new Intent(Webview.this,
				FinalRecharge.class);
		intent.putExtra("userid", hashMap.get("userid"));
		intent.putExtra("number", hashMap.get("number"));
		intent.putExtra("type", hashMap.get("type"));
		// The amount extra is taken from the "payamt" key, not from "amount".
		intent.putExtra("amount", hashMap.get("payamt"));
		intent.putExtra("history_id", hashMap.get("history_id"));
		intent.putExtra("promoamt", hashMap.get("promoamt"));
		intent.putExtra("op_name", hashMap.get("op_name"));	
		intent.putExtra("promoCode", hashMap.get("promoCode"));
		intent.putExtra("promotype", hashMap.get("promotype"));
		intent.putExtra("rcamt", hashMap.get("rcamt"));
		
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void gotoPage() {

		WebSettings settings = webView.getSettings();

		settings.setBuiltInZoomControls(true);

		settings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView webView, int progress) {
				try {

					if (!dialog.isShowing())
						dialog.show();
					activity.setTitle("Wait...");
					activity.setTitleColor(Color.parseColor("#047bf9"));
					// Progress of 0 to 100 is scaled to the 0 to 10000 window range, so 60 becomes
					// 6000.
					activity.setProgress(progress * 100);

					// From 90 on, the spinner is hidden and the "Wait..." title is cleared.
					if (progress >= 90) {

						if (dialog.isShowing())
							dialog.cancel();

						activity.setTitle("");
					}
				} catch (Exception e) {

				}
			}
		});

		webView.setWebViewClient(new Callback());

			webView.loadUrl(url);

	}

	public void onBackPressed() {
		// compareTo returns 0 only for an equal string, so any promo code other than "0" takes
		// this path; a missing promoCode key makes the call throw.
		if(hashMap.get("promoCode").compareTo("0")!=0)
	{
			RechargeCancel();
		}
		super.onBackPressed();
		
	}


	private void RechargeCancel() {
		
		// The message carries the user id, promo type and promo code in that order, separated by
		// encoded spaces (%20).
		System.out.println(getString(R.string.domain_name)+"?from=555000111&message=6%20CLEARPROMO%20"+(String)hashMap.get("userid")+"%20"+(String)hashMap.get("promotype")+"%20"+(String)hashMap.get("promoCode"));
		
		String URL_STRING_REST = getString(R.string.domain_name)+"?from=555000111&message=6%20CLEARPROMO%20"+(String)hashMap.get("userid")+"%20"+(String)hashMap.get("promotype")+"%20"+(String)hashMap.get("promoCode");
		
			System.out.println("welcome.... ");
		
		
	}
	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// False keeps every navigation inside this WebView, where the URL poll can see it.
			return (false);
		}
	}
}
