// Stands in for com.google.android.gms.ads.AdRequest of Google Play services ads, which can't be
// had: the (empty) request an advert is loaded with.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
