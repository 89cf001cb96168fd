/*
 * Two callbacks: pay receives a password string; forget takes no argument.
 */
package com.sdk.tysdk.interfaces;

public interface PayPassCallBack
{
    void pay(String password);

    void forget();
}
