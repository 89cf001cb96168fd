/*
 * Three callbacks: a JSCallBackBean result, a jump with action and param strings, and a back.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.JSCallBackBean;

public interface OnJSCallBack
{
    void onCallBack(JSCallBackBean bean);

    void jump(String action, String param);

    void onWebBack();
}
