/*
 * Payment-account callback for MineFragment. Success re-renders from the shared statics and
 * ignores NewZJInfo; failure is dropped silently.
 */
package com.sdk.tysdk.fragment;

import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;

 class MineFragment$13 implements NewNetCallBack<NewZJInfo> {
  final MineFragment fragment;

  MineFragment$13(MineFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onFail(OnetError error) {}
  
  @Override
  public void onSuccess(NewZJInfo info)
  {
    this.fragment.setuserinfo();
  }
}
