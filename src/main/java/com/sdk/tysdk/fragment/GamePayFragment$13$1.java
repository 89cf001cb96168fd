package com.sdk.tysdk.fragment;

/* The ipaynow runnable's hold on the WFTpay callback, for GamePayFragmentClosure13x1x1. */
class GamePayFragment$13$1 {
    final GamePayFragment$13 this$1;

    GamePayFragment$13$1(GamePayFragment$13 this$1) {
        this.this$1 = this$1;
    }
}
