package com.zallerio.basecode.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reports whether GPS is on, and opens the location settings to turn it on.
 */
public class GpsUtils {
    private final Activity activity;
    private final LocationManager locationManager;

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    public GpsUtils(Activity activity) {
        this.activity = activity;
        // The location service is looked up once, from the activity given here.
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void isGpsOn(onGpsListener listener) {
        listener.gpsStatus(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /**
     * When GPS is off the system location settings open and the listener hears false.
     */
    public void turnGPSOn(onGpsListener listener) {
        // The state is read before the settings screen opens, so the listener hears false even if
        // the user then turns GPS on; check again with isGpsOn on return.
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        listener.gpsStatus(enabled);
    }
}
