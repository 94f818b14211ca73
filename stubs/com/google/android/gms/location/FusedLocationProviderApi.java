// Stands in for com.google.android.gms.location.FusedLocationProviderApi of Google Play services,
// which can't be had. The device's position comes from the platform's LocationManager: GPS for
// PRIORITY_HIGH_ACCURACY, the network provider otherwise. A known last fix is handed over at once,
// then each new fix, on the main thread, until the listener is removed.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> mListeners =
            new HashMap<LocationListener, android.location.LocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Needs the location permission, as the real one does (SecurityException without it).
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        final LocationManager manager = getManager(client);
        final String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        final android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        mListeners.put(listener, platformListener);
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, Looper.getMainLooper());

        final Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only while the listener is still registered.
                    if (mListeners.get(listener) == platformListener) {
                        listener.onLocationChanged(last);
                    }
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = mListeners.remove(listener);
        if (platformListener != null) {
            getManager(client).removeUpdates(platformListener);
        }
    }

    private static LocationManager getManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
