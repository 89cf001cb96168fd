package com.sdk.tysdk.fragment;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.sdk.tysdk.utils.AppUtils;

class GamePayFragmentClosure13x1x1 implements ReceivePayResult {
    final GamePayFragment$13$1 outer;

    GamePayFragmentClosure13x1x1(final GamePayFragment$13$1 outer) {
        this.outer = outer;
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
            AppUtils.onPayReqSuc(this.outer.this$1.this$0.getActivity(), "支付成功", GamePayFragment.access$700(this.outer.this$1.this$0).money);
        } else {
            AppUtils.onPayReqFail(this.outer.this$1.this$0.getActivity(), sb.toString(), GamePayFragment.access$700(this.outer.this$1.this$0).money);
        }
    }
}
