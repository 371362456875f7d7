package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter: only used as a class literal to tag extras. (stubs/:
 * not the real library)
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
