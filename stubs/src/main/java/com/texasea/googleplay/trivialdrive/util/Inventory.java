// Stand-in for the billing helper's Inventory (com.texasea.googleplay.trivialdrive.util, outside code
// not shipped with this SDK): the in-memory form of a purchase cache, records by key (product id here).
package com.texasea.googleplay.trivialdrive.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private static final Inventory INSTANCE = new Inventory();

    Map<String, CachePurchase> purchases = new HashMap<>();

    public static Inventory getInventory() {
        return INSTANCE;
    }

    /** Takes the given map as the cache (the old map is left as it was). */
    public void setmPurchaseMap(Map<String, CachePurchase> purchaseMap) {
        purchases = purchaseMap;
    }

    public Map<String, CachePurchase> getmPurchaseMap() {
        return purchases;
    }

    public CachePurchase getPurchase(String key) {
        return purchases.get(key);
    }

    public void addPurchase(String key, CachePurchase purchase) {
        purchases.put(key, purchase);
    }

    /** The record under key as JSON, "" when there is none. */
    public String getOneOfPurchase(String key) {
        CachePurchase purchase = purchases.get(key);
        return purchase == null ? "" : new Gson().toJson(purchase);
    }
}
