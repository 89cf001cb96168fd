/*
 * Turns an iPayNow transaction result into a report to the game for the GamePayFragment that
 * placed the order. onIpaynowTransResult first builds a status text from respCode. Only respCode
 * "00" counts as success: it is reported through AppUtils.onPayReqSuc with "支付成功" and the
 * fragment's mParam.money. Every other code, cancel included, goes to AppUtils.onPayReqFail with
 * the built text and the same amount.
 */
package com.sdk.tysdk.fragment;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.sdk.tysdk.utils.AppUtils;

/* The iPayNow result of GamePayFragment's WFTpay order, reported to the game. */
class GamePayIpaynowResult implements ReceivePayResult {
    final GamePayFragment fragment;

    GamePayIpaynowResult(final GamePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIpaynowTransResult(final ResponseParams responseParams) {
        final String respCode = responseParams.respCode;
        final String errorCode = responseParams.errorCode;
        final String respMsg = responseParams.respMsg;
        final StringBuilder sb = new StringBuilder();
        if (respCode.equals("00")) {
            sb.append("交易状态:成功");
        } else if (respCode.equals("02")) {
            sb.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            // For "01", errorCode "E1" and respMsg "超时" give "交易状态:失败\n错误码:E1原因:超时", with nothing
            // between the code and 原因.
            sb.append("交易状态:失败");
            sb.append("\n");
            sb.append("错误码:");
            sb.append(errorCode);
            sb.append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            sb.append("交易状态:未知");
            sb.append("\n");
            sb.append("原因:" + respMsg);
        } else {
            sb.append("respCode=");
            sb.append(respCode);
            sb.append("\n");
            sb.append("respMsg=");
            sb.append(respMsg);
        }
        if (respCode.equals("00")) {
            AppUtils.onPayReqSuc(this.fragment.getActivity(), "支付成功", this.fragment.mParam.money);
        } else {
            AppUtils.onPayReqFail(this.fragment.getActivity(), sb.toString(), this.fragment.mParam.money);
        }
    }
}
