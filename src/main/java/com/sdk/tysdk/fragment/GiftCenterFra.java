package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/* 礼包: this game's gifts, each with claim, details and service page (rows bound by GiftCenterFra$5). */
@SuppressLint("ValidFragment")
public class GiftCenterFra extends NewBaseF {
    public static final String TAG = "GiftCenterFra";
    final List<GiftListBean.DatalistBean> gifts = new ArrayList<>();
    private GiftCenterFra$5 adapter;

    public GiftCenterFra(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new GiftCenterFra$5(this);
        listView.setAdapter(adapter);
        NetHandler.getGiftList(TYAppService.appid, TYAppService.token, new NewNetCallBack<GiftListBean>() {
            @Override
            public void onSuccess(GiftListBean bean) {
                gifts.clear();
                if (bean.datalist != null) {
                    gifts.addAll(bean.datalist);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(OnetError e) {
                show(e.getMsg());
            }
        });
        return listView;
    }

    // 领取礼包
    static void access$900(final GiftCenterFra f, final GiftListBean.DatalistBean item) {
        NetHandler.getGift(item.getGift_id(), TYAppService.token, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                item.code = JsonUtil.getFieldValue(result, "code");
                f.adapter.notifyDataSetChanged();
                if (f.getActivity() != null) { // the user centre may have closed before the answer
                    new AlertDialog.Builder(f.getActivity()).setTitle("礼包码").setMessage(item.code).setPositiveButton("确定", null).show();
                }
            }

            @Override
            public void onFail(OnetError e) {
                f.show(e.getMsg());
            }
        });
    }
}
