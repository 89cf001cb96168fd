/*
 * Draws each pay-way code as a centred text cell with a normal or selected background, and keeps
 * which position is selected. A tap stores the new position, redraws the list so the backgrounds
 * follow it, then reports to the listener set through setOnclickListener.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

import java.util.List;

/* One cell per pay-way code; a tap selects it and reports (label, payId, code): 1 Alipay, 2 WeChat, 3 宇币/余额. */
public class PayListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> payways;
    /**
     * Starts at 0, so the first cell is drawn selected before any tap.
     */
    private int selected;
    private IPayType listener;

    public interface IPayType {
        void payType(String label, int payId, String payway);
    }

    public PayListAdapter(Context context, List<String> payways) {
        this.context = context;
        this.payways = payways;
    }

    public void setOnclickListener(IPayType listener) {
        this.listener = listener;
    }

    /**
     * Unknown codes map to 0; for example "spay_small" gives 2, and label then gives "微信".
     */
    private static int payId(String code) {
        switch (code) {
            case "alipay":
            case "alipayh5":
            case "z_pay_ali_pay":
                return 1;
            case "nowweixin":
            case "weixin":
            case "officialweixin":
            case "spay_small":
            case "fu_iou_small":
            case "z_pay_wei_xin":
                return 2;
            case "gamepay":
            case "ptb":
                return 3;
            default:
                return 0;
        }
    }

    private static String label(String code) {
        switch (payId(code)) {
            case 1:
                return "支付宝";
            case 2:
                return "微信";
            case 3:
                // Id 3 is split by code: "gamepay" shows 宇币, "ptb" shows 余额.
                return "gamepay".equals(code) ? "宇币" : "余额";
            default:
                // An unmapped code is shown as its raw text.
                return code;
        }
    }

    @Override
    public int getCount() {
        return payways == null ? 0 : payways.size();
    }

    @Override
    public Object getItem(int position) {
        return payways.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final String code = payways.get(position);
        cell.setText(label(code));
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setBackgroundResource(position == selected ? Ry.drawable.tysdkn_recharge_item_select : Ry.drawable.tysdkn_recharge_item_nor);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // Redraws every cell, so the old selection loses its highlight.
                notifyDataSetChanged();
                if (listener != null) {
                    // Each click recomputes the label and id from the code, so they always agree
                    // with the drawn text.
                    listener.payType(label(code), payId(code), code);
                }
            }
        });
        return cell;
    }
}
