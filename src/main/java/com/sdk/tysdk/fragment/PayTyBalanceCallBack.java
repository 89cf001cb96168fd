/*
 * Puts the account balance from a NewZJInfo answer into PayTyFragment's mYue_right with 元
 * appended, so "12.50" becomes "12.50元". A failure shows its message.
 */
package com.sdk.tysdk.fragment;

import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;

/* The balance on PayTyFragment's top-up page, from getpayaccount. */
class PayTyBalanceCallBack implements NewNetCallBack<NewZJInfo> {
    final PayTyFragment fragment;

    PayTyBalanceCallBack(PayTyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(OnetError onetError) {
        this.fragment.show(onetError.getMsg());
    }

    @Override
    public void onSuccess(NewZJInfo newZJInfo) {
        String balance = newZJInfo.balance;
        // A null balance leaves the previous text in place.
        if (balance != null) {
            this.fragment.mYue_right.setText(balance + "元");
        }
    }
}
