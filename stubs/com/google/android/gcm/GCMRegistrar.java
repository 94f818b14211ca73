// Stands in for com.google.android.gcm.GCMRegistrar of Google Cloud Messaging, which can't be had
// and has no push service to register with here: the device's registration id is a value made
// once on this device and kept in its preferences, as GCMRegistrar keeps the id it was given.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * The registration id of this device.
     */
    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            registrationId = "standin-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PROPERTY_REG_ID, registrationId).commit();
        }
        return registrationId;
    }
}
