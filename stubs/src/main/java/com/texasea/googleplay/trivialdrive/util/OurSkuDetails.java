// Stand-in for the billing helper's OurSkuDetails (com.texasea.googleplay.trivialdrive.util, outside
// code not shipped with this SDK): one price list entry for the game, as JSON {"productId" (the game's
// product id), "price" (decimal amount, e.g. "0.99"), "price_currency_code"}.
package com.texasea.googleplay.trivialdrive.util;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OurSkuDetails {
    private String productId;
    private String price;
    @SerializedName("price_currency_code")
    private String priceCurrencyCode;

    public OurSkuDetails getSkuDetails(ProductDetails details, String gameProdId) {
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        return fill(gameProdId, offer.getPriceAmountMicros(), offer.getPriceCurrencyCode());
    }

    public OurSkuDetails getSkuDetails(SkuDetails details, String gameProdId) {
        return fill(gameProdId, details.getPriceAmountMicros(), details.getPriceCurrencyCode());
    }

    private OurSkuDetails fill(String gameProdId, long priceAmountMicros, String currency) {
        productId = gameProdId;
        price = BigDecimal.valueOf(priceAmountMicros, 6).stripTrailingZeros().toPlainString();
        priceCurrencyCode = currency;
        return this;
    }
}
