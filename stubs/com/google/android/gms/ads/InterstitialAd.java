package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's InterstitialAd (ad services are not rebuilt here): a load never
 * brings an ad, so isLoaded() stays false, show() has nothing to show and the listener is never
 * called.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped here, while the SDK keeps it as the unit to load ads from.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
