package com.sdk.tysdk.fragment;

/* The WXPay callback's hold on its page, for GamePayFragmentClosure12x1 (the delayed success report). */
class GamePayFragment$12 {
    final GamePayFragment this$0;

    GamePayFragment$12(GamePayFragment this$0) {
        this.this$0 = this$0;
    }
}
