package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's FullScreenContentCallback: empty callbacks (never called, as no
 * full-screen ad ever loads). (stubs/: not the real library)
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
