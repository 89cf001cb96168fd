package com.sdk.tysdk.fragment;

/* The tyb_wxpay callback's hold on its page, for PayTyFragment$13$1. */
class PayTyFragment$13 {
    final PayTyFragment this$0;

    PayTyFragment$13(PayTyFragment this$0) {
        this.this$0 = this$0;
    }
}
