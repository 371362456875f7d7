package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult: just a response code. (stubs/: not the real library)
 */
public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
