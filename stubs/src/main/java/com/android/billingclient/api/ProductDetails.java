// Stand-in for Google Play Billing's ProductDetails (outside code, not shipped with this SDK): one
// catalogue product with its one-time price.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, long priceAmountMicros, String formattedPrice, String priceCurrencyCode) {
        this.productId = productId;
        offer = new OneTimePurchaseOfferDetails(priceAmountMicros, formattedPrice, priceCurrencyCode);
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Never null in this stub, since every catalogue product is one-time; Google Play Billing
     * returns null here for products that are not in-app, such as subscriptions.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", price=" + offer.formattedPrice + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String formattedPrice;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String formattedPrice, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
