package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's LoadAdError: the error every load in these stubs ends with (code 3, "No
 * fill."). (stubs/: not the real library)
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
