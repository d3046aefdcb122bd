/*
 * Shows a mini statement passed in as intent extras and lets the user share a screenshot of it.
 * onCreate writes the balance, number and print date extras into header views, then parses the
 * "ministatelist" JSON array into four parallel lists of date, narration, amount and type. setList
 * joins those lists by index into ministatelist rows and hands them to ListViewAdapter, which
 * colours each row by its type. The share menu item captures the window's view hierarchy, saves it
 * as a PNG in the cache directory and sends it through a FileProvider URI. Pressing back also
 * opens HomeActivity.
 */
package com.CyveZa.FinoMiniStatement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyveZa.HomeActivity;
import com.CyveZa.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinoMinistateLIst extends AppCompatActivity {


    /**
     * The activity itself, used as the Context for the dialog, the adapter, toasts and
     * FileProvider, including from the inner classes.
     */
    Context ctx=this;
    ListViewAdapter adapter;
    @BindView(R.id.aadharno)
    TextView aadharno;
    @BindView(R.id.availablebal)
    TextView availablebal;
    @BindView(R.id.printdate)
    TextView printdate;
    @BindView(R.id.list_beneficiary)
    ListView listBeneficiary;
    @BindView(R.id.norecord)
    RelativeLayout norecord;
    /**
     * These four lists stay parallel: index i of each holds one field of the i-th JSON entry, so
     * they must always grow together.
     */
    ArrayList<String> FirstValue = new ArrayList<String>();
    ArrayList<String> SecondValue = new ArrayList<String>();
    ArrayList<String> ThirdValue = new ArrayList<String>();
    ArrayList<String> ForthValue = new ArrayList<String>();
    /**
     * Rows built by setList; each run of setList appends to it rather than replacing it.
     */
    ArrayList<ministatelist> arraylist = new ArrayList<ministatelist>();

    SharedPreferences settings;
    File imagePath;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fino_ministate_list);

        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Mini Statement List");
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        // A missing extra makes getStringExtra return null, which string concatenation shows as
        // the text "null".
        availablebal.setText("Available Balance : "+getIntent().getStringExtra("availbal"));
        aadharno.setText("Aadhaar Number  : "+getIntent().getStringExtra("aadharno"));
        printdate.setText("Receipt Print Date : "+getIntent().getStringExtra("printdate"));
        // Parse the statement entries passed in the intent

        try {
            // Any exception from parsing or the loop is only printed; setList is then skipped, so
            // no adapter is set and norecord keeps its layout visibility.
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("ministatelist"));

            for (int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString gives "" for an absent key, so an entry without "txnType" still
                // becomes a row, and its type text is drawn black because "" matches neither "Cr"
                // nor "Dr".
                FirstValue.add(jsonObject.optString("date"));
                SecondValue.add(jsonObject.optString("narration"));
                ThirdValue.add(jsonObject.optString("amount"));
                ForthValue.add(jsonObject.optString("txnType"));
            }

            setList();

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    public  void  setList()
    {
        // Called from onCreate on the UI thread, so runOnUiThread runs the block immediately.
        runOnUiThread(new Runnable() {
            public void run() {
                // Zips the lists by position; with two JSON entries, row 0 takes element 0 of all
                // four lists and row 1 takes element 1.
                for (int i = 0; i < FirstValue.size(); i++) {
                    ministatelist wp = new ministatelist(FirstValue.get(i),
                            SecondValue.get(i),
                            ThirdValue.get(i),ForthValue.get(i));
                    arraylist.add(wp);
                }

                if(arraylist.size()==0)
                {
                    norecord.setVisibility(View.VISIBLE);
                }
                else {
                    norecord.setVisibility(View.GONE);
                }

                // Pass results to ListViewAdapter Class
                adapter = new ListViewAdapter(ctx, arraylist);

                // Binds the Adapter to the ListView
                listBeneficiary.setAdapter(adapter);
                // The loading dialog is dismissed only here, after the adapter is attached.
                dialog.dismiss();
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId()){
            case R.id.share: {
                // saveBitmap leaves imagePath null when writing fails, and that check keeps
                // shareIt from building a URI for a missing file.
                saveBitmap(takeScreenshot());
                if (imagePath != null) {
                    shareIt();
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public Bitmap takeScreenshot() {
        // Taking the root of the content view captures the whole window's view tree, including the
        // action bar.
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }
    public void saveBitmap(Bitmap bitmap) {
        // The same file name is reused, so each share overwrites the previous screenshot.
        imagePath = new File(getCacheDir(), "screenshot.png");
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        }
    }
    private void shareIt() {

        Uri uri;
        // Both branches build a content URI with the authority packageName + ".provider";
        // FileProvider throws if no provider with that authority exposes the cache directory.
        if (Build.VERSION.SDK_INT > 23) {
            // Installs an empty VM policy, turning off every StrictMode VM check for the rest of
            // the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            uri = FileProvider.getUriForFile(
                    ctx,
                    ctx.getApplicationContext()
                            .getPackageName() + ".provider", imagePath);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            // The read grant is added after setFlags because setFlags replaces all flags and would
            // drop it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This branch puts the URI both in the intent data and in EXTRA_STREAM.
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Mini Statement for "+getString(R.string.app_name)+" .");
            intent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share via"));

        } else {
        uri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", imagePath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);


        // This branch sets only the MIME type; the URI is carried solely by EXTRA_STREAM.
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Mini Statement for "+getString(R.string.app_name)+" .");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Find the screenshot.");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }
    /**
     * One statement row; the constructor order is date, narration, amount and transaction type,
     * matching the getters First to Forth.
     */
    public class ministatelist {
        // Constructor
        public ministatelist(String FirstValue, String SecondValue, String ThirdValue,String ForthValue) {

            this.firstValue = FirstValue;
            this.secondValue = SecondValue;
            this.thirdValue = ThirdValue;
            this.forthValue = ForthValue;
        }

        private String firstValue;

        private String secondValue;
        private String thirdValue;
        private String forthValue;


        public String getFirstValue() {
            return this.firstValue;
        }

        public String getSecondValue() {
            return this.secondValue;
        }
        public String getThirdValue() {
            return this.thirdValue;
        }
        public String getForthValue() {
            return this.forthValue;
        }
    }
    public void showToast(final String toast)   {
        runOnUiThread(new Runnable() {
            public void run()   {
                // Messages containing "Toast" are shown from their first space onward, so "Toast
                // Saved" displays " Saved" with the space kept; such a message with no space makes
                // indexOf return -1 and substring throw, while all other messages go only to the
                // log.
                if(toast.contains("Toast")) {
                    String toast1 = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, toast1, Toast.LENGTH_SHORT).show();
                }
                else
                    Log.d("result", toast);
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomeActivity is started and this activity finished, so
        // back always lands on the home screen.
        startActivity(new Intent(ctx, HomeActivity.class));
        finish();
    }
    /**
     * Displays a list of ministatelist rows, one inflated row layout per item.
     */
    class ListViewAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        private List<ministatelist> datalist = null;
        private ArrayList<ministatelist> arraylist;

        public ListViewAdapter(Context context, List<ministatelist> datalist) {
            mContext = context;
            this.datalist = datalist;
            inflater = LayoutInflater.from(mContext);
            // A separate copy of the rows, filled once here; count, items and views all come from
            // datalist.
            this.arraylist = new ArrayList<ministatelist>();
            this.arraylist.addAll(datalist);
        }

        public class ViewHolder {
            TextView first;
            LinearLayout mainLayout;
            TextView second;
            TextView third;
            TextView forth;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public ministatelist getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;

            holder = new ViewHolder();
            // A new row is inflated on every call and the recycled view passed in is replaced, so
            // each row's four text views are looked up afresh.
            view = inflater.inflate(R.layout.row_finoministatelist, null);

            // Locate the TextViews in the row layout
            holder.first = (TextView) view.findViewById(R.id.datetime);
            holder.second = (TextView) view.findViewById(R.id.remark);
            holder.third=(TextView) view.findViewById(R.id.amount);
            holder.forth = (TextView) view.findViewById(R.id.crordr);

            view.setTag(holder);


            // Colour the transaction type: credit green, debit red, otherwise black
            if(datalist.get(position).getForthValue().compareToIgnoreCase("Cr")==0) {
                holder.forth.setTextColor(Color.parseColor("#0AF013"));

            }
            else if(datalist.get(position).getForthValue().compareToIgnoreCase("Dr")==0) {
                holder.forth.setTextColor(Color.parseColor("#F31809"));

            }
            else {
                holder.forth.setTextColor(Color.parseColor("#000000"));
            }
            // The four columns show date, narration, amount and type in that order.
            holder.first.setText(datalist.get(position).getFirstValue());
            holder.second.setText(datalist.get(position).getSecondValue());
            holder.third.setText(datalist.get(position).getThirdValue());
            holder.forth.setText(datalist.get(position).getForthValue());

            return view;
        }


    }
}
