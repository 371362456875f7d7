package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's AdView: a plain empty view; a load never fills and, with no listener,
 * reports to no one. (stubs/: not the real library)
 */
public class AdView extends View {

    public AdView(Context context) {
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

    public void loadAd(AdRequest adRequest) {
        // Nothing ever fills; this stand-in takes no listener, so there is no one to tell.
    }

    public void destroy() {
    }
}
