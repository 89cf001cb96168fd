/*
 * Base class of the SDK pages. It keeps the OnFragJumpListener that every page change goes through
 * and stays registered with TYEvent from onCreate to onDestroy. It also offers static helpers that
 * build rows, buttons and pages in code. Subclasses call onJump and onBack rather than the
 * listener itself, and must implement onScreenOrientationChange.
 */
package com.sdk.tysdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.AppUtils;

/* Base of the SDK pages: keeps the jump listener and is on the event bus while it lives. */
public abstract class NewBaseF extends Fragment {
    protected OnFragJumpListener onFragJumpListener;
    protected Context mContext;

    public NewBaseF(OnFragJumpListener onFragJumpListener) {
        this.onFragJumpListener = onFragJumpListener;
    }

    abstract void onScreenOrientationChange(boolean isLandscape);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so a fragment stays on the bus across view rebuilds
        // but not after it is destroyed.
        TYEvent.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        TYEvent.getDefault().unregister(this);
        super.onDestroy();
    }

    void onJump(Fragment fragment, String tag, String extra) {
        onFragJumpListener.onJump(fragment, tag, extra);
    }

    void onBack() {
        onFragJumpListener.onBack();
    }

    void show(String msg) {
        AppUtils.show(getActivity(), msg);
    }

    // list rows of the pages built in code: a text taking the free width, then the given views
    static LinearLayout row(Context c, CharSequence text, View... tail) {
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are pixels, not dp.
        row.setPadding(24, 12, 24, 12);
        TextView tv = new TextView(c);
        tv.setText(text);
        tv.setTextColor(0xff333333);
        // Width 0 with weight 1 gives the text all the width the tail views leave over, while the
        // tail views keep their wrap size. Long titles therefore wrap instead of pushing the
        // buttons off the row.
        row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        for (View v : tail) {
            row.addView(v);
        }
        return row;
    }

    static Button button(Context c, String text, View.OnClickListener l) {
        Button b = new Button(c);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    static LinearLayout page(Context c) {
        LinearLayout page = new LinearLayout(c);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xffffffff);
        // A clickable page consumes taps on its empty areas, so they do not reach views behind it.
        page.setClickable(true);
        return page;
    }

    // a page of its own: its title with a back button on top
    LinearLayout page(Context c, String title) {
        LinearLayout page = page(c);
        page.addView(row(c, title, button(c, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        })));
        return page;
    }
}
