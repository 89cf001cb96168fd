// Stand-in for the SwiftPass WeChat plug-in's trade-type constants (com.switfpass spelling).
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = com.swiftfintech.pay.MainApplication.PAY_WX_WAP;
}
