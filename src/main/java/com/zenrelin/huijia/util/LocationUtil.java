/*
 * init first takes the newest cached location across enabled providers, and only when there is
 * none asks one provider for a single update on the main looper. Both paths end in onLocation,
 * which stores the coordinates at once. It then starts a background thread for the reverse
 * geocode, so the city may be set after init has returned.
 */
package com.zenrelin.huijia.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.zenrelin.huijia.framework.EHomeApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One-shot device location at launch through Android's LocationManager: the latest known fix,
 * else one update from the network or GPS provider. The result goes to
 * EHomeApplication.setLocationLatitude/Longitude, and the city (Geocoder, Chinese names such as
 * "上海市") to setLocationCity.
 */
public class LocationUtil {

    /**
     * Used for the location service and for the Geocoder, which may run on another thread after
     * init returns.
     */
    private Context context;

    public LocationUtil(Context context) {
        this.context = context;
    }

    public void init() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            Location last = null;
            // Only recency counts: for example, a GPS location with a later time beats a network
            // one, whatever the accuracy of either.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                onLocation(last);
                return;
            }
            // Network is preferred over GPS; with neither enabled nothing is requested and the
            // stored values stay as they were.
            String provider = null;
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider != null) {
                // Passing the main looper delivers the callback on the main thread, so init may be
                // called from a thread without a looper.
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // No location permission granted: the defaults ("0", "0", "") stay.
            LogUtil.logError("location not permitted", e);
        }
    }

    private void onLocation(final Location location) {
        EHomeApplication application = EHomeApplication.getInstance();
        // Coordinates are stored as decimal strings, for example 31.23 becomes "31.23".
        application.setLocationLatitude(String.valueOf(location.getLatitude()));
        application.setLocationLongitude(String.valueOf(location.getLongitude()));
        // Without a geocoding backend only the coordinates are saved and the city is left as it
        // was.
        if (!Geocoder.isPresent()) {
            return;
        }
        // Geocoding may go to the network, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Simplified Chinese locale asks for Chinese place names, and at most one
                    // result is requested.
                    List<Address> addresses = new Geocoder(context, Locale.SIMPLIFIED_CHINESE)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // An empty result or a missing locality leaves the city unchanged.
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        EHomeApplication.getInstance().setLocationCity(addresses.get(0).getLocality());
                    }
                } catch (IOException e) {
                    LogUtil.logError("", e);
                }
            }
        }).start();
    }
}
