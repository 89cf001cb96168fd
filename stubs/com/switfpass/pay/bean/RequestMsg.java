// Stand-in for the SwiftPass WeChat plug-in's payment request (com.switfpass spelling).
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String tradeType;
    private double money;
    private String outTradeNo;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getOrder() {
        return outTradeNo != null ? outTradeNo : tokenId;
    }

    public double getMoney() {
        return money;
    }
}
