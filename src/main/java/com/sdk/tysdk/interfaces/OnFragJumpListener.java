/*
 * Navigation callbacks: onJump receives a fragment, a tag and an extra string; onBack takes
 * nothing.
 */
package com.sdk.tysdk.interfaces;

import android.support.v4.app.Fragment;

public interface OnFragJumpListener
{
    void onJump(Fragment fragment, String tag, String extra);

    void onBack();
}
