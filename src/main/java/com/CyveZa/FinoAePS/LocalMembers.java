/*
 * Gets one location fix and hands it on. Once the fine-location permission is held or granted,
 * fetchLocation picks a provider and either reuses the last known fix or waits for the first
 * update. onLocationChanged then stores the fix in the login preferences and starts the activity
 * returned by next(). Subclasses change only service(), used in the permission message, and
 * next(), the screen opened afterwards.
 */
package com.CyveZa.FinoAePS;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.CyveZa.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes the agent's current location before Fino AePS: it stores "lastlocation" = "1" and
 * "currentdatandlatlon" = "date=dd/MM/yyyy,lat=..,lon=.." (reused by HomeActivity the same day)
 * and opens AepsMainFino with "lat" and "lon".
 */
public class LocalMembers extends AppCompatActivity implements LocationListener {

    private static final int REQUEST_LOCATION = 1;
    Context ctx = LocalMembers.this;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_members);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        } else {
            // The answer arrives in onRequestPermissionsResult, which continues with fetchLocation
            // or finishes the screen.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the single result for REQUEST_LOCATION counts; a denial, or a cancelled request
        // with an empty grantResults, closes the screen with a message naming service().
        if (requestCode == REQUEST_LOCATION && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        } else {
            Toast.makeText(ctx, "Location permission is required for " + service() + ".", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void fetchLocation() {
        // GPS is preferred and network is the fallback; with neither enabled the screen closes.
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            Toast.makeText(ctx, "Please turn on Location (GPS) and try again.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A cached fix is used at once however old it is; only when there is none does the code
        // wait for a live update.
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            onLocationChanged(last);
        } else {
            // A minimum time and distance of zero ask for the first available update; callbacks
            // run on the main looper, so onLocationChanged can show toasts and start activities.
            locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Updates are removed first so the fix is handled once and no second activity is started.
        locationManager.removeUpdates(this);
        String lat = String.valueOf(location.getLatitude());
        String lon = String.valueOf(location.getLongitude());
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE).edit();
        editor.putString("lastlocation", "1");
        editor.putString("currentdatandlatlon", "date=" + date + ",lat=" + lat + ",lon=" + lon);
        editor.commit();
        startActivity(new Intent(ctx, next()).putExtra("lat", lat).putExtra("lon", lon));
        finish();
    }

    protected String service() {
        return "AePS";
    }

    protected Class<?> next() {
        return AepsMainFino.class;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    protected void onDestroy() {
        // Stops updates if the screen closes while it is still waiting for a fix.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
