/*
 * The Builder here has no setters, unlike the SDK's, so every request is the same empty one.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest (ad services are not rebuilt here): a request with
 * nothing in it, made through its Builder.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
