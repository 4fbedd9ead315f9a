package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: no ad service can be had here, so nothing calls it.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
