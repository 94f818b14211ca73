// Stands in for com.google.android.gms.common.api.Api of Google Play services, which can't be
// had: names one of the services a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public final class Api {

    public Api(String name) {
    }
}
