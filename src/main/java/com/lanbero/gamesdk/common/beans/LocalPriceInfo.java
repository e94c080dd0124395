package com.lanbero.gamesdk.common.beans;

/**
 * The local price of one goods item.
 */
public class LocalPriceInfo {
    private String goodsId;
    private String price;

    public String getGoodsId() {
        return goodsId;
    }

    public String getPrice() {
        return price;
    }
}
