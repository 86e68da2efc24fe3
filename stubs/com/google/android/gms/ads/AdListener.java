package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdListener (ad services are not rebuilt here): the callbacks that
 * the app overrides. The stand-in InterstitialAd never loads an ad, so none of them is called.
 */
public abstract class AdListener {

    /**
     * Unlike the SDK's AdListener, this has no onAdFailedToLoad.
     */
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
