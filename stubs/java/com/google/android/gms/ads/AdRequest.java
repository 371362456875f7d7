package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's AdRequest: carries nothing, since no request is ever sent. (stubs/: not
 * the real library)
 */
public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
