package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's VideoOptions: holds nothing, since no video ad ever plays. (stubs/: not
 * the real library)
 */
public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
