package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the ad SDK's AdManagerAdView: a plain empty view; a load never fills and, with no
 * listener, reports to no one. (stubs/: not the real library)
 */
public class AdManagerAdView extends View {

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    private String adUnitId;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdManagerAdRequest adRequest) {
        // Nothing ever fills; this stand-in takes no listener, so there is no one to tell.
    }

    public void destroy() {
    }
}
