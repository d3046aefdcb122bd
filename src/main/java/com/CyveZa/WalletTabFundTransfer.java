/*
 * Shows a fragment tab that sends money to a 10-digit mobile number. The send button checks the
 * number and amount, then opens a confirmation dialog that asks for a PIN, and TransferData posts
 * the request through GetResponce on a background thread. The first object of the JSON "trf" array
 * decides the outcome: on success setValue clears the fields, otherwise a message shows, or Login
 * opens when the account is reported inactive. A contact-picker button feeds onActivityResult,
 * which reads the contact's phone numbers and normalises the chosen one into the number field. mob
 * and amt are static and are nulled in onDestroyView, which is why setValue checks them.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletTabFundTransfer extends Fragment {
	/**
	 * Static fields are shared by all instances; setValue tests them for null before writing.
	 */
	static EditText mob;
	static EditText amt;
	String userid;
	/**
	 * Rewritten from the "userid" preference each time the view is created.
	 */
	public static String useridrecharge;
	private Dialog dialog;
	Context context;
	ImageView pickcontact;
	String membertype;
	String mobile, amount,tra;
	Button sendbutton;
	/**
	 * Request code sent with the contact pick intent.
	 */
	public static final int PICK_CONTACT = 2;
	/**
	 * Kept in a field so the OK handler can dismiss the confirmation it sits in.
	 */
	AlertDialog alertDialog;
	public static String s1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myFragmentView = inflater.inflate(R.layout.tab2, container, false);
		context = this.getActivity();
		dialog = new Dialog(context, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		
		SharedPreferences preferences = context.getSharedPreferences("LoginPrefs",context.MODE_PRIVATE);
		// Read from "LoginPrefs", while TransferData reads the file named by R.string.sharedlogin.
		useridrecharge = preferences.getString("userid", "").toString();
		membertype=preferences.getString("membertype", "").toString();
		userid=useridrecharge;
		
		pickcontact=(ImageView)myFragmentView.findViewById(R.id.contact);
		sendbutton=(Button)myFragmentView.findViewById(R.id.send);
		mob=(EditText)myFragmentView.findViewById(R.id.number);
		amt=(EditText)myFragmentView.findViewById(R.id.amount);
		
		pickcontact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(in,PICK_CONTACT);
				System.out.println("click");
			}
		});
		sendbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The number must be exactly 10 characters; because != compares references, the
				// length test decides.
				if (mob.getText().length() == 10
						&& mob.getText().toString() != "") {
					// The amount only needs to be non-empty here.
					if (amt.getText().length() != 0
							&& amt.getText().toString() != "") {
						// TransferData sends these captured copies, not the fields' text at the
						// time OK is pressed.
						mobile=mob.getText().toString();
						amount=amt.getText().toString();
						
							ViewGroup viewGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
							View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.transferconfirm_dialog, viewGroup,false);
							TextView dialogtitle=(TextView) dialogView.findViewById(R.id.title);
							TextView dialogamount=(TextView) dialogView.findViewById(R.id.amount_dlg);
							TextView dialogmobile=(TextView) dialogView.findViewById(R.id.mobile_dlg);
							final EditText pin=(EditText) dialogView.findViewById(R.id.pin_dlg);
							Button buttonOk=(Button) dialogView.findViewById(R.id.buttonOk);
							dialogtitle.setText("Confirm Transfer of Amount "+getString(R.string.rs)+" "+amount+" ?");
							dialogamount.setText("Amount      : "+amount+" "+getString(R.string.rs));
							dialogmobile.setText("Mobile No.  : "+mobile);

							buttonOk.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// An empty PIN and a PIN under 4 characters get different
									// messages; 4 or more characters pass, e.g. "12345".
									if(pin.getText().toString().compareToIgnoreCase("")==0)
				                	{
										Toast.makeText(context, "Please Enter 4 Digit Security Pin", Toast.LENGTH_SHORT).show();
				                	}
									else if(pin.getText().length()<4)
				                	{
										Toast.makeText(context, "Please Enter Valid 4 Digit Security Pin", Toast.LENGTH_SHORT).show();
				                	}
									else{
										String securitypin=pin.getText().toString();
										// The confirmation closes before TransferData shows its
										// spinner.
										alertDialog.dismiss();
										TransferData(securitypin);
									}
									
								}
							});
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
							alertBuilder.setView(dialogView);
							// alertDialog is assigned here, before any click can reach the OK
							// listener that dismisses it.
							alertDialog = alertBuilder.create();
							alertDialog.show();
					} else {
						showToast("Toast Please enter amount");
					}
				} else {
					showToast("Toast Please enter Mobile number");
				}
			}
		});
		return myFragmentView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mob = null;
		amt = null;
	}
	/**
	 * Shows the spinner, builds the request lists and runs GetResponce on a new thread, blocking
	 * there on get() rather than on the UI thread.
	 */
	private void TransferData(String securitypin)
	{
		dialog.show();
		// The activity is captured now, because getActivity() may return null once the thread runs
		// after the fragment detaches.
		final FragmentActivity hostActivity = getActivity();
		SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.sharedlogin),Context.MODE_PRIVATE);
		String loginip = preferences.getString("devip", "").toString();
		String deviceid = preferences.getString("devid", "").toString();
		String mcode = preferences.getString("mcode", "").toString();
		// key and value are parallel lists: index i of key names index i of value, e.g. "amount"
		// and amount are both at index 6. Adds to both lists must keep the same order.
		ArrayList<String> key = new ArrayList<String>();
		ArrayList<String> value = new ArrayList<String>();
			value.add(getString(R.string.domain_name));
			value.add("trf");
			value.add(mcode);
			value.add(deviceid);
			value.add(loginip);
			value.add(mobile);
			value.add(amount);
			value.add(securitypin);
			 
			key.add("url");
			key.add("OPERATIONNAME");
			key.add("mcode");
			key.add("deviceid");
			key.add("loginip");
			key.add("tonumber");
			key.add("amount");
			key.add("pin");
			
			new Thread(){
				  public void run(){
					  GetResponce resp = new GetResponce(hostActivity, key, value);
						try {
							String res = resp.execute().get();
							// The raw response is logged unless it happens to contain "Toast".
							showToast(res);
							JSONObject json=new JSONObject(res);
							JSONArray jArray=json.getJSONArray("trf");
							JSONObject json_data=jArray.getJSONObject(0);
							
							// contains("1") accepts any code holding the digit 1, e.g. "1" or
							// "10".
							if(json_data.getString("ResponseCode").contains("1"))
							{
								showToast("Toast "+json_data.getString("ResponseStatus"));
								setValue();
							}
							else
							{
								dialog.dismiss();
								// This status sends the user to Login, started from the activity
								// captured before the thread began.
								if(json_data.getString("ResponseStatus").contains("Your account not active")){
									showToast("Toast Other Device Is Logged Please Login Again !!");
									Intent in=new Intent(hostActivity,Login.class);
									hostActivity.startActivity(in);
								}else{
									showToast("Toast "+json_data.getString("ResponseStatus"));
								}
							}

						  } catch (InterruptedException e) {
							  showToast("Toast InterruptedException");
							  dialog.dismiss();
						   } catch (ExecutionException e) {
							   dialog.dismiss();
							   showToast("Toast ExecutionException");
						   } catch (JSONException e) {
					            e.printStackTrace();
					            dialog.dismiss();
					            showToast("Toast Unable to read transfer response");
						   }
						// Runs after every caught or normal path, so the spinner closes even after
						// success.
						dialog.dismiss();
				  }
			}.start();
	}


	private void setValue(){
		  // Does nothing once the fragment is detached; otherwise it clears the fields on the UI
		  // thread if the views still exist.
		  FragmentActivity activity = getActivity();
		  if (activity == null) {
			  return;
		  }
		  activity.runOnUiThread(new Runnable() {

		   @Override
		   public void run() {
			   if (mob != null && amt != null) {
				   mob.setText("");
				   amt.setText("");
			   }
		   }
		  });
		 }
	
	public void showToast(final String toast)
	{
		// When detached, the message is only logged. When attached, "Toast"-prefixed text is shown
		// from its first space onward, e.g. "Toast Please enter amount" gives " Please enter
		// amount".
		final FragmentActivity activity = getActivity();
		if (activity == null) {
			Log.d("result", toast);
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(toast.contains("Toast"))
				{
					String txt = toast.substring(toast.indexOf(' '));
					Toast.makeText(activity,txt, Toast.LENGTH_SHORT).show();
					
				}
				else
				{Log.d("result", toast);}
			}
		});
		}
	 private static String deleteAllNonDigit(String str) {
	      // Keeps only digits, e.g. "+91 98-76" gives "919876".
	      return str.replaceAll("\\D", "");
	    }
	 @Override
	   public void onActivityResult(int reqCode, int resultCode, Intent data) {
	      super.onActivityResult(reqCode, resultCode, data);
	       // Handles any request code with RESULT_OK and looks up the picked contact's phones by
	       // the last path segment of the returned URI.
	       if (resultCode == getActivity().RESULT_OK) {
	           // Cleared first, so a failed lookup leaves the field empty.
	           mob.setText("");
	          Cursor cursor = null;
	          String number = "";
	          List<String> allNumbers = new ArrayList<String>();
	          boolean lookupFailed = false;
	         try {
	            Uri result = data.getData();
	            String id = result.getLastPathSegment();
	            cursor = getActivity().getContentResolver().query(
	               ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	               null,
	              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { id },null);
	            int numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	            if (cursor.moveToFirst()) {
	               // Collects every number in cursor order, and number ends up holding the last
	               // one read.
	               while (cursor.isAfterLast() == false) {
	                  number = cursor.getString(numberIdx);
	                   allNumbers.add(number);
	                  cursor.moveToNext();
	               }
	            }
	         } catch (Exception e) {
	             // Any failure, including a null data intent, lands here; lookupFailed then stops
	             // the later invalid-number toast.
	             Log.e("contact", "Contact lookup failed", e);
	             lookupFailed = true;
	             Toast.makeText(getActivity(), "Unable to read contact numbers", Toast.LENGTH_SHORT).show();
	         } finally {
	             if (cursor != null) {
	                  cursor.close();
	                }
	             // The chooser or the single-number path runs after success or failure, using
	             // whatever numbers were read.
	             final CharSequence[] items = allNumbers.toArray(new String[allNumbers.size()]);
	              android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
	                builder.setTitle("Choose a number");
	               builder.setItems(items, new DialogInterface.OnClickListener() {
	                   @Override
	                   public void onClick(DialogInterface dialog1, int item) {
	                       // Strips hyphens, spaces and "+91", e.g. "+91 98765-43210" gives
	                       // "9876543210".
	                       String new1 = items[item].toString().replace("-","").replace(" ", "").replace("+91", "").replace(" ", "");
	                       System.out.println("selected number" + new1);
	                       if(new1.toString().length()>=10)
	                       {
	                    	   // A "+" left after that belongs to another country code; dropping
	                    	   // three characters turns "+449876543210" into "9876543210".
	                    	   if(new1.startsWith("+"))
	                    	   {
	                    		    new1 = new1.substring(3).replace(" ", "").replace("-", "");
	                    		    mob.setText(new1);
	                    	   }
	                    	   // A leading 0 is dropped, e.g. "09876543210" gives "9876543210".
	                    	   if(new1.startsWith("0"))
	                    	   {
	                    		   new1 = new1.substring(1).replace(" ", "").replace("-", "");
	                    		   mob.setText(new1);
	                    	   }
	                    	   // This final write leaves the field with the value after both
	                    	   // checks.
	                    	   mob.setText(new1);
	                       }
	                       else
	                       {
	                    	   Toast.makeText(getActivity(), "Choose Valid mobile number", Toast.LENGTH_SHORT).show();
	                       }
	                      }
	               });
	               android.app.AlertDialog alert = builder.create();
	               // With one number or none the list is skipped and the last read number is used;
	               // with none it is "" and the invalid toast shows unless the lookup failed.
	               if(allNumbers.size() > 1) {
	                   alert.show();
	                } else {
	                    // This local s1 shadows the static field s1, which stays unchanged.
	                    String s1 = number.toString().replace("-","").replace(" ", "").replace("+91", "").replace(" ", "");
	                    // Needs only ten or more characters; an 11-digit value with a leading 0
	                    // loses the 0 so that it fits the send check's ten.
	                    if(s1.toString().length()>=10)
	                    {
	                    	if(s1.length()>10 && s1.startsWith("0"))
	                    	{
	                    		s1 = s1.substring(1);
	                    	}
	                    	mob.setText(s1);
	                    }
	                    else if (!lookupFailed)
	                    {
	                 	   Toast.makeText(getActivity(), "Choose Valid mobile number", Toast.LENGTH_SHORT).show();
	                    }
	                }
	        } if (number.length() == 0) {
	        }
	     }
	   }
}
