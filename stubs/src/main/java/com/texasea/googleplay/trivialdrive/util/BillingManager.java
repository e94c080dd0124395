// Stand-in for the game's Play Billing helper (com.texasea.googleplay.trivialdrive.util, outside code
// not shipped with this SDK): a small working replacement driving the BillingClient stand-in. Every call
// runs later on the main thread, where all listener answers arrive; a call made while the service is not
// connected is answered SERVICE_DISCONNECTED.
package com.texasea.googleplay.trivialdrive.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alritra.alonesdk.pay.PayReq;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class BillingManager {
    public interface BillingUpdatesListener {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

        void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchaseList, int reqType);

        void onConsumeFinished(String token, BillingResult result, String req, String extra, Purchase purchase, String orderId);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient client;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        client = new BillingClient(listener::onPurchasesUpdated);
    }

    public void startServiceConnection() {
        main.post(client::startConnection);
    }

    public void destroy() {
        client.endConnection();
    }

    public boolean isSupportProductDetails() {
        return true;
    }

    /** Runs request on the main thread with the connection's state. */
    private void whenConnected(Consumer<BillingResult> request) {
        main.post(() -> request.accept(client.connection()));
    }

    private static boolean ok(BillingResult result) {
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /** Answers the catalogue's details of the products; ids it doesn't sell are left out. */
    public void queryProductDetailsAsync(List<QueryProductDetailsParams.Product> products, ProductDetailsResponseListener l) {
        List<String> ids = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            ids.add(product.getProductId());
        }
        whenConnected(r -> l.onProductDetailsResponse(r, ok(r) ? client.queryProductDetails(ids) : new ArrayList<>()));
    }

    public void queryAllProductDetailsAsync(List<QueryProductDetailsParams.Product> products, ProductDetailsResponseListener l) {
        queryProductDetailsAsync(products, l);
    }

    public void querySkuDetailsAsync(String productType, List<String> skus, SkuDetailsResponseListener l) {
        whenConnected(r -> l.onSkuDetailsResponse(r, ok(r) ? client.querySkuDetails(skus) : null));
    }

    public void queryAllSkuDetailsAsync(String productType, List<String> skus, SkuDetailsResponseListener l) {
        querySkuDetailsAsync(productType, skus, l);
    }

    public void initiatePurchaseFlow(ProductDetails details, PayReq req, String skuId) {
        launch(details.getProductId(), req);
    }

    public void initiatePurchaseFlow(SkuDetails details, PayReq req, String skuId) {
        launch(details.getSku(), req);
    }

    /**
     * Buys productId; the pay request's user id and game order id travel with the purchase as its
     * obfuscated account and profile ids (Utils-encoded). The outcome reaches onPurchasesUpdated.
     */
    private void launch(String productId, PayReq req) {
        String accountId = Utils.encode(req.userId);
        String profileId = Utils.encode(req.cpOrderId);
        whenConnected(r -> {
            if (ok(r)) {
                client.launchBillingFlow(activity, productId, accountId, profileId);
            } else {
                listener.onPurchasesUpdated(r, null);
            }
        });
    }

    /** Answers the owned, unconsumed purchases with the caller's request code. */
    public void queryPurchases(int reqCode) {
        whenConnected(r -> listener.onQueryPurchasesFinished(r, ok(r) ? client.queryPurchases() : null, reqCode));
    }

    /** Consumes the purchase and reports the outcome, success or failure, with the caller's values. */
    public void consumeAsync(String purchaseToken, String platformOrderId, String googleOrderId, Purchase purchase, String action) {
        whenConnected(r -> listener.onConsumeFinished(purchaseToken, ok(r) ? client.consume(purchaseToken) : r,
                platformOrderId, googleOrderId, purchase, action));
    }
}
