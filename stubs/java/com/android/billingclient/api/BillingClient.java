// Stand-in for Play Billing's BillingClient (no store behind it). It answers unpaid: setup OK, no
// purchases, product details with one offer token, and a purchase flow that ends cancelled, with
// no purchase. Only a test's own call to setPurchase gives it a purchase: queries then list it, and
// a flow for its product ends with it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    static final List<Purchase> purchases = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's own call: the store now holds this purchased, unacknowledged purchase. */
    public static synchronized void setPurchase(String productId, String purchaseToken) {
        purchases.add(new Purchase(productId, purchaseToken));
    }

    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reports setup OK on the main thread with no service behind it; the real client must first
     * bind to the Play Store service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Shows no purchase screen and ignores the activity, where the real client opens the Play
     * purchase UI.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(productId)) bought.add(purchase);
            }
        }
        post(() -> {
            if (bought.isEmpty()) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "cancelled"), null);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    static synchronized List<Purchase> purchasesOf(String productType) {
        return new ArrayList<>(purchases);
    }

    static synchronized BillingResult acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
                return new BillingResult(BillingResponseCode.OK, "");
            }
        }
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "unknown purchase token");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without the checks for a listener and for enabled pending purchases that Play
         * Billing's build makes.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
