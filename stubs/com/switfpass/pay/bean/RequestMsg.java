// Stand-in for the SwiftPass WeChat plug-in's payment request (com.switfpass spelling): the same request as the com.swiftfintech one.
package com.switfpass.pay.bean;

public class RequestMsg extends com.swiftfintech.pay.bean.RequestMsg {
}
