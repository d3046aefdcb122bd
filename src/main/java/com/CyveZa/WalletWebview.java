/*
 * Hosts a wallet payment page in a WebView and moves on to FinalWalletUpdate once the page has
 * navigated to the wallet return host. onCreate reads the "map" extra for the url and history id,
 * plus the stored user id, and loads the url through gotoPage. It then starts a one-second Timer
 * whose task is posted to the main-thread handler, so each check reads the WebView's current URL
 * safely. The first matching URL runs jumpApplication and cancels the timer. Back press and
 * destroy also cancel the timer.
 */
package com.CyveZa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WalletWebview extends Activity {
	
	/**
	 * Built on the thread that constructs the activity, so ticks from the Timer's own thread are
	 * posted back here before they touch the WebView.
	 */
	final Handler handler = new Handler();
	Context ctx = this;
	WebView webView;
	Timer timer;
	Activity activity = this;
	private Dialog dialog;
	
	String currentUrl = "";
	String url,history_id,userid;
	/**
	 * Tick counter, raised once per poll and reset on reaching 10, so it cycles through the values
	 * 1 to 10.
	 */
	int i=0;
	HashMap<String, String> hashMap;
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);


		dialog = new Dialog(ctx, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);

		
		Intent myIntent = getIntent(); // gets the previously created intent
		// The caller must put a HashMap under "map"; if it is absent, hashMap is null and the next
		// line throws.
		hashMap = (HashMap<String, String>) myIntent
				.getSerializableExtra("map");
		url = hashMap.get("url");
		history_id = hashMap.get("history_id");
		
		SharedPreferences pref = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
		// Gives an empty string when no user is stored.
		userid= pref.getString("userid", "").toString();

		
		webView = (WebView) findViewById(R.id.webView);
		timer= new Timer();
		

		// Must run after webView is looked up, because gotoPage configures and loads into it.
		gotoPage();


	
		// Checked every second; any exception in this check is swallowed, so the page simply stays open.
		timer.schedule(new TimerTask() { public void run() { handler.post(new Runnable() { public void run() {
		try
		{
			System.out.println("i "+i);
			i++;
			
			currentUrl = webView.getUrl();
			System.out.println("string : " + currentUrl);
			
				if (currentUrl.contains("walletpay.example"))
				{
					System.out.println("Helo appliocation");
					
					jumpApplication();
					// jumpApplication's finish does not stop the timer, so cancelling here keeps a
					// later tick from starting a second hand-off.
					timer.cancel();
				}
				
				else
				{
					// Because i is raised before this test, the branch fires on every tenth tick,
					// about every ten seconds, and then restarts the count.
					if(i==10)
					{
					String URL_STRING_TIME = getString(R.string.domain_name) + "?from=123&message=6%20CHKPAY%20" + userid + "%20" + history_id;
				
					i=0;
					}
				}
		
		}  catch (Exception e) {
		}
		} }); } }, 1000, 1000);
	}
	
	private void jumpApplication() {
		
		Intent intent = new Intent(WalletWebview.this,
				FinalWalletUpdate.class);
		System.out.println("intent ");
		intent.putExtra("amount", hashMap.get("amount"));	
		intent.putExtra("history_id", hashMap.get("history_id"));
		intent.putExtra("userid", hashMap.get("userid"));
		// mobileno is filled from the same "userid" key as userid.
		intent.putExtra("mobileno", hashMap.get("userid"));
		intent.putExtra("type", "Wallet");
		
		
		startActivity(intent);
		// The spinner can still be up if the last progress callback was below 90.
		if (dialog.isShowing())
			dialog.cancel();
		finish();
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
					activity.setTitleColor(ContextCompat.getColor(ctx,
							R.color.primary_material_dark));
					// Progress arrives as 0 to 100 and the window progress range is 0 to 10000, so
					// 45 becomes 4500.
					activity.setProgress(progress * 100);

					// Below 90, every callback re-shows the dialog; from 90 on, it is hidden and
					// the title is cleared.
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

	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow every link itself, so redirects stay in view
			// of the URL poll.
			return (false);
		}
	}

	/**
	 * Joins lines with no separator, so "a" and "b" on two lines give "ab"; the input stream is
	 * closed at the end.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));

		String line = "";
		String result = "";

		while ((line = bufferedReader.readLine()) != null) {

			result += line;
		}


		inputStream.close();

		return result;

	}
	public void onBackPressed() {
		// Stops polling before the screen closes, so a pending tick cannot still start
		// FinalWalletUpdate.
		timer.cancel();
		
		
		Toast.makeText(this, "Request Failed..", Toast.LENGTH_LONG).show();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		// Drops runnables already posted by the timer that would otherwise run after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
