/*
 * Payment outcome: paymentError receives a PaymentErrorMsg, paymentSuccess a PaymentCallbackInfo.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;

public interface OnPaymentListener
{
    void paymentError(PaymentErrorMsg errorMsg);

    void paymentSuccess(PaymentCallbackInfo info);
}
