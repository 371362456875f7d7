package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener: empty callbacks, both the old int and the newer LoadAdError
 * failure forms. (stubs/: not the real library)
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
