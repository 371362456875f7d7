package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for UMP's ConsentForm: see UserMessagingPlatform for how the stand-in's form behaves.
 * (stubs/: not the real library)
 */
public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onDismissed);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
