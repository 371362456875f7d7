package com.google.ads.consent;

/** Stand-in for the old consent SDK's ConsentStatus. (stubs/: not the real library) */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
