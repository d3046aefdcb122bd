/*
 * Runs a money-transfer form. It loads a bank list and a saved-beneficiary list from the server,
 * checks the entered details and posts them as a "dmrsendmoney" operation. Each request builds two
 * parallel lists, one of field names and one of values, and passes them to GetResponce on a worker
 * thread, which waits there for the result; display work goes back through runOnUiThread. Loading
 * is a chain: view setup shows a blocking dialog and starts the bank fetch. Its success fills the
 * bank spinner and starts the beneficiary fetch, whose success fills the suggestion list and
 * closes the dialog. Typing part of an account number filters the beneficiaries, and tapping one
 * fills the form.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared between the UI thread and the worker threads started for each request.
 * Workers fill the list fields, then hand display work back to the UI thread.
 */
public class DMRSendMoney extends Fragment {
    /**
     * Inputs for the account, the re-entered account, the receiver name, the amount and the sender
     * mobile. Both account fields always get the same length filter from the selected bank.
     */
    EditText ac, reac, recnm, amount, senmob;
    /**
     * Holds the beneficiary suggestion list. It is shown while a partial account number has
     * matches and hidden otherwise.
     */
    RelativeLayout aclayout;
    CheckBox addBeneficiary;
    SharedPreferences settings;
    Spinner bnknm, trantype;
    Button transfer, reset;
    /**
     * One progress dialog serves every request. It is not cancelable, so it stays up until a
     * success or error branch dismisses it.
     */
    private Dialog dialog;
    ListView listac;
    ImageView norecord;
    /**
     * Beneficiaries behind the suggestion list. The adapter holds this same list as its datalist
     * and rewrites it on every filter call.
     */
    ArrayList<RechargeData> arraylist = new ArrayList<RechargeData>();
    ListViewAdapter adapter;
    /**
     * name, account and bank are filled side by side from the beneficiary response, so index i in
     * each belongs to one entry.
     */
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> account = new ArrayList<String>();
    ArrayList<String> bank = new ArrayList<String>();
    /**
     * Bank names, codes and account lengths from the bank response. Index 0 in each is a
     * placeholder, so spinner position p maps to element p in all three.
     */
    ArrayList<String> bankFromApi = new ArrayList<String>();
    ArrayList<String> bankCodeFromApi = new ArrayList<String>();
    ArrayList<String> bankAcLengthFromApi = new ArrayList<String>();
    ArrayList<String> transferType = new ArrayList<String>();
    /**
     * Exact account-number length the transfer check requires. It falls back to 16 when no bank is
     * chosen or the form is cleared.
     */
    int maxLength = 16;

