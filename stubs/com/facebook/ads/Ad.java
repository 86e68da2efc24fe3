package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's Ad (ad services are not rebuilt here): the
 * type its listener callbacks name.
 */
public interface Ad {
}
