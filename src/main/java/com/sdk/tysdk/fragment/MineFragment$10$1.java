/*
 * Nested click handler of MineFragment$10. It toasts on an empty name and skips a name equal to
 * the parent's val$nick. Otherwise it delegates to setNickName, which makes the request.
 */
package com.sdk.tysdk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

// Submits the nickname held in the clicked view's tag when it differs from the current one.
class MineFragment$10$1 implements View.OnClickListener {
  final MineFragment$10 parent;

  MineFragment$10$1(MineFragment$10 parent) {
    this.parent = parent;
  }
  
  @Override
  public void onClick(View view)
  {
    String nick = (String)view.getTag();
    if (TextUtils.isEmpty(nick))
    {
      Toast.makeText(this.parent.this$0.getActivity(), "名字不能为空", 1).show();
      return;
    }
    // An unchanged name returns early, avoiding a needless network call.
    if (this.parent.val$nick.equals(nick)) {
      return;
    }
    this.parent.this$0.setNickName(nick);
  }
}
