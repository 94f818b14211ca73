// Stands in for com.google.android.gms.common.ConnectionResult of Google Play services, which
// can't be had: the outcome of connecting to the services. The stand-in services are local and
// always there, so SUCCESS is the only outcome.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
