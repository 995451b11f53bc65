package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request: there is no ad server here, so a request carries
 * nothing and no ad ever loads.
 */
public final class AdRequest {

    /** No ad could be had for the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
