// Stand-in for Google Play Billing's legacy SkuDetails (outside code, not shipped with this SDK): one
// catalogue product with its price.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;
    private final long priceAmountMicros;
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String sku, long priceAmountMicros, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * Rebuilt from the four fields each call, with type always inapp; the library returns the
     * service's own JSON, which also carries title and description.
     */
    public String getOriginalJson() {
        try {
            return new JSONObject().put("productId", sku).put("type", BillingClient.ProductType.INAPP).put("price", price)
                    .put("price_amount_micros", priceAmountMicros).put("price_currency_code", priceCurrencyCode).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
