// Stand-in for the SwiftPass WeChat plug-in's payment request (com.swiftfintech spelling).
package com.swiftfintech.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String appId;
    private String miniProgramId;
    private String miniProgramType;
    private String tradeType;
    private double money;
    private String outTradeNo;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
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
