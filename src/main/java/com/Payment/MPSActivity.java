/*
 * Takes an order amount from the launching Intent, lets the user pay it through the SDK's
 * PayActivity by net banking or card, and then confirms the result with the app's own server.
 * onCreate downloads an XML bank list on a background thread into map, bankId and banks, reads the
 * order extras, and wires two buttons; each button fills an Intent and starts PayActivity with
 * request code 1. onActivityResult keeps the returned status and the parallel response key and
 * value arrays, then the "pggateway" extra picks one of four verify methods. Each verify method
 * turns those arrays and the device details from SharedPreferences into parallel key and data
 * lists, sends them through GetResponce on a worker thread, and opens a result screen when
 * ResponseCode contains 1. The paymentmode field, set by whichever button was pressed last,
 * decides how many response fields the verify methods read.
 */
package com.Payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.CyveZa.Bus_FinalResponse;
import com.CyveZa.Flight.Flight_FlinalBookResponse;
import com.CyveZa.GetResponce;
import com.CyveZa.R;
import com.CyveZa.RechargeStatus;
import com.CyveZa.XMLParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each pay button registers its own anonymous listener, so the OnClickListener this activity
 * implements is not what handles the two buttons.
 */
public class MPSActivity extends Activity implements OnClickListener{

	TextView textViewAmount;
	Button payMerchantNB,payMerchantDC;

	/**
	 * Amount comes from the "amount" extra and is rewritten in place by the net-banking button.
	 * pgvalid holds the "pggateway" extra that selects the verify method after payment.
	 */
	String Amount,OpCode,OpName,mobileNo,amount,userId,serviceName,cir_Code,userid,pgvalid;
	/**
	 * dateNtime is rebuilt on every pay click. bankCode is set by the bank spinner listener.
	 * HistoryId, from the "transId" extra, is sent to PayActivity as txnid.
	 */
	String dateNtime,bankCode,HistoryId,emailid;
	/**
	 * Parallel arrays returned by PayActivity, where resKey[i] names resValue[i]. The verify
	 * methods read them by fixed index: 0 to 19 for net banking and 0 to 22 for cards.
	 */
	String[] resKey,resValue;
	Context ctx = this;
	 /**
	  * Bank codes kept in step with map, so index 0 is the "0" placeholder and index n is the code
	  * of the nth downloaded bank.
	  */
	 ArrayList<String> bankId =new ArrayList<String>();

