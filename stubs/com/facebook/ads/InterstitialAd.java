package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd (ad services are not rebuilt
 * here): a load never brings an ad, so isAdLoaded() stays false, show() has nothing to show
 * and the listener is never called.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    /**
     * This body is empty; the SDK's loadAd fetches an ad and calls the listener.
     */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
