package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's AdSize: a token passed to banner views, which stay empty anyway.
 * (stubs/: not the real library)
 */
public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context,
                                                                           int width) {
        return new AdSize();
    }
}
