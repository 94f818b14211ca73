// Stands in for com.google.android.gms.location.LocationRequest of Google Play services, which
// can't be had: how precise and how often the fixes asked for are.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int mPriority;
    private long mInterval = 3600000L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * Fixes come from one platform provider at the interval asked, so this bound is not used.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