    /**
     * Inflates the form, binds its views, shows the loading dialog and starts the bank fetch, then
     * installs the listeners. It returns before any network result arrives, so the spinner and the
     * suggestion list are filled later from worker threads.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dmrsendmoney, container, false);
        ac = view.findViewById(R.id.acnum);
        reac = view.findViewById(R.id.reacnum);
        recnm = view.findViewById(R.id.recname);
        bnknm = view.findViewById(R.id.bank_spinner);
        trantype = view.findViewById(R.id.type_spinner);
        amount = view.findViewById(R.id.amount);
        senmob = view.findViewById(R.id.sendermob);
        aclayout = view.findViewById(R.id.rl);
        addBeneficiary = view.findViewById(R.id.addbenefi);
        listac = view.findViewById(R.id.acoountlist);
        transfer = view.findViewById(R.id.proceesstrans);
        reset = view.findViewById(R.id.reset);
        // This first adapter wraps the list while it is still empty; setBenificarypinner replaces
        // it once beneficiaries load.
        adapter = new ListViewAdapter(getActivity(), arraylist);
        settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        // The dialog is shown before fetchBankList, so the form stays blocked until the loading
        // chain ends in setBenificarypinner or in an error branch.
        dialog.show();
        fetchBankList();
        transferType.clear();
        // IMPS is added first, so position 0, which reset and setValue select, means IMPS.
        transferType.add("IMPS");
        transferType.add("NEFT");
        CustemAdepterSpinner transfertype = new CustemAdepterSpinner(getActivity(), transferType);
        trantype.setAdapter(transfertype);
        bnknm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Bank" placeholder, which has no numeric length, so
                // only real banks parse their AccountLength.
                if (position != 0) {
                    // The length at the same position as the bank name is parsed. For example, an
                    // AccountLength of "11" caps both account fields at 11 characters and makes 11
                    // the exact length the transfer check expects.
                    maxLength = Integer.parseInt(bankAcLengthFromApi.get(position).toString());
                    // This text has no "Toast" marker, so showToast only logs it.
                    showToast("selected MaxLength" + maxLength);
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(maxLength);
                    // Both fields get the same filter array, so the re-entered number can't run
                    // longer than the first.
                    ac.setFilters(fArray);
                    reac.setFilters(fArray);
                } else {
                    // The placeholder brings back the default of 16.
                    maxLength = 16;
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(maxLength);
                    ac.setFilters(fArray);
                    reac.setFilters(fArray);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form the same way setValue does after a successful transfer.
                ac.setText("");
                reac.setText("");
                recnm.setText("");
                trantype.setSelection(0);
                bnknm.setSelection(0);
                amount.setText("");
                senmob.setText("");
                addBeneficiary.setChecked(false);
                // Set directly, so the next check uses 16 without waiting on the bank listener.
                maxLength = 16;
            }    });
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and the first failure shows its own message and
                // stops. The account must be exactly maxLength characters, so under the default of
                // 16 a 15-digit entry is refused until a bank with length 15 is chosen.
                if(ac.getText().toString().length()==maxLength) {
                    if (reac.getText().toString().length() != 0) {
                        // Compared as plain strings, so "0012" and "12" count as different.
                        if (ac.getText().toString().equals(reac.getText().toString())) {
                            if(!recnm.getText().toString().equals("")) {
                                if (bnknm.getSelectedItemPosition() != 0) {
                                    // Only the emptiness check trims the amount; the value sent
                                    // below is the untrimmed text.
                                    if (amount.getText().toString().trim().length() != 0) {
                                        // The sender mobile must be exactly 10 characters; its
                                        // content is not otherwise checked.
                                        if (senmob.getText().toString().length() == 10) {
                                            // devip, devid and mcode come from the login
                                            // preferences and fall back to empty strings when
                                            // missing.
                                            String ip = settings.getString("devip", "").toString();
                                            String devid = settings.getString("devid", "").toString();
                                            String mcode = settings.getString("mcode", "").toString();
                                            final ArrayList<String> key = new ArrayList<String>();
                                            final ArrayList<String> data = new ArrayList<String>();
                                            String val = getString(R.string.domain_name);
                                            // The checkbox is sent as "1" or "0" under the
                                            // addsender key.
                                            String addBenificiary="0";
                                            if(addBeneficiary.isChecked()) {
                                                addBenificiary="1";
                                            }
                                            // data and key are parallel: the value at index i is
                                            // sent under the name at index i, so both lists must
                                            // grow in the same order. For example, index 6 pairs
                                            // "accno" with the account number.
                                            data.add(val);
                                            data.add("dmrsendmoney");
                                            data.add(mcode);
                                            data.add(devid);
                                            data.add(ip);
                                            data.add(trantype.getSelectedItem().toString());
                                            data.add(ac.getText().toString());
                                            data.add(senmob.getText().toString());
                                            // The spinner position picks the matching bank code,
                                            // because the code list carries the same placeholder
                                            // at index 0.
                                            data.add(bankCodeFromApi.get(bnknm.getSelectedItemPosition()));
                                            data.add(recnm.getText().toString());
                                            data.add(amount.getText().toString());
                                            data.add(addBenificiary);

                                            key.add("url");
                                            key.add("OPERATIONNAME");
                                            key.add("mcode");
                                            key.add("deviceid");
                                            key.add("loginip");
                                            key.add ("ttype");
                                            key.add("accno");
                                            key.add("smobno");
                                            key.add("bankcode");
                                            key.add("sname");
                                            key.add("amount");
                                            key.add("addsender");
                                            System.out.print("key="+key+"\n data="+data);
                                            // The progress dialog is shown again before the
                                            // request. Each response branch dismisses it,
                                            // including the JSON parse failure branch.
                                            dialog.show();
                                            // The request runs off the UI thread because get()
                                            // below waits until GetResponce finishes.
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {

                                                    final GetResponce object = new GetResponce(getActivity(), key, data);
                                                    String result;
                                                    JSONArray jsonarray;
                                                    try {
                                                        // Waiting can throw InterruptedException or
                                                        // ExecutionException. Each is handled below by
                                                        // dismissing the dialog and showing its name.
                                                        result = object.execute().get().toString();
                                                        // A raw response usually has no "Toast" marker, so
                                                        // it is only logged.
                                                        showToast(result);
                                                        // The reply is an object whose "dmrsendmoney" array
                                                        // carries the status in its first element. A missing
                                                        // key or an empty array ends in the JSONException
                                                        // branch.
                                                        jsonarray = new JSONObject(result).getJSONArray("dmrsendmoney");
                                                        JSONObject jsonobject = jsonarray.getJSONObject(0);
                                                        // Any ResponseCode containing the character 1 counts
                                                        // as success, for example "1" or "10".
                                                        if (jsonobject.getString("ResponseCode").contains("1")) {
                                                            // setValue clears the form on the UI thread, while
                                                            // the success message and the dismissal follow from
                                                            // this thread.
                                                            setValue();
                                                            showToast("Toast "+jsonobject.getString("ResponseStatus"));

                                                            dialog.dismiss();
                                                        } else {
                                                            dialog.dismiss();
                                                            // This status text sends the user to the login
                                                            // screen instead of showing the server message.
                                                            if (jsonobject.getString("ResponseStatus").contains("Your account not active")) {
                                                                showToast("Toast Other Device Is Logged Please Login Again !!");
                                                                startActivity(new Intent(getActivity(), Login.class));
                                                            } else {
                                                                showToast("Toast "+jsonobject.getString("ResponseStatus"));
                                                            }
                                                        }
                                                    } catch (InterruptedException e) {
                                                        dialog.dismiss();
                                                        showToast("Toast InterruptedException");
                                                    } catch (ExecutionException e) {
                                                        dialog.dismiss();
                                                        showToast("Toast ExecutionException");
                                                    } catch (JSONException e) {
                                                        dialog.dismiss();
                                                        showToast("Toast JSONException");
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };
                                            thread.start();
                                        } else {
                                            Toast.makeText(getActivity(), "Enter valid sender number", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Enter valid amount", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Select Bank", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                Toast.makeText(getActivity(), "Enter receiver name", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Both Account Number Must be same", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Re-Enter Account Number", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(getActivity(), "Enter Valid Account Number", Toast.LENGTH_SHORT).show();
                }
            }});
        ac.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ac.getText().toString().length() != maxLength && ac.getText().toString().length() != 0 && !ac.getText().toString().equals("") ) {
                    aclayout.setVisibility(View.VISIBLE);
                    String text = ac.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                } else {
                    aclayout.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }
    /**
     * Requests the bank list on a worker thread. On success it rebuilds the three bank lists and
     * calls setBankSpinner. On failure it dismisses the dialog and shows a message, and the
     * beneficiary fetch is never started.
     */
    private void fetchBankList() {
            String ip = settings.getString("devip", "").toString();
            String devid = settings.getString("devid", "").toString();
            String mcode = settings.getString("mcode", "").toString();
            final ArrayList<String> key = new ArrayList<String>();
            final ArrayList<String> data = new ArrayList<String>();
            String val = getString(R.string.domain_name);
            // Uses the same leading key order as the transfer request, without the transfer
            // fields.
            data.add(val);
            data.add("dmrbanklist");
            data.add(mcode);
            data.add(devid);
            data.add(ip);
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            Thread thread = new Thread() {
                @Override
                public void run() {
                    final GetResponce object = new GetResponce(getActivity(), key, data);
                    String result;
                    JSONArray jsonarray;
                    try {
                        result = object.execute().get().toString();
                        showToast(result);
                        // The first element of the "dmrbanklist" array carries ResponseCode for
                        // the whole reply.
                        jsonarray = new JSONObject(result).getJSONArray("dmrbanklist");
                        JSONObject jsonobject = jsonarray.getJSONObject(0);
                        if (jsonobject.getString("ResponseCode").contains("1")) {
                            // The name, code and length lists are emptied only when earlier data
                            // exists, so that a repeated fetch does not stack entries after the
                            // placeholder.
                            if (!bankFromApi.isEmpty()) {
                                bankFromApi.clear();
                                bankCodeFromApi.clear();
                                bankAcLengthFromApi.clear();
                            }
                            // Placeholders go in first, so real banks start at spinner position 1.
                            bankFromApi.add("Select Bank");
                            bankCodeFromApi.add("Select Bank Code");
                            bankAcLengthFromApi.add("Select Bank Length");
                            // The loop starts at 0, so the first array element, which also holds
                            // ResponseCode, is read as a bank too. Each element needs BankName,
                            // BankCode and AccountLength.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                                bankFromApi.add(jsonobject1.getString("BankName"));
                                bankCodeFromApi.add(jsonobject1.getString("BankCode"));
                                bankAcLengthFromApi.add(jsonobject1.getString("AccountLength"));

                            }
                            // The dialog stays up here; setBankSpinner starts the next request.
                            setBankSpinner();
                        } else {
                            dialog.dismiss();
                            if (jsonobject.getString("ResponseStatus").contains("Your account not active")) {
                                showToast("Toast Other Device Is Logged Please Login Again !!");
                                startActivity(new Intent(getActivity(), Login.class));
                            } else {
                                showToast("Toast " + jsonobject.getString("ResponseStatus"));
                            }
                        }
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                        showToast("Toast InterruptedException");
                    } catch (ExecutionException e) {
                        dialog.dismiss();
                        showToast("Toast ExecutionException");
                    } catch (JSONException e) {
                        dialog.dismiss();
                        showToast("Toast JSONException");
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
    }
    /*------------------Fill bank spinner, then load beneficiaries---------------------*/
    public void setBankSpinner() {
        // Fills the bank spinner and then requests the beneficiary list. It returns quietly when
        // the fragment has no activity, for example after being detached while the bank request
        // ran.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is built and set on the UI thread. The beneficiary request starts
                // only afterwards, so the bank names are in place before beneficiaries can be
                // tapped.
                CustemAdepterSpinner customAdapter = new CustemAdepterSpinner(getActivity(), bankFromApi);
                bnknm.setAdapter(customAdapter);
                    String ip = settings.getString("devip", "").toString();
                    String devid = settings.getString("devid", "").toString();
                    String mcode = settings.getString("mcode", "").toString();
                    final ArrayList<String> key = new ArrayList<String>();
                    final ArrayList<String> data = new ArrayList<String>();
                    String val = getString(R.string.domain_name);
                    data.add(val);
                    data.add("dmrbeneficiarylist");
                    data.add(mcode);
                    data.add(devid);
                    data.add(ip);
                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("deviceid");
                    key.add("loginip");
                    // The beneficiary request needs its own worker thread, because this run()
                    // executes on the UI thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {

                            final GetResponce object = new GetResponce(getActivity(), key, data);
                            String result;
                            JSONArray jsonarray;
                            try {
                                result = object.execute().get().toString();
                                showToast(result);
                                // The "dmrbeneficiarylist" array carries the status in its first
                                // element, like the other replies.
                                jsonarray = new JSONObject(result).getJSONArray("dmrbeneficiarylist");
                                JSONObject jsonobject = jsonarray.getJSONObject(0);
                                if (jsonobject.getString("ResponseCode").contains("1")) {
                                    // The name, bank and account lists are refilled together, so
                                    // index i in each refers to the same beneficiary.
                                    name.clear();
                                    bank.clear();
                                    account.clear();
                                    // Again starts at 0, so the status element is also read as a
                                    // beneficiary and needs ReceiverName, BankName and
                                    // ReceiverAccountNo.
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                                        name.add(jsonobject1.getString("ReceiverName"));
                                        bank.add(jsonobject1.getString("BankName"));
                                        account.add(jsonobject1.getString("ReceiverAccountNo"));
                                    }
                                    // setBenificarypinner builds the rows and dismisses the
                                    // dialog, which ends the loading chain.
                                    setBenificarypinner();
                                } else {
                                    // On failure the dialog closes with the beneficiary list left
                                    // as it was.
                                    dialog.dismiss();
                                    if (jsonobject.getString("ResponseStatus").contains("Your account not active")) {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        startActivity(new Intent(getActivity(), Login.class));
                                    } else {
                                        showToast("Toast "+jsonobject.getString("ResponseStatus"));
                                    }
                                }
                            } catch (InterruptedException e) {
                                dialog.dismiss();
                                showToast("Toast InterruptedException");
                            } catch (ExecutionException e) {
                                dialog.dismiss();
                                showToast("Toast ExecutionException");
                            } catch (JSONException e) {
                                dialog.dismiss();
                                showToast("Toast JSONException");
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
            }
        });
    }
    /*-----------------------Refresh balance and clear the form-----------------------------*/
    private void setValue() {
        // Called from the transfer worker thread after a success. The form reset needs the UI
        // thread, and nothing happens if the fragment has no activity.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A new Balance is built with the activity and its onRestart is called before the
                // fields are cleared.
                new Balance(getActivity()).onRestart();
                ac.setText("");
                reac.setText("");
                recnm.setText("");
                trantype.setSelection(0);
                bnknm.setSelection(0);
                amount.setText("");
                senmob.setText("");
                addBeneficiary.setChecked(false);
                // Same defaults as the reset button.
                maxLength=16;
            }
        });
    }
    /*--------------Set Beneficiary List Value----------------*/
    public void setBenificarypinner() {

        // Rebuilds the suggestion rows on the UI thread from the parallel name, account and bank
        // lists. It is the last step of the loading chain and closes the dialog.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a repeated load replaces rows instead of adding to them.
                arraylist.clear();
                for (int i = 0; i < name.size(); i++) {
                    // The constructor takes the account before the bank, matching this argument
                    // order.
                    RechargeData rechargeData = new RechargeData(name.get(i), account.get(i), bank.get(i));
                    arraylist.add(rechargeData);
                }
                // rebuild so the adapter's filter source holds the loaded beneficiaries
                adapter = new ListViewAdapter(getActivity(), arraylist);
                listac.setAdapter(adapter);
                dialog.dismiss();
            }
        });
    }
    /**
     * One saved beneficiary: receiver name, bank name and account number, fixed at construction
     * with getters only.
     */
    public class RechargeData {
        private String name;
        private String bank;
        private String acount;
        /**
         * Parameter order is name, account, bank, which differs from the field order.
         */
        public RechargeData(String name, String acount, String bank) {
            this.name = name;
            this.bank = bank;
            this.acount = acount;

        }
        public String getBank() {
            return this.bank;
        }
        public String getName() {
            return this.name;
        }
        public String getAcount() {
            return this.acount;
        }
    }
    /*---------------------------Adapter Class-----------------------------------*/
    class ListViewAdapter extends BaseAdapter {

        /**
         * The adapter shows datalist, which is the caller's list itself, and searches arraylist, a
         * copy taken once at construction.
         */
        Context mContext;
        LayoutInflater inflater;
        /**
         * Not a copy: filter clears and refills it, which also changes the fragment's arraylist.
         */
        private List<RechargeData> datalist = null;
        /**
         * Snapshot of all rows at construction. filter never changes it, so it stays the full set
         * to search.
         */
        private ArrayList<RechargeData> arraylist;

        public ListViewAdapter(Context context,
                               List<RechargeData> datalist) {
            mContext = context;
            this.datalist = datalist;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<RechargeData>();
            this.arraylist.addAll(datalist);
        }
        /**
         * Row view references, stored as the row's tag.
         */
        public class ViewHolder {
            TextView name;
            TextView bnkname;
            TextView acno;
            LinearLayout linearLayout;
        }
        @Override
        public int getCount() {
            // Counts the rows left by the last filter, not the full snapshot.
            return datalist.size();
        }

        @Override
        public RechargeData getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Each call inflates a fresh row instead of reusing the passed view, then fills it
            // from the filtered list.
            final ViewHolder holder;
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.beneficiarylistlayout, null);

            holder.name = (TextView) view.findViewById(R.id.etname);
            // The bank name goes into the etacno view and the account number into tvacno.
            holder.bnkname = (TextView) view.findViewById(R.id.etacno);
            holder.acno = (TextView) view.findViewById(R.id.tvacno);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.layoutsearchlistitem);
            view.setTag(holder);
            holder.name.setText(datalist.get(position).getName());
            holder.bnkname.setText(datalist.get(position).getBank());
            holder.acno.setText(datalist.get(position).getAcount());
            // Tapping a row copies that beneficiary into the form.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String bankname = datalist.get(position).getBank();
                    String acno = datalist.get(position).getAcount();
                    String ceoName = datalist.get(position).getName();
                    // The bank is chosen by exact name match against the spinner list, and the
                    // first match wins. With no match, the spinner keeps its current selection. A
                    // new selection runs the bank listener, which sets maxLength and the account
                    // filters.
                    for (int i = 0; i < bankFromApi.size(); i++) {
                        if (bankFromApi.get(i).equals(bankname)) {
                            bnknm.setSelection(i);
                            break;
                        }
                    }
                    // This text has no "Toast" marker, so it is only logged.
                    showToast("Position" + position + "selectedBank" + bankname + "Selected Name" + ceoName + "Selected Ac" + acno);
                    // setText runs the account watcher, which can show the suggestion list again,
                    // so it is hidden explicitly afterwards.
                    ac.setText(acno);
                    reac.setText(acno);
                    recnm.setText(ceoName);
                    aclayout.setVisibility(View.GONE);
                    // Focus moves to the amount, the next field the transfer check needs.
                    amount.requestFocus();
                }
            });
            return view;
        }

        /**
         * Refills datalist from the snapshot. Empty text restores all rows; other text keeps rows
         * whose account number starts with it, ignoring case. It also sets the container's
         * visibility, which overrides the watcher's. For example, with accounts 12345 and 19999,
         * "12" keeps one row and "3" keeps none and hides the container.
         */
        public void filter(String charText) {

            charText = charText.toLowerCase(Locale.getDefault());
            // The shown list is emptied first and both branches refill it from the snapshot.
            datalist.clear();
            if (charText.length() == 0) {
                if (arraylist.size() == 0) {
                    aclayout.setVisibility(View.GONE);
                } else {
                    aclayout.setVisibility(View.VISIBLE);
                }
                datalist.addAll(arraylist);
            } else {
                for (RechargeData wp : arraylist) {
                    if (wp.getAcount().toLowerCase(Locale.getDefault())
                            .startsWith(charText)) {
                        datalist.add(wp);

                    }
                }
                if (datalist.size() == 0) {
                    aclayout.setVisibility(View.GONE);
                } else {
                    aclayout.setVisibility(View.VISIBLE);
                }

            }
            // Tells the list view that the row count and contents changed.
            notifyDataSetChanged();
        }
    }
    /*--------------------Show Toast----------------------*/
    public void showToast(final String toast) {
        // Routes messages: text containing "Toast" appears as a toast from the first space onward,
        // so "Toast JSONException" shows " JSONException". Any other text is only written to the
        // debug log under the tag "result". Worker threads can call it because the work goes
        // through runOnUiThread, and it does nothing once the fragment has no activity.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast.contains("Toast")) {
                    int index = toast.indexOf(' ');
                    // substring keeps the space itself, so the shown text starts with a blank.
                    String sub = toast.substring(index);
                    Toast.makeText(activity, sub, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result",toast);
                }
            }

        });

    }
}
