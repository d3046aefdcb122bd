/*
 * Shows one level of shopping categories in a list and opens a product listing when a row is
 * tapped. When attached, it reads the parent id from its arguments and asks the server for that
 * parent's children through Retrofit, showing a spinner dialog until the reply arrives. A
 * successful reply refills contents and product_cat in step: the list draws its rows from
 * contents, and a tap looks up product_cat at the same position. An error reply is shown as a
 * toast, and an inactive-account reply also opens the login screen.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.CyveZa.LazyLoad.LazyAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Shopping_Fashion extends Fragment {

    ListView gridView;

    SharedPreferences settings;
    private Dialog dialog;
    ArrayList<String> item = new ArrayList<>();
    Context ctx = getActivity();

    /**
     * Holds one map per category row with keys Catkid, CatName, CatparentID and CatUrl; the
     * adapter reads only CatName.
     */
    ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
    /**
     * Holds each row's Catkid at the same index as that row's map in contents.
     */
    ArrayList<String> product_cat = new ArrayList<>();
    JSONArray json;
    LazyAdapter adapter;
    String parentid;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopping_fashion, container, false);

         gridView = (ListView) view.findViewById(R.id.grid);
        // position is the row index, and it equals the index in product_cat because both lists are
        // filled together. Before the first load installs an adapter, the list has no rows, so no
        // click can arrive.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
              Intent intent =new Intent(getActivity(),Shopping_ProductListing.class);
              intent.putExtra("prod_cat",product_cat.get(position));
              startActivity(intent);

            }
        });
        return view;
    }

    /**
     * The request starts here, before super.onAttach, so the arguments must already hold
     * "cat_parent"; a missing key makes the toString call throw.
     */
    @Override
    public void onAttach(Context context) {
        Bundle bundle=this.getArguments();
         parentid=bundle.getString("cat_parent").toString();
         dialog = new Dialog(getActivity(),R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        getListData();
        super.onAttach(context);
    }

/**
 * Reads the device ip, device id and mcode from the login preferences (empty when absent) and
 * sends them with parentid and the action name "flipcartcatByParent". Only the first line of the
 * body is read, so the reply must be a single-line JSON object. Its array of that same name must
 * carry ResponseCode in its first element.
 */
private void getListData() {
    dialog.show();
    settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

    String _ip=settings.getString("devip","").toString();
    String _id=settings.getString("devid","").toString();
    String mcode=settings.getString("mcode","").toString();

    final ArrayList<String> list = new ArrayList<String>();

    RestAdapter adapter1 = new RestAdapter.Builder().setEndpoint(getString(R.string.domain_name)).build();
    RegisterAPI api1 = adapter1.create(RegisterAPI.class);

    final String url=getString(R.string.domain_name);
    api1.getCatagory("flipcartcatByParent",mcode,_id,_ip,parentid, new Callback<retrofit.client.Response>() {
        @Override
        public void success(retrofit.client.Response s, Response response) {
            try {
                BufferedReader reader1 = new BufferedReader(new InputStreamReader(s.getBody().in()));
                String output = reader1.readLine();
                System.out.println("output of retrofit" + output);
                JSONObject reader11 = new JSONObject(output);

                JSONArray json = reader11.getJSONArray("flipcartcatByParent");
                JSONObject j = json.getJSONObject(0);
                String flag = j.getString("ResponseCode");
                // contains("1") accepts any code with a 1 in it, such as "1" or "10"; a "0" goes
                // to the error branch.
                if (flag.contains("1")) {

                    dialog.cancel();

                       // item keeps growing on repeated loads; product_cat is cleared with contents
                       // so its positions match the rows.
                       contents.clear();
                       product_cat.clear();
                        // Every element of the array becomes a row, including the first one, which
                        // also carried ResponseCode.
                        for (int i=0; i < json.length(); i++) {
                          JSONObject catgeryList = json.getJSONObject(i);
                            HashMap<String, String> item = new HashMap<String, String>();
                            item.put("Catkid", catgeryList.optString("Catkid"));
                            item.put("CatName", catgeryList.optString("CatName"));
                            item.put("CatparentID", catgeryList.optString("CatparentID"));
                            item.put("CatUrl", catgeryList.optString("CatUrl"));

                            Shopping_Fashion.this.item.add(catgeryList.optString("CatName"));
                            product_cat.add(catgeryList.optString("Catkid"));
                            contents.add(item);

                        }
                        // The argument is passed along, but the adapter reads contents directly.
                        setList(product_cat);

                } else {
                    dialog.dismiss();
                    String msg = j.getString("ResponseStatus").toString();
                    // An inactive-account message also starts Login on top of this screen; any
                    // other message becomes a toast. The "Toast " prefix is what makes showToast
                    // display it.
                    if (msg.contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(getActivity(), Login.class));
                    } else
                        showToast("Toast " + msg);
                }
            } catch (JSONException e) {
                // A parse or read failure only closes the dialog; the list keeps its previous
                // rows.
                dialog.cancel();
                e.printStackTrace();
            } catch (IOException e) {
                dialog.cancel();
                e.printStackTrace();
            }catch (Exception e)
            {
                dialog.cancel();
                e.printStackTrace();
            }
                    }
        @Override
        public void failure(RetrofitError error) {
            // A network or HTTP failure closes the dialog and shows the error's text as a long
            // toast.
            dialog.cancel();
            Toast.makeText(getActivity(),error.toString(), Toast.LENGTH_LONG).show();
        }
    }
    );

}




/**
 * Posts to the UI thread and installs a new adapter, which redraws every row from contents.
 */
public void setList(final ArrayList<String> item) {
    getActivity().runOnUiThread(new Runnable() {
        public void run() {
            gridView.setAdapter(new ListViewAdapter());
        }
    });


}


    /**
     * A string containing "Toast" is shown from its first space onward, so "Toast Server busy"
     * shows " Server busy" with the leading space; other strings only go to the debug log. Both
     * callers here put a space after the marker, which the substring call needs.
     */
    public void showToast(String s) {
        String toast_check = s;
        final String str = toast_check;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (str.contains("Toast")) {
                    String mesage = str.substring(str.indexOf(' '));
                    Toast.makeText(getActivity(), mesage, Toast.LENGTH_SHORT).show();

                } else
                    Log.d("result", str);

            }
        });
    }


    /**
     * getView inflates a new row on each call instead of reusing the recycled view, and sets the
     * row's id to its position.
     */
    class ListViewAdapter extends BaseAdapter {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.shopping_cat_list_item, null);

            holder.cat_name = (TextView) view.findViewById(R.id.text);
            view.setId(position);
            HashMap<String, String> item = new HashMap<String, String>();
            item = contents.get(position);
            item=new HashMap<String, String>(item);
            holder.cat_name.setText(item.get("CatName"));

            return view;
        }

        public class ViewHolder {
            TextView cat_name;
        }
    }

}
