package com.sdk.tysdk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/* Nickname tap: an edit dialog; 确定 puts the typed name on the button's tag for MineFragment$10$1. */
class MineFragment$10 implements View.OnClickListener, DialogInterface.OnClickListener {
    final MineFragment this$0;
    final String val$nick;
    private EditText input;

    MineFragment$10(MineFragment this$0, String nick) {
        this.this$0 = this$0;
        this.val$nick = nick;
    }

    @Override
    public void onClick(View view) {
        input = new EditText(this$0.getActivity());
        input.setText(val$nick);
        new AlertDialog.Builder(this$0.getActivity())
                .setTitle("修改昵称")
                .setView(input)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Button button = ((AlertDialog) dialog).getButton(which);
        button.setTag(input.getText().toString().trim());
        new MineFragment$10$1(this).onClick(button);
    }
}
