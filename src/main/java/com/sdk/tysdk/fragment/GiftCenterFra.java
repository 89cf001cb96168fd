/*
 * Shows the current game's gifts in a ListView and lets the user claim a gift, open its details
 * page or open a service page. onCreateView fetches the list with NetHandler.getGiftList and fills
 * the shared gifts list, which GiftAdapter reads directly. claimGift stores the returned code on
 * the item and refreshes the same adapter. The row, its two buttons and their listeners are small
 * static classes holding the adapter, and through it the fragment, plus their own item; they move
 * between pages by calling onJump with a WebViewFragment.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

/* 礼包: this game's gifts, each with claim, details and service page (rows bound by GiftAdapter). */
@SuppressLint("ValidFragment")
public class GiftCenterFra extends NewBaseF {
    public static final String TAG = "GiftCenterFra";
    /**
     * Backing data of GiftAdapter. It is replaced only in getGiftList's onSuccess, and each change
     * is followed by notifyDataSetChanged so the ListView never works from stale counts.
     */
    final List<GiftListBean.DatalistBean> gifts = new ArrayList<>();
    private GiftAdapter adapter;

    public GiftCenterFra(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The adapter exists before the request, so the list shows empty until the answer arrives.
        // Each onCreateView makes a new ListView and adapter and requests the list again.
        adapter = new GiftAdapter(this);
        listView.setAdapter(adapter);
        NetHandler.getGiftList(TYAppService.appid, TYAppService.token, new NewNetCallBack<GiftListBean>() {
            @Override
            public void onSuccess(GiftListBean bean) {
                // Clear, then add, so each load replaces the previous one rather than appending to
                // it; a null datalist leaves the list empty.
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
    static void claimGift(final GiftCenterFra fragment, final GiftListBean.DatalistBean item) {
        NetHandler.getGift(item.getGift_id(), TYAppService.token, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The code is kept on the item itself, so after notifyDataSetChanged getView shows
                // it under the title. Claiming again overwrites it with the newer answer.
                item.code = JsonUtil.getFieldValue(result, "code");
                fragment.adapter.notifyDataSetChanged();
                if (fragment.getActivity() != null) { // the user centre may have closed before the answer
                    new AlertDialog.Builder(fragment.getActivity()).setTitle("礼包码").setMessage(item.code).setPositiveButton("确定", null).show();
                }
            }

            @Override
            public void onFail(OnetError e) {
                fragment.show(e.getMsg());
            }
        });
    }

    /* Gift rows: title (and the code once claimed), 客服, 领取; a row click opens the details. */
    static class GiftAdapter extends BaseAdapter {
        final GiftCenterFra fragment;

        GiftAdapter(GiftCenterFra fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context c = parent.getContext();
            GiftListBean.DatalistBean item = fragment.gifts.get(position);
            // Title "新手礼包" with code "ABC" gives "新手礼包\n礼包码: ABC". A null or empty code shows the
            // title alone.
            String text = TextUtils.isEmpty(item.code) ? item.getTitle() : item.getTitle() + "\n礼包码: " + item.code;
            // A new row and new listeners are built on every call, with convertView unused, so
            // each listener is bound to the item at this position.
            LinearLayout row = NewBaseF.row(c, text,
                    NewBaseF.button(c, "客服", new ServiceClick(this, item)),
                    NewBaseF.button(c, "领取", new ClaimClick(this, item)));
            row.setOnClickListener(new DetailsClick(this, item));
            return row;
        }
    }

    static class ServiceClick implements View.OnClickListener {
        final GiftAdapter adapter;
        final GiftListBean.DatalistBean datalistBean;

        ServiceClick(GiftAdapter adapter, GiftListBean.DatalistBean datalistBean) {
            this.adapter = adapter;
            this.datalistBean = datalistBean;
        }

        @Override
        public void onClick(final View view) {
            // The service page address is fixed and is the same for every gift; only the page
            // title comes from the item.
            this.adapter.fragment.onJump(WebViewFragment.newInstance("http://sdk.example/service/run.html", this.datalistBean.getTitle(), this.adapter.fragment.onFragJumpListener), WebViewFragment.TAG, "");
        }
    }

    static class ClaimClick implements View.OnClickListener {
        final GiftAdapter adapter;
        final GiftListBean.DatalistBean datalistBean;

        ClaimClick(GiftAdapter adapter, GiftListBean.DatalistBean datalistBean) {
            this.adapter = adapter;
            this.datalistBean = datalistBean;
        }

        @Override
        public void onClick(final View view) {
            GiftCenterFra.claimGift(this.adapter.fragment, this.datalistBean);
        }
    }

    static class DetailsClick implements View.OnClickListener {
        final GiftAdapter adapter;
        final GiftListBean.DatalistBean datalistBean;

        DetailsClick(GiftAdapter adapter, GiftListBean.DatalistBean datalistBean) {
            this.adapter = adapter;
            this.datalistBean = datalistBean;
        }

        @Override
        public void onClick(final View view) {
            // The gift id is appended to the query string as is, without encoding, so the details
            // page depends on the id alone.
            final String url = "http://sdk.example/gift/details.html?gift_id=" + this.datalistBean.getGift_id();
            this.adapter.fragment.onJump(WebViewFragment.newInstance(url, this.datalistBean.getTitle(), this.adapter.fragment.onFragJumpListener), WebViewFragment.TAG, "");
        }
    }
}
