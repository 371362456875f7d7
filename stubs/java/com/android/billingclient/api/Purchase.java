package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's Purchase: only the shape; nothing can be bought here, so no purchase
 * ever exists. (stubs/: not the real library)
 */
public abstract class Purchase {

    private Purchase() {
    }

    public abstract String getSku();

    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();

    /** Purchase state values. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    /** The answer to BillingClient.queryPurchases. */
    public static final class PurchasesResult {

        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
