package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the ad SDK's AdManagerAdView: the plain AdView stand-in under this name; a load
 * never fills. (stubs/: not the real library)
 */
public class AdManagerAdView extends AdView {

    public AdManagerAdView(Context context) {
        super(context);
    }
}
