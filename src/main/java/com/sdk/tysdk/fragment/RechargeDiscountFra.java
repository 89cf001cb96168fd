/*
 * Lists the coupons returned by NetHandler.getPromotion as rows in a scrollable page, each with a
 * 领取 button. Claiming calls NetHandler.getCoupon and, on success, reloads the whole list so the
 * rows follow what the server now returns. A failure of either call shows its error message.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sdk.tysdk.bean.DiscountInformationBean;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;

/* 折扣: the coupons this game offers, each claimable once. */
@SuppressLint("ValidFragment")
public class RechargeDiscountFra extends NewBaseF {
    /**
     * The page inside the ScrollView. load's callback rebuilds its children, so it must be set
     * before load runs.
     */
    private LinearLayout list;

    public RechargeDiscountFra(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        list = page(getActivity());
        scrollView.addView(list);
        load();
        return scrollView;
    }

    private void load() {
        NetHandler.getPromotion(TYAppService.token, TYAppService.appid, new NewNetCallBack<DiscountInformationBean>() {
            @Override
            public void onSuccess(DiscountInformationBean bean) {
                Context c = list.getContext();
                // All rows are removed before adding, so a reload after a claim replaces the rows
                // rather than duplicating them; null data leaves the page empty.
                list.removeAllViews();
                if (bean.data == null) {
                    return;
                }
                for (final MyCouponListBean.DataBean d : bean.data) {
                    // Title "满减券", value "5" and condition "30" give "满减券  ￥5\n满30元可用".
                    list.addView(row(c, d.getTitle() + "  ￥" + d.getValue() + "\n满" + d.getCondition() + "元可用",
                            button(c, "领取", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The loop variable is final, so each listener claims its own
                                    // coupon.
                                    claim(d);
                                }
                            })));
                }
            }

            @Override
            public void onFail(OnetError e) {
                show(e.getMsg());
            }
        });
    }

    private void claim(MyCouponListBean.DataBean d) {
        NetHandler.getCoupon(d.getId(), TYAppService.token, TYAppService.appid, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                show("领取成功");
                // After a success the list is reloaded from the server instead of rows being
                // edited locally.
                load();
            }

            @Override
            public void onFail(OnetError e) {
                show(e.getMsg());
            }
        });
    }
}
