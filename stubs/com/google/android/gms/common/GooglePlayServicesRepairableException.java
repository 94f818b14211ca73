// Stands in for com.google.android.gms.common.GooglePlayServicesRepairableException of Google Play
// services, which can't be had: thrown when the services need an update the user can make.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
