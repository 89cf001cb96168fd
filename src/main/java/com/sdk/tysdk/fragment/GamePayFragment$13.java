package com.sdk.tysdk.fragment;

/* The WFTpay callback's hold on its page, for GamePayFragment$13$1. */
class GamePayFragment$13 {
    final GamePayFragment this$0;

    GamePayFragment$13(GamePayFragment this$0) {
        this.this$0 = this$0;
    }
}
