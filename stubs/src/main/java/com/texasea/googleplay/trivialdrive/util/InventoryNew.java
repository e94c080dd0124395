// Stand-in for the billing helper's InventoryNew (com.texasea.googleplay.trivialdrive.util, outside code
// not shipped with this SDK): the purchase cache keyed by purchase token, whose records can be removed.
package com.texasea.googleplay.trivialdrive.util;

public class InventoryNew extends Inventory {
    private static final InventoryNew INSTANCE = new InventoryNew();

    public static InventoryNew getInventory() {
        return INSTANCE;
    }

    public void removePurchase(String key) {
        purchases.remove(key);
    }
}
