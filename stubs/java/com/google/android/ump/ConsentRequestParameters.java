package com.google.android.ump;

/**
 * Stand-in for UMP's ConsentRequestParameters: carries nothing, since no request is ever sent.
 * (stubs/: not the real library)
 */
public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