	 /**
	  * message holds the "status" string returned by PayActivity. loginid, password and prodid
	  * come from the Intent and are forwarded unchanged to PayActivity.
	  */
	 String  message,loginid,password,prodid,membertype;
	 String  signature_req,signature_res;
	SharedPreferences  settings;
	Spinner  cardType,PaymentType;
	Spinner  Bank;
	String  URL;
	ArrayList<String> menuItems;
	/**
	 * Bank names in download order, with "Select Bank" at index 0. The spinner reads them only
	 * through the banks array.
	 */
	ArrayList<String> map =new ArrayList<String>();
	/**
	 * Fixed-size array shared by reference with CustomAdapter, so names copied into it later
	 * appear the next time the spinner draws its rows. getCount returns the array length, so the
	 * spinner always has 52 rows, and slots with no bank stay null.
	 */
	String[] banks=new String[52];
	/**
	 * Non-cancelable dialog created once in onCreate; every verify method shows it before its
	 * request and dismisses it on every outcome.
	 */
	private Dialog dialog;
	/**
	 * Empty until a pay button is pressed, then "NB" or "CCDC". If it is still empty when a verify
	 * method runs, neither branch adds anything and both lists are sent empty.
	 */
	String paymentmode= "";
	String number,op_name,op_code,service_name,promoCode,responsestatus,cat,id,emial;
	String promoamt,PromoType,payAmt,promoAmount;
	static final String KEY_ITEM = "RESPONSE"; 
	/**
	 * Tag of the bank elements in the downloaded XML; each matching element is one bank.
	 */
	static final String KEY_ID = "param"; 
	/**
	 * Reads stored login details and Intent extras, starts the bank-list download, and wires the
	 * spinners and pay buttons. The download runs while the rest of this method continues, so the
	 * spinner may at first show only the placeholder row.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);
		// Preferences file named by a string resource. The "mob", "emailid" and "membertype"
		// entries fall back to "" when missing.
		settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
	    userid = settings.getString("mob", "").toString(); 
	    emailid = settings.getString("emailid", "").toString();
	    membertype = settings.getString("membertype", "").toString();
	    // cat is later forwarded to RechargeStatus. The pggateway, login, product and signature
	    // extras are kept for the PayActivity launch and for routing the result.
	    cat = getIntent().getStringExtra("cat");
	    pgvalid = getIntent().getStringExtra("pggateway");
	    loginid= getIntent().getStringExtra("loginid");
		password= getIntent().getStringExtra("password");
		prodid= getIntent().getStringExtra("prodid");
		 signature_req= getIntent().getStringExtra("signature_req");
		  signature_res= getIntent().getStringExtra("signature_res");		
		// The bank list is requested with loginid as the merchantId query value.
		URL = "https://payment.atomtech.in/paynetz/getbanklist?merchantId="+loginid;
		// Created on the main thread, so the runnables posted to it from the download thread run
		// on the UI thread, where banks is also read.
		final Handler handler = new Handler();
		// The XML fetch is network I/O, which Android does not allow on the main thread, so it
		// runs on this thread.
		Thread t =	new Thread(new Runnable() {

            public void run() {
            	try {
            		menuItems = new ArrayList<String>();
            		// Index 0 of map, bankId and banks is a placeholder, which keeps spinner
            		// position n, map index n and bankId index n on the same bank.
            		map.add("Select Bank");
            		bankId.add("0");
        			
            		banks[0]="Select Bank";

            final 	XMLParser parser = new XMLParser();
                    String xml = parser.getXmlFromUrl(URL); // getting XML from URL
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    // Each matching element gives one bank: the "bankid" attribute is its code and
                    // the element text is its display name.
                    NodeList nl = doc.getElementsByTagName(KEY_ID);
                    System.out.println("node list length"+nl.getLength());
                    for (int i = 0; i < nl.getLength(); i++)
                    {
                        Element e = (Element) nl.item(i);
                        String bankid=e.getAttribute("bankid");
                        
                        String bank_name=((Element) nl.item(i)).getTextContent().toString();
                        // Both lists are appended together, so the name and code of one bank
                        // always share an index.
                        map.add(bank_name);
                        bankId.add(bankid);
                        // After each bank is parsed, a runnable on the UI thread copies map into
                        // banks from index 1 upward, leaving the placeholder in slot 0.
                        handler.post(new Runnable(){

                            public void run() {
                            	
                               try{
                            	  
                            	   System.out.println("add value"+map.size());
                            	   for(int i=1;i<=map.size();i++)
                            	   {
                            		 
                            		   banks[i]=map.get(i);                            				   
                            	   }	                                          
                            	    } catch(Exception e) {
                                	 e.printStackTrace();
                                }

                                }
                            });
                    		            		
                    }	 
                    
                    
        		
            	} catch (Exception e) {
            		// A failed fetch or parse is only logged; the lists then hold just the
            		// placeholder and the spinner offers nothing else.
            		e.printStackTrace();
            	Log.d("Exception", e.toString());
                }

                    } 
        });
		 t.start();
	   	         System.out.println("map size outer"+map.size());
		textViewAmount=(TextView)findViewById(R.id.tv_amount);
		 // Dialog shared by all four verify methods; setCancelable(false) stops the back key from
		 // closing it while a request is pending.
		 dialog = new Dialog(ctx,R.style.Theme_Dialog);
			dialog.setContentView(R.layout.customdialodspinner);		
			dialog.setCancelable(false);	
		 // The order fields below are read only when the Intent carries extras; otherwise they
		 // stay null.
		 if(getIntent().getExtras().isEmpty()==false){
		 Amount = getIntent().getExtras().getString("amount");
		 OpCode=getIntent().getExtras().getString("op_code");
		 OpName=getIntent().getExtras().getString("op_name");
		 mobileNo=getIntent().getExtras().getString("number");
		 userId=getIntent().getExtras().getString("userid");
		 serviceName=getIntent().getExtras().getString("service_name");
		 cir_Code=getIntent().getExtras().getString("cir_code");
		 // "transId" becomes txnid for PayActivity. "emialid" is read under that exact key, and
		 // "id" is sent only by the bus and flight verify methods.
		 HistoryId=getIntent().getExtras().getString("transId");
		 emial=getIntent().getExtras().getString("emialid");
		 id=getIntent().getExtras().getString("id");
		 }
		 // With no "amount" extra, Amount is null and the label ends in "null".
		 textViewAmount.setText("Pay "+getString(R.string.rs)+" "+Amount);
		 System.out.print("Amount="+Amount+"opCode"+OpCode+"opName-"+OpName+"mobile="+mobileNo+"\n userid-"+userId+"\n serv-"+serviceName+"\n cir_code"+cir_Code);  
		 cardType=(Spinner)findViewById(R.id.sp_cardType);
		 PaymentType=(Spinner)findViewById(R.id.sp_paymentType);
	   	 Bank=(Spinner) findViewById(R.id.sp_bank);
	   	 // The adapter receives the banks array itself, not a copy, which is how names written
	   	 // later by the download thread appear in the spinner.
	   	 CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(),banks);
	   	 
	   	 Bank.setPrompt("Select Bank");
	   	Bank.setAdapter(customAdapter);
	   	Bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		        // Position indexes bankId directly; position 0 and the empty rows past the loaded
		        // banks yield "0".
		        bankCode= position<bankId.size() ? bankId.get(position) : "0";
		        
		   }


		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		    }

		  });
	   	
		
		payMerchantNB=(Button)findViewById(R.id.btn_payMerchantNB);
		payMerchantNB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.out.print("Bank code ----"+bankCode);
				// Both checks are needed: position 0 is the placeholder, and a row whose code is
				// "0" has no real bank behind it. bankCode is still null before the first
				// selection, and "0".equals(null) is false, so in that case only the position test
				// blocks the payment.
				if(Bank.getSelectedItemPosition()==0 || "0".equals(bankCode))
				{
					 Toast.makeText(MPSActivity.this,"Please select valid bank",Toast.LENGTH_LONG).show();					
				}				
				else{
					// Set before PayActivity starts; the verify method that runs in
					// onActivityResult reads it to decide how many response fields to send.
					paymentmode="NB";
					
					 Calendar c = Calendar.getInstance();   
					 int seconds = c.get(Calendar.SECOND);
					 int minutes = c.get(Calendar.MINUTE);
					 int hour = c.get(Calendar.HOUR_OF_DAY);
					int day = c.get(Calendar.DAY_OF_MONTH);
					 // Calendar.MONTH counts from 0, hence the +1.
					 int month = c.get(Calendar.MONTH)+1;
					 int year = c.get(Calendar.YEAR);
					  
					 // No zero padding, so hour 9, minute 7 and second 3 give "9:7:3" after the
					 // day/month/year part.
					 dateNtime=day+"/"+month+"/"+year+" "+hour+":"+minutes+":"+seconds;
					// Round-trips the amount through Double and writes it back to the field: "100"
					// becomes "100.0" and "99.5" stays "99.5". A non-numeric or null amount throws
					// here before PayActivity is started.
					Double s=Double.valueOf(Amount);
					Amount=s.toString();
					Intent jsdkIntent = new Intent(MPSActivity.this, com.atom.mobilepaymentsdk.PayActivity.class);
				 	jsdkIntent.putExtra("merchantId",loginid);                 
				 	// Fixed values sent on every net-banking payment; the varying ones are the
				 	// amount, txnid, date and bankid below.
				 	jsdkIntent.putExtra("txnscamt", "0");              
				 	jsdkIntent .putExtra("loginid", loginid);                        
				 	jsdkIntent  .putExtra("password", password);                 
				 	jsdkIntent  .putExtra("prodid",prodid);  
				 
					 	jsdkIntent .putExtra("txncurr", "INR");
						jsdkIntent .putExtra("clientcode","007");
						jsdkIntent .putExtra("custacc", "1234567890");
					
					 	jsdkIntent .putExtra("amt", Amount);
						jsdkIntent .putExtra("txnid", HistoryId);
						jsdkIntent .putExtra("date", dateNtime);
						jsdkIntent  .putExtra("bankid", bankCode);
						// "NB" marks this as a net-banking payment; the card path sends cardtype
						// and cardAssociate instead.
						jsdkIntent .putExtra("discriminator","NB");
					System.out.println("bankid pass"+bankCode);
					// Request and response signature values arrive as Intent extras and are passed
					// through unchanged.
					jsdkIntent .putExtra("signature_request",signature_req);
					
					jsdkIntent .putExtra("signature_response",signature_res);
					
					jsdkIntent .putExtra("ru", "https://payment.atomtech.in/mobilesdk/param");

					jsdkIntent .putExtra("customerName", "");
					jsdkIntent .putExtra("customerEmailID", emailid);           
					jsdkIntent .putExtra("customerMobileNo", userId);
					jsdkIntent  .putExtra("billingAddress", "");
					jsdkIntent .putExtra("optionalUdf9", "");

					// Request code 1 is the only code onActivityResult handles.
					startActivityForResult(jsdkIntent, 1);				
				}
								
			}
		});

		payMerchantDC=(Button)findViewById(R.id.btn_payMerchantDC);
		payMerchantDC.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
               // Works on a local copy, so unlike the net-banking path this path leaves the Amount
               // field as it was.
               String amt=Amount;
               // Position 0 of both spinners is treated as "nothing chosen"; payment mode is
               // checked before card type.
               int pm=PaymentType.getSelectedItemPosition();
               int ct=cardType.getSelectedItemPosition();
					  if(pm==0)
					  {
						  Toast.makeText(MPSActivity.this,"Please select valid Payment Mode",Toast.LENGTH_LONG).show();
					  }
					  else if(ct==0){
						  Toast.makeText(MPSActivity.this,"Please select valid Card Type",Toast.LENGTH_LONG).show();
					  }
					  else{
						  // Same Double round-trip as the net-banking path, so "250" is sent as
						  // "250.0".
						  Double s=Double.valueOf(amt);
									  amt=s.toString();
						  String cardTp = null,paymentTp=null;
						  // Card type position 1 maps to VISA, 2 to MAESTRO and 3 to MASTER. Any
						  // other position leaves cardTp null.
						  switch (ct) {
						  case 1:
							  cardTp="VISA";
							  break;				
							case 2:
								cardTp="MAESTRO";
								break;
							case 3:
								cardTp="MASTER";
								break;
							default:
								break;
						}
						  // Payment type position 1 sends "CC" and position 2 sends "DC"; any
						  // other position leaves paymentTp null.
						  switch (pm) {
							case 1:
								paymentTp="CC";
								break;				
								case 2:
									paymentTp="DC";
									break;
								default:
									break;
							}
						  // "CCDC" makes the verify methods read 23 response fields instead of 20.
						  paymentmode="CCDC";
					 Calendar c = Calendar.getInstance();   
					 int seconds = c.get(Calendar.SECOND);
					 int minutes = c.get(Calendar.MINUTE);
					 int hour = c.get(Calendar.HOUR_OF_DAY);
					int day = c.get(Calendar.DAY_OF_MONTH);
					 int month = c.get(Calendar.MONTH)+1;
					 int year = c.get(Calendar.YEAR);
					  
					 dateNtime=day+"/"+month+"/"+year+" "+hour+":"+minutes+":"+seconds;
					 
					Intent jsdkIntent = new Intent(MPSActivity.this, com.atom.mobilepaymentsdk.PayActivity.class);
					jsdkIntent .putExtra("merchantId",loginid);                 
					jsdkIntent.putExtra("txnscamt", "0");              
					jsdkIntent  .putExtra("loginid", loginid);                        
					jsdkIntent  .putExtra("password", password);                 
					jsdkIntent .putExtra("prodid",prodid);  

					jsdkIntent .putExtra("txncurr", "INR");
					jsdkIntent .putExtra("clientcode","007");
					jsdkIntent .putExtra("custacc", "1234567890");
					// channelid and surcharge are sent only on the card path.
					jsdkIntent .putExtra("channelid", "INT");
					jsdkIntent .putExtra("amt", amt);
					jsdkIntent .putExtra("txnid", HistoryId);
					jsdkIntent .putExtra("date", dateNtime);
					// The payment type goes in under "cardtype" and the card brand under
					// "cardAssociate".
					jsdkIntent .putExtra("cardtype", paymentTp);
					jsdkIntent .putExtra("cardAssociate", cardTp);
					jsdkIntent .putExtra("signature_request",signature_req);					
					jsdkIntent .putExtra("surcharge", "YES");	
					jsdkIntent .putExtra("signature_response",signature_res);										
					jsdkIntent .putExtra("ru", "https://payment.atomtech.in/mobilesdk/param");

					jsdkIntent .putExtra("customerName", "");
					jsdkIntent .putExtra("customerEmailID", emailid);           
					jsdkIntent .putExtra("customerMobileNo", userId);
					jsdkIntent  .putExtra("billingAddress", "");
					jsdkIntent .putExtra("optionalUdf9", "");

					startActivityForResult(jsdkIntent, 1);
					  }
				   
				
				}
		});	
	}
	/**
	 * Handles only request code 1. resultCode is logged but not tested, so any non-null result
	 * data is routed to verification.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("RESULTCODE--->" + resultCode);
		System.out.println("REQUESTCODE--->" + requestCode);
		System.out.println("RESULT_OK--->" + Activity.RESULT_OK);
		if(requestCode == 1){
			System.out.println("---------INSIDE-------");

			if (data != null){
				// The status string, later shown in a Toast and sent to the server as "status".
				message = data.getStringExtra("status");		
				resKey = data.getStringArrayExtra("responseKeyArray");
				resValue = data.getStringArrayExtra("responseValueArray");
				// pgvalid is compared with four distinct values, so at most one verify method
				// runs. Any other value skips verification and only logs and shows the status.
				if(pgvalid.compareTo("orderpage")==0)
				{
					this.checkpg();
				}
				if(pgvalid.compareTo("wpg")==0)
				{
					this.checkwpg();
				}
				if(pgvalid.compareTo("busbooking")==0)
				{
					this.busbookticketverify();
				}
				if(pgvalid.compareTo("flightbooking")==0)
				{
					this.flightfinalbookverify();
				}
				// Logs each key and value pair, driven by the length of resKey.
				if (resKey != null && resValue != null) {
					for (int i = 0; i < resKey.length; i++) {
						System.out.println("  " + i + " resKey : " + resKey[i]
								+ " resValue : " + resValue[i]);
					}
				}
				// Shown as soon as the verify method has started its worker thread, so this Toast
				// appears before the server replies.
				Toast.makeText(MPSActivity.this,message, Toast.LENGTH_LONG).show();			
			 				   
			}
			
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.m, menu);
		return true;
	}
	/**
	 * Empty; no shown code registers the activity itself as a click listener.
	 */
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Renders a String array in the bank spinner. getItem returns null and getItemId returns 0, so
	 * selection code relies on the position alone.
	 */
	public class CustomAdapter extends BaseAdapter{
		
