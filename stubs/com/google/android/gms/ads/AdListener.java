package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener; the ad stand-ins only ever report a failed load.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
