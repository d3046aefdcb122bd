/*
 * Collects an electricity bill payment and hands it to OrderPage: a provider picked from an
 * operator list cached in a local table, a consumer (CA) number, an amount and a customer number.
 * getData fills the operator lists and the spinner, and the spinner listener sets operatorcode and
 * opname, which the promo and recharge handlers then read. The promo and bill-detail buttons each
 * send parallel key/data lists through GetResponce on a worker thread and wait for the result. The
 * outcome reaches the UI thread through showToast, setBillDetails, Promocodesuccess or Resetdata.
 * The layout is inflated into the drawer inherited from MainActivity.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Electricity extends MainActivity
{
	/**
	 * Static, so it holds the last customer number entered in any instance. It is set only when
	 * the recharge button passes validation.
	 */
	public static String customer_number;
	static String result;
	Context ctx = this;
	/**
	 * OpNew and OpCodeNew are parallel lists. Index 0 holds the placeholder "Select Operator", and
	 * index i holds the name and code from the same JSON entry, so one spinner position indexes
	 * both lists.
	 */
	ArrayList<String> OpNew = new ArrayList<String>();
	ArrayList<String> OpCodeNew = new ArrayList<String>();
	ArrayList<String> operators = new ArrayList<String>();
	TextView viewDetail, te, tn, bt, details;
	TextView southernpower_view, cashback, nopromo;
	String useridrecharge, membertype;
	LinearLayout promo_layout;
	String ca_no_text, amount, operatorcode;
	private Dialog dialog;
	String promocode, opname,responsestring, unit_number, date, useridd, balan,circlecode;
	JSONObject jsonobject, jsonobject1;
	JSONArray jsonarray, jsonarray1;
	/**
	 * Operator objects built in the same order as OpNew and OpCodeNew. The spinner listener reads
	 * the code and name from here by position.
	 */
	ArrayList<Operator> world;
	ArrayList<Circle> world1;
	ArrayList<String> worldlist;
	ArrayList<String> worldlist1;
	private int year;
	private int month;
	private int day;

	Button applypromo;
	EditText promocodevalue;
	EditText ca_no, amount_edit, unit_no, due_date, custnumabre_edit, billingUnit;

	Spinner OpElect;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.activity_electricity, null, false);
		// Index 0 makes the inflated layout the drawer's first child, the position DrawerLayout
		// treats as its main content.
		drawer.addView(rootView, 0);// To append the view
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		super.drawer= (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		getSupportActionBar().setTitle("Electricity");
		// A single dialog serves as the busy indicator for both network requests. It is shown
		// before each worker thread starts and dismissed on every handled outcome.
		dialog = new Dialog(ctx, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		dialog.setCancelable(true);

		SharedPreferences sharedpreferences = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
		useridrecharge = sharedpreferences.getString("userid", "").toString();
		membertype = sharedpreferences.getString("membertype", "").toString();

		viewDetail = (TextView) findViewById(R.id.tv_viewdetails);
		details = (TextView) findViewById(R.id.tv_details);
		ca_no = (EditText) findViewById(R.id.ca_no);
		amount_edit = (EditText) findViewById(R.id.amount_edit);
		unit_no = (EditText) findViewById(R.id.unit_no);
		due_date = (EditText) findViewById(R.id.due_date);
		custnumabre_edit = (EditText) findViewById(R.id.custnumabre_edit);
		OpElect = (Spinner) findViewById(R.id.elec_provider);
		billingUnit = (EditText) findViewById(R.id.bellingunit);
		promo_layout = (LinearLayout) findViewById(R.id.promo_layout);
		promocodevalue = (EditText) findViewById(R.id.promocode);
		applypromo = (Button) findViewById(R.id.promo_submit);
		nopromo = (TextView) findViewById(R.id.no_promo);
		cashback = (TextView) findViewById(R.id.cashback);

		// The promo section only shows when membertype starts with "CT". A stored member type
		// with fewer than two characters, including the empty default for a missing value, hides
		// it.
		if (membertype.regionMatches(true, 0, "CT", 0, 2))
		{
			promo_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			promo_layout.setVisibility(View.GONE);

		}

		// Checks run in order: empty amount, an amount shorter than two characters ("5" is
		// rejected, "50" passes), then an empty promo code. The request carries whatever
		// operatorcode the spinner listener last stored, which is "" while the placeholder is
		// selected.
		applypromo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				amount = amount_edit.getText().toString();
				promocode = promocodevalue.getText().toString();
				if (amount_edit.getText().toString().compareToIgnoreCase("") == 0)
				{
					Toast.makeText(ctx, "Please Enter Amount", Toast.LENGTH_SHORT).show();
				}
				else if (amount_edit.getText().toString().length() < 2)
				{
					Toast.makeText(ctx, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
				}

				else if (promocodevalue.getText().toString().compareToIgnoreCase("") == 0)
				{
					Toast.makeText(ctx, "Please Enter Promo Code", Toast.LENGTH_SHORT).show();
				}
				else
				{

					String ipaddress = settings.getString("devip", "").toString();
					String device_id = settings.getString("devid", "").toString();
					String mcode = settings.getString("mcode", "").toString();
					// key and data must line up entry for entry: key i names value i. The first
					// pair carries the request URL under "url".
					ArrayList<String> key = new ArrayList<String>();
					final ArrayList<String> data = new ArrayList<String>();
					data.add(getString(R.string.domain_name));
					data.add("promo");
					data.add(mcode);
					data.add(device_id);
					data.add(ipaddress);
					data.add(amount);
					data.add(operatorcode);
					data.add(promocode);
					key.add("url");
					key.add("OPERATIONNAME");
					key.add("mcode");
					key.add("deviceid");
					key.add("loginip");
					key.add("amount");
					key.add("operatorcode");
					key.add("promo");
					System.out.print("amount" + amount + "promocode" + promocode);
					System.out.print("key=" + key + "data=" + data);
					dialog.show();
					new Thread()
					{
						public void run()
						{
							GetResponce gr = new GetResponce(ctx, key, data);
							try
							{
								// get() blocks until the task finishes, which is why the call runs
								// on a new Thread and not on the UI thread.
								String result = (String) gr.execute().get();
								result = result.toString();
								// The raw response goes through showToast, so it is only logged
								// under tag "result" unless it contains "Toast".
								showToast(result);
								JSONObject mainOBJ = new JSONObject(result);

								// The response must be an object with a "promo" array whose first
								// element has ResponseCode and ResponseStatus. A code passes if it
								// contains the digit 1 anywhere, so both "1" and "10" take the
								// success branch.
								JSONArray jArray = mainOBJ.getJSONArray("promo");
								JSONObject infoOBJ = jArray.getJSONObject(0);
								if (infoOBJ.getString("ResponseCode").contains("1"))
								{
									// Stored in the field before Promocodesuccess is called,
									// because the runnable that method posts reads it later on the
									// UI thread.
									responsestring= infoOBJ.getString("ResponseStatus");
									Promocodesuccess();
									dialog.dismiss();
								}
								else
								{
									dialog.dismiss();
									String status=infoOBJ.getString("ResponseStatus");
									// An inactive-account status sends the user to Login. Any
									// other failure clears the promo field and shows the status
									// through the "Toast " prefix, which showToast strips.
									if(status.contains("Your account not active"))
									{
										showToast("Toast Other Device Is Logged Please Login Again !!");
										Intent login=new Intent(ctx,Login.class);
										startActivity(login);
									}
									else {
										Resetdata();
										showToast("Toast " + infoOBJ.getString("ResponseStatus"));
									}
								}
							} catch (InterruptedException e)
							{
								dialog.dismiss();
								showToast("Toast InterruptedException");
							} catch (ExecutionException e)
							{
								dialog.dismiss();
								showToast("Toast ExecutionException");
							} catch (JSONException e)
							{
								e.printStackTrace();
								dialog.dismiss();
								showToast("Toast Invalid response");
							}
						}
					}.start();
				}

			}
		});

		southernpower_view = (TextView) findViewById(R.id.southernpower_bill);

		southernpower_view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://payments.billdesk.com/MercOnline/SPDCLController"));
				Intent chooser = Intent.createChooser(intent, "Select Browser");
				startActivity(chooser);

			}
		});

		Button recharge = (Button) findViewById(R.id.recharge);
		// Read again from LoginPrefs. The recharge handler copies it into useridrecharge.
		useridd = ctx.getSharedPreferences("LoginPrefs", MODE_PRIVATE).getString("userid", "").toString();

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January stores 0.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		System.out.println("--" + getString(R.string.domain_name) + "?from=123&message=" + (membertype) + "%20OPTRS%20" + useridd
				+ "%207");
		// Must run after OpElect, viewDetail and southernpower_view are bound, since the spinner
		// listener set up there changes their visibility.
		getData();

		viewDetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Device values come from the preferences named by R.string.sharedlogin here,
				// while the promo handler reads them from the inherited settings.
				SharedPreferences sharedpreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
				// Accepts 7 to 15 characters inclusive: a 6-character number is rejected and a
				// 15-character one passes.
				if (ca_no.getText().length() < 7 || ca_no.getText().length() > 15)
				{
					Toast.makeText(ctx, "Enter Valid Consumer Number", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (OpElect.getSelectedItemPosition() == 0)
					{
						Toast.makeText(ctx, "Select Provider", Toast.LENGTH_SHORT).show();
					}
					else
					{

						String ipaddress = sharedpreferences.getString("devip", "").toString();
						String device_id = sharedpreferences.getString("devid", "").toString();
						String mcode = sharedpreferences.getString("mcode", "").toString();
						ArrayList<String> key = new ArrayList<String>();
						final ArrayList<String> data = new ArrayList<String>();
						data.add(getString(R.string.domain_name));
						data.add("elec");
						data.add(mcode);
						data.add(device_id);
						data.add(ipaddress);
						data.add(ca_no.getText().toString());
						// Position 0 was excluded above, so this always sends a real code from the
						// same index as the selected name.
						data.add(OpCodeNew.get(OpElect.getSelectedItemPosition()));
						key.add("url");
						key.add("OPERATIONNAME");
						key.add("mcode");
						key.add("deviceid");
						key.add("loginip");
						key.add("canumber");
						key.add("operatorcode");
						showToast("Key=" + key + "\n data=" + data);
						dialog.show();
						new Thread()
						{
							public void run()
							{

								GetResponce gr = new GetResponce(ctx, key, data);
								try
								{
									String result = (String) gr.execute().get();
									result = result.toString();
									showToast(result);
									// strip the response wrapper and put each quoted field on its own line
									result = result.substring(10, result.length() - 3);
									showToast(result);
									String billDetail = "";
									// Splitting on commas yields one piece per field. A value that
									// itself contains a comma is split across two lines.
									String res[] = result.split(",");
									for (int i = 0; i < res.length; i++)
									{
										// Each piece loses its first and last character. For
										// example, the quoted piece "Due" becomes Due. A piece
										// shorter than two characters throws and is caught below.
										billDetail = billDetail.concat(res[i].substring(1, res[i].length() - 1) + "\n");
										showToast(billDetail);
									}
									setBillDetails(billDetail);
									dialog.dismiss();
								} catch (InterruptedException e)
								{
									showToast("Toast InterruptedException");
									dialog.dismiss();
								} catch (ExecutionException e)
								{
									showToast("Toast ExecutionException");
									dialog.dismiss();
								} catch (IndexOutOfBoundsException e)
								{
									showToast("Toast Invalid bill details");
									dialog.dismiss();
								}
								dialog.dismiss();
							}
						}.start();
					}

				}
			}
		});

		recharge.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// After the placeholder is selected, the spinner listener stores "" here, which
				// leads to the Select Provider message.
				if (operatorcode != "")
				{
					if (ca_no.getText().length() < 7 || ca_no.getText().length() > 15)
					{
						Toast.makeText(ctx, "Please Consumer Account(CA) No.", Toast.LENGTH_SHORT).show();
					}
					else if (amount_edit.getText().length() == 0 || amount_edit.getText().toString() == "")
					{
						Toast.makeText(ctx, "Please Enter Amount", Toast.LENGTH_SHORT).show();
					}
					else if ((custnumabre_edit.getText().length() == 0 || custnumabre_edit.getText().toString() == ""))
					{
						Toast.makeText(ctx, "Please Enter Customer Number", Toast.LENGTH_SHORT).show();
					}
					else
					{

						try
						{
							ca_no_text = ca_no.getText().toString();
							amount = amount_edit.getText().toString();
							customer_number = custnumabre_edit.getText().toString();
							// An empty promo code is sent as "0".
							if (promocodevalue.getText().toString().compareTo("") == 0 || promocodevalue.getText().toString().length() == 0)
							{
								promocode = "0";
							}
							else
							{
								promocode = promocodevalue.getText().toString();
							}
							useridrecharge = useridd;
							// "number" carries the CA number and "acno" the customer number.
							// "amount" and "payamt" carry the same value, and "papply", "promoamt"
							// and "promotype" are fixed at "N", "0" and "0".
							Intent intent = new Intent(ctx, OrderPage.class);
							intent.putExtra("cat", "electricity");
							intent.putExtra("number", ca_no_text);
							intent.putExtra("papply", "N");
							intent.putExtra("op_name", opname);
							intent.putExtra("op_code", operatorcode);
							intent.putExtra("acno", customer_number);
							intent.putExtra("cycle", due_date.getText().toString());
							intent.putExtra("billingUnit", billingUnit.getText().toString());
							intent.putExtra("promoCode", promocode);
							intent.putExtra("promoamt", "0");
							intent.putExtra("servicetype", "Electricity");
							intent.putExtra("promotype", "0");
							intent.putExtra("service_name", "Electricity");
							intent.putExtra("amount", amount);
							intent.putExtra("promomessage", "");
							intent.putExtra("payamt", amount);
							startActivity(intent);
						} catch (Exception e)
						{
							Toast.makeText(ctx, "request Failed", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					Toast.makeText(ctx, "Please Select Provider", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void getData()
	{

		TestAdapter mDbHelper = new TestAdapter(ctx);
		mDbHelper.createDatabase();
		mDbHelper.open();
		String data = null;
		// The placeholder goes in first so that spinner position 0 is never a real operator. The
		// lists are fields, so each call appends to what is already there.
		OpNew.add("Select Operator");
		OpCodeNew.add("Select Operator");
		// Expects table "opele" with a "data" column holding the operator JSON.
		String cur = "SELECT * FROM " + "opele";
		Cursor cur1 = mDbHelper.selectQuery(cur);
		if (cur1 != null && cur1.getCount() != 0)
		{
			if (cur1.moveToFirst())
			{
				do
				{
					// Only the last row's "data" column is kept. If the table is empty, `data`
					// stays null and is parsed as an empty string, which throws JSONException.
					data = cur1.getString(cur1.getColumnIndex("data"));
				} while (cur1.moveToNext());
			}
		}
		if (cur1 != null)
		{
			cur1.close();
		}
		mDbHelper.close();
		try
		{

			// Expects an object whose "electricity" array holds strings of the form "code,name".
			// For example, "E1,City Power" gives opcode "E1" and op "City Power". Every entry
			// needs at least one comma for arr[1] to exist.
			JSONObject json_main = new JSONObject(data == null ? "" : data);
			JSONArray json_array = json_main.getJSONArray("electricity");
			String op, opcode;
			for (int i = 0; i < json_array.length(); i++)
			{
				String str = json_array.get(i).toString();
				String[] arr = str.split(",");
				op = arr[1];
				opcode = arr[0];
				OpNew.add(op);
				OpCodeNew.add(opcode);
			}

			// If parsing fails, the catch below fills these lists with only the placeholder row.
			world = new ArrayList<Operator>();
			world1 = new ArrayList<Circle>();

			worldlist = new ArrayList<String>();
			worldlist1 = new ArrayList<String>();
			for (int x = 0; x < OpNew.size(); x++)
			{
				String opname = OpNew.get(x);
				String OpCode = OpCodeNew.get(x);

				Operator wp = new Operator();
				wp.setCode(OpCode);
				wp.setName(opname);

				world.add(wp);
				worldlist.add(opname);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Rebuilds the lists from index 0 of OpNew and OpCodeNew, which always hold the
			// placeholder, so the spinner still gets one entry.
			world = new ArrayList<Operator>();
			worldlist = new ArrayList<String>();
			Operator wp = new Operator();
			wp.setCode(OpCodeNew.get(0));
			wp.setName(OpNew.get(0));
			world.add(wp);
			worldlist.add(OpNew.get(0));
			Toast.makeText(ctx, "Operator list unavailable", Toast.LENGTH_SHORT).show();
		}

		// The adapter shows worldlist, whose positions line up with world, OpNew and OpCodeNew.
		CustemAdepterSpinner cs = new CustemAdepterSpinner(ctx, worldlist);

		OpElect.setAdapter(cs);
		OpElect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (position != 0)
				{

					operatorcode = world.get(position).getCode();
					opname = world.get(position).getName();
					// For this one operator name (compared ignoring case), the details link is
					// replaced by a link that opens an external bill page in a browser chooser.
					if (opname.compareToIgnoreCase("Southern Power - ANDHRA") == 0)
					{
						viewDetail.setVisibility(View.GONE);
						southernpower_view.setVisibility(View.VISIBLE);
					}
					else
					{
						viewDetail.setVisibility(View.VISIBLE);
						southernpower_view.setVisibility(View.GONE);
					}

				}
				else
				{
					// Clearing both values on the placeholder makes the recharge handler reject
					// the form until a real provider is chosen.
					operatorcode = "";
					opname = "";
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Returns at least two digits: 7 becomes "07" and 12 stays "12".
	 */
	private static String pad(int c)
	{
		if (c >= 10)
		{
			return String.valueOf(c);
		}
		else
		{
			return "0" + String.valueOf(c);
		}
	}

	// shows messages containing "Toast" as a toast, logs everything else
	public void showToast(final String toast)
	{
		// Posts to the UI thread, so the worker threads can call it directly.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (toast.contains("Toast"))
				{
					// Keeps the text from the first space onward, so "Toast Invalid response"
					// shows " Invalid response" with its leading space. A message containing
					// "Toast" but no space makes indexOf return -1, and substring throws.
					String isnew = toast.substring(toast.indexOf(' '));
					Toast.makeText(ctx, isnew, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Log.d("result", toast);
				}
			}
		});
	}

	/**
	 * Runs on the UI thread. It fills the details view, relabels the link to "Bill Information"
	 * and makes the details visible.
	 */
	public void setBillDetails(final String toast)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				details.setText(toast);
				viewDetail.setText("Bill Information");
				details.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Needs responsestring set first. It disables the apply button and shows that text in the
	 * cashback view in place of the no-promo text.
	 */
	public void Promocodesuccess() {

		runOnUiThread(new Runnable () {
			public void run()
			{
				applypromo.setClickable(false);
				cashback.setVisibility(View.VISIBLE);
				cashback.setText(responsestring);
				nopromo.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Clears only the promo code field. The amount and the cashback view are left as they are.
	 */
	public void Resetdata() {
		runOnUiThread(new Runnable () {
			public void run() {
				promocodevalue.setText("");
			}
		});
	}
}