		Context context;
	    String[] countryNames;
	    LayoutInflater inflter;
	    public CustomAdapter(Context applicationContext, String[]  countryNames) {
	        this.context = applicationContext;
	        this.countryNames = countryNames;
	        
	        inflter = (LayoutInflater.from(applicationContext));
	    }
		@Override
		public int getCount() {
			 // Returns the array length, not the number of loaded banks.
			 return countryNames.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			// Inflates a fresh row each time and ignores the recycled view that is passed in.
			view = inflter.inflate(R.layout.spinner_item, null);
	        TextView names = (TextView) view.findViewById(R.id.spinner_textView);
	        // setText on a null slot shows an empty row.
	        names.setText(countryNames[i]);
	        return view;
		}
		
	}
	
	
	/**
	 * Sends the payment response to the server under the "pgverify" operation and, on success,
	 * opens RechargeStatus with the order details.
	 */
	private void checkpg() {
		System.out.println("pfverify call");
	   	// Device code, id and IP come from preferences and default to "" when missing.
	   	String devip = settings.getString("devip", "").toString(); 
	   	String devid = settings.getString("devid", "").toString(); 
	   	String mcode = settings.getString("mcode", "").toString();
	   	

		// key and data are filled in the same order, so each key sits at the same index as its
		// value.
		ArrayList<String> key = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		final String domain_name=getString(R.string.domain_name);
		try {
			
			// Net banking sends 5 fixed fields, response values 0 to 19, then status and login id:
			// 27 entries per list. If the arrays are shorter, the index error reaches the outer
			// catch and the activity finishes.
			if(paymentmode.compareTo("NB")==0)
			{
		 					data.add(domain_name);
							data.add("pgverify");	
							data.add(mcode);
							data.add(devid);
							data.add(devip);
							data.add(resValue[0]);
							data.add(resValue[1]);
							data.add(resValue[2]);
							data.add(resValue[3]);
							data.add(resValue[4]);
							data.add(resValue[5]);
							data.add(resValue[6]);
							data.add(resValue[7]);
							data.add(resValue[8]);
							data.add(resValue[9]);
							data.add(resValue[10]);
							data.add(resValue[11]);
							data.add(resValue[12]);
							data.add(resValue[13]);
							data.add(resValue[14]);
							data.add(resValue[15]);
							data.add(resValue[16]);
							data.add(resValue[17]);
							data.add(resValue[18]);
							data.add(resValue[19]);
							// The payment status and merchant login go under "status" and
							// "pgcode".
							data.add(message);
							data.add(loginid);
							key.add("url");
							key.add("OPERATIONNAME");
							key.add("mcode");
							key.add("deviceid");
							key.add("loginip");
							key.add(resKey[0]);
							key.add(resKey[1]);
							key.add(resKey[2]);
							key.add(resKey[3]);
							key.add(resKey[4]);
							key.add(resKey[5]);
							key.add(resKey[6]);
							key.add(resKey[7]);
							key.add(resKey[8]);
							key.add(resKey[9]);
							key.add(resKey[10]);
							key.add(resKey[11]);
							key.add(resKey[12]);
							key.add(resKey[13]);
							key.add(resKey[14]);
							key.add(resKey[15]);
							key.add(resKey[16]);
							key.add(resKey[17]);
							key.add(resKey[18]);
							key.add(resKey[19]);
							key.add("status");
							key.add("pgcode");
			}
			// The card branch has the same layout, but with response values 0 to 22, for 30
			// entries per list.
			if(paymentmode.compareTo("CCDC")==0)
			{			
							data.add(domain_name);
							data.add("pgverify");	
							data.add(mcode);
							data.add(devid);
							data.add(devip);
							data.add(resValue[0]);
							data.add(resValue[1]);
							data.add(resValue[2]);
							data.add(resValue[3]);
							data.add(resValue[4]);
							data.add(resValue[5]);
							data.add(resValue[6]);
							data.add(resValue[7]);
							data.add(resValue[8]);
							data.add(resValue[9]);
							data.add(resValue[10]);
							data.add(resValue[11]);
							data.add(resValue[12]);
							data.add(resValue[13]);
							data.add(resValue[14]);
							data.add(resValue[15]);
							data.add(resValue[16]);
							data.add(resValue[17]);
							data.add(resValue[18]);
							data.add(resValue[19]);
							data.add(resValue[20]);
							data.add(resValue[21]);
							data.add(resValue[22]);
							data.add(message);
							data.add(loginid);
							key.add("url");
							key.add("OPERATIONNAME");
							key.add("mcode");
							key.add("deviceid");
							key.add("loginip");
							key.add(resKey[0]);
							key.add(resKey[1]);
							key.add(resKey[2]);
							key.add(resKey[3]);
							key.add(resKey[4]);
							key.add(resKey[5]);
							key.add(resKey[6]);
							key.add(resKey[7]);
							key.add(resKey[8]);
							key.add(resKey[9]);
							key.add(resKey[10]);
							key.add(resKey[11]);
							key.add(resKey[12]);
							key.add(resKey[13]);
							key.add(resKey[14]);
							key.add(resKey[15]);
							key.add(resKey[16]);
							key.add(resKey[17]);
							key.add(resKey[18]);
							key.add(resKey[19]);
							key.add(resKey[20]);
							key.add(resKey[21]);
							key.add(resKey[22]);
							key.add("status");
							key.add("pgcode");
			}
		
			System.out.print("key="+key+"\n data="+data);
			// Shown on the calling UI thread before the worker starts.
			dialog.show();
			// get() declares InterruptedException and ExecutionException, as a blocking wait does,
			// so the request runs on its own thread instead of the UI thread.
			Thread t=new Thread(){
				public void run() {
					GetResponce task = new GetResponce(getApplicationContext(), key, data);
					String res = "";
					try {
						// Throws if the task result is null, and that exception is not one of the
						// three caught below.
						res = task.execute().get().toString();
						// Raw responses normally do not contain "Toast", so showToast only logs
						// them.
						showToast(res);
						JSONObject obj = new JSONObject(res);
						// The reply must be an object holding a "Recharge" array; only its first
						// element is checked.
						JSONArray data = obj.getJSONArray("Recharge");
						JSONObject job = data.getJSONObject(0);
						// This is a substring test, so "1" and "10" both count as success while
						// "0" does not.
						if (job.getString("ResponseCode").contains("1")) {
							
							dialog.dismiss();
							JSONObject jp = data.getJSONObject(0);
							// Order details are read again from the launching Intent rather than
							// from the fields filled in onCreate.
							number=getIntent().getStringExtra("number");
							op_name=getIntent().getStringExtra("op_name");
							op_code=getIntent().getStringExtra("op_code");
							service_name=getIntent().getStringExtra("service_name");
							amount=getIntent().getStringExtra("amount");
							responsestatus=job.getString("Status");
							Intent bundle=new Intent(getApplicationContext(),RechargeStatus.class);
						    bundle.putExtra("number", number);
						    bundle.putExtra("op_name", op_name);
						    bundle.putExtra("op_code", op_code);
						    bundle.putExtra("service_name", service_name);
						    bundle.putExtra("amount", amount);
						    // The same Intent amount is sent as both "amount" and "rcamt".
						    bundle.putExtra("rcamt", amount);
						    bundle.putExtra("promo", promoCode);
						    bundle.putExtra("status", responsestatus);
						    bundle.putExtra("cat", cat);						    
						    // OperatorRef from the reply becomes the message shown on the status
						    // screen.
						    bundle.putExtra("opmessage", job.getString("OperatorRef"));
						    System.out.println("status response" + responsestatus);
						    startActivity(bundle);
						}else {
							
							// A non-success code only closes the dialog; nothing is shown to the
							// user.
							dialog.dismiss();

						}
					} catch (InterruptedException e) {
						dialog.dismiss();
						// The "Toast" prefix makes showToast display this text instead of logging
						// it.
						showToast("Toast InterruptedException");

						
					} catch (ExecutionException e) {
						dialog.dismiss();
						showToast("Toast ExecutionException");
					} catch (JSONException e) {
						// A reply that is not the expected JSON closes the dialog and is only
						// printed.
						dialog.dismiss();
						e.printStackTrace();
					}
				}
			};
			t.start();	
			
			
			}catch (Exception e) {
			// Reached when building the lists fails, for example with a short response array, and
			// closes this screen.
			e.printStackTrace();
	finish();
		}
	
	}
	/**
	 * Runs on the UI thread, so worker threads can call it. Text containing "Toast" is shown from
	 * its first space onward, so "Toast ExecutionException" displays " ExecutionException" with
	 * the leading space kept. All other text is only logged.
	 */
	public void showToast(final String toast)
	{
	    runOnUiThread(new Runnable() {
	        public void run()
	        {
	        	if(toast.contains("Toast"))
	            {	String s=toast;
	            	   s= s.substring(s.indexOf(' '));
	            	  
	                      
	            	Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
	            }
	            else
	            {
	            	Log.d("result", toast);
	            }
	        }
	  });
	}
	/**
	 * Same flow as checkpg, but under the "wpgverify" operation and reply array. On success it
	 * opens RechargeStatus as a wallet top-up, using ResponseStatus and bankref from the reply.
	 */
	private void checkwpg() {
	
	   	String devip = settings.getString("devip", "").toString(); 
	   	String devid = settings.getString("devid", "").toString(); 
	   	String mcode = settings.getString("mcode", "").toString();
	   	

		ArrayList<String> key = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		final String domain_name=getString(R.string.domain_name);
		try {
			
			if(paymentmode.compareTo("NB")==0)
			{
		 					data.add(domain_name);
							// Lists have the same layout as in checkpg: 27 entries for net banking
							// and 30 for cards.
							data.add("wpgverify");	
							data.add(mcode);
							data.add(devid);
							data.add(devip);
							data.add(resValue[0]);
							data.add(resValue[1]);
							data.add(resValue[2]);
							data.add(resValue[3]);
							data.add(resValue[4]);
							data.add(resValue[5]);
							data.add(resValue[6]);
							data.add(resValue[7]);
							data.add(resValue[8]);
							data.add(resValue[9]);
							data.add(resValue[10]);
							data.add(resValue[11]);
							data.add(resValue[12]);
							data.add(resValue[13]);
							data.add(resValue[14]);
							data.add(resValue[15]);
							data.add(resValue[16]);
							data.add(resValue[17]);
							data.add(resValue[18]);
							data.add(resValue[19]);
							data.add(message);
							data.add(loginid);
							key.add("url");
							key.add("OPERATIONNAME");
							key.add("mcode");
							key.add("deviceid");
							key.add("loginip");
							key.add(resKey[0]);
							key.add(resKey[1]);
							key.add(resKey[2]);
							key.add(resKey[3]);
							key.add(resKey[4]);
							key.add(resKey[5]);
							key.add(resKey[6]);
							key.add(resKey[7]);
							key.add(resKey[8]);
							key.add(resKey[9]);
							key.add(resKey[10]);
							key.add(resKey[11]);
							key.add(resKey[12]);
							key.add(resKey[13]);
							key.add(resKey[14]);
							key.add(resKey[15]);
							key.add(resKey[16]);
							key.add(resKey[17]);
							key.add(resKey[18]);
							key.add(resKey[19]);
							key.add("status");
							key.add("pgcode");
			}
			if(paymentmode.compareTo("CCDC")==0)
			{			
							data.add(domain_name);
							data.add("wpgverify");	
							data.add(mcode);
							data.add(devid);
							data.add(devip);
							data.add(resValue[0]);
							data.add(resValue[1]);
							data.add(resValue[2]);
							data.add(resValue[3]);
							data.add(resValue[4]);
							data.add(resValue[5]);
							data.add(resValue[6]);
							data.add(resValue[7]);
							data.add(resValue[8]);
							data.add(resValue[9]);
							data.add(resValue[10]);
							data.add(resValue[11]);
							data.add(resValue[12]);
							data.add(resValue[13]);
							data.add(resValue[14]);
							data.add(resValue[15]);
							data.add(resValue[16]);
							data.add(resValue[17]);
							data.add(resValue[18]);
							data.add(resValue[19]);
							data.add(resValue[20]);
							data.add(resValue[21]);
							data.add(resValue[22]);
							data.add(message);
							data.add(loginid);
							key.add("url");
							key.add("OPERATIONNAME");
							key.add("mcode");
							key.add("deviceid");
							key.add("loginip");
							key.add(resKey[0]);
							key.add(resKey[1]);
							key.add(resKey[2]);
							key.add(resKey[3]);
							key.add(resKey[4]);
							key.add(resKey[5]);
							key.add(resKey[6]);
							key.add(resKey[7]);
							key.add(resKey[8]);
							key.add(resKey[9]);
							key.add(resKey[10]);
							key.add(resKey[11]);
							key.add(resKey[12]);
							key.add(resKey[13]);
							key.add(resKey[14]);
							key.add(resKey[15]);
							key.add(resKey[16]);
							key.add(resKey[17]);
							key.add(resKey[18]);
							key.add(resKey[19]);
							key.add(resKey[20]);
							key.add(resKey[21]);
							key.add(resKey[22]);
							key.add("status");
							key.add("pgcode");
			}
		
			System.out.print("key="+key+"\n data="+data);
			dialog.show();
			Thread t=new Thread(){
				public void run() {
					GetResponce task = new GetResponce(getApplicationContext(), key, data);
					String res = "";
					try {
						res = task.execute().get().toString();
						showToast(res);
						JSONObject obj = new JSONObject(res);
						// The reply array is read under "wpgverify", matching the operation name
						// sent.
						JSONArray data = obj.getJSONArray("wpgverify");
						JSONObject job = data.getJSONObject(0);
						if (job.getString("ResponseCode").contains("1")) {
							
							dialog.dismiss();
							JSONObject jp = data.getJSONObject(0);
							number=getIntent().getStringExtra("number");
							op_name=getIntent().getStringExtra("op_name");
							op_code=getIntent().getStringExtra("op_code");
							service_name=getIntent().getStringExtra("service_name");
							amount=getIntent().getStringExtra("amount");
							// The status comes from ResponseStatus here, not from Status as in
							// checkpg.
							responsestatus=job.getString("ResponseStatus");
							Intent bundle=new Intent(getApplicationContext(),RechargeStatus.class);
						    bundle.putExtra("number", number);
						    // These extras are the literal text "null", not null references.
						    bundle.putExtra("op_name", "null");
						    bundle.putExtra("op_code", "null");
						    bundle.putExtra("service_name","null");
						    bundle.putExtra("amount", getIntent().getStringExtra("amount"));
						    bundle.putExtra("rcamt", amount);
						    bundle.putExtra("promo","null");
						    bundle.putExtra("status", responsestatus);
						    // The category is fixed here instead of coming from the "cat" extra.
						    bundle.putExtra("cat", "Wallet Fund Add");						    
						    bundle.putExtra("opmessage", job.getString("bankref"));
						    System.out.println("status response" + responsestatus);
						    startActivity(bundle);
						}else {
							
							dialog.dismiss();

						}
					} catch (InterruptedException e) {
						dialog.dismiss();
						showToast("Toast InterruptedException");

						
					} catch (ExecutionException e) {
						dialog.dismiss();
						showToast("Toast ExecutionException");
					} catch (JSONException e) {
						dialog.dismiss();
						e.printStackTrace();
					}
				}
			};
			t.start();	
			
			
			}catch (Exception e) {
			e.printStackTrace();
	finish();
		}
	}
	/**
	 * Verifies a bus booking payment under "busbookticketverify" and, on success, opens
	 * Bus_FinalResponse with the ticket details from the reply.
	 */
	private void busbookticketverify() {
		 	   	
			   	String devip = settings.getString("devip", "").toString(); 
			   	String devid = settings.getString("devid", "").toString(); 
			   	String mcode = settings.getString("mcode", "").toString();
			   	

				ArrayList<String> key = new ArrayList<String>();
				ArrayList<String> data = new ArrayList<String>();
				final String domain_name=getString(R.string.domain_name);
				try {
					
					// The bus layout inserts the "id" extra after the device fields and sends no
					// "pgcode" entry, giving 27 entries for net banking and 30 for cards.
					if(paymentmode.compareTo("NB")==0)
					{
				 					data.add(domain_name);
									data.add("busbookticketverify");	
									data.add(mcode);
									data.add(devid);
									data.add(devip);
									data.add(id);
									data.add(resValue[0]);
									data.add(resValue[1]);
									data.add(resValue[2]);
									data.add(resValue[3]);
									data.add(resValue[4]);
									data.add(resValue[5]);
									data.add(resValue[6]);
									data.add(resValue[7]);
									data.add(resValue[8]);
									data.add(resValue[9]);
									data.add(resValue[10]);
									data.add(resValue[11]);
									data.add(resValue[12]);
									data.add(resValue[13]);
									data.add(resValue[14]);
									data.add(resValue[15]);
									data.add(resValue[16]);
									data.add(resValue[17]);
									data.add(resValue[18]);
									data.add(resValue[19]);
									data.add(message);
									
									
									key.add("url");
									key.add("OPERATIONNAME");
									key.add("mcode");
									key.add("deviceid");
									key.add("loginip");
									key.add("id");
									key.add(resKey[0]);
									key.add(resKey[1]);
									key.add(resKey[2]);
									key.add(resKey[3]);
									key.add(resKey[4]);
									key.add(resKey[5]);
									key.add(resKey[6]);
									key.add(resKey[7]);
									key.add(resKey[8]);
									key.add(resKey[9]);
									key.add(resKey[10]);
									key.add(resKey[11]);
									key.add(resKey[12]);
									key.add(resKey[13]);
									key.add(resKey[14]);
									key.add(resKey[15]);
									key.add(resKey[16]);
									key.add(resKey[17]);
									key.add(resKey[18]);
									key.add(resKey[19]);
									key.add("status");
					}
					if(paymentmode.compareTo("CCDC")==0)
					{			
									data.add(domain_name);
									data.add("busbookticketverify");	
									data.add(mcode);
									data.add(devid);
									data.add(devip);
									data.add(id);
									data.add(resValue[0]);
									data.add(resValue[1]);
									data.add(resValue[2]);
									data.add(resValue[3]);
									data.add(resValue[4]);
									data.add(resValue[5]);
									data.add(resValue[6]);
									data.add(resValue[7]);
									data.add(resValue[8]);
									data.add(resValue[9]);
									data.add(resValue[10]);
									data.add(resValue[11]);
									data.add(resValue[12]);
									data.add(resValue[13]);
									data.add(resValue[14]);
									data.add(resValue[15]);
									data.add(resValue[16]);
									data.add(resValue[17]);
									data.add(resValue[18]);
									data.add(resValue[19]);
									data.add(resValue[20]);
									data.add(resValue[21]);
									data.add(resValue[22]);
									data.add(message);
									
									
									key.add("url");
									key.add("OPERATIONNAME");
									key.add("mcode");
									key.add("deviceid");
									key.add("loginip");
									key.add("id");
									key.add(resKey[0]);
									key.add(resKey[1]);
									key.add(resKey[2]);
									key.add(resKey[3]);
									key.add(resKey[4]);
									key.add(resKey[5]);
									key.add(resKey[6]);
									key.add(resKey[7]);
									key.add(resKey[8]);
									key.add(resKey[9]);
									key.add(resKey[10]);
									key.add(resKey[11]);
									key.add(resKey[12]);
									key.add(resKey[13]);
									key.add(resKey[14]);
									key.add(resKey[15]);
									key.add(resKey[16]);
									key.add(resKey[17]);
									key.add(resKey[18]);
									key.add(resKey[19]);
									key.add(resKey[20]);
									key.add(resKey[21]);
									key.add(resKey[22]);
									key.add("status");
					}
				
					System.out.print("key="+key+"\n data="+data);
					dialog.show();
					Thread t=new Thread(){
						public void run() {
							GetResponce task = new GetResponce(getApplicationContext(), key, data);
							String res = "";
							try {
								res = task.execute().get().toString();
								showToast(res);
								JSONObject obj = new JSONObject(res);
								// The reply array name matches the operation name sent.
								JSONArray data = obj.getJSONArray("busbookticketverify");
								JSONObject job = data.getJSONObject(0);
								if (job.getString("ResponseCode").contains("1")) {
									
									dialog.dismiss();
									
									JSONObject jp = data.getJSONObject(0);
									// Ticket number, PNR and totalFare are taken from the reply;
									// getString throws JSONException if any is missing, which is
									// caught below.
									String etst=jp.getString("etstnumber");
									String opPNR=jp.getString("opPNR");
									Intent bundle=new Intent(MPSActivity.this,Bus_FinalResponse.class);
								    bundle.putExtra("etstnmbr", etst);
								    bundle.putExtra("pnr", opPNR);
								    bundle.putExtra("amount", jp.getString("totalFare"));
								    // "fromto" is passed through from the launching Intent and is
								    // not read anywhere else in this class.
								    bundle.putExtra("fromto", getIntent().getStringExtra("fromto"));
								    startActivity(bundle);
								}else {
									
									dialog.dismiss();

								}
							} catch (InterruptedException e) {
								dialog.dismiss();
								showToast("Toast InterruptedException");

								
							} catch (ExecutionException e) {
								dialog.dismiss();
								showToast("Toast ExecutionException");
							} catch (JSONException e) {
								dialog.dismiss();
								e.printStackTrace();
							}
						}
					};
					t.start();	
					
					
					}catch (Exception e) {
					e.printStackTrace();
			        finish();
				}		   
	}
	
