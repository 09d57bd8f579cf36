package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request, written for this project from its callers. It carries
 * nothing; the stand-in views never load an ad with it.
 */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
