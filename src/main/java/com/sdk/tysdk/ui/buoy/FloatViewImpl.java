package com.sdk.tysdk.ui.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.event.RedEvent;
import com.sdk.tysdk.interfaces.OnFloatViewClickListener;

/* 浮标: 游戏界面左侧的 "TY" 圆形按钮, 带新消息红点 */
public class FloatViewImpl {
    private static FloatViewImpl sInstance;
    private Activity mActivity;
    private OnFloatViewClickListener mListener;
    private View mFloat;
    private View mDot;
    private boolean mRed;

    public static synchronized FloatViewImpl getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new FloatViewImpl();
            TYEvent.getDefault().register(sInstance);
        }
        if (sInstance.mActivity != activity) {
            sInstance.removeFloat();
            sInstance.mActivity = activity;
        }
        return sInstance;
    }

    public void setOnFloatViewClickListener(OnFloatViewClickListener listener) {
        mListener = listener;
    }

    public void showFloat(Activity activity) {
        if (mFloat != null) {
            return;
        }
        float d = activity.getResources().getDisplayMetrics().density;
        TextView button = new TextView(activity);
        button.setText("TY");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setBackground(circle(0xCC2B7DE9));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
        mDot = new View(activity);
        mDot.setBackground(circle(Color.RED));
        mDot.setVisibility(mRed ? View.VISIBLE : View.GONE);
        FrameLayout box = new FrameLayout(activity);
        box.addView(button, new FrameLayout.LayoutParams((int) (48 * d), (int) (48 * d)));
        box.addView(mDot, new FrameLayout.LayoutParams((int) (10 * d), (int) (10 * d), Gravity.TOP | Gravity.RIGHT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(box,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        mFloat = box;
    }

    public void removeFloat() {
        if (mFloat != null && mFloat.getParent() != null) {
            ((ViewGroup) mFloat.getParent()).removeView(mFloat);
        }
        mFloat = null;
        mDot = null;
    }

    public void showHidden(boolean show) {
        mRed = show;
        if (mDot != null) {
            mDot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedEvent event) {
        TYSDKManager.getInstance().changeFloatViewMsg(mActivity, event.hasNew);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.OVAL);
        g.setColor(color);
        return g;
    }
}
