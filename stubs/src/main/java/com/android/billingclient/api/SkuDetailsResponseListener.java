// Stand-in for Google Play Billing's legacy SKU details listener (outside code, not shipped with this SDK).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
