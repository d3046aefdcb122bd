/*
 * Contact screen that shows company details fetched from the server beside a map pinned at fixed
 * coordinates. onCreate shows a blocking spinner, asks for the map asynchronously and starts a
 * thread that calls setData, which starts a second thread for the "contact" request. The reply
 * fills contents in a fixed order that both SetData and onMapReady read by index. SetData then
 * re-runs onMapReady on the UI thread, so the address line is written once both the map and the
 * data exist.
 */
package com.CyveZa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends FragmentActivity implements OnMapReadyCallback {

    Context ctx = this;
    private Dialog dialog;
    private GoogleMap mMap;
    /**
     * On success this list holds company name, phone, mobile, email and website at indices 0 to 4,
     * and SetData and onMapReady depend on that order.
     */
    ArrayList<String> contents = new ArrayList<>();
    TextView nm, ph, mail, site;
    SharedPreferences settings;
    ImageView back;

    SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Not cancelable, so the back key cannot close the spinner; SetData dismisses it once the
        // data is shown.
        dialog.setCancelable(false);
        dialog.show();

        nm = (TextView) findViewById(R.id.tv_address);
        ph = (TextView) findViewById(R.id.tv_mob);
        mail = (TextView) findViewById(R.id.tv_mail);
        site = (TextView) findViewById(R.id.tv_site);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the UI thread when the map is ready, which may be before
        // or after the server reply.
        mapFragment.getMapAsync(this);

        back = (ImageView)findViewById(R.id.backbt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Network setup runs off the UI thread, so the map callback can fire before the contents
        // list is filled; SetData then fills the address again.
        startDialog();
    }

    private void startDialog() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        });
        t.start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // sydney is only the marker position. The same coordinates are repeated for the zoom-12
        // camera move and for the geocoder lookup, so moving the pin means changing all three.
        LatLng sydney = new LatLng(12.9134965, 77.5855665);
        mMap.addMarker(new MarkerOptions().position(sydney));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(12.9134965, 77.5855665), 12f));
        mMap.getUiSettings().setZoomControlsEnabled(false);

        try {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            // This asks for at most one address for the pinned point, and the lookup runs on the
            // calling thread, here the UI thread.
            List<Address> addresses = geocoder.getFromLocation(12.9134965, 77.5855665, 1);

            // An empty result shows a placeholder line instead of the address.
            if (addresses.isEmpty()) {
                nm.setText("Waiting for Location");
            } else {
                if (addresses.size() > 0) {

                    // contents.get(0) throws when the fetch has not finished; the catch below
                    // swallows that and SetData calls this again once it has.
                    nm.setText(contents.get(0) + " , " + addresses.get(0).getFeatureName() + ", " +
                            addresses.get(0).getLocality() + ", " +
                            addresses.get(0).getAdminArea() + ", " +
                            addresses.get(0).getCountryName());
                } else {
                    nm.setText(contents.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.equals(1)) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Runs on the thread started by startDialog and starts a second thread for the request itself,
     * so neither one blocks the UI.
     */
    private void setData() {

        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        WifiManager wm = (WifiManager) ctx.getSystemService(WIFI_SERVICE);
        // formatIpAddress turns the Wi-Fi address integer into dotted-quad text, which is the
        // value sent as loginip.
        String devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        String devid = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Each key names the data entry at the same index, so both lists must grow in step.
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.domain_name));
        data.add("contact");
        data.add(devid);
        data.add(devip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("deviceid");
        key.add("loginip");

        Thread thread = new Thread() {

            public void run() {

                GetResponce gs = new GetResponce(ctx, key, data);

                try {
                    // get() blocks this worker thread until the reply is in.
                    String result = gs.execute().get().toString();

                    showToast(result);

                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("contact");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    // Any code containing "1", such as "10", counts as success.
                    if (jsonObject1.getString("ResponseCode").contains("1")) {

                        contents.add(jsonObject1.getString("CompanyName"));
                        contents.add(jsonObject1.getString("Phone"));
                        contents.add(jsonObject1.getString("Mobile"));
                        contents.add(jsonObject1.getString("Email"));
                        contents.add(jsonObject1.getString("Website"));
                        // Passes the contents list itself, not a copy, to the UI-thread update.
                        SetData(contents);

                    } else {
                        dialog.dismiss();
                        showToast("Toast "+jsonObject1.getString("ResponseStatus"));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    showToast("Toast JSONException");
                }
            }
        };
        thread.start();
    }

    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {

                if (toast.contains("Toast") == true) {
                    String msg = toast.substring(toast.indexOf(' ')+0);

                    // The same marker rule applies: text from the first space on, with the leading
                    // space kept. For example, "Toast JSONException" shows " JSONException". Other
                    // strings are logged under "result".
                    Toast.makeText(ContactUs.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * On the UI thread this fills phone as " phone mobile" from indices 1 and 2, and email and
     * website from 3 and 4. It then re-runs onMapReady if the map already exists, so the address
     * line picks up the company name.
     */
    public void SetData(final ArrayList<String> data) {
        runOnUiThread(new Runnable() {

            public void run() {
                ph.setText(" " + data.get(1) + " " + data.get(2));
                mail.setText(data.get(3));
                site.setText(data.get(4));
                // If the map is not ready yet, its own later onMapReady call reads contents, which
                // is already filled by then.
                if (mMap != null) onMapReady(mMap);
                dialog.dismiss();
            }
        });
    }
}
