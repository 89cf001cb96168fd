package com.sdk.tysdk.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.sdk.tysdk.bean.Loginbean;

/* A tapped sub-account: confirm, then make it the default one (AddIDFragment$1$1). */
class AddIDFragment$1 implements AdapterView.OnItemClickListener {
    final AddIDFragment this$0;

    AddIDFragment$1(AddIDFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Loginbean.SubaccountBean sub = this$0.subs.get(position);
        new AlertDialog.Builder(this$0.getActivity())
                .setTitle("切换小号")
                .setMessage("确定使用小号 " + sub.nickname + " 进入游戏吗？")
                .setPositiveButton("确定", new AddIDFragment$1$1(this, sub.getMem_id()))
                .setNegativeButton("取消", null)
                .show();
    }
}
