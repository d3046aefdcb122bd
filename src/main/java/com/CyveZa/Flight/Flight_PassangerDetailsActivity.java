/*
 * Collects passenger and contact details for a flight booking and submits it in one of two ways.
 * onCreate reads the trip from Intent extras: passenger counts, ids, amounts, whether it is a
 * return trip, and either a JSON list of connecting segments or a single nonstop segment. Each add
 * button opens a per-type form, and onActivityResult turns every returned form into a passenger
 * map in contents plus a checked row on screen. Submit checks that each nonzero count is matched
 * by returned passengers and that email, mobile and address are filled. The spinner choice then
 * calls BookFlightTicket or BookFlightFinalTicketReq; both build the same body, post it on a
 * worker thread and report back through showToast.
 */
package com.CyveZa.Flight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.CyveZa.GetResponce;
import com.CyveZa.Login;
import com.CyveZa.R;
import com.Payment.MPSActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields shared by onCreate, onActivityResult and the two booking methods, so
 * passengers added through the forms are what the booking body is built from.
 */
public class Flight_PassangerDetailsActivity extends AppCompatActivity {
	TextView add_adult,add_child,add_infant,s_stationcode,d_stationcode;
	LinearLayout num_adult_add,num_child_add,num_infant_add;
	/**
	 * Per-type launch counters: incremented on each add tap, decremented when a form comes back
	 * with no data, so they track forms opened or completed and cap them at countadult, countchild
	 * and countinfant.
	 */
	int ad_i=0,ch_j =0,inf_k = 0;
	CardView ad,ch,inf;
	Spinner mode;
	String spinnerServiceType;
	/**
	 * One map per returned passenger with keys PassengerType, Title, Gender, FirstName, LastName
	 * and Age, kept in the order the forms returned rather than grouped by type; passed to every
	 * body builder.
	 */
	ArrayList<HashMap<String, String>>contents = new ArrayList<HashMap<String, String>>();
	/**
	 * Only first names are stored in the three validation lists; submit reads nothing but their
	 * sizes, comparing each against the matching count.
	 */
	ArrayList<String>adult_validation = new ArrayList<String>();
	ArrayList<String>child_validation = new ArrayList<String>();
	ArrayList<String>infant_validation = new ArrayList<String>();
	EditText email,mob_nmbr,address;
	Button submit;
	/**
	 * num_stops is tested with contains("0") here and in both booking methods; any value holding
	 * that character takes the single-segment path.
	 */
	Context ctx = this;String num_stops, listconnectingFlight,listconnectingFlight_return;
	/**
	 * Outbound segments built in onCreate; the return list starts empty and is replaced from the
	 * Intent only on return trips.
	 */
	ArrayList<HashMap<String, String>> connecting_flightlistt = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> connecting_flightlistt_return = new ArrayList<HashMap<String,String>>();
	String string_address, string_mobnmbr, string_email;
	SharedPreferences settings;
	/**
	 * totalamount keeps only the integer part of the fare as a string, and is both sent as the
	 * amount and used as BasicAmount for a nonstop segment.
	 */
	String usertrackid, airlinecode, airlinecode_return, flightid, classcode, totalamount, baseamount_return, body, membertype;
	int countadult, countchild, countinfant;
	private Dialog dialog;
	ImageView one_round;
	/**
	 * Filled only on return trips, with the departure entry at index 0 and the return entry at
	 * index 1 in both lists.
	 */
	ArrayList<String> flight_airlinecode=new ArrayList<String>();
	ArrayList<String> flight_baseamount=new ArrayList<String>();
	/**
	 * Spinner entries; index 0 is always the prompt, so a fresh spinner shows it selected.
	 */
	ArrayList<String> type = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_passanger_details_activity);
		// One progress dialog, built once and shown or dismissed by both booking methods around
		// their network call.
		dialog = new Dialog(ctx,R.style.Theme_Dialog);
		 dialog.setContentView(R.layout.customdialodspinner);
		// membertype defaults to "" when absent, which by the check further down gives a
		// Wallet-only spinner.
		settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
		membertype = settings.getString("membertype", "").toString();
		add_adult= (TextView)findViewById(R.id.add_adult);
		add_child= (TextView)findViewById(R.id.add_child);
		add_infant= (TextView)findViewById(R.id.add_infant);
		num_adult_add = (LinearLayout) findViewById(R.id.num_adult_add);
		num_child_add = (LinearLayout) findViewById(R.id.num_child_add);
		num_infant_add = (LinearLayout) findViewById(R.id.num_infant_add);
		ad = (CardView) findViewById(R.id.ad);
		ch = (CardView) findViewById(R.id.ch);
		inf = (CardView) findViewById(R.id.inf);
		s_stationcode = (TextView) findViewById(R.id.s_stationcode);
		d_stationcode = (TextView) findViewById(R.id.d_stationcode);
		submit= (Button) findViewById(R.id.submit);
		email= (EditText) findViewById(R.id.email);
		mob_nmbr= (EditText) findViewById(R.id.mob_nmbr);
		address= (EditText) findViewById(R.id.address);
		one_round = (ImageView)findViewById(R.id.one_round);
		mode = (Spinner) findViewById(R.id.paymentMode);
		// The three counts arrive as string extras; a missing or non-numeric value makes
		// Integer.parseInt throw NumberFormatException and onCreate stops here.
		countadult = Integer.parseInt(getIntent().getStringExtra("countadult"));
		countchild = Integer.parseInt(getIntent().getStringExtra("countchild"));
		countinfant = Integer.parseInt(getIntent().getStringExtra("countinfant"));
		usertrackid=getIntent().getStringExtra("usertrackid");
		airlinecode=getIntent().getStringExtra("airlinecode");
		flightid=getIntent().getStringExtra("flightid");
		classcode=getIntent().getStringExtra("classcode");
		// The fare is parsed as a double and cast to int, which truncates toward zero: "4520.75"
		// becomes 4520 and totalamount becomes "4520".
		totalamount=""+(int)Double.parseDouble(getIntent().getStringExtra("totalamount"));
		num_stops = getIntent().getStringExtra("num_stops");
		listconnectingFlight = getIntent().getStringExtra("listconnectingFlight");
		// The "activity" extra must be present, since compareTo is called on it; the value
		// "return" switches on round-trip handling here and in both booking methods.
		String activity=getIntent().getStringExtra("activity");
		if (activity.compareTo("return")==0)
		{
			airlinecode_return=getIntent().getStringExtra("airlinecode_return");
			baseamount_return=getIntent().getStringExtra("baseamount_return");
			// Order matters: the round-trip builder receives these lists, and departure is always
			// added before return.
			flight_airlinecode.add(airlinecode);
			flight_airlinecode.add(airlinecode_return);
			flight_baseamount.add(getIntent().getStringExtra("baseamount_departure"));
			flight_baseamount.add(getIntent().getStringExtra("baseamount_return"));
			// Replaces the empty initial list with the return segments the previous screen passed
			// as a serializable extra.
			connecting_flightlistt_return=(ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("listconnectingFlight_return");
			one_round.setImageDrawable(getResources().getDrawable(R.drawable.one_round));
		}
		s_stationcode.setText(getIntent().getStringExtra("s_stationcode"));
		d_stationcode.setText(getIntent().getStringExtra("d_stationcode"));
		// A passenger type with a zero count has its card hidden, so its add button cannot be
		// tapped.
		if (countadult==0) {
			ad.setVisibility(View.GONE);
		}
		if (countchild==0) {
			ch.setVisibility(View.GONE);
		}
		if (countinfant==0) {
			inf.setVisibility(View.GONE);
		}
		// For connecting flights each JSON element becomes one segment map. Any parse error is
		// swallowed, leaving whatever segments were added before it, possibly none.
		if (!num_stops.contains("0")) 
		{try {
			JSONArray jsonArray= new JSONArray(listconnectingFlight);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HashMap<String, String> content = new HashMap<String, String>();
				content.put("FlightId", jsonObject.getString("FlightId"));
				content.put("AirlineCode", jsonObject.getString("AirlineCode"));
				content.put("ClassCode", jsonObject.getString("ClassCode"));
				content.put("BasicAmount", jsonObject.getString("BasicAmount"));
				connecting_flightlistt.add(content);
			}
		}
		catch (Exception e) {}
		}
		else
		{
			// Nonstop trip: a single segment is built from the top-level extras, with BasicAmount
			// set to the truncated total.
			HashMap<String, String> content = new HashMap<String, String>();
			content.put("FlightId",flightid);
			content.put("AirlineCode", airlinecode);
			content.put("ClassCode",classcode);
			content.put("BasicAmount",totalamount);
			connecting_flightlistt.add(content);
		}
		add_adult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				// The counter goes up on every tap, before the check; onActivityResult takes it
				// back if no passenger is returned. After countadult added, further taps only show
				// the toast.
				ad_i++;
				if (ad_i<=countadult) 
				{Intent intent = new Intent(Flight_PassangerDetailsActivity.this,Flight_AddNewAdult.class);
				startActivityForResult(intent, 1);
				}
				else
				{
					Toast.makeText(Flight_PassangerDetailsActivity.this,"Adult already added", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Same counter pattern as adults: request code 2, capped at countchild.
		add_child.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				ch_j++;
				if (ch_j<=countchild) 
				{
					Intent intent = new Intent(Flight_PassangerDetailsActivity.this,Flight_Add_NewChild.class);
					startActivityForResult(intent, 2);
				}
				else
				{
					Toast.makeText(Flight_PassangerDetailsActivity.this,"Child already added", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Same counter pattern for infants: request code 3, capped at countinfant.
		add_infant.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inf_k++; 
				if (inf_k<=countinfant) 
				{
					Intent intent = new Intent(Flight_PassangerDetailsActivity.this,Flight_Add_NewInfant.class);
					startActivityForResult(intent, 3);
				}
				else
				{
					Toast.makeText(Flight_PassangerDetailsActivity.this,"Infant already added", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// A membertype shorter than two characters gets only Wallet. CT members also get Payment
		// Gateway.
		if (membertype.length() >= 2 && membertype.substring(0, 2).compareToIgnoreCase("CT") == 0) {
			type.add("--Select Payment Type --");
			type.add("Wallet");
			type.add("Payment Gateway");
		}
		else 
		{type.add("--Select Payment Type --");
		type.add("Wallet");
		}
		// simple_list_item_1 renders each entry in type as one line of text.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, type);
		mode.setAdapter(dataAdapter);
		// spinnerServiceType holds the text of the current selection and stays null until the
		// spinner first reports one.
		mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spinnerServiceType = mode.getSelectedItem().toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The else-if chain picks which passenger types must be complete from which counts are
		// nonzero, and the first match wins. Example: adults 2, children 0, infants 1 skips the
		// first two branches and lands in the adult-and-infant branch. Every branch then runs the
		// same email, mobile, address and payment checks.
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three types are present, so each list's size must equal its count.
				if (countadult!=0 && countchild!=0 && countinfant!=0 ) 
				{
					// The size!=0 tests add nothing beyond size==count here, because every count
					// in this branch is nonzero.
					if (adult_validation.size()!=0 && child_validation.size()!=0 && infant_validation.size()!=0 && adult_validation.size()==countadult && child_validation.size()==countchild  && infant_validation.size()==countinfant) 
					{
						// compareTo("") and length() both test for an empty field; text of only
						// spaces passes.
						if (email.getText().toString().compareTo("")!=0 && email.getText().toString().length()!=0  ) 
						{
							if (mob_nmbr.getText().toString().compareTo("")!=0 && mob_nmbr.getText().toString().length()!=0  ) 
							{
								// With the address filled, the spinner text decides the path:
								// "Wallet" calls BookFlightTicket, "Payment Gateway" calls
								// BookFlightFinalTicketReq, and the prompt or no selection shows a
								// toast.
								if (address.getText().toString().compareTo("")!=0 && address.getText().toString().length()!=0  ) 
								{
									{	if (spinnerServiceType== "Wallet") {
										BookFlightTicket();
									} else if (spinnerServiceType== "Payment Gateway") {
										BookFlightFinalTicketReq();
									} else {
										Toast.makeText(Flight_PassangerDetailsActivity.this,
												"please Select Payment Mode",
												Toast.LENGTH_SHORT).show();
									}
									}
								}
								else 
									Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your address", Toast.LENGTH_SHORT).show();
							}
							else 
								Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your mobile number", Toast.LENGTH_SHORT).show();
						}
						else 
							Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter email", Toast.LENGTH_SHORT).show();
					}
					else 
						Toast.makeText(Flight_PassangerDetailsActivity.this,"please add Adult Child and Infant", Toast.LENGTH_SHORT).show();
				}				
				else if (countadult!=0 && countchild!=0 ) 
				{
					// Reached with adults and children nonzero but infants zero, because the
					// branch above failed.
					if (adult_validation.size()!=0 && child_validation.size()!=0 &&  adult_validation.size()==countadult && child_validation.size()==countchild ) 
					{
						if (email.getText().toString().compareTo("")!=0 && email.getText().toString().length()!=0  ) 
						{
							if (mob_nmbr.getText().toString().compareTo("")!=0 && mob_nmbr.getText().toString().length()!=0  ) 
							{
								if (address.getText().toString().compareTo("")!=0 && address.getText().toString().length()!=0  ) 
								{
									{	if (spinnerServiceType== "Wallet") {
										BookFlightTicket();
									} else if (spinnerServiceType== "Payment Gateway") {
										BookFlightFinalTicketReq();
									} else {
										Toast.makeText(Flight_PassangerDetailsActivity.this,
												"please Select Payment Mode",
												Toast.LENGTH_SHORT).show();
									}
									}
								}
								else 
									Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your address", Toast.LENGTH_SHORT).show();
							}
							else 
								Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your mobile number", Toast.LENGTH_SHORT).show();
						}
						else 
							Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter email", Toast.LENGTH_SHORT).show();
					}
					else 
						Toast.makeText(Flight_PassangerDetailsActivity.this,"please add Adult and Child ", Toast.LENGTH_SHORT).show();
				}
				else if (countadult!=0 && countinfant!=0 ) 
				{
					// Reached with adults and infants nonzero and children zero.
					if (adult_validation.size()!=0 && infant_validation.size()!=0 &&  adult_validation.size()==countadult && infant_validation.size()==countinfant ) 
					{
						if (email.getText().toString().compareTo("")!=0 && email.getText().toString().length()!=0  ) 
						{
							if (mob_nmbr.getText().toString().compareTo("")!=0 && mob_nmbr.getText().toString().length()!=0  ) 
							{
								if (address.getText().toString().compareTo("")!=0 && address.getText().toString().length()!=0  ) 
								{
									{	if (spinnerServiceType== "Wallet") {
										BookFlightTicket();
									} else if (spinnerServiceType== "Payment Gateway") {
										BookFlightFinalTicketReq();
									} else {
										Toast.makeText(Flight_PassangerDetailsActivity.this,
												"please Select Payment Mode",
												Toast.LENGTH_SHORT).show();
									}
									}
								}
								else 
									Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your address", Toast.LENGTH_SHORT).show();
							}
							else 
								Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your mobile number", Toast.LENGTH_SHORT).show();
						}
						else 
							Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter email", Toast.LENGTH_SHORT).show();
					}
					else 
						Toast.makeText(Flight_PassangerDetailsActivity.this,"please add Adult and Infant ", Toast.LENGTH_SHORT).show();
				}
				else if (countchild!=0 && countinfant!=0 ) 
				{
					// Reached with children and infants nonzero; adults must be zero here, because
					// the adult pairings above failed.
					if (child_validation.size()!=0 && infant_validation.size()!=0 &&  child_validation.size()==countchild && infant_validation.size()==countinfant ) 
					{
						if (email.getText().toString().compareTo("")!=0 && email.getText().toString().length()!=0  ) 
						{
							if (mob_nmbr.getText().toString().compareTo("")!=0 && mob_nmbr.getText().toString().length()!=0  ) 
							{
								if (address.getText().toString().compareTo("")!=0 && address.getText().toString().length()!=0  ) 
								{
									{	if (spinnerServiceType== "Wallet") {
										BookFlightTicket();
									} else if (spinnerServiceType== "Payment Gateway") {
										BookFlightFinalTicketReq();
									} else {
										Toast.makeText(Flight_PassangerDetailsActivity.this,
												"please Select Payment Mode",
												Toast.LENGTH_SHORT).show();
									}
									}
								}
								else 
									Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your address", Toast.LENGTH_SHORT).show();
							}
							else 
								Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your mobile number", Toast.LENGTH_SHORT).show();
						}
						else 
							Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter email", Toast.LENGTH_SHORT).show();
					}
					else 
						Toast.makeText(Flight_PassangerDetailsActivity.this,"please add Child and Infant ", Toast.LENGTH_SHORT).show();
				}
				else if (countinfant!=0) 
				{
					// Only infants are nonzero here: adults and children are both zero, or an
					// earlier pairing would have matched.
					if (infant_validation.size()!=0 &&  infant_validation.size()==countinfant ) 
					{
						if (email.getText().toString().compareTo("")!=0 && email.getText().toString().length()!=0  ) 
						{
							if (mob_nmbr.getText().toString().compareTo("")!=0 && mob_nmbr.getText().toString().length()!=0  ) 
							{
								if (address.getText().toString().compareTo("")!=0 && address.getText().toString().length()!=0  ) 
								{
									{	if (spinnerServiceType== "Wallet") {
										BookFlightTicket();
									} else if (spinnerServiceType== "Payment Gateway") {
										BookFlightFinalTicketReq();
									} else {
										Toast.makeText(Flight_PassangerDetailsActivity.this,
												"please Select Payment Mode",
												Toast.LENGTH_SHORT).show();
									}
									}
								}
								else 
									Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your address", Toast.LENGTH_SHORT).show();
							}
							else 
								Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your mobile number", Toast.LENGTH_SHORT).show();
						}
						else 
							Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter email", Toast.LENGTH_SHORT).show();
					}
					else 
						Toast.makeText(Flight_PassangerDetailsActivity.this,"please add infant ", Toast.LENGTH_SHORT).show();
				}
				else if (countchild!=0) 
				{
					// Only children are nonzero here: adults are zero, and infants are zero
					// because the child-and-infant branch failed.
					if (child_validation.size()!=0 &&  child_validation.size()==countchild ) 
					{
						if (email.getText().toString().compareTo("")!=0 && email.getText().toString().length()!=0  ) 
						{
							if (mob_nmbr.getText().toString().compareTo("")!=0 && mob_nmbr.getText().toString().length()!=0  ) 
							{
								if (address.getText().toString().compareTo("")!=0 && address.getText().toString().length()!=0  ) 
								{
									{	if (spinnerServiceType== "Wallet") {
										BookFlightTicket();
									} else if (spinnerServiceType== "Payment Gateway") {
										BookFlightFinalTicketReq();
									} else {
										Toast.makeText(Flight_PassangerDetailsActivity.this,
												"please Select Payment Mode",
												Toast.LENGTH_SHORT).show();
									}
									}
								}
								else 
									Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your address", Toast.LENGTH_SHORT).show();
							}
							else 
								Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your mobile number", Toast.LENGTH_SHORT).show();
						}
						else 
							Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter email", Toast.LENGTH_SHORT).show();
					}
					else 
						Toast.makeText(Flight_PassangerDetailsActivity.this,"please add  Child ", Toast.LENGTH_SHORT).show();
				}
				else {
					// Covers adults alone and also all three counts zero; in the zero case size!=0
					// fails and the "please add Adult" toast shows.
					if (adult_validation.size()!=0 &&  adult_validation.size()==countadult ) 
					{
						if (email.getText().toString().compareTo("")!=0 && email.getText().toString().length()!=0  ) 
						{
							if (mob_nmbr.getText().toString().compareTo("")!=0 && mob_nmbr.getText().toString().length()!=0  ) 
							{
								if (address.getText().toString().compareTo("")!=0 && address.getText().toString().length()!=0  ) 
								{
									{	if (spinnerServiceType== "Wallet") {
										BookFlightTicket();
									} else if (spinnerServiceType== "Payment Gateway") {
										BookFlightFinalTicketReq();
									} else {
										Toast.makeText(Flight_PassangerDetailsActivity.this,
												"please Select Payment Mode",
												Toast.LENGTH_SHORT).show();
									}
									}
								}
								else 
									Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your address", Toast.LENGTH_SHORT).show();
							}
							else 
								Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter your mobile number", Toast.LENGTH_SHORT).show();
						}
						else 
							Toast.makeText(Flight_PassangerDetailsActivity.this,"please enter email", Toast.LENGTH_SHORT).show();
					}
					else 
						Toast.makeText(Flight_PassangerDetailsActivity.this,"please add  Adult ", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 2 and 3 match the adult, child and infant forms. resultCode is not
		// checked, so any returned Intent is accepted, while a null Intent (form backed out of)
		// gives its slot back.
		if (data==null) {
			if (requestCode==1) ad_i--;
			else if (requestCode==2) ch_j--;
			else if (requestCode==3) inf_k--;
		}
		// Adult form result: the gender extra is compared with "Male"; any other value gives Title
		// MRS and Gender F, and a missing gender would make compareTo throw.
		if (requestCode==1 && data!=null) 
		{
			HashMap<String, String> content = new HashMap<String,String>();
			String firstname = data.getStringExtra("firstname");
			String lastname = data.getStringExtra("lastname");
			String gender = data.getStringExtra("gender");
			String age = data.getStringExtra("age");
			// The validation entry is added at the same time as the passenger map, so list sizes
			// and the per-type entries in contents stay equal.
			adult_validation.add(firstname);
			content.put("PassengerType", "ADULT");
			if (gender.compareTo("Male")==0) 
			{							
				content.put("Title", "Mr");
				content.put("Gender", "M");
			}
			else {
				content.put("Title", "MRS");
				content.put("Gender", "F");
			}
			content.put("FirstName",firstname);
			content.put("LastName", lastname);
			content.put("Age", age);
			contents.add(content);
			// The on-screen row is a horizontal pair: a pre-checked CheckBox and the full name,
			// both with 10-pixel left and top margins, appended under the adult card.
			LinearLayout num_adult_v = new LinearLayout(Flight_PassangerDetailsActivity.this);
			LinearLayout.LayoutParams num_adult_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams num_adult_p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			num_adult_p1.setMargins(10, 10, 0, 0);
			num_adult_v.setLayoutParams(num_adult_p);
			CheckBox num_adult_checkbox = new CheckBox(Flight_PassangerDetailsActivity.this);
			num_adult_checkbox.setLayoutParams(num_adult_p1);
			num_adult_checkbox.setChecked(true);
			TextView num_adult_text = new TextView(Flight_PassangerDetailsActivity.this);
			num_adult_text.setLayoutParams(num_adult_p1);
			num_adult_text.setText(firstname+" "+lastname);
			num_adult_v.addView(num_adult_checkbox);
			num_adult_v.addView(num_adult_text);
			num_adult_add.addView(num_adult_v);
		}
		// Child form result, built exactly like the adult one but tagged CHILD and shown under the
		// child card.
		if (requestCode==2 && data!=null) 
		{
			HashMap<String, String> content = new HashMap<String,String>();
			String firstname = data.getStringExtra("firstname");
			String lastname = data.getStringExtra("lastname");
			String gender = data.getStringExtra("gender");
			String age = data.getStringExtra("age");
			child_validation.add(firstname);
			content.put("PassengerType", "CHILD");
			if (gender.compareTo("Male")==0) 
			{							
				content.put("Title", "Mr");
				content.put("Gender", "M");
			}
			else {
				content.put("Title", "MRS");
				content.put("Gender", "F");
			}
			content.put("FirstName",firstname);
			content.put("LastName", lastname);
			content.put("Age", age);
			contents.add(content);
			LinearLayout num_child_v = new LinearLayout(Flight_PassangerDetailsActivity.this);
			LinearLayout.LayoutParams num_child_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams num_child_p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			num_child_p1.setMargins(10, 10, 0, 0);
			num_child_v.setLayoutParams(num_child_p);
			CheckBox num_child_checkbox = new CheckBox(Flight_PassangerDetailsActivity.this);
			num_child_checkbox.setLayoutParams(num_child_p1);
			num_child_checkbox.setChecked(true);
			TextView num_child_text = new TextView(Flight_PassangerDetailsActivity.this);
			num_child_text.setLayoutParams(num_child_p1);
			num_child_text.setText(firstname+" "+lastname);
			num_child_v.addView(num_child_checkbox);
			num_child_v.addView(num_child_text);
			num_child_add.addView(num_child_v);
		}
		// Infant form result, built exactly like the adult one but tagged INFANT and shown under
		// the infant card.
		if (requestCode==3 && data!=null) 
		{
			HashMap<String, String> content = new HashMap<String,String>();
			String firstname = data.getStringExtra("firstname");
			String lastname = data.getStringExtra("lastname");
			String gender = data.getStringExtra("gender");
			String age = data.getStringExtra("age");
			infant_validation.add(firstname);
			content.put("PassengerType", "INFANT");
			if (gender.compareTo("Male")==0) 
			{							
				content.put("Title", "Mr");
				content.put("Gender", "M");
			}
			else {
				content.put("Title", "MRS");
				content.put("Gender", "F");
			}
			content.put("FirstName",firstname);
			content.put("LastName", lastname);
			content.put("Age", age);
			contents.add(content);
			LinearLayout num_infant_v = new LinearLayout(Flight_PassangerDetailsActivity.this);
			LinearLayout.LayoutParams num_infant_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams num_infant_p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			num_infant_p1.setMargins(10, 10, 0, 0);
			num_infant_v.setLayoutParams(num_infant_p);
			CheckBox num_infant_checkbox = new CheckBox(Flight_PassangerDetailsActivity.this);
			num_infant_checkbox.setLayoutParams(num_infant_p1);
			num_infant_checkbox.setChecked(true);
			TextView num_infant_text = new TextView(Flight_PassangerDetailsActivity.this);
			num_infant_text.setLayoutParams(num_infant_p1);
			num_infant_text.setText(firstname+" "+lastname);
			num_infant_v.addView(num_infant_checkbox);
			num_infant_v.addView(num_infant_text);
			num_infant_add.addView(num_infant_v);
		}
	}
	/**
	 * Wallet booking: builds the booking body, sends it under operation flightfinalbook, and on
	 * success opens the result screen and finishes this activity.
	 */
	private void BookFlightTicket() {
		dialog.show();
		// Device IP, device id and member code are re-read from the login preferences on each
		// call; missing keys become empty strings.
		settings = getSharedPreferences(
				getString(R.string.sharedlogin), MODE_PRIVATE);

		String devip = settings.getString("devip", "").toString();
		String devid = settings.getString("devid", "").toString();
		String cid = settings.getString("mcode", "").toString();

		final ArrayList<String> key = new ArrayList<String>();
		final ArrayList<String> data = new ArrayList<String>();
		String domainname = getString(R.string.domain_name);
		string_email= email.getText().toString();
		string_mobnmbr = mob_nmbr.getText().toString();
		string_address = address.getText().toString();
		String activity =getIntent().getStringExtra("activity");
		// Body builder choice: a return trip always uses the round-trip builder whatever num_stops
		// says; otherwise num_stops picks nonstop or connecting.
		if (activity.compareTo("return")==0) 
		{
			FlightJsonWriterSample objReturn = new FlightJsonWriterSample();
			// Prefixing "" turns the builder's result into a String; a null result would become
			// the text "null".
			body = ""+objReturn.FlightJsonWriterSampleFinalBookForRoundTrip(Flight_PassangerDetailsActivity.this, usertrackid, airlinecode, flightid, classcode, totalamount, string_address, string_mobnmbr, string_email, ""+countadult, ""+countchild, ""+countinfant, contents,connecting_flightlistt,connecting_flightlistt_return,flight_airlinecode,flight_baseamount);
			System.out.println("booking response return..."+body);
		}
		else if (num_stops.contains("0")) 
		{
			FlightJsonWriterSample objj = new FlightJsonWriterSample();
			body = ""+objj.FlightJsonWriterSampleFinalBook(Flight_PassangerDetailsActivity.this, usertrackid, airlinecode, flightid, classcode, totalamount, string_address, string_mobnmbr, string_email, ""+countadult, ""+countchild, ""+countinfant, contents);
			System.out.println("booking response..."+body);
		}
		else 
		{
			FlightJsonWriterSample objj = new FlightJsonWriterSample();
			body = ""+objj.FlightJsonWriterSampleFinalBookForConnectingFlight(Flight_PassangerDetailsActivity.this, usertrackid, airlinecode, flightid, classcode, totalamount, string_address, string_mobnmbr, string_email, ""+countadult, ""+countchild, ""+countinfant, contents,connecting_flightlistt);
			System.out.println("booking response connecting..."+body);
		}
		// data and key are parallel lists: the entry at index i of key names the entry at index i
		// of data, so both must be appended in the same order.
		data.add(domainname);
		data.add("flightfinalbook");
		data.add(cid);
		data.add(devid);
		data.add(devip);
		data.add(body);
		data.add(totalamount);
		key.add("url");
		key.add("OPERATIONNAME");
		key.add("mcode");
		key.add("deviceid");
		key.add("loginip");
		key.add("body");
		key.add("amount");

		System.out.println("key" + key + "data" + data);
		// The request runs on a new Thread, so waiting on get() does not hold up the UI thread;
		// toasts from here go through showToast.
		new Thread() {
			public void run() {

				GetResponce r = new GetResponce(Flight_PassangerDetailsActivity.this,key , data);
				try {
					String finalresponse = r.execute().get().toString();
					System.out.println("final response.." + finalresponse);
					// The reply must be a JSON object whose array is named after the operation;
					// only its first element is read, and a ResponseCode containing "1" counts as
					// success.
					JSONObject jsonObjectt = new JSONObject(finalresponse);
					JSONArray jsonArray = jsonObjectt
							.getJSONArray("flightfinalbook");

					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String responsecode = jsonObject.getString("ResponseCode");
					if (responsecode.contains("1")) {
						String responsestatus = jsonObject
								.getString("ResponseStatus");
						// Success passes ResponseStatus to the result screen under the extra
						// "msg".
						Intent intResponse = new Intent(
								Flight_PassangerDetailsActivity.this,
								Flight_FlinalBookResponse.class);
						intResponse.putExtra("msg", responsestatus);
						startActivity(intResponse);
						// Dismissed on both the success and failure paths, and again after the try
						// block, so the dialog closes whichever way the request ends.
						dialog.dismiss();
						finish();
					} else {
						dialog.dismiss();
						String msg=jsonObject
								.getString("ResponseStatus");
						// A status containing this phrase sends the user to Login; any other
						// status is shown as a toast.
						if(msg.contains("Your account not active"))
						{
							// The "Toast" prefix makes showToast display the text instead of
							// logging it.
							showToast("Toast Other Device Is Logged Please Login Again !!");
							startActivity(new Intent(Flight_PassangerDetailsActivity.this, Login.class));							
						}
						else
						{
							showToast("Toast " + msg);
						}
					}

				} catch (InterruptedException e) {
					// Each handled exception ends in a short toast naming the exception type.
					showToast("Toast InterruptedException");
				} catch (ExecutionException e) {
					showToast("Toast ExecutionException");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("Toast JSONException");
				}
				// Runs after the try block completes or after any of the three caught exceptions.
				dialog.dismiss();
			}
		}.start();
	}
	/**
	 * Gateway booking: builds the same body as BookFlightTicket but sends it under operation
	 * flightfinalbookrequest, and on success opens MPSActivity; this activity is not finished on
	 * that path.
	 */
	private void BookFlightFinalTicketReq() {
		dialog.show();
		// Same preference reads as the wallet path; missing keys become empty strings.
		settings = getSharedPreferences(
				getString(R.string.sharedlogin), MODE_PRIVATE);

		String devip = settings.getString("devip", "").toString();
		String devid = settings.getString("devid", "").toString();
		String cid = settings.getString("mcode", "").toString();

		final ArrayList<String> key = new ArrayList<String>();
		final ArrayList<String> data = new ArrayList<String>();
		String domainname = getString(R.string.domain_name);
		string_email= email.getText().toString();
		string_mobnmbr = mob_nmbr.getText().toString();
		string_address = address.getText().toString();
		String activity =getIntent().getStringExtra("activity");
		// Same three-way choice of body builder as in BookFlightTicket.
		if (activity.compareTo("return")==0) 
		{
			FlightJsonWriterSample objReturn = new FlightJsonWriterSample();
			body = ""+objReturn.FlightJsonWriterSampleFinalBookForRoundTrip(Flight_PassangerDetailsActivity.this, usertrackid, airlinecode, flightid, classcode, totalamount, string_address, string_mobnmbr, string_email, ""+countadult, ""+countchild, ""+countinfant, contents,connecting_flightlistt,connecting_flightlistt_return,flight_airlinecode,flight_baseamount);
			System.out.println("booking response return..."+body);
		}
		else if (num_stops.contains("0")) 
		{
			FlightJsonWriterSample objj = new FlightJsonWriterSample();
			body = ""+objj.FlightJsonWriterSampleFinalBook(Flight_PassangerDetailsActivity.this, usertrackid, airlinecode, flightid, classcode, totalamount, string_address, string_mobnmbr, string_email, ""+countadult, ""+countchild, ""+countinfant, contents);
			System.out.println("booking response..."+body);
		}
		else 
		{
			FlightJsonWriterSample objj = new FlightJsonWriterSample();
			body = ""+objj.FlightJsonWriterSampleFinalBookForConnectingFlight(Flight_PassangerDetailsActivity.this, usertrackid, airlinecode, flightid, classcode, totalamount, string_address, string_mobnmbr, string_email, ""+countadult, ""+countchild, ""+countinfant, contents,connecting_flightlistt);
			System.out.println("booking response connecting..."+body);
		}
		// Apart from the operation name, the request keys and values match the wallet request
		// entry for entry.
		data.add(domainname);
		data.add("flightfinalbookrequest");
		data.add(cid);
		data.add(devid);
		data.add(devip);
		data.add(body);
		data.add(totalamount);
		key.add("url");
		key.add("OPERATIONNAME");
		key.add("mcode");
		key.add("deviceid");
		key.add("loginip");
		key.add("body");
		key.add("amount");

		System.out.println("key" + key + "data" + data);
		// As in BookFlightTicket, the blocking wait runs on a worker thread.
		new Thread() {
			public void run() {

				GetResponce r = new GetResponce(Flight_PassangerDetailsActivity.this,key , data);
				try {
					String finalresponse = r.execute().get().toString();
					System.out.println("final response.." + finalresponse);
					JSONObject jsonObjectt = new JSONObject(finalresponse);
					// The array to read is named flightfinalbookrequest, matching the operation
					// name sent above.
					JSONArray jsonArray = jsonObjectt
							.getJSONArray("flightfinalbookrequest");

					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String responsecode = jsonObject.getString("ResponseCode");
					// On success the response must also carry id, transid and amount; a missing
					// one makes getString throw JSONException, which the catch below turns into a
					// toast.
					if (responsecode.contains("1")) {
						dialog.dismiss();
						String responsestatus = jsonObject.getString("ResponseStatus");
						String id = jsonObject.getString("id");
						String transid = jsonObject.getString("transid");
						String amount = jsonObject.getString("amount");
						// MPSActivity receives the response's id, transid and amount, the tag
						// "flightbooking" under pggateway, and fixed string extras for login,
						// password, product and both signatures.
						Intent intent = new Intent(Flight_PassangerDetailsActivity.this, MPSActivity.class);							
						intent.putExtra("id",id);
						intent.putExtra("transId",transid);
						intent.putExtra("amount",amount);
						intent.putExtra("pggateway","flightbooking");
						intent.putExtra("loginid",  "YOUR_LOGIN_ID");
						intent.putExtra("password",  "YOUR_PASSWORD");
						intent.putExtra("prodid",  "YOUR_PRODUCT_ID");
						intent.putExtra("signature_req",  "YOUR_REQUEST_SIGNATURE_KEY");
						intent.putExtra("signature_res",  "YOUR_RESPONSE_SIGNATURE_KEY");
						startActivity(intent);
					} 
					else 
					{
						dialog.dismiss();
						String msg=jsonObject
								.getString("ResponseStatus");
						// Same inactive-account handling as the wallet path.
						if(msg.contains("Your account not active"))
						{
							showToast("Toast Other Device Is Logged Please Login Again !!");
							startActivity(new Intent(Flight_PassangerDetailsActivity.this, Login.class));							
						}
						else
						{
							showToast("Toast " + msg);
						}
					}


				} catch (InterruptedException e) {
					// Exception handling and the final dismiss follow the same pattern as
					// BookFlightTicket.
					showToast("Toast InterruptedException");
				} catch (ExecutionException e) {
					showToast("Toast ExecutionException");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("Toast JSONException");
				}
				dialog.dismiss();
			}
		}.start();
	}
	/**
	 * Safe to call from the booking worker threads, because the work is posted to the UI thread
	 * with runOnUiThread.
	 */
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Messages tagged "Toast" are shown without the tag, anything else is only logged
				if (toast.contains("Toast")) {
					// The shown text starts at the first space and keeps it: "Toast Invalid fare"
					// shows " Invalid fare". A tagged message needs a space, since indexOf would
					// return -1 and substring(-1) throws.
					String str = toast.substring(toast
							.indexOf(' '));
					Toast.makeText(ctx, str, Toast.LENGTH_SHORT)
							.show();
				} else {
					Log.d("result", toast);
				}
			}
		});
	}
}
