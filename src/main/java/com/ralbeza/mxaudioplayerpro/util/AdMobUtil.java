package com.ralbeza.mxaudioplayerpro.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Asks the ad service for the banner and for full-screen ads. The build's ad service is a
 * stand-in that never loads an ad, so nothing is shown.
 */
public class AdMobUtil {

    /** Loads an ad into the banner; a layout without the banner passes null. */
    public static void loadBanner(AdView adView) {
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Loads a full-screen ad for the given unit id. */
    public static void loadInterestial(Context context, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
