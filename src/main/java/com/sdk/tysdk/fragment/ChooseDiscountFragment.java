/*
 * Shows a fixed "no coupon" row and then the user's coupons that usable accepts for the current
 * amount, marking the one passed in as current. A tap posts NoSelectEvent or MyCouponEvent on the
 * bus and goes back. The caller tag in the arguments decides which coupon types are allowed.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.tygrm.sdk.constan.TYRCode;

import java.util.ArrayList;
import java.util.List;

/* 选择优惠券: the user's coupons usable for TYRCode.money by the calling pay page; the choice is posted back. */
@SuppressLint("ValidFragment")
public class ChooseDiscountFragment extends NewBaseF {
    public static final String TAG = "ChooseDiscountFragment";
    /**
     * Holds only accepted coupons, in the same order as rows 1 and up.
     */
    private final List<MyCouponListBean.DataBean> coupons = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public ChooseDiscountFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * "caller" is the opening page's TAG and "current" the coupon already chosen, which may be
     * null.
     */
    public static ChooseDiscountFragment newInstance(String callerTag, OnFragJumpListener l, MyCouponListBean.DataBean current) {
        Bundle args = new Bundle();
        args.putString("caller", callerTag);
        args.putSerializable("current", current);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(l);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        LinearLayout page = page(c, "选择优惠券");
        ListView listView = new ListView(c);
        adapter = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 means no coupon, so row k selects coupons[k-1]. The click is on the main
                // thread, so TYEvent delivers before onBack runs.
                TYEvent.getDefault().post(position == 0 ? new NoSelectEvent() : new MyCouponEvent(coupons.get(position - 1)));
                onBack();
            }
        });
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Added before the request so it always sits at row 0.
        adapter.add("不使用优惠券");
        // Requests the first page of coupons.
        NetHandler.getMyCouponList(TYAppService.token, TYAppService.appid, 1, new NewNetCallBack<MyCouponListBean>() {
            @Override
            public void onSuccess(MyCouponListBean bean) {
                MyCouponListBean.DataBean current = (MyCouponListBean.DataBean) getArguments().getSerializable("current");
                for (MyCouponListBean.DataBean d : bean.getData()) {
                    if (usable(d)) {
                        coupons.add(d);
                        // Entries are matched by id; title "T" with condition "50" shows as
                        // "T（满50元可用）".
                        adapter.add((current != null && current.getId() == d.getId() ? "✓ " : "")
                                + d.getTitle() + "（满" + d.getCondition() + "元可用）");
                    }
                }
            }

            @Override
            public void onFail(OnetError e) {
                show(e.getMsg());
            }
        });
        return page;
    }

    // PayTyFragment takes type 5; GamePayFragment types 6, 4, and 1 in scene 1
    private boolean usable(MyCouponListBean.DataBean d) {
        // The condition must parse as a number; with money 30, condition "50" is left out because
        // 50 > 30.
        if (Float.parseFloat(d.getCondition()) > TYRCode.money) {
            return false;
        }
        int type = d.getType();
        // The tag comes from newInstance's arguments.
        if (PayTyFragment.TAG.equals(getArguments().getString("caller"))) {
            return type == 5;
        }
        // && binds tighter than ||, so type 1 needs scene 1 while types 6 and 4 pass in any scene.
        return type == 6 || type == 4 || type == 1 && TYRCode.scene == 1;
    }
}
