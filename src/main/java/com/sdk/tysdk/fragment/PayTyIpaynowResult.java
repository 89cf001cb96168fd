/*
 * Shows an iPayNow transaction result on PayTyFragment through its show method; nothing is
 * reported to the game.
 */
package com.sdk.tysdk.fragment;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/* The iPayNow result of PayTyFragment's tyb_wxpay order, shown on the page. */
class PayTyIpaynowResult implements ReceivePayResult {
    final PayTyFragment fragment;

    PayTyIpaynowResult(PayTyFragment fragment) {
        this.fragment = fragment;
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
            // The status text follows the codes: 00 success, 02 cancel, 01 failure with error code
            // and reason, 03 unknown with reason, and anything else the raw respCode and respMsg.
            sb.append("交易状态:失败").append("\n").append("错误码:").append(errorCode).append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            sb.append("交易状态:未知").append("\n").append("原因:" + respMsg);
        } else {
            sb.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
        }
        // Only 00 shows the fixed 支付成功 and returns; every other code shows the built text.
        if (respCode.equals("00")) {
            this.fragment.show("支付成功");
            return;
        }
        this.fragment.show(sb.toString());
    }
}
