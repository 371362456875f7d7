/*
 * Nothing here contacts a server or shows a screen, unlike UMP, which fetches the consent status
 * over the network and displays its form to the user.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for UMP's UserMessagingPlatform: every info update and form load succeeds (posted on
 * the main thread). Consent is REQUIRED, with a form available, until a form has been shown;
 * showing one stores OBTAINED in SharedPreferences and reports dismissal with no error.
 * (stubs/: not the real library)
 */
public final class UserMessagingPlatform {

    private static final String PREFS = "ump_consent";
    private static final String KEY_STATUS = "consent_status";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(prefs(context));
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        ConsentForm form = new StoredConsentForm(prefs(context));
        new Handler(Looper.getMainLooper()).post(() -> onSuccess.onConsentFormLoadSuccess(form));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static class StoredConsentInformation implements ConsentInformation {

        private final SharedPreferences prefs;

        StoredConsentInformation(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(() -> onSuccess.onConsentInfoUpdateSuccess());
        }

        @Override
        public int getConsentStatus() {
            // When nothing is stored yet, the status reads as REQUIRED, whereas real UMP reports
            // UNKNOWN until an info update has succeeded.
            return prefs.getInt(KEY_STATUS, ConsentStatus.REQUIRED);
        }

        @Override
        public boolean isConsentFormAvailable() {
            return getConsentStatus() == ConsentStatus.REQUIRED;
        }
    }

    private static class StoredConsentForm implements ConsentForm {

        private final SharedPreferences prefs;

        StoredConsentForm(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
            prefs.edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
            new Handler(Looper.getMainLooper()).post(
                    () -> onDismissed.onConsentFormDismissed(null));
        }
    }
}
