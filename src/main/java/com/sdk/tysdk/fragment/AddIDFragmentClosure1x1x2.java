package com.sdk.tysdk.fragment;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;

class AddIDFragmentClosure1x1x2 implements NewNetCallBack<String> {
    final AddIDFragment$1$1 outer;

    AddIDFragmentClosure1x1x2(final AddIDFragment$1$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(final String s) {
        this.outer.this$1.this$0.switchUser();
    }

    @Override
    public void onFail(final OnetError onetError) {
    }
}
