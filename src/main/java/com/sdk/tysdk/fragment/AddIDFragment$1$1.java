package com.sdk.tysdk.fragment;

import android.content.DialogInterface;

import com.sdk.tysdk.handle.NetHandler;

/* Confirmed: the sub-account becomes the default, then the user is switched (AddIDFragmentClosure1x1x2). */
class AddIDFragment$1$1 implements DialogInterface.OnClickListener {
    final AddIDFragment$1 this$1;
    final String val$cpId;

    AddIDFragment$1$1(AddIDFragment$1 this$1, String cpId) {
        this.this$1 = this$1;
        this.val$cpId = cpId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetHandler.setDefaultId(val$cpId, new AddIDFragmentClosure1x1x2(this));
    }
}
