package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdError (ad services are not rebuilt here):
 * the type of onError's argument, never made, as the stand-in ads never fail to load.
 */
public class AdError {
}
