/*
 * Shows a set of service tiles and routes each tap to an activity, gating the money-transfer tiles
 * on the "dmr" flag and the AEPS tile on the "ap" flag read from login preferences in
 * onCreateView. The AEPS path sends a login request through GetResponce on a background thread; a
 * RESP_CODE containing "100" launches an external app with the returned token fields, or sends the
 * user to its store page if it is absent. showToast moves results to the UI thread and shows only
 * strings containing "Toast". DownloadNewVersion fetches an APK into the Download folder, compares
 * its signing certificates with this app's, and opens the installer only when they match.
 */
package com.CyveZa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.CyveZa.Idmr.Idmr_transreport;
import com.CyveZa.Idmr.LoginSignup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class  PaymentsFragment extends Fragment implements View.OnClickListener {
    LinearLayout laywallet,laysendmoney,layacept,layqrcode,layaeps,laydmrreport,layaepsreport;
    /**
     * Log tag for the update download errors.
     */
    private static String TAG = "PaymentFragment";
    private Dialog dialog;
    ProgressDialog bar;
    ArrayList<String> slider_image_list;
    int page_position = 0;
    private TextView[] dots;
    SliderPagerAdapter sliderPagerAdapter;
    private ViewPager vp_slider;
    private LinearLayout ll_dots;
    String membertype;
    /**
     * Service flags as strings, empty when the preference is absent; read once per view creation.
     */
    String dmr,ap;
    SharedPreferences settings ;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so any layout_ attributes on the layout's root element are not
        // applied.
        View view=inflater.inflate(R.layout.fragment_payments,null);

        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Not cancelable, so the spinner stays until the AEPS thread dismisses it on every outcome
        // it handles.
        dialog.setCancelable(false);
        settings = this.getActivity().getSharedPreferences( getString( R.string.sharedlogin), Context.MODE_PRIVATE );

        // Read only here, so later changes to these preferences take effect only when the view is
        // recreated.
        membertype = settings.getString("membertype", "").toString();
        dmr = settings.getString("dmr", "").toString();
        ap = settings.getString("ap", "").toString();


        laywallet=(LinearLayout)view.findViewById(R.id.laywallet);
        laysendmoney=(LinearLayout)view.findViewById(R.id.laysendmoney);
        layacept=(LinearLayout)view.findViewById(R.id.layacceptpay);
        layqrcode=(LinearLayout)view.findViewById(R.id.layqrcode);
        layaeps=(LinearLayout)view.findViewById(R.id.layaeps);
        laydmrreport=(LinearLayout)view.findViewById(R.id.laydmrhistory);
        layaepsreport=(LinearLayout)view.findViewById(R.id.layaepsreport);

        laywallet.setOnClickListener(this);
        laysendmoney.setOnClickListener(this);
        layacept.setOnClickListener(this);
        layqrcode.setOnClickListener(this);
        laydmrreport.setOnClickListener(this);
        layaeps.setOnClickListener(this);
        layaepsreport.setOnClickListener(this);

        vp_slider = (ViewPager)view. findViewById(R.id.vp_slider);
        ll_dots = (LinearLayout)view. findViewById(R.id.ll_dots);

        slider_image_list = new ArrayList<>();


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.laywallet:
                Intent intent=new Intent(getActivity(), Wallet.class);
                startActivity(intent);
                break;
            case R.id.laysendmoney:
                // Only "1", case-insensitive, enables send money, so an empty or missing flag
                // blocks it.
                if(dmr.compareToIgnoreCase("1")==0)
                {
                    Intent intent1=new Intent(getActivity(), LoginSignup.class);
                    startActivity(intent1);
                }
                else
                    Toast.makeText(getActivity(), "Dmr Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.layacceptpay:
                Intent intent2=new Intent(getActivity(), Activity_QRcode.class);
                startActivity(intent2);
                break;
            case R.id.layqrcode:
                Intent intent3=new Intent(getActivity(), DecoderActivity.class);
                startActivity(intent3);
                break;
            // Opposite test to send money: only "0" blocks history, so with dmr empty, send money
            // shows the toast but history opens.
            case R.id.laydmrhistory:
                if(dmr.compareToIgnoreCase("0")==0)
                    Toast.makeText(getActivity(), "Dmr Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                else
                {
                    Intent intent5=new Intent(getActivity(), Idmr_transreport.class);
                    startActivity(intent5);
                }
                break;

            case R.id.layaeps:
                // As with history, only an explicit "0" blocks AEPS; any other value, including
                // empty, proceeds to the status check.
                if(ap.compareToIgnoreCase("0")==0)
                    Toast.makeText(getActivity(), "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                else
                    checkAepsStatus();
                break;
            case R.id.layaepsreport:
                Toast.makeText(getActivity(), "Comming Soon...", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
    /**
     * Tests installation by package name; getPackageInfo throws NameNotFoundException when the
     * package is not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Returns true only when the downloaded archive and the installed app both expose signatures
     * and the arrays match element by element in order; any missing data returns false.
     */
    private boolean hasSameSignature(String archivePath) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread, doInBackground on a
     * worker; progress reaches the bar through publishProgress.
     */
    class DownloadNewVersion extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {//Before doing in background, we need to set the progress bar and show it to users
            super.onPreExecute();

            bar = new ProgressDialog(getActivity());//Initilize the progress dialog
            bar.setCancelable(false);
            bar.setMessage("Downloading...");
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();

        }
        @Override
        protected void onProgressUpdate(Integer... values) {//Update the progress bar
            super.onProgressUpdate(values);
            // The first progress value switches the bar from indeterminate to a 0 to 100 scale.
            bar.setIndeterminate(false);
            bar.setMax(100);//Progress Dialog Max Value
            bar.setProgress(values[0]);//Get the current progress

            String msg = "";
            // Any value of 100 or more shows the finishing text, including values past 100 from
            // the fixed-size estimate.
            if(values[0]>99){
                msg = "Finishing... ";
                //Change the Progress Dialog Message to Finishing
            }else{
                msg = "Downloading... " + values[0]+"%";
                //Show it in the Progress Dialog as Downloading...
            }

            bar.setMessage(msg);


        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            bar.dismiss();//Close the progress dialog
            // True only when the download completed, the signatures matched and the installer
            // intent was sent.
            if(result){
                Toast.makeText(getActivity().getApplicationContext(),"Done!!",
                        Toast.LENGTH_SHORT).show();
                //Show a toast for completing the download
            }else{
                Toast.makeText(getActivity().getApplicationContext(),"Error: Try Again",
                        Toast.LENGTH_SHORT).show();
                //If the function returns false, then show as error
            }
        }
        @Override
        protected Boolean doInBackground(String... params) {
            Boolean flag = false;
            try {
                //Downloads the update file and writes it to the Download folder
                URL url = new URL("http://downloads.example/images/PNNoble.apk");
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();
                // Public external Download folder; mkdirs does nothing when it already exists.
                String PATH = Environment.getExternalStorageDirectory()+"/Download/";
                File file = new File(PATH);
                file.mkdirs();
                File outputFile = new File(file, "PNNoble.apk");
                // Removes the previous download so the new file is written fresh.
                if(outputFile.exists()){
                    outputFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = null;
                try {
                    is = c.getInputStream();
                    // Percent is computed against this fixed size, not the server's length:
                    // 2290846 bytes read gives 2290846 * 100 / 4581692 = 50. A larger file reports
                    // over 100, and the int product exceeds its range after 21474836 bytes.
                    int total_size = 4581692;//expected size of the file in bytes
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    int per = 0;
                    int downloded = 0;

                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                        downloded +=len1;
                        per = (int) (downloded * 100 / total_size);
                        publishProgress(per);
                    }
                } finally {
                    fos.close();
                    if (is != null) {
                        is.close();
                    }
                    c.disconnect();
                }
                // The signature check comes before the installer opens; a mismatch deletes the
                // file and returns false, which shows "Error: Try Again".
                if (!hasSameSignature(outputFile.getPath())) {
                    Log.e(TAG, "Update Error: package signature does not match");
                    outputFile.delete();
                    return false;
                }
                // Called from doInBackground, with PATH ending in "/" so the file name can be
                // appended directly.
                OpenNewVersion(PATH);
               flag=true;

            } catch (Exception e) {
                Log.e(TAG, "Update Error: " + e.getMessage());
                flag = false;
                e.printStackTrace();
            }
            return flag; //Tells onPostExecute whether the download succeeded
        }
    }

    /**
     * location must end with a separator because the file name is concatenated onto it; the
     * authority string has to match a FileProvider declared in the manifest for getUriForFile to
     * succeed.
     */
    void OpenNewVersion(String location) {
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.CyveZa.provider", new File(location + "PNNoble.apk"));
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The installer reads the APK through the content URI, so it needs this temporary read
        // grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }
    /**
     * Sends the AEPS login request and decides from its reply whether to launch the external app,
     * open its store page or show the server message.
     */
    private void checkAepsStatus() {
        dialog.show();

        settings = this.getActivity().
                getSharedPreferences( getString( R.string.sharedlogin), Context.MODE_PRIVATE );

        // key and value are parallel lists: the i-th key names the i-th value, so both add orders
        // must stay aligned (url with the domain, OPERATIONNAME with "aepslogin", and so on).
        ArrayList key = new ArrayList();
        ArrayList value = new ArrayList();

        String dom = getString(R.string.domain_name);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        value.add(dom);
        value.add("aepslogin");
        value.add(mcode);
        value.add(devid);
        value.add(devip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");


        // A separate thread is used because get() below blocks until GetResponce finishes.
        new Thread() {
            public void run() {

                GetResponce getResponce = new GetResponce(PaymentsFragment.this.getActivity(),key,value );

                try {
                    // The raw reply goes to showToast, which only logs it unless it contains
                    // "Toast".
                    String re = getResponce.execute().get().toString();
                    showToast(re);

                    JSONObject object = new JSONObject(re);
                    // Index 0 holds the result code and index 1 the message.
                    String response[] = new String[2];
                    response[0] = object.getString("RESP_CODE");




                    // contains, not equals, so any code with "100" inside it, such as "1000", also
                    // counts as success.
                    if (response[0].contains("100")) {
                        response[1] = object.getString("RESP_MSG");
                        String data = object.getString("DATA");
                        // DATA holds nested JSON as a string and is parsed a second time; a
                        // missing key throws JSONException, handled below by dismissing the
                        // spinner without a message.
                        JSONObject jsonObject = new JSONObject(data);
                        String token =  jsonObject.getString("token");
                        String contactNo =  jsonObject.getString("contactNo");
                        String agentCode =  jsonObject.getString("agentCode");
                        String ts =  jsonObject.getString("ts");

                        PackageManager manager = getActivity().getPackageManager();
                        // Null when the app is not installed or has no launchable activity; either
                        // case leads to the store page.
                        Intent i = manager.getLaunchIntentForPackage("aepsapp.paisanikal.com.aepsandroid");
                        if (i == null) {
                            DownloadApplication();
                        } else {
                            try
                            {
                                // The launch intent is reused with its action changed to SEND and
                                // the login values attached as text extras.
                                i.setAction(Intent.ACTION_SEND);
                                i.putExtra("token", token);
                                i.putExtra("contactNo", contactNo);
                                i.putExtra("agentCode", agentCode);
                                i.putExtra("ts", ts);
                                i.setType("text/plain");
                                getActivity().startActivity(i);
                            }catch (Exception e)
                            {
                                // The "Toast" prefix makes showToast display the rest of the text.
                                showToast("Toast Something went wrong");
                                e.printStackTrace();
                            }

                        }
                        dialog.dismiss();


                    } else {
                        dialog.dismiss();
                        showToast("Toast "+object.getString("RESP_MSG"));
                    }


                } catch (InterruptedException e) {
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // JSON errors dismiss the spinner but show no message.
                    dialog.dismiss();
                    e.printStackTrace();
                }


            }
        }.start();
    }
    /**
     * Text containing "Toast" is shown from its first space onward, so "Toast ExecutionException"
     * displays " ExecutionException" with the leading space; other text is only logged. Text
     * containing "Toast" but no space makes substring throw, because indexOf returns -1.
     */
    public void showToast(final String toast)
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast"))
                {
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).	show();
                }
                else
                Log.d("result", toast);
            }
        });
    }
    /**
     * Tries the store app's market URI first and falls back to the web address when no activity
     * handles it; other errors are only printed.
     */
    private void DownloadApplication()
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Toast.makeText(getActivity(), "Please download Paisa Nikal App From Play Store...", Toast.LENGTH_SHORT).show();
                       startActivity(new Intent(Intent.ACTION_VIEW,
                               Uri.parse("market://details?id=aepsapp.paisanikal.com.aepsandroid")));
                   } catch (ActivityNotFoundException anfe) {
                       startActivity(new Intent(Intent.ACTION_VIEW,
                               Uri.parse("http://play.google.com/store/apps/details?id=aepsapp.paisanikal.com.aepsandroid")));
                   }
                   catch (Exception e) {
                       e.printStackTrace();
                   }

            }
        });
    }

}
