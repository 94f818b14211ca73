// Stands in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services,
// which can't be had. The services here are the stand-ins in stubs/, which are always present, so
// they report SUCCESS and there is nothing to repair.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * No error has a resolution dialog here: null.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
