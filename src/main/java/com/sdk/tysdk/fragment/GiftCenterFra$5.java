package com.sdk.tysdk.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sdk.tysdk.bean.GiftListBean;

/* Gift rows: title (and the code once claimed), 客服, 领取; a row click opens the details. */
class GiftCenterFra$5 extends BaseAdapter {
    final GiftCenterFra this$0;

    GiftCenterFra$5(GiftCenterFra this$0) {
        this.this$0 = this$0;
    }

    @Override
    public int getCount() {
        return this$0.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return this$0.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        GiftListBean.DatalistBean item = this$0.gifts.get(position);
        String text = TextUtils.isEmpty(item.code) ? item.getTitle() : item.getTitle() + "\n礼包码: " + item.code;
        LinearLayout row = NewBaseF.row(c, text,
                NewBaseF.button(c, "客服", new GiftCenterFraClosure5x1(this, item)),
                NewBaseF.button(c, "领取", new GiftCenterFraClosure5x2(this, item)));
        row.setOnClickListener(new GiftCenterFraClosure5x3(this, item));
        return row;
    }
}
