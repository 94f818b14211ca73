// Stands in for com.google.android.gms.location.LocationListener of Google Play services, which
// can't be had: receives the fixes requested through LocationServices.FusedLocationApi.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