	/**
	 * Verifies a flight booking payment under "flightfinalbookverify", with the same list layout
	 * as the bus method, and passes the reply's ResponseStatus to Flight_FlinalBookResponse.
	 */
	private void flightfinalbookverify() {
		 	   	
			   	String devip = settings.getString("devip", "").toString(); 
			   	String devid = settings.getString("devid", "").toString(); 
			   	String mcode = settings.getString("mcode", "").toString();
			   	

				ArrayList<String> key = new ArrayList<String>();
				ArrayList<String> data = new ArrayList<String>();
				final String domain_name=getString(R.string.domain_name);
				try {
					
					if(paymentmode.compareTo("NB")==0)
					{
				 					data.add(domain_name);
									data.add("flightfinalbookverify");	
									data.add(mcode);
									data.add(devid);
									data.add(devip);
									data.add(id);
									data.add(resValue[0]);
									data.add(resValue[1]);
									data.add(resValue[2]);
									data.add(resValue[3]);
									data.add(resValue[4]);
									data.add(resValue[5]);
									data.add(resValue[6]);
									data.add(resValue[7]);
									data.add(resValue[8]);
									data.add(resValue[9]);
									data.add(resValue[10]);
									data.add(resValue[11]);
									data.add(resValue[12]);
									data.add(resValue[13]);
									data.add(resValue[14]);
									data.add(resValue[15]);
									data.add(resValue[16]);
									data.add(resValue[17]);
									data.add(resValue[18]);
									data.add(resValue[19]);
									data.add(message);
									
									
									key.add("url");
									key.add("OPERATIONNAME");
									key.add("mcode");
									key.add("deviceid");
									key.add("loginip");
									key.add("id");
									key.add(resKey[0]);
									key.add(resKey[1]);
									key.add(resKey[2]);
									key.add(resKey[3]);
									key.add(resKey[4]);
									key.add(resKey[5]);
									key.add(resKey[6]);
									key.add(resKey[7]);
									key.add(resKey[8]);
									key.add(resKey[9]);
									key.add(resKey[10]);
									key.add(resKey[11]);
									key.add(resKey[12]);
									key.add(resKey[13]);
									key.add(resKey[14]);
									key.add(resKey[15]);
									key.add(resKey[16]);
									key.add(resKey[17]);
									key.add(resKey[18]);
									key.add(resKey[19]);
									key.add("status");
					}
					if(paymentmode.compareTo("CCDC")==0)
					{			
									data.add(domain_name);
									data.add("flightfinalbookverify");	
									data.add(mcode);
									data.add(devid);
									data.add(devip);
									data.add(id);
									data.add(resValue[0]);
									data.add(resValue[1]);
									data.add(resValue[2]);
									data.add(resValue[3]);
									data.add(resValue[4]);
									data.add(resValue[5]);
									data.add(resValue[6]);
									data.add(resValue[7]);
									data.add(resValue[8]);
									data.add(resValue[9]);
									data.add(resValue[10]);
									data.add(resValue[11]);
									data.add(resValue[12]);
									data.add(resValue[13]);
									data.add(resValue[14]);
									data.add(resValue[15]);
									data.add(resValue[16]);
									data.add(resValue[17]);
									data.add(resValue[18]);
									data.add(resValue[19]);
									data.add(resValue[20]);
									data.add(resValue[21]);
									data.add(resValue[22]);
									data.add(message);
									
									
									key.add("url");
									key.add("OPERATIONNAME");
									key.add("mcode");
									key.add("deviceid");
									key.add("loginip");
									key.add("id");
									key.add(resKey[0]);
									key.add(resKey[1]);
									key.add(resKey[2]);
									key.add(resKey[3]);
									key.add(resKey[4]);
									key.add(resKey[5]);
									key.add(resKey[6]);
									key.add(resKey[7]);
									key.add(resKey[8]);
									key.add(resKey[9]);
									key.add(resKey[10]);
									key.add(resKey[11]);
									key.add(resKey[12]);
									key.add(resKey[13]);
									key.add(resKey[14]);
									key.add(resKey[15]);
									key.add(resKey[16]);
									key.add(resKey[17]);
									key.add(resKey[18]);
									key.add(resKey[19]);
									key.add(resKey[20]);
									key.add(resKey[21]);
									key.add(resKey[22]);
									key.add("status");
					}
				
					System.out.print("key="+key+"\n data="+data);
					dialog.show();
					Thread t=new Thread(){
						public void run() {
							GetResponce task = new GetResponce(getApplicationContext(), key, data);
							String res = "";
							try {
								res = task.execute().get().toString();
								showToast(res);
								JSONObject obj = new JSONObject(res);
								// Reads the reply array named after the operation sent.
								JSONArray data = obj.getJSONArray("flightfinalbookverify");
								JSONObject job = data.getJSONObject(0);
								if (job.getString("ResponseCode").contains("1")) {
									
									dialog.dismiss();
									
									JSONObject jp = data.getJSONObject(0);
									// Only ResponseStatus is forwarded, as the "msg" extra.
									String status=jp.getString("ResponseStatus");
									Intent bundle=new Intent(MPSActivity.this,Flight_FlinalBookResponse.class);
								    bundle.putExtra("msg", status);
								    startActivity(bundle);
								}else {
									
									dialog.dismiss();

								}
							} catch (InterruptedException e) {
								dialog.dismiss();
								showToast("Toast InterruptedException");

								
							} catch (ExecutionException e) {
								dialog.dismiss();
								showToast("Toast ExecutionException");
							} catch (JSONException e) {
								dialog.dismiss();
								e.printStackTrace();
							}
						}
					};
					t.start();	
					
					
					}catch (Exception e) {
					e.printStackTrace();
					finish();
				}
		
	}
}
