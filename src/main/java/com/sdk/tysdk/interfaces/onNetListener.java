/*
 * Eight network callbacks: getSuccess gets the raw result string and afterParse the parsed
 * OnetBean. parseError and getNull take nothing, and the other four take an OnetError.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;

public interface onNetListener
{
    void parseError();

    void needLoginOverdue(OnetError error);

    void needBindPhone(OnetError error);

    void interfaceOverdue(OnetError error);

    void getSuccess(String result);

    void afterParse(OnetBean bean);

    void getNull();

    void getError(OnetError error);
}
