// Stands in for com.google.android.gms.ads.AdListener of Google Play services ads, which can't be
// had: the callbacks AdView and InterstitialAd send when an advert loads or fails.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
