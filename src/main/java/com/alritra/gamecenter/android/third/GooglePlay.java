/*
 * Connects a game SDK's payment requests to Google Play Billing and reports each step to the SDK's
 * event tracker. A purchase first maps the game's product id to a store id through a
 * server-provided billing map, then loads store product details, caches the order data, and
 * launches the store purchase flow. When the store reports a purchase, the data is copied into a
 * second cache keyed by purchase token, sent to the server as an order, consumed, and removed from
 * that cache. Every purchase query also replays the token-keyed cache, so orders interrupted by a
 * crash or a network error are sent again. Both caches are JSON maps persisted to
 * SharedPreferences and reloaded before use.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.texasea.googleplay.trivialdrive.util.BillingManager;
import com.texasea.googleplay.trivialdrive.util.CachePurchase;
import com.texasea.googleplay.trivialdrive.util.Inventory;
import com.texasea.googleplay.trivialdrive.util.InventoryNew;
import com.texasea.googleplay.trivialdrive.util.OurSkuDetails;
import com.texasea.googleplay.trivialdrive.util.Utils;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.exception.PayError;
import com.alritra.alonesdk.internal.exception.PayFailed;
import com.alritra.alonesdk.internal.exception.PayItemAlreadyOwnedError;
import com.alritra.alonesdk.internal.exception.PayNoBillingPointError;
import com.alritra.alonesdk.internal.exception.PayPurchaseGoogleServiceError;
import com.alritra.alonesdk.internal.exception.PayQuerySkuFailedError;
import com.alritra.alonesdk.internal.exception.PayQuerySkuGoogleServiceError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKMnanger;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.networkUtil.GooglePayReqManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Acts as the BillingManager listener: the store's purchase, query and consume results all arrive
 * here, and most of them end in startOrder.
 */
public class GooglePlay implements BillingManager.BillingUpdatesListener {
    /**
     * Suffix added to the package name to form the second SharedPreferences file; the empty suffix
     * selects the first file, and tracking calls these sp2 and sp1.
     */
    private static final String PAY_AFTER_SP = "pay_after_sp";
    /**
     * Static so the static payFailed and PayCallbackHandle can reach it; holds the subscriber of
     * the latest thirdSDKPay subscription, and every pay result or error goes to that one
     * subscriber.
     */
    private static Subscriber<? super PayResult> mPaySubscriber = null;
    /**
     * Set by every command call, whatever the action, and used only by callPaySubscriberMethod for
     * request code 1117.
     */
    private static Callback<String> commandCallback = null;
    /**
     * Appended as sdk_pay_type to every tracking event sent from here.
     */
    public static String payType = "googleiab.v3";
    /**
     * Store details converted for the game, one per billingMap entry whose store id returned
     * details; serialized to JSON for command callers.
     */
    private List<OurSkuDetails> ourSkuDetailsList;
    /**
     * Store details keyed by store id, filled on the older query path; productDetailsMap is the
     * equivalent for the newer path, and isSupportProductDetails decides which one gets filled.
     */
    private Map<String, SkuDetails> skuDetailsMap;
    private Map<String, ProductDetails> productDetailsMap;

    /**
     * Game product id to store id, parsed from the server's billing_point field; null until the
     * first successful fetch and reset to null when the server URL changes.
     */
    private Map<String, String> billingMap;
    /**
     * First cache, keyed by store id and written just before the purchase flow starts, so the
     * request data survives until the store answers.
     */
    private Inventory inventory;
    /**
     * Second cache, keyed by purchase token; entries are added when the store reports a purchase
     * and removed once the server order call has returned.
     */
    private InventoryNew inventoryNew;
    private BillingManager billingManager;
    /**
     * Reverse of billingMap (store id to game product id) used for tracking fields; getGoogleSkus
     * only adds entries and nothing here clears it.
     */
    public static Map<String, String> productMap;
    /**
     * Purchase tokens whose server order is in flight or already done this session; startOrder
     * skips a token found here, and failures remove it so a later query can retry.
     */
    private HashMap<String, String> mPurchaseTokenMap;

    /**
     * The detail refresh runs asynchronously behind a server request; if its detail step runs
     * while billingManager is still null it only tracks a failure and stops.
     */
    public void init(Activity mActivity) {
        //google计费点数据
        refreshGoogleSkusAndAllSkusDetails(1113, true, null);

        // Registers this object as the listener, so every store callback for this manager is
        // handled by the methods below.
        billingManager = new BillingManager(mActivity, this);
        billingManager.startServiceConnection();
        // Starts with no tokens, so every pending purchase can be ordered once after startup.
        mPurchaseTokenMap = new HashMap<>();
        // Loads both caches from disk so purchases interrupted in an earlier session are visible
        // to the first purchase query.
        refreshInventory();
    }

    /**
     * Replaces both caches' in-memory maps with the persisted JSON; because each save writes the
     * whole map, reloading keeps memory and disk in step, and callers run this before reading or
     * adding entries.
     */
    private void refreshInventory() {
        inventory = Inventory.getInventory();
        // An empty or missing stored value yields an empty map, never null, so later lookups need
        // no null check on the map.
        inventory.setmPurchaseMap(jsonToPurchaseMap(""));

        inventoryNew = InventoryNew.getInventory();
        inventoryNew.setmPurchaseMap(jsonToPurchaseMap(PAY_AFTER_SP));
    }

