package com.sdk.tysdk.fragment;

import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;

class PayTyFragment$16 implements NewNetCallBack<NewZJInfo> {
    final PayTyFragment fragment;

    PayTyFragment$16(PayTyFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onFail(OnetError onetError) {
        this.fragment.show(onetError.getMsg());
    }

    @Override
    public void onSuccess(NewZJInfo newZJInfo) {
        String balance = newZJInfo.balance;
        if (balance != null) {
            PayTyFragment.access$2000(this.fragment).setText(balance + "元");
        }
    }
}
