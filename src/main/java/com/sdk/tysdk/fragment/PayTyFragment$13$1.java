package com.sdk.tysdk.fragment;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

class PayTyFragment$13$1 implements ReceivePayResult {
    final PayTyFragment$13 parent;

    PayTyFragment$13$1(PayTyFragment$13 parent2) {
        this.parent = parent2;
    }

    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        StringBuilder sb = new StringBuilder();
        if (respCode.equals("00")) {
            sb.append("交易状态:成功");
        } else if (respCode.equals("02")) {
            sb.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            sb.append("交易状态:失败").append("\n").append("错误码:").append(errorCode).append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            sb.append("交易状态:未知").append("\n").append("原因:" + respMsg);
        } else {
            sb.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
        }
        if (respCode.equals("00")) {
            this.parent.this$0.show("支付成功");
            return;
        }
        this.parent.this$0.show(sb.toString());
    }
}