    /**
     * v3版本状态回调在此
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Always ends in queryPurchase(1114) through the finally block, including after the early
        // return and after an exception, so whatever the store still holds is ordered even when
        // this callback fails.
        try {
            final int responseCode = result.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // An OK code with no purchases counts as a failure for the game, since no order
                // can be sent.
                if (null == purchases || purchases.isEmpty()) {
                    GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_error_msg", "purchases is null or isEmpty").append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_channel_error_msg", result.getDebugMessage()).append("sdk_event_type", "abnormal"));
                    payFailed(new PayFailed("", "googleiab.v3", "code:" + responseCode + ",msg:" + result.getDebugMessage() + ",purchases is null or isEmpty"));
                    SDKLog.i("=============code:" + responseCode + ",msg:" + result.getDebugMessage());
                    return;
                }

                // Reloads the caches so the first-cache entry written by googlePlay is visible
                // before it is copied below.
                refreshInventory();

                for (Purchase purchase : purchases) {
                    String accountId = "";
                    String profiledId = "";
                    SDKLog.i("----purchases----" + purchase.getDeveloperPayload() + purchase.getProducts());
                    if (purchase.getAccountIdentifiers() != null) {
                        accountId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        profiledId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                        SDKLog.i("==accountId：==" + accountId);
                        SDKLog.i("==profiledId：==" + profiledId);
                    }
                    // Looks up the first cache by the first product id, the same key googlePlay
                    // used; a purchase made without a cached request (for example started outside
                    // this SDK) has no entry and skips the copy.
                    CachePurchase originData = inventory.getPurchase(purchase.getProducts().get(0));
                    if (originData != null) {
                        originData.setPurchaseData(purchase.getOriginalJson());
                        originData.setSignature(Utils.encode(purchase.getSignature()));
                        // Copies the request data plus the store JSON and signature into the
                        // second cache under the purchase token, then persists the whole map; this
                        // happens before the state check, so a non-purchased state is also kept
                        // and replayed later by the query sweep, where startOrder filters by
                        // state.
                        inventoryNew.addPurchase(purchase.getPurchaseToken(), originData);
                        Gson gson = new Gson();
                        String mPurchaseJson = gson.toJson(inventoryNew.getmPurchaseMap());
                        savePurchaseCache(PAY_AFTER_SP, mPurchaseJson, 1114);
                    }
                    // Only the PURCHASED state is reported to the game as success; any other
                    // state, such as pending, becomes a PayFailed error for the subscriber.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_succ", getParamsBuilder(purchase).append("sdk_pay_type", payType).append("sdk_product_id", productMap != null ? productMap.get(purchase.getProducts().get(0)) : "").append("sdk_game_order_id", profiledId).append("sdk_sp1_data", inventory != null ? inventory.getOneOfPurchase(purchase.getProducts().get(0)) : "").append("sdk_sp2_data", inventoryNew.getOneOfPurchase(purchase.getPurchaseToken())).append("sdk_event_type", "normal"));
                        if (mPaySubscriber != null) {
                            // The game gets success as soon as the store confirms, before the
                            // server order; the subscriber is never completed here.
                            mPaySubscriber.onNext(new PayResult());
                        }
                        // Request code 1112 makes startOrder send the action verify; every other
                        // code sends redelivery.
                        startOrder(purchase, 1112);
                        //回调给游戏后，进入模拟消费流程

                    } else {
                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail", getParamsBuilder(purchase).append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_channel_error_msg", result.getDebugMessage()).append("sdk_pay_type", payType).append("sdk_product_id", productMap != null ? productMap.get(purchase.getProducts().get(0)) : "").append("sdk_game_order_id", profiledId).append("sdk_sp1_data", inventory != null ? inventory.getOneOfPurchase(purchase.getProducts().get(0)) : "").append("sdk_sp2_data", inventoryNew.getOneOfPurchase(purchase.getPurchaseToken())).append("sdk_event_type", "abnormal"));
                        payFailed(new PayFailed("", "googleiab.v3", "code:" + responseCode + ",msg:" + result.getDebugMessage()));
                    }
                }
            } else {
                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_channel_error_msg", result.getDebugMessage()).append("sdk_event_type", "abnormal"));
                // The response code picks the error type: USER_CANCELED gives PayCancel,
                // ITEM_ALREADY_OWNED gives PayItemAlreadyOwnedError, and every other code gives
                // PayFailed.
                if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    payFailed(new PayCancel("", "googleiab.v3", "code:" + responseCode + ",msg:" + result.getDebugMessage()));
                } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    //发生此回调应掉queryinventory查询未兑换的商品。并兑换掉
                    payFailed(new PayItemAlreadyOwnedError("item already owned,code:" + responseCode + ",msg:" + result.getDebugMessage()));
                } else {
                    payFailed(new PayFailed("", "googleiab.v3", "支付失败code:" + responseCode + ",msg:" + result.getDebugMessage()));
                }
                SDKLog.i("=============code:" + responseCode + ",msg:" + result.getDebugMessage());
            }
        } catch (Exception e) {
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_request_channel_pay_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_channel_error_code", "defualt_params").append("sdk_channel_error_msg", "onPurchasesUpdated exception：" + e.getMessage()).append("sdk_event_type", "abnormal"));
            payFailed(new PayFailed("", "googleiab.v3", "pay error:" + e.getMessage()));
            e.printStackTrace();
        } finally {
            //去处理未完成的订单，失败了，也需要返回给游戏方。并处理掉。
            queryPurchase(1114);
        }
    }


    /**
     * 补单接口。功能。返回上次未兑换的购买列表
     */
    @Override
    public void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchaseList, int reqType) {
        // Receives the result of queryPurchases; reqType is the code given to queryPurchase, for
        // example 1113 from sdkLoginSucc or 1114 after a purchase update, and it is passed on to
        // startOrder and tracking.
        try {
            if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // An empty list is tracked as normal, not as a failure; the return still runs the
                // finally block, so the second-cache sweep runs even with nothing listed.
                if (null == purchaseList || purchaseList.isEmpty()) {
                    GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_check_purchased_list_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqType)).append("sdk_channel_error_msg", result.getDebugMessage()).append("sdk_channel_error_code", String.valueOf(result.getResponseCode())).append("sdk_event_tips", "purchaseList is null or empty").append("sdk_event_type", "normal"));
                    return;
                }
                SDKLog.i("=========" + purchaseList.size());
                for (Purchase purchase : purchaseList) {
                    // Only purchased items are ordered; startOrder itself drops tokens already in
                    // mPurchaseTokenMap, so repeating a query does not send the same order twice
                    // in a session.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        startOrder(purchase, reqType);
                    }
                    String accountId = "";
                    String profiledId = "";
                    if (purchase.getAccountIdentifiers() != null) {
                        accountId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        profiledId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                        SDKLog.i("==accountId：==" + accountId);
                        SDKLog.i("==profiledId：==" + profiledId);
                    }
                    GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_check_purchased_list_succ", getParamsBuilder(purchase).append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqType)).append("sdk_sp1_data", inventory != null ? inventory.getOneOfPurchase(purchase.getProducts().get(0)) : "").append("sdk_sp2_data", inventoryNew != null ? inventoryNew.getOneOfPurchase(purchase.getPurchaseToken()) : "").append("sdk_game_order_id", profiledId).append("sdk_event_type", "normal"));
                    SDKLog.i("=========" + purchase.getOriginalJson());
                }
            } else {
                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_check_purchased_list_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqType)).append("sdk_channel_error_msg", result.getDebugMessage()).append("sdk_channel_error_code", String.valueOf(result.getResponseCode())).append("sdk_event_type", "abnormal"));
            }
        } catch (Exception e) {
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_check_purchased_list_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqType)).append("sdk_channel_error_code", "defualt_params").append("sdk_channel_error_msg", "onQueryPurchasesFinished exception:" + e.getMessage()).append("sdk_event_type", "abnormal"));
            e.printStackTrace();
        } finally {
            //补单

            if (inventoryNew == null) {
                //防止丢单发生
                inventoryNew = InventoryNew.getInventory();
                Map<String, CachePurchase> SQLPurchaseMap = jsonToPurchaseMap(PAY_AFTER_SP);
                inventoryNew.setmPurchaseMap(SQLPurchaseMap);
            }
            // Sweeps the second cache: each entry holds the store JSON saved when the purchase
            // arrived, and it is replayed whether or not the store still lists the purchase.
            Map<String, CachePurchase> mPurchaseMap = inventoryNew.getmPurchaseMap();
            for (String sku : mPurchaseMap.keySet()) {
                CachePurchase originData = mPurchaseMap.get(sku);
                SDKLog.i("-----sp2 purchase : " + sku + "----");
                // Entries without purchase data are skipped; the remaining ones have their
                // signature decoded back before a Purchase is rebuilt from them.
                if (originData != null && !TextUtils.isEmpty(originData.getPurchaseData())) {
                    String signature = Utils.decode(originData.getSignature());
                    if (!TextUtils.isEmpty(originData.getPurchaseData())) {
                        // The scene code is mapped before replay: 1113 becomes 1119, 1112 becomes
                        // 1120, any other becomes 1121; none of these is 1112, so replayed orders
                        // always send the action redelivery.
                        if (reqType == 1113) {
                            startOrder(originData.getPurchaseData(), signature, 1119);
                        } else if (reqType == 1112) {
                            startOrder(originData.getPurchaseData(), signature, 1120);
                        } else {
                            startOrder(originData.getPurchaseData(), signature, 1121);
                        }
                    } else {
                        SDKLog.e("old info need to delete");
                        inventoryNew.removePurchase(sku);
                        Gson gson = new Gson();
                        String mPurchaseJson = gson.toJson(inventoryNew.getmPurchaseMap());
                        savePurchaseCache(PAY_AFTER_SP, mPurchaseJson, reqType);
                    }
                }
            }
        }
    }

    /**
     * 手动进行消费商品调用的方法
     */
    @Override
    public void onConsumeFinished(String token, BillingResult result, String req, String extra, Purchase purchase, String orderId) {
        // Handles the result of consumeAsync started by startOrder; response code 0 is the
        // library's OK and is tracked as success.
        SDKLog.i("==token:===" + token);
        try {
            SDKLog.i("----onConsumeFinished----");
            if (result.getResponseCode() == 0) {
                SDKLog.i("----consume success----");
                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_consume_bill_succ", getParamsBuilder(purchase).append("sdk_order_id", req).append("sdk_pay_type", payType).append("sdk_order_status", String.valueOf(orderId)).append("sdk_event_type", "normal"));
            } else {
                SDKLog.i("----consume failed----" + "code:" + result.getResponseCode() + ",msg:" + result.getDebugMessage());
                // On a failed consume the token is removed from the duplicate guard, so the next
                // purchase query can send the order and try the consume again.
                if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(token)) {
                    SDKLog.i("===> 删除重复下单token： " + token);
                    mPurchaseTokenMap.remove(token);
                }
                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_consume_bill_fail", getParamsBuilder(purchase).append("sdk_order_id", req).append("sdk_pay_type", payType).append("sdk_order_status", String.valueOf(orderId)).append("sdk_event_type", "abnormal").append("sdk_channel_error_code", String.valueOf(result.getResponseCode())).append("sdk_channel_error_msg", result.getDebugMessage()));
            }
        } catch (Exception e) {
            // The same removal on an exception keeps a failed consume from blocking the token for
            // the rest of the session.
            if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(token)) {
                SDKLog.i("===> 删除重复下单token： " + token);
                mPurchaseTokenMap.remove(token);
            }

            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_consume_bill_fail", getParamsBuilder(purchase).append("sdk_order_id", req).append("sdk_pay_type", payType).append("sdk_order_status", String.valueOf(orderId)).append("sdk_event_type", "abnormal").append("sdk_channel_error_code", "defualt_params").append("sdk_channel_error_msg", "onConsumeFinished exception:" + e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * 支付接口
     */
    //payReq 来自游戏方
    public Observable<PayResult> thirdSDKPay(final PayReq req) {

        // Nothing runs until the returned Observable is subscribed; each subscription replaces the
        // shared mPaySubscriber, so a second payment started before the first ends takes over its
        // results.
        return Observable.create(new Observable.OnSubscribe<PayResult>() {
            @Override
            public void call(final Subscriber<? super PayResult> subscriber) {
                SDKLog.i("thirdSDKPay start");
                // Stored before the checks below, so their payFailed calls reach this subscriber.
                mPaySubscriber = subscriber;
                if (req == null) {
                    payFailed(new PayNoBillingPointError("payReq is null"));
                    return;
                }
                // billingManager is created in init; a pay call before init fails at once with
                // PayError.
                if (billingManager == null) {
                    payFailed(new PayError("Pay exception: Please try again later"));
                    return;
                }
                // Uses the cached billing map when it already has a store id for this product;
                // otherwise the map is fetched from the server first and a fetch failure ends as
                // PayNoBillingPointError.
                if (billingMap != null && !TextUtils.isEmpty(billingMap.get(req.prodId))) {
                    getSKuDetailBeforeGooglePlay(req);
                } else {
                    getGoogleSkus(new Callback<String>() {
                        @Override
                        public void call(int code, Response<String> data) {
                            if (code == 0) {
                                getSKuDetailBeforeGooglePlay(req);
                            } else {
                                payFailed(new PayNoBillingPointError("获取商品列表失败:code:" + data.code + ",msg:" + data.data));
                            }
                        }
                    }, 1112);
                }
            }
        });

    }

    //先查询product 或则 sku Id 再发起支付
    private void getSKuDetailBeforeGooglePlay(final PayReq req) {
        // Resolves the store details for one product and starts the purchase flow; it checks the
        // newer product cache, then the older sku cache, and only queries the store when neither
        // has the id.
        final String skuId = billingMap.get(req.prodId);
        if (TextUtils.isEmpty(skuId)) {
            payFailed(new PayNoBillingPointError("google billing point does not exist"));
        } else if (productDetailsMap != null && productDetailsMap.get(skuId) != null) {
            googlePlay(req, skuId, productDetailsMap.get(skuId));
        } else if (skuDetailsMap != null && skuDetailsMap.get(skuId) != null) {
            googlePlay(req, skuId, skuDetailsMap.get(skuId));
        } else {
            // Falls back to an empty game order id so the tracking call never gets null.
            final String profiledId = TextUtils.isEmpty(req.cpOrderId) ? "" : req.cpOrderId;
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_start", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_product_id", req.prodId).append("sdk_billing_point", skuId).append("sdk_game_order_id", profiledId).append("sdk_event_type", "normal"));
            // The library's support for product details decides between the single-product query
            // and the older sku query; both branches share the same success and failure handling.
            if (billingManager.isSupportProductDetails()) {
                List<QueryProductDetailsParams.Product> productList = Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(skuId != null ? skuId : "")
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());

                billingManager.queryProductDetailsAsync(productList,
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                final int responseCode = billingResult.getResponseCode();
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    if (productDetailsList.isEmpty()) {
                                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_product_id", req.prodId).append("sdk_billing_point", skuId).append("sdk_game_order_id", profiledId).append("sdk_channel_error_msg", billingResult.getDebugMessage() + ",skuDetailsList is null or isEmpty").append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_event_type", "abnormal"));
                                        payFailed(new PayQuerySkuFailedError("errorCode:" + responseCode + ",msg:" + billingResult.getDebugMessage()));
                                        return;
                                    }

                                    // Only the first returned detail is used, as exactly one
                                    // product was requested.
                                    ProductDetails productdetails = productDetailsList.get(0);
                                    GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_succ", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_product_id", req.prodId).append("sdk_billing_point", skuId).append("sdk_game_order_id", profiledId).append("sdk_event_type", "normal").append("sdk_channel_product_info", productdetails.toString()));
                                    googlePlay(req, skuId, productdetails);
                                    // After a lookup miss, a full detail refresh is started in the
                                    // background; with needQuery false it only queries the store
                                    // when the cached lists are empty.
                                    refreshGoogleSkusAndAllSkusDetails(1112, false, null);
                                    if (productDetailsMap == null) {
                                        productDetailsMap = new HashMap<>();
                                    }
                                    // Caches the detail so the next purchase of this product skips
                                    // the query.
                                    productDetailsMap.put(productdetails.getProductId(), productdetails);
                                } else {
                                    SDKLog.i("Unsuccessful query for type: " + ". Error code: " + responseCode + ",msg:" + billingResult.getDebugMessage());
                                    GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_product_id", req.prodId).append("sdk_billing_point", skuId).append("sdk_game_order_id", profiledId).append("sdk_channel_error_msg", "unsuccessful query: " + ",msg:" + billingResult.getDebugMessage()).append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_event_type", "abnormal"));
                                    payFailed(new PayQuerySkuFailedError("errorCode:" + responseCode + ",msg:" + billingResult.getDebugMessage()));
                                }
                            }
                        }
                );
            } else {
                // The older query splits the store id on commas, so a value such as "a,b" asks for
                // both a and b, while only the first result is used for the purchase.
                List<String> skuList = Arrays.asList((skuId != null ? skuId : "").split(","));
                billingManager.querySkuDetailsAsync(BillingClient.ProductType.INAPP, skuList, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        final int responseCode = result.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_product_id", req.prodId).append("sdk_billing_point", skuId).append("sdk_game_order_id", profiledId).append("sdk_channel_error_msg", result.getDebugMessage() + ",skuDetailsList is null or isEmpty").append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_event_type", "abnormal"));
                                payFailed(new PayQuerySkuFailedError("errorCode:" + responseCode + ",msg:" + result.getDebugMessage()));
                                return;
                            }
                            // As above, only the first detail is used; the rest of the list is
                            // ignored.
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_succ", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_product_id", req.prodId).append("sdk_billing_point", skuId).append("sdk_game_order_id", profiledId).append("sdk_event_type", "normal").append("sdk_channel_product_info", skuDetails.getOriginalJson()));
                            googlePlay(req, skuId, skuDetails);
                            refreshGoogleSkusAndAllSkusDetails(1112, false, null);
                            if (skuDetailsMap == null) {
                                skuDetailsMap = new HashMap<>();
                            }
                            skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                        } else {
                            SDKLog.i("Unsuccessful query for type: " + ". Error code: " + responseCode + ",msg:" + result.getDebugMessage());
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_by_channel_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_product_id", req.prodId).append("sdk_billing_point", skuId).append("sdk_game_order_id", profiledId).append("sdk_channel_error_msg", "unsuccessful query: " + ",msg:" + result.getDebugMessage()).append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_event_type", "abnormal"));
                            payFailed(new PayQuerySkuFailedError("errorCode:" + responseCode + ",msg:" + result.getDebugMessage()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Static handler that turns a message into a pay error or command failure: msg.what carries
     * the request code and msg.obj must be a BillingResult or null, otherwise the cast throws.
     */
    public static class PayCallbackHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int reqCode = msg.what;
            BillingResult result = (BillingResult) msg.obj;
            callPaySubscriberMethod(reqCode, result);
        }
    }

    /**
     * Writes the request into the first cache before the store flow opens, so onPurchasesUpdated
     * and later retries can recover price, product and game order data.
     */
    private void googlePlay(PayReq req, String skuId, ProductDetails productdetails) {
        //将购买信息存入旧sp,便于补单使用。
        refreshInventory();
        // The first cache is keyed by store id, so a second purchase of the same product before
        // the first completes replaces the earlier entry.
        CachePurchase cachePurchase = new CachePurchase();
        cachePurchase.setUserId(req.userId);
        cachePurchase.setSku(skuId);
        cachePurchase.setOrderTrackId(SDKParamsBuilder.getOrderTrackId());
        // This second setUserId replaces req.userId with the logged-in uid, so the cached user is
        // always the current login.
        cachePurchase.setUserId(AloneLoginStatus.get().getUid());
        cachePurchase.setDeveloperPayload(req.cpOrderId);
        cachePurchase.setProdId(req.prodId);
        cachePurchase.setProdCount(req.prodCount);
        // Price fields come from the one-time offer of the product detail: the micros amount as a
        // string, the formatted price and the currency code.
        cachePurchase.setPriceAmountMicros(String.valueOf(productdetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros()));
        cachePurchase.setSkuPrice(productdetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
        cachePurchase.setSkuPriceCode(productdetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
        if (req.extras != null) {
            cachePurchase.setGameId(req.extras.get("gameId"));
            cachePurchase.setProPrice(req.extras.get("prodPrice"));
            cachePurchase.setProdName(req.extras.get("prodName"));
        }

        // Persists the whole first-cache map under the empty suffix with scene 1111 before the
        // flow is started.
        inventory.addPurchase(cachePurchase.getSku(), cachePurchase);
        savePurchaseCache("", new Gson().toJson(inventory.getmPurchaseMap()), 1111);
        // The result of this flow arrives later through onPurchasesUpdated, not through a return
        // value.
        billingManager.initiatePurchaseFlow(productdetails, req, skuId);
    }

    /**
     * Same as the ProductDetails overload, but for the older SkuDetails type, whose price fields
     * are read straight from the detail.
     */
    private void googlePlay(PayReq req, String skuId, SkuDetails skuDetails) {
        //将购买信息存入旧sp,便于补单使用。
        refreshInventory();
        CachePurchase cachePurchase = new CachePurchase();
        cachePurchase.setUserId(req.userId);
        cachePurchase.setSku(skuId);
        cachePurchase.setOrderTrackId(SDKParamsBuilder.getOrderTrackId());
        cachePurchase.setUserId(AloneLoginStatus.get().getUid());
        cachePurchase.setDeveloperPayload(req.cpOrderId);
        cachePurchase.setProdId(req.prodId);
        cachePurchase.setProdCount(req.prodCount);
        cachePurchase.setPriceAmountMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
        cachePurchase.setSkuPrice(skuDetails.getPrice());
        cachePurchase.setSkuPriceCode(skuDetails.getPriceCurrencyCode());
        if (req.extras != null) {
            cachePurchase.setGameId(req.extras.get("gameId"));
            cachePurchase.setProPrice(req.extras.get("prodPrice"));
            cachePurchase.setProdName(req.extras.get("prodName"));
        }

        inventory.addPurchase(cachePurchase.getSku(), cachePurchase);
        savePurchaseCache("", new Gson().toJson(inventory.getmPurchaseMap()), 1111);
        billingManager.initiatePurchaseFlow(skuDetails, req, skuId);
    }

    /**
     * Maps a billing-service failure to the caller: 1111 and 1112 fail the current payment, 1117
     * fails the pending command, and any other code is ignored.
     */
    private static void callPaySubscriberMethod(int reqCode, BillingResult result) {
        // This text is used when no BillingResult is given; otherwise the message carries the
        // response code and debug message.
        String errorMsg = "Billing Service Disconnected";
        if (result != null) {
            errorMsg = "errorCode:" + result.getResponseCode() + ",msg:" + result.getDebugMessage();
        }

        if (mPaySubscriber != null) {
            // Pay errors are sent only while a payment subscriber exists; 1111 gives a sku-query
            // service error and 1112 a purchase-flow service error.
            if (reqCode == 1111) {
                payFailed(new PayQuerySkuGoogleServiceError(errorMsg));
                SDKLog.i("==QUERYSKUDETAILS===");
            } else if (reqCode == 1112) {
                payFailed(new PayPurchaseGoogleServiceError(errorMsg));
                SDKLog.i("==PURCHASEFLOW===");
            }
        }

        // Command failures go to the callback saved by the last command call, with failure code 1.
        if (commandCallback != null && reqCode == 1117) {
            commandCallback.call(1, Response.fromData(38, errorMsg, ""));
        }
    }

    /**
     * Does nothing when no payment has been subscribed, so failures from background flows reach no
     * one.
     */
    private static void payFailed(Throwable error) {
        if (mPaySubscriber != null) {
            mPaySubscriber.onError(error);
        }
    }

    /**
     * 更新sp2,方便补单使用
     */
    private void dealWithSP2(Purchase purchase, int reqCode) {
        // Removes one purchase token from the second cache and persists the map, once the server
        // order call has returned; it loads the cache from disk first if it was never loaded.
        if (inventoryNew == null) {
            inventoryNew = InventoryNew.getInventory();
            Map<String, CachePurchase> SQLPurchaseMap = jsonToPurchaseMap(PAY_AFTER_SP);
            inventoryNew.setmPurchaseMap(SQLPurchaseMap);
        }

        // With a null purchase the cache is only loaded, not changed or saved.
        if (purchase != null) {
            inventoryNew.removePurchase(purchase.getPurchaseToken());
            Gson gson = new Gson();
            String mPurchaseJson = gson.toJson(inventoryNew.getmPurchaseMap());
            savePurchaseCache(PAY_AFTER_SP, mPurchaseJson, reqCode);
        }
    }

    /**
     * Writes the whole map JSON, encoded, under the single key googleplay_purchase; each call
     * replaces the previous value, and apply writes to disk in the background.
     */
    private static void savePurchaseCache(String spname, String purchase, int type) {
        SDKLog.i("==savePurchaseCache:===name = " + spname + " googleplay_purchase = " + purchase);
        // The file name is the package name plus the suffix, so the two caches live in separate
        // preference files.
        Configs.ctx().getSharedPreferences(Configs.ctx().getPackageName() + spname, Context.MODE_PRIVATE).edit()
                .putString("googleplay_purchase", AlriTraUtil.encode(purchase)).apply();
        if (spname.equals("")) {
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_save_sp1", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_sp1_data", purchase).append("sdk_c_scene", String.valueOf(type)));
        } else if (spname.equals(PAY_AFTER_SP)) {
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_save_sp2", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_sp2_data", purchase).append("sdk_c_scene", String.valueOf(type)));
        }
    }

    /**
     * Returns the decoded value stored under googleplay_purchase; a missing key is read as the
     * default before decoding.
     */
    private static String getPurchaseCache(String spname) {
        final String purchase = Configs.ctx().getSharedPreferences(Configs.ctx().getPackageName() + spname, Context.MODE_PRIVATE).getString("googleplay_purchase", "");
        SDKLog.i("====getPurchaseCache:===" + AlriTraUtil.decode(purchase));
        return AlriTraUtil.decode(purchase);
    }

    /**
     * Returns an empty HashMap when nothing is stored, otherwise the Gson-parsed map of
     * CachePurchase entries keyed as they were saved.
     */
    private static Map<String, CachePurchase> jsonToPurchaseMap(String spname) {
        String purchase = getPurchaseCache(spname);
        Map<String, CachePurchase> SQLPurchaseMap;
        if (!TextUtils.isEmpty(purchase)) {
            Gson gson = new Gson();
            TypeToken<Map<String, CachePurchase>> typeToken = new TypeToken<Map<String, CachePurchase>>() {
            };
            SQLPurchaseMap = gson.fromJson(purchase, typeToken.getType());
            return SQLPurchaseMap;
        } else {
            SQLPurchaseMap = new HashMap<>();
            return SQLPurchaseMap;
        }
    }

    /**
     * Picks how much to reload: needQuery or a missing billing map refetch the map and then the
     * store details, empty detail caches reload only the details, and otherwise the cached list is
     * answered at once.
     */
    private void refreshGoogleSkusAndAllSkusDetails(final int reqCode, final boolean needQuery, final Callback<String> callback) {
        // Billing-map fetch failures reach the callback as failure code 1 with code 35 and the
        // server message.
        if (billingMap == null || needQuery) {
            getGoogleSkus(new Callback<String>() {
                @Override
                public void call(int code, Response<String> data) {
                    if (code == 0) {
                        getGoogleAllSkuDetails(reqCode, callback);
                    } else if (callback != null) {
                        callback.call(1, Response.fromData(35, data.msg, ""));
                    }
                }
            }, reqCode);
        } else if ((productDetailsMap == null || productDetailsMap.size() < 1) && (skuDetailsMap == null || skuDetailsMap.size() < 1) || ourSkuDetailsList == null || ourSkuDetailsList.size() < 1 || needQuery) {
            getGoogleAllSkuDetails(reqCode, callback);
        } else {
            if (callback != null) {
                callback.call(0, Response.fromData(0, "success", new Gson().toJson(ourSkuDetailsList)));
            }
        }
    }

    /**
     * Fetches the billing map from the server, replaces billingMap with it, and extends productMap
     * with the reverse entries; results go to callback when one is given.
     */
    private void getGoogleSkus(final Callback<String> callback, final int reqCode) {
        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_start", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_event_type", "normal"));
        // The request argument is 3 when there is no callback and 0 otherwise.
        GooglePayReqManager.get().getGoogleBillings(callback == null ? 3 : 0).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e("====e:====" + e.getMessage());
                if (callback != null) {
                    callback.call(1, Response.fromThrowable(1, e));
                }
                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_event_type", "abnormal").append("sdk_error_msg", e.getMessage()));
            }

            @Override
            public void onNext(String s) {
                try {
                    // Expects a result object with code "0" and a JSON string in billing_point; a
                    // missing result object throws and ends in the catch below as a failure.
                    JSONObject jsonObject = new JSONObject(s).optJSONObject("result");
                    if ("0".equals(jsonObject.optString("code"))) {
                        final String data = jsonObject.optString("billing_point");
                        // The map is replaced as a whole, so products removed on the server
                        // disappear here too.
                        billingMap = new Gson().fromJson(data, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (billingMap != null) {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_succ", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_event_type", "normal"));
                            // The callback runs before productMap is extended, so code inside it
                            // sees the new billingMap but the old reverse map.
                            if (callback != null) {
                                callback.call(0, Response.fromData(0, data));
                            }

                            Set<String> keySet = billingMap.keySet();

                            if (productMap == null) {
                                productMap = new HashMap<>();
                            }

                            // For example billing_point {"p1":"sku_a"} puts p1 to sku_a in
                            // billingMap and sku_a to p1 in productMap.
                            for (String storeId : keySet) {
                                String skuId = billingMap.get(storeId);
                                productMap.put(skuId, storeId);
                            }
                        } else {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_event_type", "abnormal").append("sdk_error_msg", "billingMap is null:" + s).append("sdk_error_code", jsonObject.optString("code")));
                            if (callback != null) {
                                callback.call(1, Response.fromData(1, s));
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.call(1, Response.fromData(1, s));
                        }
                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_event_type", "abnormal").append("sdk_error_msg", s).append("sdk_error_code", jsonObject.optString("code")));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.call(1, Response.fromData(1, s));
                    }
                    GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_get_billing_point_fail", SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_event_type", "abnormal").append("sdk_error_code", "defualt_params").append("sdk_error_msg", "querygoogleBillings error :" + e.getMessage()).append("sdk_event_tips", s));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After login, purchases still held by the store are ordered with code 1113, and the product
     * details are loaded if they are not cached yet.
     */
    public void sdkLoginSucc(LoginInfo loginInfo) {
        queryPurchase(1113);
        refreshGoogleSkusAndAllSkusDetails(1124, false, null);
    }

    /**
     * Empties every detail cache and the billing map, then forces a reload from the new server;
     * productMap is kept and only gains entries.
     */
    public void sdkServerUrlChange(String newServerUrl) {
        SDKLog.i("serverUrl Change to " + newServerUrl);
        productDetailsMap = new HashMap<>();
        skuDetailsMap = new HashMap<>();
        billingMap = null;
        // An empty list, not null, so refreshGoogleSkusAndAllSkusDetails sees it as empty and
        // reloads.
        ourSkuDetailsList = new ArrayList<>();
        refreshGoogleSkusAndAllSkusDetails(1123, true, null);
    }

    /**
     * The only command action handled; any other action stores the callback but answers nothing.
     */
    private static final String ACTION_GET_SKU_DETAILS_LIST = "ACTION_GET_SKU_DETAILS_LIST";

    /**
     * Takes a JSON string with an action field; invalid JSON is only printed, and the callback is
     * then never called.
     */
    public void command(String param, Callback<String> callback) {
        try {
            JSONObject json = new JSONObject(param);
            final String action = json.optString("action");
            // Saved before the action check, so callPaySubscriberMethod can fail this command with
            // code 1117.
            commandCallback = callback;
            if (action.equals(ACTION_GET_SKU_DETAILS_LIST)) {
                refreshGoogleSkusAndAllSkusDetails(1122, false, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the store for owned purchases; the answer arrives in onQueryPurchasesFinished with the
     * same code, and nothing happens before init has created billingManager.
     */
    private void queryPurchase(int reqCode) {
        SDKLog.i("==queryPurchase===");
        if (billingManager != null) {
            billingManager.queryPurchases(reqCode);
        }
    }

    /**
     * Loads store details for every store id in billingMap and rebuilds the detail cache and the
     * game-facing list; billingMap must be non-null when the query is built, which its callers
     * ensure.
     */
    private void getGoogleAllSkuDetails(final int reqCode, final Callback<String> callback) {
        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_start", SDKParamsBuilder.newInstance().append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_pay_type", payType).append("sdk_event_type", "normal"));

        // A null manager gives failure code 1 with code 35 and no store query.
        if (billingManager == null) {
            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_fail", SDKParamsBuilder.newInstance().append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_pay_type", payType).append("sdk_error_msg", "获取google商品详情方法：billingManager is null").append("sdk_event_type", "abnormal"));
            if (callback != null) {
                callback.call(1, Response.fromData(35, "billingManager is null", ""));
            }
            return;
        }

        //区分流程
        if (billingManager.isSupportProductDetails()) {
            // One INAPP product entry per billingMap value; duplicate store ids in the map produce
            // duplicate entries.
            List<QueryProductDetailsParams.Product> allSkus = new ArrayList<>(billingMap.size());
            for (String value : billingMap.values()) {
                allSkus.add(QueryProductDetailsParams.Product.newBuilder().setProductId(value).setProductType(BillingClient.ProductType.INAPP).build());
            }

            billingManager.queryAllProductDetailsAsync(allSkus, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    final int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        if (productDetailsList.isEmpty()) {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_fail", SDKParamsBuilder.newInstance().append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_pay_type", payType).append("sdk_channel_error_msg", billingResult.getDebugMessage()).append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_event_tips", "skuDetailsList is null or isEmpty").append("sdk_event_type", "abnormal"));
                            if (callback != null) {
                                callback.call(1, Response.fromData(35, "code: " + responseCode + ",msg:" + billingResult.getDebugMessage() + ",skuDetailsList is null or isEmpty", ""));
                            }
                        } else {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_succ", SDKParamsBuilder.newInstance().append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_pay_type", payType).append("sdk_event_type", "normal"));
                            if (billingMap == null) {
                                if (callback != null) {
                                    callback.call(1, Response.fromData(35, "code: " + responseCode + ",msg:" + billingResult.getDebugMessage() + ",billingMap is null or isEmpty", ""));
                                }
                                return;
                            }

                            // A fresh map replaces productDetailsMap, so details the store no
                            // longer returns are dropped.
                            Map<String, ProductDetails> productDetailsDetailsMap = new HashMap<>();
                            List<OurSkuDetails> ourDetailsList = new ArrayList<>();

                            for (ProductDetails productDetails : productDetailsList) {
                                if (!TextUtils.isEmpty(productDetails.getProductId())) {
                                    productDetailsDetailsMap.put(productDetails.getProductId(), productDetails);
                                }
                            }
                            productDetailsMap = productDetailsDetailsMap;

                            // Walks billingMap rather than the returned list so each entry carries
                            // its game product id; for example {p1 to a, p2 to b} with details
                            // only for a gives one entry, for p1.
                            for (Map.Entry<String, String> entry : billingMap.entrySet()) {
                                ProductDetails productDetails = productDetailsMap.get(entry.getValue());
                                if (productDetails != null) {
                                    ourDetailsList.add(new OurSkuDetails().getSkuDetails(productDetails, entry.getKey()));
                                }
                            }

                            ourSkuDetailsList = ourDetailsList;
                            if (callback != null) {
                                callback.call(0, Response.fromData(0, "success", new Gson().toJson(ourSkuDetailsList)));
                            }
                        }
                    } else {
                        SDKLog.i("Unsuccessful query for type: " + ". Error code: " + responseCode + ",msg:" + billingResult.getDebugMessage());
                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_fail", SDKParamsBuilder.newInstance().append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_pay_type", payType).append("sdk_channel_error_msg", billingResult.getDebugMessage()).append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_event_type", "abnormal"));
                        if (callback != null) {
                            callback.call(1, Response.fromData(35, "unsuccessful query:" + "code: " + responseCode + ",msg:" + billingResult.getDebugMessage(), ""));
                        }
                    }
                }
            });
        } else {
            // The older path queries all billingMap values as INAPP sku ids.
            ArrayList<String> filterSkuList = new ArrayList<>(billingMap.values());

            billingManager.queryAllSkuDetailsAsync(BillingClient.ProductType.INAPP, filterSkuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    final int responseCode = result.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_fail", SDKParamsBuilder.newInstance().append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_pay_type", payType).append("sdk_channel_error_msg", result.getDebugMessage()).append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_event_tips", "skuDetailsList is null or isEmpty").append("sdk_event_type", "abnormal"));
                            if (callback != null) {
                                callback.call(1, Response.fromData(35, "code: " + responseCode + ",msg:" + result.getDebugMessage() + ",skuDetailsList is null or isEmpty", ""));
                            }
                        } else {
                            GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_succ", SDKParamsBuilder.newInstance().append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_pay_type", payType).append("sdk_event_type", "normal"));
                            if (billingMap == null) {
                                if (callback != null) {
                                    callback.call(1, Response.fromData(35, "code: " + responseCode + ",msg:" + result.getDebugMessage() + ",billingMap is null or isEmpty", ""));
                                }
                                return;
                            }

                            Map<String, SkuDetails> skuDetailsDetailsMap = new HashMap<>();
                            List<OurSkuDetails> ourDetailsList = new ArrayList<>();
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (!TextUtils.isEmpty(skuDetails.getSku())) {
                                    skuDetailsDetailsMap.put(skuDetails.getSku(), skuDetails);
                                }
                            }
                            skuDetailsMap = skuDetailsDetailsMap;

                            // Same join as the newer path: store ids without details are left out
                            // of the list given to the game.
                            for (Map.Entry<String, String> entry : billingMap.entrySet()) {
                                SkuDetails skuDetails = skuDetailsMap.get(entry.getValue());
                                if (skuDetails != null) {
                                    ourDetailsList.add(new OurSkuDetails().getSkuDetails(skuDetails, entry.getKey()));
                                }
                            }

                            ourSkuDetailsList = ourDetailsList;
                            if (callback != null) {
                                callback.call(0, Response.fromData(0, "success", new Gson().toJson(ourSkuDetailsList)));
                            }
                        }
                    } else {
                        SDKLog.i("Unsuccessful query for type: " + ". Error code: " + responseCode + ",msg:" + result.getDebugMessage());
                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_google_pay_query_all_skudetails_fail", SDKParamsBuilder.newInstance().append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_pay_type", payType).append("sdk_channel_error_msg", result.getDebugMessage()).append("sdk_channel_error_code", String.valueOf(responseCode)).append("sdk_event_type", "abnormal"));
                        if (callback != null) {
                            callback.call(1, Response.fromData(35, "unsuccessful query:" + "code: " + responseCode + ",msg:" + result.getDebugMessage(), ""));
                        }
                    }
                }
            });

        }
    }

    /**
     * Releases the billing connection held by the manager; nothing is done when init never ran.
     */
    public void onActivityDestroy() {
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    /**
     * Rebuilds a Purchase from cached JSON and signature for the replay sweep; empty data is
     * skipped, and parse errors are logged instead of thrown, so one bad entry does not stop the
     * sweep.
     */
    private void startOrder(String json, String signature, int reqCode) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // The store JSON is parsed again here, so the purchase state is read from the data
            // saved when the store reported the purchase.
            Purchase purchase = new Purchase(json, signature);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                startOrder(purchase, reqCode);
            }
        } catch (Exception e) {
            SDKLog.e("new Purchase error" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends one purchase to the server as an order, then consumes it; metadata comes from the
     * second cache, else the first, else the current login, and userIdPath records which one was
     * used.
     */
    private void startOrder(final Purchase purchase, final int reqCode) {
        // Duplicate guard: a token already sent this session returns here; the token stays in the
        // map after a successful order and is removed only by failures.
        if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(purchase.getPurchaseToken())) {
            SDKLog.i("===> 重复下单返回： " + purchase.getPurchaseToken());
            return;
        }
        if (mPurchaseTokenMap == null) {
            mPurchaseTokenMap = new HashMap<>();
        }
        // Marked before any request is sent, so a second call for the same token during this
        // request is dropped.
        mPurchaseTokenMap.put(purchase.getPurchaseToken(), "");

        // Reloads the caches so an entry just added by onPurchasesUpdated is visible to the
        // lookups below.
        refreshInventory();
        String skuPrice = "";
        String skuPriceCode = "";
        String priceAmountMicros = "";
        String profiledId = "";
        String orderTrackId = "";
        HashMap<String, String> params = new HashMap<>();
        String userIdPath = "";
        // The token lookup in the second cache is exact for this purchase, so it is checked before
        // the first cache, which is keyed only by product id.
        if (inventoryNew != null && inventoryNew.getPurchase(purchase.getPurchaseToken()) != null) {
            CachePurchase cachePurchase = inventoryNew.getPurchase(purchase.getPurchaseToken());
            skuPrice = cachePurchase.getSkuPrice();
            skuPriceCode = cachePurchase.getSkuPriceCode();
            priceAmountMicros = cachePurchase.getPriceAmountMicros();
            orderTrackId = cachePurchase.getOrderTrackId();
            params.put("userId", cachePurchase.getUserId());
            params.put("prodId", cachePurchase.getProdId());
            params.put("prodCount", cachePurchase.getProdCount());
            params.put("prodOrderId", cachePurchase.getDeveloperPayload());
            params.put("prodName", cachePurchase.getProdName());
            if (!TextUtils.isEmpty(cachePurchase.getProPrice())) {
                params.put("prodPrice", cachePurchase.getProPrice());
            }

            params.put("gameId", cachePurchase.getGameId());
            params.put("skuPrice", skuPrice);
            params.put("skuPriceCode", skuPriceCode);
            params.put("priceAmountMicros", priceAmountMicros);
            params.put("sdk_order_track_id", orderTrackId);

            userIdPath = "sp2";
            params.put("userIdPath", userIdPath);
            SDKLog.i("SP2 ===> " + inventoryNew.getmPurchaseMap().toString());
        } else if (inventory != null && inventory.getPurchase(purchase.getProducts().get(0)) != null) {
            CachePurchase cachePurchase = inventory.getPurchase(purchase.getProducts().get(0));
            skuPrice = cachePurchase.getSkuPrice();
            skuPriceCode = cachePurchase.getSkuPriceCode();
            priceAmountMicros = cachePurchase.getPriceAmountMicros();
            orderTrackId = cachePurchase.getOrderTrackId();
            params.put("userId", cachePurchase.getUserId());
            params.put("prodId", cachePurchase.getProdId());
            params.put("prodCount", cachePurchase.getProdCount());
            params.put("prodOrderId", cachePurchase.getDeveloperPayload());
            params.put("prodName", cachePurchase.getProdName());
            if (!TextUtils.isEmpty(cachePurchase.getProPrice())) {
                params.put("prodPrice", cachePurchase.getProPrice());
            }

            params.put("gameId", cachePurchase.getGameId());
            params.put("skuPrice", skuPrice);
            params.put("skuPriceCode", skuPriceCode);
            params.put("priceAmountMicros", priceAmountMicros);
            params.put("sdk_order_track_id", orderTrackId);
            userIdPath = "sp1";
            params.put("userIdPath", userIdPath);
            SDKLog.i("SP1 ===> " + inventory.getmPurchaseMap().toString());
        } else {
            // Without cached data, the order falls back to the logged-in uid, a new order track id
            // and the configured game id, and has no product or price fields.
            params.put("userId", AloneLoginStatus.get().getUid());
            userIdPath = "current";
            params.put("userIdPath", userIdPath);
            params.put("sdk_order_track_id", SDKParamsBuilder.getOrderTrackId());
            params.put("gameId", Configs.string().getGameId());
            SDKLog.i("other ===> " + AloneLoginStatus.get().getUid());
        }
        String accountId = "";
        profiledId = "";
        if (purchase.getAccountIdentifiers() != null) {
            accountId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedAccountId());
            profiledId = Utils.decode(purchase.getAccountIdentifiers().getObfuscatedProfileId());
            SDKLog.i("==accountId：==" + accountId);
            SDKLog.i("==profiledId：==" + profiledId);
        }


        params.put("purchaseData", purchase.getOriginalJson());

        // The signature is sent only when present; the purchase JSON is always sent.
        if (!TextUtils.isEmpty(purchase.getSignature())) {
            params.put("dataSignature", purchase.getSignature());
        }

        // 1112, the code used for a live purchase, gives verify; every other scene, including the
        // replay codes 1119 to 1121, gives redelivery.
        final String action;
        if (reqCode == 1112) {
            action = "verify";
        } else {
            action = "redelivery";
        }

        params.put("action", action);
        // Product and cache snapshots are read here for tracking only; they are not part of the
        // order request.
        String productId = productMap != null ? productMap.get(purchase.getProducts().get(0)) : "";
        String sp1Data = inventory != null ? inventory.getOneOfPurchase(purchase.getProducts().get(0)) : "";
        String sp2Data = inventoryNew != null ? inventoryNew.getOneOfPurchase(purchase.getPurchaseToken()) : "";

        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_charge_callback_start", getParamsBuilder(purchase).append("sdk_order_track_id", orderTrackId).append("sdk_product_id", productId).append("sdk_pay_type", payType).append("sdk_game_order_id", profiledId).append("sdk_order_status", action).append("sdk_sp1_data", sp1Data).append("sdk_sp2_data", sp2Data).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_succ_price", skuPrice).append("sdk_succ_price_amount", priceAmountMicros).append("sdk_succ_currency", skuPriceCode).append("sdk_user_id_path", userIdPath).append("sdk_user_id", accountId).append("sdk_event_type", "normal"));
        // Final copies are needed because the anonymous subscriber below captures them.
        final String finalOrderTrackId = orderTrackId;
        final String finalProductId = productId;
        final String finalProfiledId = profiledId;
        final String finalSkuPrice = skuPrice;
        final String finalPriceAmountMicros = priceAmountMicros;
        final String finalSkuPriceCode = skuPriceCode;
        final String finalUserIdPath = userIdPath;
        final String finalAccountId = accountId;
        final String finalSp1Data = sp1Data;
        final String finalSp2Data = sp2Data;
        // The order result decides the platform order id passed to the consume; every path except
        // onError consumes the purchase.
        GooglePayReqManager.get().order(params).subscribe(new Subscriber<Result<OrderInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                SDKLog.i("====e:====" + e.getMessage());

                GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_charge_callback_fail", getParamsBuilder(purchase).append("sdk_order_track_id", finalOrderTrackId).append("sdk_product_id", finalProductId).append("sdk_pay_type", payType).append("sdk_game_order_id", finalProfiledId).append("sdk_order_status", action).append("sdk_sp1_data", finalSp1Data).append("sdk_sp2_data", finalSp2Data).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_succ_price", finalSkuPrice).append("sdk_succ_price_amount", finalPriceAmountMicros).append("sdk_succ_currency", finalSkuPriceCode).append("sdk_user_id_path", finalUserIdPath).append("sdk_user_id", finalAccountId).append("sdk_error_msg", e.getMessage()).append("sdk_event_type", "abnormal"));
                // A network error keeps the purchase unconsumed and in the second cache, and
                // freeing the token lets the next purchase query send it again.
                if (mPurchaseTokenMap != null && mPurchaseTokenMap.containsKey(purchase.getPurchaseToken())) {
                    SDKLog.i("===> 删除重复下单token： " + purchase.getPurchaseToken());
                    mPurchaseTokenMap.remove(purchase.getPurchaseToken());
                }
            }

            @Override
            public void onNext(Result<OrderInfo> orderInfoResult) {
                try {
                    // A success needs a non-empty platformOrderId; any other answer is tracked as
                    // a failure but still goes on to consume.
                    if (orderInfoResult.getData() != null && !TextUtils.isEmpty(orderInfoResult.getData().platformOrderId)) {
                        final String platformOrderId = orderInfoResult.getData().platformOrderId;
                        SDKLog.i("===platformOrderId:===" + platformOrderId);

                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_charge_callback_succ", getParamsBuilder(purchase).append("sdk_order_track_id", finalOrderTrackId).append("sdk_product_id", finalProductId).append("sdk_pay_type", payType).append("sdk_game_order_id", finalProfiledId).append("sdk_order_status", action).append("sdk_sp1_data", finalSp1Data).append("sdk_sp2_data", finalSp2Data).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_succ_price", finalSkuPrice).append("sdk_succ_price_amount", finalPriceAmountMicros).append("sdk_succ_currency", finalSkuPriceCode).append("sdk_user_id_path", finalUserIdPath).append("sdk_user_id", finalAccountId).append("sdk_order_id", platformOrderId).append("sdk_error_code", String.valueOf(orderInfoResult.getCode())).append("sdk_event_type", "normal"));
                        // Consumes the purchase in the store, passing the platform order id; the
                        // outcome arrives in onConsumeFinished.
                        billingManager.consumeAsync(purchase.getPurchaseToken(), platformOrderId, purchase.getOrderId(), purchase, action);
                    } else {
                        GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_charge_callback_fail", getParamsBuilder(purchase).append("sdk_order_track_id", finalOrderTrackId).append("sdk_product_id", finalProductId).append("sdk_pay_type", payType).append("sdk_game_order_id", finalProfiledId).append("sdk_order_status", action).append("sdk_sp1_data", finalSp1Data).append("sdk_sp2_data", finalSp2Data).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_succ_price", finalSkuPrice).append("sdk_succ_price_amount", finalPriceAmountMicros).append("sdk_succ_currency", finalSkuPriceCode).append("sdk_user_id_path", finalUserIdPath).append("sdk_user_id", finalAccountId).append("sdk_event_type", "abnormal").append("sdk_error_msg", orderInfoResult.getInfo()).append("sdk_error_code", String.valueOf(orderInfoResult.getCode())));
                        // With no platform order id an empty string is passed, so the store
                        // purchase is still consumed.
                        billingManager.consumeAsync(purchase.getPurchaseToken(), "", purchase.getOrderId(), purchase, action);
                    }
                    // Once the server has answered, the token's entry leaves the second cache, so
                    // later sweeps no longer replay it.
                    dealWithSP2(purchase, reqCode);
                } catch (Exception e) {
                    GASDKMnanger.getGASDK().track(EventType.PAY, "sdk_c_charge_callback_fail", getParamsBuilder(purchase).append("sdk_order_track_id", finalOrderTrackId).append("sdk_product_id", finalProductId).append("sdk_pay_type", payType).append("sdk_game_order_id", finalProfiledId).append("sdk_order_status", action).append("sdk_sp1_data", finalSp1Data).append("sdk_sp2_data", finalSp2Data).append("sdk_c_scene", String.valueOf(reqCode)).append("sdk_succ_price", finalSkuPrice).append("sdk_succ_price_amount", finalPriceAmountMicros).append("sdk_succ_currency", finalSkuPriceCode).append("sdk_user_id_path", finalUserIdPath).append("sdk_user_id", finalAccountId).append("sdk_event_type", "abnormal").append("sdk_error_msg", e.getMessage()).append("sdk_error_code", String.valueOf(orderInfoResult.getCode())));
                    billingManager.consumeAsync(purchase.getPurchaseToken(), "", purchase.getOrderId(), purchase, action);
                    e.printStackTrace();
                    dealWithSP2(purchase, reqCode);
                }
            }
        });
    }

    /**
     * Builds the tracking fields shared by purchase events: product, store order id, token, time,
     * state and original JSON; a null purchase gives only the pay type.
     */
    public ParamsBuilder getParamsBuilder(Purchase purchase) {
        if (purchase == null) {
            return SDKParamsBuilder.newInstance().append("sdk_pay_type", payType);
        } else {
            return SDKParamsBuilder.newInstance().append("sdk_pay_type", payType).append("sdk_billing_point", purchase.getProducts().get(0)).append("sdk_product_id", productMap != null && !TextUtils.isEmpty(productMap.get(purchase.getSkus().get(0))) ? productMap.get(purchase.getProducts().get(0)) : "").append("sdk_channel_order_info", purchase.getOriginalJson()).append("sdk_channel_order_id", purchase.getOrderId()).append("sdk_channel_purchase_token", purchase.getPurchaseToken()).append("sdk_channel_purchase_time", String.valueOf(purchase.getPurchaseTime())).append("sdk_pay_status", String.valueOf(purchase.getPurchaseState()));
        }
    }
}
