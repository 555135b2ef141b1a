// Stand-in for Play Billing's ProductDetails: a subscription with one offer (its token) and no
// price phases.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the product id, where Play Billing returns the store-listed title.
     */
    public String getTitle() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId));
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getBasePlanId() {
            return "base";
        }

        public String getOfferId() {
            return null;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static class PricingPhases {
        /**
         * Always empty here, while a real offer has at least one pricing phase.
         */
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.emptyList();
        }
    }

    public abstract static class PricingPhase {
        public abstract String getFormattedPrice();

        public abstract String getPriceCurrencyCode();

        public abstract long getPriceAmountMicros();

        public abstract String getBillingPeriod();

        public abstract int getRecurrenceMode();
    }
}
