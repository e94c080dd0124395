/*
 * Carries one payment order: a platform type, the related order id and a separate slot for each
 * payment channel's order details. Alipay details are a single String, while each other channel
 * has its own info type, PayPal's being the inner class below. Every slot is an independent field
 * that starts null. Nothing here ties platType to which slot is filled, so readers must null-check
 * the slot they need.
 */
package com.lanbero.gamesdk.common.beans;

/**
 * 支付订单数据
 *
 */

public class PayOrderData {
    /**
     * 平台号
     */
    private String platType;
    /**
     * 关联的订单编号
     */
    private String orderId;
    /**
     * 支付宝订单信息
     */
    private String aliPayInfo;
    /**
     * 微信订单信息
     */
    private WxPayInfo wxPayInfo;
    /**
     * VIVO订单信息
     */
    private VivoPayInfo vivoPayInfo;

    /**
     * 小米订单信息
     */
    private XiaoMiPayInfo xiaomiPayInfo;

    /**
     * Oppo订单信息
     */
    private OppoPayInfo oppoPayInfo;

    /**
     * 途游订单信息
     */
    private TuyouPayInfo tuyouPayInfo;

    /**
     * Google支付订单信息
     */
    private GooglePayInfo googlePayInfo;

    /**
     * Typed with the inner class declared at the end of this file rather than a top-level bean.
     */
    private PaypalPayInfo paypalPayInfo;
    public GooglePayInfo getGooglePayInfo() {
        return googlePayInfo;
    }
    public void setGooglePayInfo(GooglePayInfo googlePayInfo) {
        this.googlePayInfo = googlePayInfo;
    }
    public String getAliPayInfo() {
        return aliPayInfo;
    }


    public OppoPayInfo getOppoPayInfo() {
        return oppoPayInfo;
    }

    public PaypalPayInfo getPaypalPayInfo() {
        return paypalPayInfo;
    }

    public String getPlatType() {
        return platType;
    }

    public String getOrderId() {
        return orderId;
    }

    public WxPayInfo getWxPayInfo() {
        return wxPayInfo;
    }

    public VivoPayInfo getVivoPayInfo() {
        return vivoPayInfo;
    }

    public XiaoMiPayInfo getXiaomiPayInfo() {
        return xiaomiPayInfo;
    }

    public TuyouPayInfo getTuyouPayInfo() {
        return tuyouPayInfo;
    }

    public void setAliPayInfo(String aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }

    public void setOppoPayInfo(OppoPayInfo oppoPayInfo) {
        this.oppoPayInfo = oppoPayInfo;
    }

    public void setPaypalPayInfo(PaypalPayInfo paypalPayInfo) {
        this.paypalPayInfo = paypalPayInfo;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setWxPayInfo(WxPayInfo wxPayInfo) {
        this.wxPayInfo = wxPayInfo;
    }

    public void setVivoPayInfo(VivoPayInfo vivoPayInfo) {
        this.vivoPayInfo = vivoPayInfo;
    }

    public void setXiaomiPayInfo(XiaoMiPayInfo xiaomiPayInfo) {
        this.xiaomiPayInfo = xiaomiPayInfo;
    }

    public void setTuyouPayInfo(TuyouPayInfo tuyouPayInfo) {
        this.tuyouPayInfo = tuyouPayInfo;
    }

    /**
     * Declared non-static, so each instance holds a reference to its enclosing PayOrderData and
     * must be created through one, as in order.new PaypalPayInfo(). paypalOrderId is public and
     * also reachable through the accessors.
     */
    public class PaypalPayInfo {
        public String paypalOrderId;
        public String getPaypalOrderId() {
            return paypalOrderId;
        }
        public void setPaypalOrderId(String paypalOrderId) {
            this.paypalOrderId = paypalOrderId;
        }

    }
}
