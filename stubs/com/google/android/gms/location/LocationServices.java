// Stands in for com.google.android.gms.location.LocationServices of Google Play services, which
// can't be had: the location service a GoogleApiClient adds, and its fused provider (see
// FusedLocationProviderApi: the device's own position through android.location).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
