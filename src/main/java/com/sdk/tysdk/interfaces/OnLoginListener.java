/*
 * Login outcome: loginError gets an ErrorMsg; loginSuccess gets the login parameters together with
 * a RealNameInfo.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;

public interface OnLoginListener
{
    void loginError(ErrorMsg error);

    void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo);
}
