package com.google.ads.consent;

/** Stand-in for the old consent SDK's ConsentInfoUpdateListener. (stubs/: not the real library) */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
