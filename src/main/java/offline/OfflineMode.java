/*
 * Offers recharge and bill-payment requests without a data connection by composing short "EZ ..."
 * text commands and handing each one to SendSMS. Every service tile reuses the one shared dialog:
 * it swaps in a layout, looks up that layout's views, and assigns them to the spinner fields. It
 * then calls getOPerator with the service type, which loads the operator list from a local
 * database table of that name and sets operatorcode whenever the user picks an entry. The OK
 * button checks the number, the operator and the amount, builds the command and sends it. The
 * contact picker started from the prepaid and postpaid dialogs returns through onActivityResult,
 * which writes the cleaned number into the fields those dialogs stored.
 */
package offline;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.CyveZa.Login;
import com.CyveZa.R;
import com.CyveZa.TestAdapter;
import com.CyveZa.Operator;
import com.CyveZa.Circle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineMode extends Activity {
	/**
	 * One Dialog instance serves every tile; each click replaces its content view, so only one
	 * request form exists at a time.
	 */
	Dialog dialog;
	/**
	 * Reassigned by each tile before getOPerator or getCircle runs, because those methods bind
	 * adapters to whatever these fields hold at that moment.
	 */
	Spinner operatorSpinner, circleSpinner;
	Context ctx = this;
	String userid, useridd, useridrecharge;
	/**
	 * operatorcode is written only by the operator spinner listener: the chosen row's code, or ""
	 * when the placeholder at position 0 is selected.
	 */
	String operatorcode, circlecode;
	String opname;
	TextView validation, tv_viewvali;
	/**
	 * Set only by the prepaid and postpaid handlers, so that onActivityResult knows which number
	 * and amount boxes to fill after a contact is picked.
	 */
	EditText mobileNumber,mobileAmount ;
	/**
	 * worldlist holds the spinner labels with a placeholder at index 0, while world holds the
	 * matching Operator rows without it, so spinner position n maps to world index n-1.
	 */
	ArrayList<String>worldlist,worldlist1;
	ArrayList<Operator>world;
	ArrayList<Circle>world1;
	JSONObject jsonobject,jsonobject1;
	JSONArray jsonarray,jsonarray1;
	String circlename="";
	 /**
	  * Request code sent with the contact-pick intent and returned to onActivityResult.
	  */
	 public static final int PICK_CONTACT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_mode);
		dialog = new Dialog(OfflineMode.this);
		// The custom layouts supply their own title TextView, so the platform title bar is
		// removed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout l1 = (LinearLayout) findViewById(R.id.prepaid12);
		l1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The layout must be set before any dialog.findViewById call below, because those
				// lookups resolve against the current content view. Setting it again on every
				// click also gives fresh views with no listeners left over from the previous tile.
				dialog.setContentView(R.layout.rechargedialogmob);
				// Back and outside touches do not close the dialog; only Cancel, or a send that
				// completes without an exception, does.
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("Prepaid Recharge");

				ImageView ph=(ImageView)dialog.findViewById(R.id.phbook);
				final EditText mob = (EditText)dialog.findViewById(R.id.number);
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				circleSpinner = (Spinner) dialog.findViewById(R.id.cir_spin);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);

								// The type string is used directly as the database table name in
								// getOPerator. operatorSpinner must already point at this dialog's
								// spinner, because getOPerator sets that spinner's adapter.
								String type = "prepaid";
				getOPerator(type);
				getCircle();
				// Kept in fields because the picker result arrives later in onActivityResult,
				// outside this click handler's local scope.
				mobileNumber=mob;
				mobileAmount=amt;
				
				ph.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Opens the system contact list; the chosen contact's URI comes back in
						// onActivityResult as the intent data.
						Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
						
						startActivityForResult(intent, PICK_CONTACT);
						System.out.println("click");
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Checks run in order, and each failure shows its own toast: the number
						// must be exactly 10 characters, an operator other than the placeholder
						// must be chosen, and the amount must not be empty. Example: with operator
						// code "AB", number 9876543210 and amount 100, the message becomes "EZ AB
						// 9876543210 100 19".
						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							if (operatorcode.compareTo("") != 0) {
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ "+operatorcode+" "+mobileno+" "+amount+" 19";
										// showToast only displays text that contains "Toast", so
										// this command text normally goes to the debug log rather
										// than the screen.
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										// Reached only if sendSMSMessage returns without throwing.
										// On an exception, the failure toast appears and the
										// dialog stays open with its inputs intact.
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								}

							} else {
								Toast.makeText(ctx, "Please Select Operator",Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(ctx, "Enter valid Mobile number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				// Any exception from show is caught and ignored, so the tap then has no visible
				// effect.
				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});

		// DTH uses the layout without a contact picker and loads no circle list. Because
		// mobileNumber and mobileAmount are not updated here, they still refer to whichever
		// prepaid or postpaid dialog last set them.
		LinearLayout l2 = (LinearLayout) findViewById(R.id.dth);
		l2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.offilinedth);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("DTH Recharge");

				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				circleSpinner = (Spinner) dialog.findViewById(R.id.cir_spin);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				// Selects the "dth" table as the operator source; the OK logic below follows the
				// same validation order as prepaid.
				String type = "dth";
				getOPerator(type);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							if (operatorcode.compareTo("") != 0) {
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ "+operatorcode+" "+mobileno+" "+amount+" 19";
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								}

							} else {
								Toast.makeText(ctx, "Please Select Operator",Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(ctx, "Enter valid Mobile number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				
					try {
						dialog.show();
					} catch (Exception e) {

					}
				

			}
		});
		// Data card reuses the DTH layout and changes only the hint and the operator table. The
		// ten-character check still applies to the card number.
		LinearLayout l3 = (LinearLayout) findViewById(R.id.data);
		l3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.offilinedth);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("DataCard Recharge");

				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				mob.setHint("Data Card Number");
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				circleSpinner = (Spinner) dialog.findViewById(R.id.cir_spin);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				// The operator list comes from the "datacard" table.
				String type = "datacard";
				getOPerator(type);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							if (operatorcode.compareTo("") != 0) {
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ "+operatorcode+" "+mobileno+" "+amount+" 19";
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								}

							} else {
								Toast.makeText(ctx, "Please Select Operator",Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(ctx, "Enter valid Mobile number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});
		// Postpaid mirrors prepaid: same layout, contact picker, circle list and message format,
		// with operators drawn from the "postpaid" table.
		LinearLayout l4 = (LinearLayout) findViewById(R.id.postpaid);
		l4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.rechargedialogmob);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("Postpaid Bill Payment");
				ImageView ph=(ImageView)dialog.findViewById(R.id.phbook);
				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				circleSpinner = (Spinner) dialog.findViewById(R.id.cir_spin);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				String type = "postpaid";
				getOPerator(type);
				getCircle();
				
				// Points the picker target at this dialog's fields, replacing any earlier dialog's
				// references.
				mobileNumber=mob;
				mobileAmount=amt;
				ph.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
						
						startActivityForResult(intent, PICK_CONTACT);
						System.out.println("click");
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							if (operatorcode.compareTo("") != 0) {
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ "+operatorcode+" "+mobileno+" "+amount+" 19";
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								}

							} else {
								Toast.makeText(ctx, "Please Select Operator",Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(ctx, "Enter valid Mobile number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});
		// Landline uses the same exactly-10-character rule, so a landline number must be entered
		// as 10 characters to pass.
		LinearLayout l5 = (LinearLayout) findViewById(R.id.landline);
		l5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.offilinedth);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("Landline Bill Payment");

				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				mob.setHint("Landline Number");
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				circleSpinner = (Spinner) dialog.findViewById(R.id.cir_spin);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				// Operators are read from the "landline" table.
				String type = "landline";
				getOPerator(type);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							if (operatorcode.compareTo("") != 0) {
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ "+operatorcode+" "+mobileno+" "+amount+" 19";
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								}

							} else {
								Toast.makeText(ctx, "Please Select Operator",Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(ctx, "Enter valid Landline number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});
		// Electricity uses the account number in the number slot of the same "EZ <code> <number>
		// <amount> 19" command.
		LinearLayout l6 = (LinearLayout) findViewById(R.id.ele);
		l6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.offilinedth);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("Electricity Bill Payment");

				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				// The Java literal "A\\c" contains one backslash, so the hint reads A\c Number.
				mob.setHint("A\\c Number");
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				circleSpinner = (Spinner) dialog.findViewById(R.id.cir_spin);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				String type = "electricity";
				getOPerator(type);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// An account number must also be exactly 10 characters to pass this check.
						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							if (operatorcode.compareTo("") != 0) {
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ "+operatorcode+" "+mobileno+" "+amount+" 19";
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								}

							} else {
								Toast.makeText(ctx, "Please Select Operator",Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(ctx, "Enter valid A\\C Number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});
		// Gas follows the electricity pattern, with operators drawn from the "gas" table.
		LinearLayout l7 = (LinearLayout) findViewById(R.id.gas);
		l7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.offilinedth);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("Gas Bill Payment");

				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				mob.setHint("A\\C Number");
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				circleSpinner = (Spinner) dialog.findViewById(R.id.cir_spin);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				String type = "gas";
				getOPerator(type);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							if (operatorcode.compareTo("") != 0) {
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ "+operatorcode+" "+mobileno+" "+amount+" 19";
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								}

							} else {
								Toast.makeText(ctx, "Please Select Operator",Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(ctx, "Enter valid A\\C Number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});
		// Sends the fixed command "EZ CB" as soon as the tile is tapped, with no dialog and no
		// confirmation step.
		LinearLayout l8 = (LinearLayout) findViewById(R.id.balance_enq);
		l8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SendSMS s = new SendSMS(ctx,"EZ CB");
				s.sendSMSMessage();
			}
		});
		// Insurance payment uses the common layout and checks, and builds the same command shape
		// as the bill tiles.
		LinearLayout l9 = (LinearLayout) findViewById(R.id.insurence);
		l9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.offilinedth);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("Insurence Payment");

				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				mob.setHint("A\\C Number");
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				circleSpinner = (Spinner) dialog.findViewById(R.id.cir_spin);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				// This string must match the database table name exactly as spelled, because
				// getOPerator queries a table of this name.
				String type = "insurence";
				getOPerator(type);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							if (operatorcode.compareTo("") != 0) {
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ "+operatorcode+" "+mobileno+" "+amount+" 19";
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								}

							} else {
								Toast.makeText(ctx, "Please Select Operator",Toast.LENGTH_SHORT).show();
							}

						} else {

							Toast.makeText(ctx, "Enter valid Mobile number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});
				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});
		// The l8 variable is reused for a new view. The earlier listener stays attached to the
		// balance view, because setOnClickListener bound it to that view object and not to the
		// variable.
		l8 = (LinearLayout) findViewById(R.id.last_trans);
		l8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the fixed command "EZ LAST" straight away, with no dialog.
				SendSMS s = new SendSMS(ctx,"EZ LAST");
				s.sendSMSMessage();
			}
		});
		// Fund transfer hides the operator spinner and never calls getOPerator, so the OK handler
		// skips the operator check. Its command is "EZ TF <number> <amount>"; for example,
		// 9876543210 and 500 give "EZ TF 9876543210 500".
		l8 = (LinearLayout) findViewById(R.id.fund_transfer);
		l8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.offilinedth);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("Fund Transfer");

				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				mob.setHint("Mobile Number");
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				// Hidden rather than removed, so the shared layout still inflates unchanged.
				operatorSpinner.setVisibility(View.GONE);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ TF "+mobileno+" "+amount;
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								
							}

						} else {

							Toast.makeText(ctx, "Enter valid Mobile number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});
		// The complaint form reuses the number box for a 10-character value and the amount box for
		// free text. For example, 1234567890 and "pending" produce "EZ COMPL
		// TransactionId:1234567890$pending".
		l8 = (LinearLayout) findViewById(R.id.complaint);
		l8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.setContentView(R.layout.offilinedth);
				dialog.setCancelable(false);
				TextView titlee = (TextView) dialog.findViewById(R.id.title);
				titlee.setText("Complaint");

				final EditText mob = (EditText) dialog.findViewById(R.id.number);
				mob.setHint("Number");
				final EditText amt = (EditText) dialog.findViewById(R.id.amount);
				operatorSpinner = (Spinner) dialog.findViewById(R.id.op_spin);
				// No operator is needed for a complaint, so the spinner is hidden and no operator
				// table is loaded.
				operatorSpinner.setVisibility(View.GONE);
				Button ok = (Button) dialog.findViewById(R.id.BTN_OK);
				Button cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
				
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						

					}
				});

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Both boxes are still required: the first must be 10 characters and the
						// second must not be empty.
						if (mob.getText().length() == 10
								&& mob.getText().toString() != "") {
							
								if (amt.getText().length() == 0|| amt.getText().toString() == "") {
									Toast.makeText(ctx,"Please Enter Amount", Toast.LENGTH_SHORT).show();
								} else {
									try {
										String mobileno=new String(mob.getText().toString());
										String amount = new String(amt.getText().toString());
										String msg = "EZ COMPL "+"TransactionId:"+mobileno+"$"+amount;
										showToast(msg);
										SendSMS s = new SendSMS(ctx,msg);
										s.sendSMSMessage();
										dialog.dismiss();
									} catch (Exception e) {
										Toast.makeText(ctx, "request Failed",Toast.LENGTH_SHORT).show();
									}

								
							}

						} else {

							Toast.makeText(ctx, "Enter valid number",Toast.LENGTH_SHORT).show();

						}
						
					}
				});

				try {
					dialog.show();
				} catch (Exception e) {

				}

			}
		});
	}
	/**
	 * Posts to the UI thread so it can be called from any thread. Text containing "Toast" is shown
	 * from its first space onward, with that space kept: "Toast Done" appears as " Done". Any
	 * other text is written with Log.d under an empty tag.
	 */
	public void showToast(final String toast)
	{
	    runOnUiThread(new Runnable() {
	        public void run()
	        {
	        	if(toast.contains("Toast"))
	        	{
	        		// indexOf(' ') returns -1 when the text has no space, and substring(-1) throws
	        		// inside the posted Runnable, so callers that want a toast must include a
	        		// space.
	        		String msg = toast.substring(toast.indexOf(' '));
	        		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	        	}
	        	else
	        	{
	        		Log.d("", toast);
	        	}
	        }
	    });
	}
	 /**
	  * Only a RESULT_OK return is processed. Every phone number of the picked contact is read in
	  * turn and written into mobileNumber, so the last usable number wins, and an unusable one
	  * clears the field.
	  */
	 @Override
     public void onActivityResult(int reqCode, int resultCode, Intent data) {
         super.onActivityResult(reqCode, resultCode, data);

             if (resultCode == Activity.RESULT_OK) {
 		        Uri contactData = data.getData();
 		        ContentResolver cr = ctx.getContentResolver();
 		        // managedQuery returns a cursor whose lifecycle the activity manages, so unlike
 		        // pCur it is not closed here.
 		        Cursor cur = managedQuery(contactData, null, null, null, null);
 		        
 		        
 		        while (cur.moveToNext()) {
 		            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
 		            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
 		           
 		            
 		            // HAS_PHONE_NUMBER is stored as a numeric string, so it is parsed before the
 		            // comparison. Contacts without a number are skipped and leave the field
 		            // unchanged.
 		            if (Integer.parseInt(cur.getString(cur.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
 		                
 		                // Phone numbers live in a separate table and are matched to the contact
 		                // through CONTACT_ID, bound as a selection argument.
 		                Cursor pCur = cr.query(
 		                		
 		                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
 		                null, 
 		                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
 		                new String[]{id}, null);
 		                
 		                while (pCur.moveToNext()) 
 		                {
 		                           String phoneNo = pCur.getString(pCur.getColumnIndex(
 		                             ContactsContract.CommonDataKinds.Phone.NUMBER));
 		                          
 	                				// Trace for "+91 98765 43210": substring(2) gives "1 98765
 	                				// 43210". The next test fails because the value no longer
 	                				// starts with "91". It has 11 digits, so deleteAllNonDigit
 	                				// keeps the last ten, "9876543210".
 	                				if(phoneNo.startsWith("+91"))
 		                             phoneNo=phoneNo.substring(2);
 	                				
 		                		// Trace for "919876543210": 12 digits, so substring(1) gives
 		                		// "19876543210", and the last ten digits, "9876543210", are kept
 		                		// below.
 		                		if(phoneNo.startsWith("91") && phoneNo.replaceAll("\\D","").length() > 10)
 	                                phoneNo = phoneNo.substring(1);
 	                            
 		                		// Fewer than ten digits, such as "12345", cannot fill the field,
 		                		// so it is cleared and the user is asked to choose again. This
 		                		// check also guarantees that deleteAllNonDigit receives at least
 		                		// ten digits.
 		                		if(phoneNo.replaceAll("\\D","").length()<10) {
 		                			
 		                			
 		                			Toast.makeText(getApplicationContext(), "This is not a valid number select Another !!!!", Toast.LENGTH_SHORT).show();
 		                			mobileNumber.setText("");
 		                			
 		                		
 		                		 

 		           		}
 		                		else
 		                		{
 		                			phoneNo=deleteAllNonDigit(phoneNo);
 		                		
 		                			
		                		mobileNumber.setText(phoneNo);
		           				// Moves the cursor to the amount box, since the number is now
		           				// filled in.
		           				mobileAmount.requestFocus();
		           				
		             
		                		}
		            		
		               
		                	     		                		
		               
 		                 
 		                }
 		                // Closed after each contact's phone rows, because this cursor came from a
 		                // plain query and the activity does not manage it.
 		                pCur.close();
 		            }
 		        }
 		    
             }
	 }
	 // strips non-digits and keeps only the last ten digits
	 private static String deleteAllNonDigit(String noroot){
   	  
         // Example: "098765-43210" becomes "09876543210", and the substring then keeps
         // "9876543210". Input with fewer than ten digits would make the start index negative and
         // throw, which is why callers check the length first.
         String no= noroot.replaceAll("\\D","");
         String no2= no.substring(no.length()-10, no.length());
         System.out.println(no2);
         	
			return  no2;
	        }
	/**
	 * Back always opens Login and finishes this activity, so it does not return to whatever screen
	 * lay beneath it.
	 */
	@Override
	public void onBackPressed() {
		
		startActivity(new Intent(this,Login.class));
		finish();

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item is consumed without any action.
		case android.R.id.home:

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Rebuilds both operator lists on every call, so labels and codes always match the spinner
	 * just bound. The adapter is opened, queried and closed within this call: createDatabase runs
	 * before open. An empty or missing table leaves only the placeholder, which keeps operatorcode
	 * at "" and blocks sending in the dialogs that check it.
	 */
	private void getOPerator(String type) {
		String st;
		worldlist = new ArrayList<String>();
		world=new ArrayList<Operator>();
		worldlist.add("select operator");
		TestAdapter h = new TestAdapter(ctx);
		h.createDatabase();
		h.open();
		
		// The type is wrapped in single quotes, which SQLite accepts as a table identifier. Every
		// type passed in this file is a fixed literal.
		Cursor cs = h.selectQuery("SELECT * FROM "+"'"+type+"'");

			if (cs != null && cs.getCount() != 0) {
				if (cs.moveToFirst()) {
					do {
						st = cs.getString(cs.getColumnIndex("operatorname"));
						String rank=cs.getString(cs.getColumnIndex("operatorcode"));
						// This local Operator shadows the circle list field of the same name only
						// inside the loop; the field itself is not touched.
						Operator world1=new Operator();
						world1.setCode((rank));
						
						
						System.out.println(rank);
						System.out.println(st);
						world1.setName((st));
						world.add(world1);
						worldlist.add(st);

					} while (cs.moveToNext());

				}

			
		}
		if (cs != null) cs.close();
		h.close();
		System.out.print("operators=" + worldlist);
		// Replacing the adapter resets the selection to position 0, and the listener below then
		// sets operatorcode to "" until the user chooses again.
		operatorSpinner.setAdapter(new ArrayAdapter(ctx,
				android.R.layout.simple_spinner_dropdown_item, worldlist));
		operatorSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Position 0 is the placeholder, so real rows start at 1. With rows A (code "X1")
				// and B (code "X2"), choosing position 2 reads world.get(1) and sets operatorcode
				// to "X2".
				if (arg2 != 0) {
					operatorcode = world.get(arg2 - 1).getCode();
					opname = world.get(arg2 - 1).getName();

				} else {
					
					operatorcode = "";
					opname = "";
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/**
	 * Loads the fixed "circle" table into the circle spinner, using the same placeholder and index
	 * offset as getOPerator. It is called only by the prepaid and postpaid dialogs.
	 */
	private void getCircle() {
		String st;
		worldlist1 = new ArrayList<String>();
		world1=new ArrayList<Circle>();
		worldlist1.add("Select Your Circle");
		TestAdapter h = new TestAdapter(ctx);
		h.createDatabase();
		h.open();
		
		Cursor cs = h.selectQuery("SELECT * FROM "+"circle");

			if (cs != null && cs.getCount() != 0) {
				if (cs.moveToFirst()) {
					do {
						
						st = cs.getString(cs.getColumnIndex("circlename"));
						String rank=cs.getString(cs.getColumnIndex("circlecode"));
						// This local Circle shadows the operator list field named world only
						// inside the loop.
						Circle world=new Circle();
						System.out.println("json:::" + jsonobject);
						world.setCode((rank));
						
						
						System.out.println(rank);
						System.out.println(st);
						world.setName((st));
						world1.add(world);
						worldlist1.add(st);

					} while (cs.moveToNext());

				}

			
		}
		
		
		
		
		
		
		if (cs != null) cs.close();
		h.close();
		circleSpinner.setAdapter(new ArrayAdapter(ctx,
				android.R.layout.simple_spinner_dropdown_item, worldlist1));
		circleSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Spinner position n maps to world1 index n-1; the placeholder sets both the
				// circle code and name to "".
				if (arg2 != 0) {
					circlecode = world1.get(arg2 - 1).getCode();
					circlename = world1.get(arg2 - 1).getName();

				} else {
					
					circlename = "";
					circlecode = "";
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
