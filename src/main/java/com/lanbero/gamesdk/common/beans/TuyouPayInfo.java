/*
 * Plain bean for one order's details: game, product, count, name, total price, payment type, user,
 * pass-through extras, goods id and order number. Setters store values as given with no checks, so
 * unset strings stay null and unset numbers stay 0.
 */
package com.lanbero.gamesdk.common.beans;

public class TuyouPayInfo {
    /**
     * 游戏ID
     */
    private String gameId;

    /**
     *  商品ID
     */
    private String prodId;

    /**
     *  商品数量
     */
    private int prodCount;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品总额
     */
    private int price;

    /**
     *  支付方式
     */
    private String payType;

    /**
     * 用户ID
     */
    private String userId;
    /**
     * 透传字段
     */
    private String extras;
    /**
     * 订货ID
     */
    private String goodsID;
    /**
     * 订单号
     */
    private String cpOrderId;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Stored as an int total. Nothing here checks it against prodCount or any unit price, so
     * callers must set the two consistently.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public int getProdCount() {
        return prodCount;
    }

    /**
     * Any int is accepted, including 0 or negative values.
     */
    public void setProdCount(int prodCount) {
        this.prodCount = prodCount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
