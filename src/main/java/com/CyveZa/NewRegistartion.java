/*
 * Drives a member registration form: it loads state and member-type choices from the server at
 * start, loads cities whenever a real state is picked, checks each field on the checkout tap and
 * posts the filled form. Each request builds two lists, keys and values in matching order, hands
 * them to GetResponce on a fresh thread, waits for the result there and reads a JSON array named
 * after the operation. Choices live in parallel name and id lists whose index 0 is a placeholder,
 * so a spinner position maps straight to an id. Adapter and toast work is posted back with
 * runOnUiThread, and one progress dialog is shared by the requests.
 */
package com.CyveZa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRegistartion extends AppCompatActivity {
   @BindView(R.id.firstname)
    EditText firstname;
   @BindView(R.id.lastname)
    EditText lastname;
   @BindView(R.id.address)
    EditText address;
   @BindView(R.id.countryspinner)
    Spinner countryspinner;
   @BindView(R.id.statespinner)
    Spinner statespinner;
   @BindView(R.id.cityspinner)
    Spinner cityspinner;
   @BindView(R.id.zipcode)
    EditText zipcode;
   @BindView(R.id.memberemail)
    EditText memberemail;
   @BindView(R.id.mermerContactno)
    EditText mermerContactno;
    /**
     * Holds one fixed country added in onCreate; no request fills it.
     */
    ArrayList<String> CountryArray=new ArrayList<>();
    /**
     * The activity itself, used wherever a Context is needed, including inside the worker threads.
     */
    Context ctx=this;
   @BindView(R.id.designationfor)
    Spinner designationfor;
    /**
     * State names and state ids, paired by index; index 0 is the placeholder pair seeded in
     * onCreate, and fetched states follow from index 1.
     */
    ArrayList<String> StateData=new ArrayList<>();
    ArrayList<String> stateidData=new ArrayList<>();
    /**
     * City names and ids, paired by index like the state lists; replaceCityData rebuilds both with
     * the placeholder at index 0.
     */
    ArrayList<String> CityNameData=new ArrayList<>();
    ArrayList<String> cityIdData=new ArrayList<>();
    /**
     * Member-type labels and ids, paired by index with the placeholder at index 0.
     */
    ArrayList<String> DesignationForArray=new ArrayList<>();
    ArrayList<String> DesignationIDArray=new ArrayList<>();
   @BindView(R.id.ckecouttext)
    TextView ckecouttext;
    /**
     * Current selections written by the spinner listeners and read by submiyAPICall; res also
     * receives the raw submit response.
     */
    String StateName,cityName,cityId,StateId,res;
   @BindView(R.id.finalcheckout)
    LinearLayout finalcheckout;
   /**
    * Non-cancelable progress dialog built in onCreate and shared by the requests.
    */
   private Dialog dialog;
   String designationforstring,designationidstring;
    /**
     * OTP dialog kept in a field so its Close button can dismiss it.
     */
    AlertDialog alertDialog;
    SharedPreferences settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registartion);
        // Must run after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        // Enables the up arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("New Registration");
        // Built here but not shown; the requests call show and dismiss on it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        // The only entry, so the country spinner offers a single choice.
        CountryArray.add("India");
        ArrayAdapter arrayAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,CountryArray);
        countryspinner.setAdapter(arrayAdapter);
        // Placeholders go in before the two fetches start, so fetched entries land at index 1 and
        // later and position 0 still means nothing was picked.
        StateData.add("Select State");
        stateidData.add("0");
        DesignationForArray.add("Select Member Type");
        DesignationIDArray.add("0");
        // Both calls return at once; their threads fill the lists and rebind the spinners when the
        // responses arrive.
        getStateCALL();
        getMemberTypeAPI();
        designationfor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                designationforstring = designationfor.getSelectedItem().toString();
                // Position indexes the id list directly because the adapter shows
                // DesignationForArray in the same order, e.g. position 2 gives
                // DesignationIDArray.get(2).
                designationidstring=DesignationIDArray.get(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Name and id are stored before the position check, so picking the placeholder
                // sets StateId to "0".
                StateName = statespinner.getSelectedItem().toString();
                StateId = stateidData.get(position).toString();

                // Position 0 is the Select State placeholder: it hides the city spinner and skips
                // the fetch; any other position loads cities for the StateId just stored.
                if (position != 0) {
                    cityspinner.setVisibility(View.VISIBLE);
                    getCityApi();

                } else {
                    cityspinner.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cityspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityName = cityspinner.getSelectedItem().toString();
                // Same index pairing as the state lists: with cities A and B fetched under ids 11
                // and 12, position 2 gives cityId 12.
                cityId = cityIdData.get(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        finalcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run top to bottom and the first failure shows its message and returns, so
                // the user sees one problem at a time and nothing is sent until all pass.
                if (firstname.getText().toString().compareToIgnoreCase("")==0){
                   Toast.makeText(NewRegistartion.this.ctx,"Please Enter First Name",Toast.LENGTH_SHORT).show();
                   return;
               }
                else if (lastname.getText().toString().compareToIgnoreCase("")==0){
                   Toast.makeText(NewRegistartion.this.ctx,"Please Enter Last Name",Toast.LENGTH_SHORT).show();
                   return;
               }
                else if (address.getText().toString().compareToIgnoreCase("")==0){
                   Toast.makeText(NewRegistartion.this.ctx,"Please Enter Address",Toast.LENGTH_SHORT).show();
                   return;
               }
                else if (statespinner.getSelectedItemPosition()==0){
                    Toast.makeText(NewRegistartion.this.ctx,"Please Select State",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (cityspinner.getSelectedItemPosition()==0){
                    Toast.makeText(NewRegistartion.this.ctx,"Please Select City",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (zipcode.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(NewRegistartion.this.ctx,"Please Enter Zip/Pin Code",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (memberemail.getText().toString().compareToIgnoreCase("")==0){
                   Toast.makeText(NewRegistartion.this.ctx,"Please Enter Email Id",Toast.LENGTH_SHORT).show();
                   return;
                }
               else if (mermerContactno.getText().toString().compareToIgnoreCase("")==0){
                   Toast.makeText(NewRegistartion.this.ctx,"Please Enter Contact No",Toast.LENGTH_SHORT).show();
                   return;
               }
                else if (mermerContactno.getText().toString().length()<10){
                    Toast.makeText(NewRegistartion.this.ctx,"Please Enter Valid Contact No",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (designationfor.getSelectedItemPosition()==0){
                   Toast.makeText(NewRegistartion.this.ctx,"Please Select Member Type",Toast.LENGTH_SHORT).show();
                   return;
               }
               else {
                    // Reached only when every check above has passed.
                    submiyAPICall();
                }
            }
        });
    }

    /**
     * Requests the member types and appends them to the designation lists; the device id and
     * current Wi-Fi IP go along as deviceid and loginip.
     */
    private void getMemberTypeAPI() {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(ctx.WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        // Values and keys are built in matching order, entry i of one beside entry i of the other,
        // so a new field must be added to both lists at the same position.
        values.add(getString(R.string.domain_name));
        // regmemtyp is both the operation name sent and the array key read from the reply.
        values.add("regmemtyp");
        values.add(deviceid);
        values.add(ipAddress);
        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("deviceid");
        keys.add("loginip");
        System.out.println("Key=" + keys + "Data=" + values);
        // The network wait happens on this thread, keeping the UI thread free; UI changes go back
        // through the runOnUiThread helpers.
        Thread t = new Thread() {
            public void run() {
                GetResponce task = new GetResponce(NewRegistartion.this, keys, values);
                try {
                    // get() blocks this worker until the task yields a result; the raw text then
                    // goes to showToast, which logs it unless it contains the word Toast.
                    String res = task.execute().get().toString();
                    showToast(res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("regmemtyp");
                    // Reading index 0 throws JSONException on an empty array, so an empty list
                    // skips the loop and the rebind.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    // Each entry adds its label and id together, keeping the two lists the same
                    // length.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        DesignationForArray.add(jsonData.getString("membertype"));
                        DesignationIDArray.add(jsonData.getString("membertypeID"));
                    }
                    // The adapter is set on the UI thread after the loop, so the spinner shows the
                    // placeholder followed by each fetched type.
                    setMemberTypedata();
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    showToast( "Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast( "Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Same request flow as getMemberTypeAPI with operation state, filling StateData and
     * stateidData and then rebinding the state spinner.
     */
    private void getStateCALL() {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(ctx.WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.domain_name));
        // state is both the operation sent and the array key read from the reply.
        values.add("state");
        values.add(deviceid);
        values.add(ipAddress);
        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("deviceid");
        keys.add("loginip");
        System.out.println("Key=" + keys + "Data=" + values);
        Thread t = new Thread() {
            public void run() {
                GetResponce task = new GetResponce(NewRegistartion.this, keys, values);
                try {
                    String res = task.execute().get().toString();
                    showToast(res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("state");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        StateData.add(jsonData.getString("statename"));
                        stateidData.add(jsonData.getString("stateID"));
                    }
                    setStatedata();
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    showToast( "Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast( "Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Loads the cities of the state in StateId, which the state listener sets just before calling
     * this; the id is sent as stateid.
     */
    private void getCityApi() {
        // Shown here and dismissed by the worker on every outcome.
        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(ctx.WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.domain_name));
        values.add("city");
        values.add(deviceid);
        values.add(ipAddress);
        // Fifth value, matching the fifth key stateid below.
        values.add(StateId);
        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("stateid");
        System.out.println("Key=" + keys + "Data=" + values);
        Thread t = new Thread() {
            public void run() {
                GetResponce task = new GetResponce(NewRegistartion.this, keys, values);
                try {
                    String res = task.execute().get().toString();
                    showToast(res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("city");
                    // An empty city array throws here and takes the JSONException branch below.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    // The city lists are cleared and re-seeded with the placeholder on the UI
                    // thread on each state change, so cities from an earlier state never linger.
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> ids = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        names.add(jsonData.getString("cityname"));
                        ids.add(jsonData.getString("cityid"));
                    }
                    // Hands the new lists to the UI thread rather than writing the shared city
                    // lists from this worker.
                    replaceCityData(names, ids);
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    showToast( "Toast InterruptedException");
                    dialog.dismiss();
                } catch (ExecutionException e) {
                    showToast( "Toast ExecutionException");
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed or empty reply still rebuilds the spinner with only Select City,
                    // which the checkout check rejects as position 0.
                    replaceCityData(new ArrayList<String>(), new ArrayList<String>());
                    dialog.dismiss();
                }
            }
        };
        t.start();
    }
    /**
     * Posts the validated form as operation reg_step3 with sixteen key/value pairs and closes the
     * screen on success.
     */
    public void submiyAPICall() {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(ctx.WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.domain_name));
        values.add("reg_step3");
        values.add(deviceid);
        values.add(ipAddress);
        values.add(firstname.getText().toString());
        values.add(lastname.getText().toString());
        values.add(address.getText().toString());
        values.add(zipcode.getText().toString());
        values.add(StateId);
        values.add(cityId);
        values.add(cityName);
        values.add(memberemail.getText().toString());
        values.add(mermerContactno.getText().toString());
        // The request number comes from the reqCode extra of the Intent that opened this activity.
        values.add(getIntent().getStringExtra("reqCode"));
        values.add(designationforstring);
        values.add(designationidstring);

        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("first_name");
        keys.add("last_name");
        keys.add("address");
        keys.add("zip");
        keys.add("stateid");
        keys.add("cityid");
        keys.add("cityname");
        keys.add("email");
        keys.add("reg_mobile");
        keys.add("req_no");
        keys.add("membertype");
        keys.add("membertypeid");
        System.out.println("key=" + keys + "data=" + values);
        // Shown before the worker starts; the worker dismisses it once its try block and handlers
        // finish.
        dialog.show();
        Thread t = new Thread() {
            public void run() {
                GetResponce task = new GetResponce(ctx, keys, values);
                try {
                     // Stored in the field res rather than in a local variable.
                     res = task.execute().get().toString();
                    showToast(res);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("reg_step3");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    // Success is any ResponseCode text containing the character 1; optString gives
                    // an empty message instead of throwing when ResponseStatus is absent.
                    if (jsonObject1.getString("ResponseCode").contains("1")) {
                        showToast( "Toast " + jsonObject1.optString("ResponseStatus"));
                        finish();
                    } else {
                        dialog.dismiss();
                        showToast("Toast " + jsonObject1.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait, a failed task and a malformed reply all end with the
                    // same retry message.
                    Log.d("Exception", e.toString());
                    showToast("Toast Registration failed, please try again");
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    showToast("Toast Registration failed, please try again");
                } catch (JSONException e) {
                    Log.d("Json Exception", e.toString());
                    showToast("Toast Registration failed, please try again");
                }
                // Runs after the try on each handled path, including after finish and after the
                // catch branches, so the progress dialog is closed.
                dialog.dismiss();
            }
        };
        t.start();
    }
    /**
     * Shows a non-cancelable OTP entry dialog with the given message; it is built inside
     * runOnUiThread, so a worker thread may call this, and OK passes the code with reqCode to
     * OTPVerifyAPI.
     */
    private void showOTPDialogUI(final String msgfetch, final String reqCode) {
        runOnUiThread(new Runnable() {
            public void run() {

                ViewGroup viewGroup = findViewById(android.R.id.content);

                //then we will inflate the custom alert dialog xml that we created
                View dialogView = LayoutInflater.from(ctx).inflate(R.layout.confirmotp_dialog, viewGroup, false);


                TextView title = dialogView.findViewById(R.id.title);
                TextView msg = dialogView.findViewById(R.id.msg);
                EditText otpedit = dialogView.findViewById(R.id.otpedit);
                Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                Button buttonClose = dialogView.findViewById(R.id.buttonClose);
                msg.setText(msgfetch);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input and input shorter than 6 characters are refused before any
                        // request, e.g. "1234" fails the length check.
                        if (otpedit.getText().toString().compareToIgnoreCase("") == 0) {
                            Toast.makeText(NewRegistartion.this.ctx, "Please Enter One Time Password (OTP)", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (otpedit.getText().length() < 6) {
                            Toast.makeText(NewRegistartion.this.ctx, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            String otp = otpedit.getText().toString();
                            OTPVerifyAPI(otp, reqCode);
                        }

                    }
                });
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With setCancelable(false) the back key does not close the dialog, so
                        // this button is the way to leave it.
                        alertDialog.dismiss();
                    }
                });
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewRegistartion.this);

                //setting the view of the builder to our custom view that we already inflated
                alertDialogBuilder.setView(dialogView);

                //finally creating the alert dialog and displaying it
                alertDialog = alertDialogBuilder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });

    }

    /**
     * Sends the entered OTP and request code, reads the forgotpassotp_verify array and, on
     * success, reopens this activity with reqCode as an extra and finishes the current one.
     */
    public void OTPVerifyAPI(String msg, String RequestCode) {
        // Shown first; the success, failure and JSON-error branches dismiss it.
        dialog.show();
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(ctx.WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(R.string.domain_name));
        values.add("");
        values.add(deviceid);
        values.add(ipAddress);
        values.add(msg);
        values.add(RequestCode);

        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("otp");
        keys.add("reqcode");
        Thread t = new Thread() {
            public void run() {
                GetResponce task = new GetResponce(NewRegistartion.this.ctx, keys, values);
                try {
                    String res = task.execute().get().toString();

                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("forgotpassotp_verify");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    // Same substring test on ResponseCode as the submit call.
                    if (jsonObject1.getString("ResponseCode").contains("1")) {
                        dialog.dismiss();
                        showToast( "Toast " + jsonObject1.getString("ResponseStatus"));
                        // The new instance reads this extra in submiyAPICall as the req_no value.
                        Intent i = new Intent(ctx, NewRegistartion.class).putExtra("reqCode", RequestCode);
                        startActivity(i);
                        finish();

                    } else {
                        dialog.dismiss();
                        showToast("Toast " + jsonObject1.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    showToast( "Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast( "Toast ExecutionException");
                } catch (JSONException e) {
                    dialog.dismiss();
                    showToast( "Toast JSONException");
                }
            }
        };
        t.start();
    }
    /**
     * Routes text to the user or to the log: text containing Toast is shown from its first space
     * onward, so "Toast Registration failed" shows " Registration failed"; anything else, such as
     * a raw response, is logged under the tag result.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    String substr = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, substr, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });

    }
    /**
     * Rebinds the state spinner on the UI thread with an adapter over the shared StateData list.
     */
    public void setStatedata() {
        runOnUiThread(new Runnable() {
            public void run() {
                ArrayAdapter arrayAdapter = new ArrayAdapter(NewRegistartion.this, android.R.layout.simple_spinner_dropdown_item, StateData);
                statespinner.setAdapter(arrayAdapter);
            }});}
    /**
     * Builds a new adapter over CityNameData on each call; replaceCityData calls it from the UI
     * thread, so this post just queues another UI task.
     */
    public void setCitydata() {
        runOnUiThread(new Runnable() {
            public void run() {
                ArrayAdapter arrayAdapter = new ArrayAdapter(NewRegistartion.this, android.R.layout.simple_spinner_dropdown_item, CityNameData);
                cityspinner.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();
            }});}
    /**
     * Rebuilds both city lists on the UI thread: clear, re-add the placeholder pair, then append
     * the fetched entries, e.g. names [A, B] and ids [11, 12] become [Select City, A, B] and [0,
     * 11, 12].
     */
    private void replaceCityData(final ArrayList<String> names, final ArrayList<String> ids) {
        runOnUiThread(new Runnable() {
            public void run() {
                CityNameData.clear();
                cityIdData.clear();
                CityNameData.add("Select City");
                cityIdData.add("0");
                CityNameData.addAll(names);
                cityIdData.addAll(ids);
                setCitydata();
            }
        });
    }
    /**
     * Same as setStatedata, for the member-type spinner.
     */
    public void setMemberTypedata() {
        runOnUiThread(new Runnable() {
            public void run() {
                ArrayAdapter arrayAdapter = new ArrayAdapter(NewRegistartion.this, android.R.layout.simple_spinner_dropdown_item, DesignationForArray);
                designationfor.setAdapter(arrayAdapter);
            }});}

    /**
     * android.R.id.home is the up arrow enabled in onCreate; it closes this screen, while other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
