// Stand-in for the SwiftPass WeChat plug-in's trade-type constants (com.swiftfintech spelling).
package com.swiftfintech.pay;

public class MainApplication {
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
    public static final String PAY_WX_WAP = "pay.weixin.wap";
}
