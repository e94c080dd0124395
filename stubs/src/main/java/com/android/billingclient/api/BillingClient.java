// Stand-in for Google Play Billing's BillingClient (outside code, not shipped with this SDK): a plain
// billing service for one game install. It sells from a small catalogue, answers every purchase flow
// unpaid (USER_CANCELED, nothing owned) unless test code set testPayNextFlow, and keeps purchases made
// that way owned until they are consumed. It answers at once; BillingManager makes the calls async.
package com.android.billingclient.api;

import android.app.Activity;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    /**
     * Test code only: makes the next purchase flow PURCHASED, then turns itself off. Nothing in the
     * SDK, the stand-ins or a run sets it, so outside tests every flow stays unpaid.
     */
    public static boolean testPayNextFlow;

    /** The catalogue: product id, price in micros, formatted price, currency. */
    private static final String[][] CATALOGUE = {
            {"gems_60", "990000", "$0.99", "USD"},
            {"gems_300", "4990000", "$4.99", "USD"},
            {"gems_980", "14990000", "$14.99", "USD"}};

    private final BiConsumer<BillingResult, List<Purchase>> purchasesUpdated;
    /** Owned purchases by product id. */
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private boolean ready;

    /** purchasesUpdated receives each purchase flow's outcome. */
    public BillingClient(BiConsumer<BillingResult, List<Purchase>> purchasesUpdated) {
        this.purchasesUpdated = purchasesUpdated;
    }

    public void startConnection() {
        ready = true;
    }

    public void endConnection() {
        ready = false;
    }

    /** OK while connected, else SERVICE_DISCONNECTED. */
    public BillingResult connection() {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public List<ProductDetails> queryProductDetails(List<String> productIds) {
        List<ProductDetails> found = new ArrayList<>();
        for (String[] p : CATALOGUE) {
            if (productIds.contains(p[0])) {
                found.add(new ProductDetails(p[0], Long.parseLong(p[1]), p[2], p[3]));
            }
        }
        return found;
    }

    public List<SkuDetails> querySkuDetails(List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (ProductDetails p : queryProductDetails(skus)) {
            ProductDetails.OneTimePurchaseOfferDetails offer = p.getOneTimePurchaseOfferDetails();
            found.add(new SkuDetails(p.getProductId(), offer.getPriceAmountMicros(), offer.getFormattedPrice(), offer.getPriceCurrencyCode()));
        }
        return found;
    }

    /** The user's answer to buying productId goes to purchasesUpdated; the ids travel with the purchase. */
    public void launchBillingFlow(Activity activity, String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (owned.containsKey(productId)) {
            purchasesUpdated.accept(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        } else if (!testPayNextFlow) {
            purchasesUpdated.accept(result(BillingResponseCode.USER_CANCELED), null);
        } else {
            testPayNextFlow = false;
            Purchase purchase = purchase(activity.getPackageName(), productId, obfuscatedAccountId, obfuscatedProfileId);
            owned.put(productId, purchase);
            purchasesUpdated.accept(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>(owned.values());
    }

    public BillingResult consume(String purchaseToken) {
        boolean consumed = owned.values().removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
        return result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }

    private static Purchase purchase(String packageName, String productId, String accountId, String profileId) {
        try {
            String json = new JSONObject().put("orderId", "GPA." + System.nanoTime()).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED).put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId).toString();
            // The service signs the purchase data; this stand-in has no key, so its signature is a digest.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.getEncoder().encodeToString(digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code) {
        String message = switch (code) {
            case BillingResponseCode.OK -> "";
            case BillingResponseCode.USER_CANCELED -> "User canceled the purchase";
            case BillingResponseCode.ITEM_ALREADY_OWNED -> "Item already owned";
            case BillingResponseCode.ITEM_NOT_OWNED -> "Item not owned";
            default -> "Billing service disconnected";
        };
        return new BillingResult(code, message);
    }
}
