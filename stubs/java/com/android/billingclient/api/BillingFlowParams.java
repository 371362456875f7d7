package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingFlowParams: carries nothing, since no flow ever starts.
 * (stubs/: not the real library)
 */
public final class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
