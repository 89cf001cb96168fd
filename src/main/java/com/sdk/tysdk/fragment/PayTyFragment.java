/*
 * Runs a top-up screen: the user picks a preset or typed amount, may apply a coupon, chooses a
 * payment channel and pays. init binds the views, requests the coupon list and balance, sets the
 * 50 preset and builds the channel buttons from TYAppService.tyb_payway. The fields pay_price,
 * dataBean, pay_type and payway hold the shared state. Changes to them flow through setText, which
 * recomputes real_pay_price and the button label, and through notifyMoney, which recounts usable
 * coupons. toPay dispatches on the pay_type label to an Alipay request, a password-checked balance
 * payment or one of several WeChat flows. Coupon choices arrive as TYEvent posts on the main
 * thread.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.adapter.PayListAdapter;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tygrm.sdk.constan.TYRCode;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment behind the top-up screen. It also implements PayListAdapter.IPayType so an adapter can
 * push a channel choice into payType. The ValidFragment suppression is needed because the only
 * constructor takes a listener argument.
 */
@SuppressLint("ValidFragment")
public class PayTyFragment extends NewBaseF implements PayListAdapter.IPayType {

    private Button mPay_right_tv;

    TextView mYue_right;

    private TextView item_1, item_2, item_3, item_4, item_5, item_6;
    private AlertDialog dialog;
    private EditText mInput_et;
    private ImageView tysdkn_recharge_yubi_ali_img, tysdkn_recharge_wx_img;
    RelativeLayout tysdkn_tv_change_discount, tysdkn_recharge_wx;
    TextView tysdkn_recharge_ybi_tv_cotent;
    ImageView tysdkn_recharge_ybi_icon_discount;
    private LinearLayout tysdkn_ll_wx;
    private TextView tysdkn_recharge_tv_ybi_discount;
    TextView tysdkn_tv_selected_discount;
    private CheckBox tysdkn_cb_choose_yb_coupon;
    private TextView tysdkn_tv_cz_history;
    /**
     * Holds the channel list copied from TYAppService.tyb_payway in getPayWay. Its can*() checks
     * decide which WeChat branch goWxPay takes, so getPayWay must have run before toPay.
     */
    private TYGameRateData tyGameRateData;
    private LinearLayout tysdkn_ll_visible;
    private RadioGroup tysdkn_pay_radiogroup;
    private TextView tysdkn_pay_discount;


    /**
     * Created on demand in goWxPay for the branch chosen by canNOW().
     */
    private IpaynowPlugin mIpaynowplugin;


    /**
     * Last preset index tapped, written by PresetClick; being static, it is shared across all
     * instances of this fragment.
     */
    private static int type;


    /**
     * Set only by selData: true when the chosen coupon's condition holds, which is what lets
     * setText subtract discountValue.
     */
    private boolean isSatisfyingCond;

    public PayTyFragment(OnFragJumpListener onfragjumplistener) {
        super(onfragjumplistener);
    }

    /**
     * Attaches an empty argument Bundle; the jump listener is passed through the constructor
     * instead.
     */
    public static PayTyFragment newInstance(OnFragJumpListener onfragjumplistener) {
        Bundle bundle = new Bundle();
        PayTyFragment f = new PayTyFragment(onfragjumplistener);
        f.setArguments(bundle);
        return f;
    }

    public static final String TAG = "PayTyFragment";
    private HorizontalScrollView tysdkn_pay_scrollview;
    private GridView tysdkn_pay_float_gridview;
    /**
     * Amount actually charged. setText derives it from pay_price, the coupon value and
     * TYAppService.rate, rounded to two decimals; toPay sends this value, not pay_price.
     */
    private double real_pay_price;
    private ProgressBar tysdkn_progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_pay_ty_f, null, false);

        init(view);

        // A clickable root consumes touches, so taps on empty areas do not fall through to views
        // underneath.
        view.setClickable(true);


        return view;
    }


    /**
     * Order matters. The coupon request is fired first and the views are bound. choosePayType(1)
     * and clearStatus(1) then set the defaults (Alipay label, 50 preset), and getPayWay builds the
     * channel buttons, whose first entry may replace the default label through initPay.
     * choosePayType(1) runs while pay_price is still empty, so its setText returns early;
     * clearStatus(1) is the call that first computes a price.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(View view) {

        doChargeChoose();

        item_1 = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_item_1);
        item_1.setOnClickListener(new PresetClick(1));
        item_2 = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_item_2);
        item_2.setOnClickListener(new PresetClick(2));
        item_3 = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_item_3);
        item_3.setOnClickListener(new PresetClick(3));
        item_4 = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_item_4);
        item_4.setOnClickListener(new PresetClick(4));
        item_5 = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_item_5);
        item_5.setOnClickListener(new PresetClick(5));
        item_6 = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_item_6);
        item_6.setOnClickListener(new PresetClick(6));

        mPay_right_tv = (Button) view.findViewById(Ry.id.tysdkn_pay_tyb_right_pay);
        mYue_right = (TextView) view.findViewById(Ry.id.tysdkn_pay_right_wdye_tv);
        mInput_et = (EditText) view.findViewById(Ry.id.tysdkn_pay_tyb_item_6_et);
        tysdkn_recharge_wx = (RelativeLayout) view.findViewById(Ry.id.tysdkn_recharge_wx);
        tysdkn_recharge_yubi_ali_img = (ImageView) view.findViewById(Ry.id
                .tysdkn_recharge_yubi_ali_img);
        tysdkn_recharge_wx_img = (ImageView) view.findViewById(Ry.id.tysdkn_recharge_wx_img);
        tysdkn_recharge_tv_ybi_discount = (TextView) view.findViewById(Ry.id
                .tysdkn_recharge_tv_ybi_discount);
        tysdkn_recharge_ybi_tv_cotent = (TextView) view.findViewById(Ry.id
                .tysdkn_recharge_ybi_tv_cotent);
        tysdkn_recharge_ybi_icon_discount = (ImageView) view.findViewById(Ry.id
                .tysdkn_recharge_ybi_icon_discount);
        tysdkn_ll_wx = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_wx);
        tysdkn_tv_change_discount = (RelativeLayout) view.findViewById(Ry.id
                .tysdkn_tv_change_discount);
        tysdkn_tv_cz_history = (TextView) view.findViewById(Ry.id
                .tysdkn_tv_cz_history);
        tysdkn_progressbar = (ProgressBar) view.findViewById(Ry.id
                .tysdkn_progressbar);
        tysdkn_ll_visible = (LinearLayout) view.findViewById(Ry.id
                .tysdkn_ll_visible);
        tysdkn_pay_radiogroup = (RadioGroup) view.findViewById(Ry.id
                .tysdkn_pay_radiogroup);
        tysdkn_pay_scrollview = (HorizontalScrollView) view.findViewById(Ry.id
                .tysdkn_pay_scrollview);
        tysdkn_pay_discount = (TextView) view.findViewById(Ry.id
                .tysdkn_pay_discount);
        // The coupon row starts disabled; notifyMoney, doChargeChoose and the NoSelectEvent
        // handler enable it once at least one coupon is usable.
        tysdkn_tv_change_discount.setClickable(false);

        // Opens the recharge history page in a WebViewFragment through onJump.
        tysdkn_tv_cz_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewFragment webViewFragment = WebViewFragment.newInstance("http://sdk.vendor.example/payrecord/run.html", "充值记录", onFragJumpListener);
                onJump(webViewFragment, WebViewFragment.TAG, "");
            }
        });


        // Opens ChooseDiscountFragment with the current coupon so the user can change it; the
        // outcome comes back through the MyCouponEvent or NoSelectEvent handlers.
        tysdkn_tv_change_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TYRCode.money gets the current amount before the coupon-count check below;
                // pay_price must be numeric here, or parseFloat throws.
                TYRCode.money = Float.parseFloat(pay_price);

                // max is the number of usable coupons counted for the current amount; with none,
                // the click does nothing.
                if (max == 0) {
                    return;
                }
                onJump(ChooseDiscountFragment.newInstance(TAG, onFragJumpListener, dataBean), ChooseDiscountFragment.TAG, "");
            }
        });

        // defSel hides the cursor when a preset is tapped; pressing the field shows it again.
        mInput_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInput_et.setCursorVisible(true);
                }

                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and opens the keyboard as usual.
                return false;
            }
        });

        // Typing an amount replaces any preset: it resets the preset styles, stores the text as
        // pay_price and recounts coupons.
        mInput_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    // Only styles are reset here; the presets' selected state stays until
                    // clearStatus runs again.
                    setTextColor(item_1, item_2, item_3, item_4, item_5, item_6);

                    // The text is parsed as an int, so the field is expected to hold digits only.
                    // Example: typing 60000 rewrites the field to 50000 and shows the limit
                    // message; that setText re-enters this watcher with 50000, which passes the
                    // check.
                    int amount = Integer.valueOf(text);
                    if (amount > 50000) {
                        mInput_et.setText("50000");
                        text = "50000";
                        show("最大金额不得超过5万");
                    }
                    // An emptied field leaves pay_price at its previous value, so later coupon
                    // checks still have a number to parse.
                    pay_price = text;

                    // The raw typed amount, to which setText then applies coupon and rate.
                    real_pay_price = Double.parseDouble(text);
                    notifyMoney();
                    setText();
                }
                // The coupon box follows the amount: it is checked when the chosen coupon's
                // condition is met, otherwise unchecked with a red not-met notice. A change of
                // checkbox state fires its listener, which calls setText.
                if (isCondition()) {
                    tysdkn_cb_choose_yb_coupon.setChecked(true);
                } else {
                    if (dataBean != null) {
                        tysdkn_cb_choose_yb_coupon.setChecked(false);
                        tysdkn_tv_selected_discount.setText(Html.fromHtml
                                ("<font color=#F4340E size=10sp size=10sp>不满足使用条件</font>"));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts usable coupons again after the edit; this runs even when the field was
                // cleared.
                notifyMoney();
            }
        });


        // Initial zero-count text, shown until doChargeChoose or notifyMoney replaces it.
        tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));

        tysdkn_tv_selected_discount = (TextView) view.findViewById(Ry.id.tysdkn_tv_selected_discount);
        tysdkn_cb_choose_yb_coupon = (CheckBox) view.findViewById(Ry.id.tysdkn_cb_choose_yb_coupon);

        // Keeps the checkbox consistent with the coupon. With no coupon, the box is forced off and
        // a not-chosen notice is shown. Checking it while the condition is unmet is reverted, with
        // a red notice. Every path that does not return ends in setText, so the price follows the
        // box.
        tysdkn_cb_choose_yb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (dataBean == null) {
                    tysdkn_tv_selected_discount.setText("暂未选择优惠券");
                    tysdkn_cb_choose_yb_coupon.setChecked(false);
                    return;
                }
                if (isChecked) {
                    if (!isCondition()) {
                        tysdkn_cb_choose_yb_coupon.setChecked(false);
                        tysdkn_tv_selected_discount.setText(Html.fromHtml
                                ("<font color=#F4340E size=10sp>不满足使用条件</font>"));
                    } else {
                        tysdkn_tv_selected_discount.setText("使用" + dataBean.getTitle());
                    }
                }
                setText();
            }
        });


        mPay_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });

        // A rate strictly between 0 and 1 is shown as a discount label. Example: rate 0.85 gives
        // 0.85 × 10 = 8.5, rounded half up to two decimals, followed by the 折 suffix. A rate of 0,
        // or of 1 and above, hides the label.
        if (TYAppService.rate > 0 && TYAppService.rate * 10 < 10) {
            String discountText =
                    String.valueOf(new BigDecimal(TYAppService.rate * 10)
                            .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "折";
            tysdkn_pay_discount.setText(Html.fromHtml(discountText));
            tysdkn_pay_discount.setVisibility(View.VISIBLE);
        } else {
            tysdkn_pay_discount.setVisibility(View.GONE);
        }

        yue();
        choosePayType(1);
        clearStatus(1);
        getPayWay();
    }


    /**
     * Keeps a single progress dialog in the dialog field: any previous one is dismissed before a
     * new one is built. The Alipay and WeChat callbacks dismiss this same field.
     */
    public AlertDialog showDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("支付中...");
        dialog = builder.show();
        return dialog;
    }

    /**
     * Callback from PayListAdapter: stores the display label and the backend pay code, then
     * refreshes the button through setText.
     */
    @Override
    public void payType(String label, int payId, String payway) {
        pay_type = label;
        this.payway = payway;
        Log.w("TYYSDK", "this.pay_type : " + this.pay_type);
        Log.w("TYYSDK", "this.payway : " + this.payway);
        setText();
    }

    /**
     * Builds the channel state synchronously from TYAppService.tyb_payway; the progress bar is
     * shown and hidden within the same call.
     */
    private void getPayWay() {
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        tyGameRateData = new TYGameRateData();
        tyGameRateData.payway = TYAppService.tyb_payway;
        // The first listed code becomes the active payway, matching the first button that
        // showPayMethodList marks; with no list, it falls back to z_pay_ali_pay.
        if (tyGameRateData.payway != null && !tyGameRateData.payway.isEmpty()) {
            payway = tyGameRateData.payway.get(0);
        } else {
            payway = "z_pay_ali_pay";
        }
        new PayListAdapter(getActivity(), tyGameRateData.payway).setOnclickListener(this);
        showPayMethodList(TYAppService.tyb_payway);
        tysdkn_progressbar.setVisibility(View.GONE);
        tysdkn_ll_visible.setVisibility(View.VISIBLE);

    }


    /**
     * Starts payment of real_pay_price on the channel named by the pay_type label; setText must
     * have run so the amount reflects coupon and rate.
     */
    void toPay() {


        // coupon_id is set on each attempt: the chosen coupon's id when its condition holds;
        // otherwise 0 means no coupon.
        if (dataBean != null && isCondition()) {
            coupon_id = dataBean.getId(); //优惠券的id
        } else {
            coupon_id = 0;
        }


        // Nothing is sent when the computed amount is zero or below, e.g. when setText clamped a
        // coupon larger than the amount to 0.
        if (real_pay_price <= 0)
            return;
        if (TextUtils.isEmpty(real_pay_price + ""))
            return;

        if (real_pay_price == 0) {
            Dialogs.showTYPayPassDialog(getActivity(), real_pay_price + "", new PayPassCallBack() {
                @Override
                public void pay(String password) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("支付中...");
                    AlertDialog dialog = builder.show();
                    yueZF(real_pay_price, password, dialog);

                }

                @Override
                public void forget() {
                    TYEvent.getDefault().post(new ForgetPassEvent());

                }
            });
            return;
        }


        // Dispatch compares the display labels set by choosePayType, switchPayMethod, initPay or
        // payType; any other label shows an unknown-method message.
        if (TextUtils.equals(pay_type, "支付宝")) {

            // For the H5 flow a progress dialog is shown first; the success and failure callbacks
            // dismiss it.
            if (tyGameRateData.canAlipayH5()) {
                showDialog();
            }

            // aliHandler is handed to the request; its handleMessage turns messages with what 1000
            // into result messages.
            NetHandler.aliPayTYB(getActivity(), real_pay_price, coupon_id, payway, aliHandler, new NetCallBack() {
                @Override
                public <T> void onInitSuccess(T object) {
                    // On success the object is a URL string. alipayh5 opens it only if the Alipay
                    // app is installed, z_pay_ali_pay opens it directly, and other codes open
                    // nothing.
                    if (payway.equals("alipayh5")) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        if (AppUtils.checkAliPayInstalled(getActivity())) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse((String) object)));
                        } else {
                            AppUtils.show(getActivity(), "您未安装支付宝客户端！");
                        }
                    } else if (payway.equals("z_pay_ali_pay")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse((String) object)));
                    }
                    // FinishSDkEvent is posted after any success, whichever branch ran.
                    TYEvent.getDefault().post(new FinishSDkEvent());
                }

                // The failure object is cast to OnetError for its message; null shows a generic one.
                @Override
                public <T> void onInitFail(T object) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    OnetError error = (OnetError) object;
                    show(error != null ? error.getMsg() : "支付失败");
                }
            });
        } else if (TextUtils.equals(pay_type, "余额")) {
            // Balance payments ask for the pay password first. The password callback builds its
            // own local progress dialog, not the dialog field, and hands it to yueZF to dismiss.
            // forget() posts ForgetPassEvent instead.
            Dialogs.showTYPayPassDialog(getActivity(), real_pay_price + "", new PayPassCallBack() {
                @Override
                public void pay(String password) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("支付中...");
                    AlertDialog dialog = builder.show();
                    yueZF(real_pay_price, password, dialog);

                }

                @Override
                public void forget() {
                    TYEvent.getDefault().post(new ForgetPassEvent());
                }
            });
        } else if (TextUtils.equals(pay_type, "微信")) {
            goWxPay();
        } else {
            show("未知支付方式");
        }
    }


    /**
     * Requests a WeChat order and acts on the result using tyGameRateData's checks in a fixed
     * order: canZYFWEIXIN, then canNOW, then canWFT, then canWX. The first that holds wins. The
     * success object is cast to that branch's bean type, so the request must return the matching
     * type.
     */
    private void goWxPay() {
        if (getActivity() == null) return;

        // Stops before any order is created when the WeChat app is not installed.
        if (!AppUtils.isWeixinAvailible(getActivity())) {
            show("没有安装微信!");
            return;
        }

        NetHandler.tyb_wxpay(getActivity(), real_pay_price, coupon_id, payway, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T object) {
                if (object == null) {
                    return;
                }
                if (tyGameRateData.canZYFWEIXIN()) {
                    try {
                        ZYFPayBean data = (ZYFPayBean) object;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The config URL is URL-decoded as UTF-8 before being opened in a view
                        // intent; the checked encoding exception only prints a stack trace, and
                        // nothing is opened.
                        Uri content_url = Uri.parse(URLDecoder.decode(data.zpayconfig.url, "UTF-8"));
                        intent.setData(content_url);
                        startActivity(intent);
                        TYEvent.getDefault().post(new FinishSDkEvent());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (tyGameRateData.canNOW()) {

                    WFTData data = (WFTData) object;
                    if (data == null) return;


                    // The IpaynowPlugin instance is initialised with the current activity on each
                    // payment. The order's pay_info is the payload handed to pay(), and an empty
                    // one stops here.
                    mIpaynowplugin = IpaynowPlugin.getInstance().init(getActivity());
                    mIpaynowplugin.unCkeckEnvironment();

                    String payInfo = data.getPay_info();
                    if (TextUtils.isEmpty(payInfo)) return;
                    if (mIpaynowplugin != null) {
                        mIpaynowplugin
                                .setCallResultReceiver(new PayTyIpaynowResult(PayTyFragment.this)).pay(payInfo);
                    }


                } else {
                    if (tyGameRateData.canWFT()) {

                        // Dismisses the shared progress dialog if one was left open by showDialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (object != null) {
                            WFTData data = (WFTData) object;
                            RequestMsg msg = new RequestMsg();
                            // The order's payamount string is parsed into the request money;
                            // token_id and order_no identify the order for PayPlugin.unifiedH5Pay
                            // in WAP mode.
                            msg.setMoney(Double.valueOf(data.getPayamount())); //支付总额,可选
                            msg.setTokenId(data.getToken_id());
                            msg.setOutTradeNo(data.getOrder_no());
                            msg.setTradeType(MainApplication.PAY_WX_WAP);//微信 wap
                            PayPlugin.unifiedH5Pay(getActivity(), msg);
                            // WFTPayEvent carries the entered amount pay_price.
                            TYEvent.getDefault().post(new WFTPayEvent(Double.parseDouble(pay_price)));
                        }
                    } else if (tyGameRateData.canWX()) {
                        if (object != null) {

                            WXGFBean data = (WXGFBean) object;

                            String url = data.officialweixinconfig;
                            String orderno = data.order_no;
                            double amount = data.payamount;

                            // The pay page URL is built from order number, amount and the
                            // URI-encoded officialweixinconfig value; if
                            // TYAppService.sNewInitSdkBean is null, nothing is opened.
                            NewInitSdkBean sNewInitSdkBean = TYAppService
                                    .sNewInitSdkBean;
                            if (sNewInitSdkBean != null) {
                                String encode = Uri.encode(url);

                                String payUrl = sNewInitSdkBean.getPayUrl(
                                        orderno, amount + "", encode);

                                // The page is opened by posting NewWebEvent with the 订单支付 title,
                                // not by starting an activity here.
                                TYEvent.getDefault().post(new NewWebEvent(payUrl, "订单支付"));
                            }
                        }
                    }
                }


            }

            // A null failure object falls back to a generic failure message.
            @Override
            public <T> void onInitFail(T object) {
                if (dialog != null)
                    dialog.dismiss();
                if (object != null) {
                    OnetError error = (OnetError) object;

                    show(error.getMsg());
                } else {
                    show("支付失败");
                }
            }
        }, tyGameRateData.canNOW());
    }


    /**
     * Receives Alipay results on the main thread. A message with what 1000 carries the raw result
     * string, parsed by PayResult; any other what is reported as cancelled or interrupted.
     */
    @SuppressLint("HandlerLeak")
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:

                    // Status 8000 shows a result-pending message, and any status other than 9000
                    // or 8000 shows failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();


                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        show("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        show("支付结果确认中");
                    } else {
                        show("支付失败");
                    }
                    break;
                default:
                    show("支付取消或者支付过程中遇到了问题,中断了支付");

                    break;
            }
        }
    };
    /**
     * True while a coupon is applied to the displayed discount. While it is set, notifyMoney
     * leaves the coupon title in place instead of writing the usable-coupon count.
     */
    private boolean isSelectDiscount = false;
    private String pay_type = "";
    /**
     * Selected amount as text: a preset from clearStatus or the typed value. It is empty until
     * clearStatus(1) runs; setText returns early while it is empty, and isCondition and
     * notifyMoney parse it as a number.
     */
    String pay_price = "";
    private boolean isSelectDiscountValue = false;
    /**
     * Count of type-5 coupons whose condition is at most pay_price; 0 disables the coupon row.
     */
    int max = 0;
    /**
     * Full coupon list from doChargeChoose, reused by notifyMoney whenever the amount changes.
     */
    MyCouponListBean couponList = null;
    /**
     * selData sets this to the chosen coupon's value even when the condition fails; only
     * isSatisfyingCond decides whether setText subtracts it.
     */
    private double discountValue = 0;     //优惠的金额
    /**
     * Coupon currently chosen, from MyCouponEvent; null before any choice and after NoSelectEvent.
     */
    private MyCouponListBean.DataBean dataBean;
    /**
     * Coupon id sent with orders, 0 meaning none; filled in by toPay.
     */
    private int coupon_id = 0;
    /**
     * Backend pay code such as alipayh5 or z_pay_wei_xin; it drives the Alipay success branch and
     * is sent with every order request.
     */
    private String payway = "";
    private String payWay = "";
    private String payType;

    /***
     * 根据选择的优惠券调整优惠显示
     */
    private void selData(MyCouponListBean.DataBean dataBean) {
        // Example: amount 100 and a coupon with condition 100 and value 10 give a checked box,
        // discountValue 10 and isSatisfyingCond true. The setChecked calls reach the checkbox
        // listener only when the state actually changes.
        if (this.dataBean != null && isCondition()) {
            tysdkn_cb_choose_yb_coupon.setChecked(true);
            tysdkn_tv_selected_discount.setText("使用" + this.dataBean.getTitle());
            discountValue = dataBean.getValue();
            isSatisfyingCond = true;
        } else {
            tysdkn_cb_choose_yb_coupon.setChecked(false);
            tysdkn_tv_selected_discount.setText(Html.fromHtml
                    ("<font color=#F4340E size=10sp>不满足使用条件</font>"));
            isSatisfyingCond = false;
            discountValue = dataBean.getValue();
        }
        // The row shows the coupon title and -￥value even when the condition is unmet; the red
        // notice carries the not-met state.
        tysdkn_recharge_ybi_tv_cotent.setText(this.dataBean.getTitle());
        isSelectDiscount = true;
        tysdkn_recharge_tv_ybi_discount.setText("-￥" + this.dataBean.getValue());
        tysdkn_recharge_tv_ybi_discount.setVisibility(View.VISIBLE);
        isSelectDiscountValue = true;
    }

    /**
     * 使用选择优惠券监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent mycoupon) {
        // A coupon picked in ChooseDiscountFragment replaces dataBean; selData updates the row,
        // and setText recomputes the price.
        dataBean = mycoupon.dataBean;

        selData(dataBean);
        setText();
    }

    /***
     * 不使用优惠券监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent event) {
        // Clears every coupon input, so setText charges the plain amount, times the rate when one
        // applies.
        isSelectDiscountValue = false;
        discountValue = 0;
        dataBean = null;
        tysdkn_cb_choose_yb_coupon.setChecked(false);
        tysdkn_tv_selected_discount.setText("暂未选择优惠券");// 不使用优惠券
        // Restores the count text from max, the last count computed by notifyMoney or
        // doChargeChoose.
        if (max == 0) {
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            tysdkn_tv_change_discount.setClickable(false);
        } else {
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
            tysdkn_tv_change_discount.setClickable(true);
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
        }
        tysdkn_recharge_tv_ybi_discount.setText("");
        isSelectDiscount = false;
        setText();
    }

    /**
     * 判断是否满足使用条件(输入金额是否大于等于优惠券条件)
     */
    private boolean isCondition() {
        // With a coupon chosen, pay_price must be numeric, or parseDouble throws.
        if (dataBean == null) return false;
        BigDecimal amount = AppUtils.double2BigDecimal
                (Double.parseDouble(pay_price));
        BigDecimal condition = AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition
                ()));
        // compareTo returning 1 or 0 means amount ≥ condition: 100 against condition 100 passes,
        // 99.99 fails.
        return amount.compareTo(condition) == 1 || amount
                .compareTo(condition) == 0;
    }

    /**
     * Sends the balance payment with the charged amount, the password and coupon_id; both outcomes
     * show a message and dismiss the dialog passed in by toPay. Success refreshes the balance here
     * and, through PropertyChangeEvent, on the profile.
     */
    private void yueZF(double real_pay_price, final String password, final AlertDialog
            alertDialog) {
        Log.e("TAG", real_pay_price + "________" + coupon_id);
        NetHandler.pay(real_pay_price, password, coupon_id, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                show("支付成功");
                yue();
                TYEvent.getDefault().post(new PropertyChangeEvent());

                if (alertDialog != null)
                    alertDialog.dismiss();

            }

            @Override
            public void onFail(OnetError error) {
                show("支付失败 : " + error.getMsg());
                if (alertDialog != null)
                    alertDialog.dismiss();

            }
        });
    }

    /**
     * 设置付款金额相关操作
     */
    void setText() {

        // With no amount chosen there is nothing to compute, and the button label is left
        // unchanged.
        if (TextUtils.isEmpty(pay_price)) return;

        if (dataBean != null) {
            // selData refreshes the coupon row and isSatisfyingCond first. Its setChecked reaches
            // the checkbox listener only on a state change. That listener's setText then finds the
            // box already in the same state, so the recursion stops after one round.
            selData(dataBean);
        }

        // When TYAppService.rate is in (0, 10), the price is (pay_price − discountValue) × rate
        // with a met coupon and pay_price × rate without one; otherwise it is the plain amount.
        // Example: pay_price 100, coupon 10, rate 0.9 gives (100 − 10) × 0.9 = 81.0.
        if (isSatisfyingCond) {

            if (TYAppService.rate > 0 && TYAppService.rate < 10) {
                real_pay_price = Double.parseDouble(pay_price) - discountValue;
                real_pay_price = real_pay_price * TYAppService.rate;
            } else {
                real_pay_price = Double.valueOf(pay_price);
            }
        } else {
            if (TYAppService.rate > 0 && TYAppService.rate < 10) {
                real_pay_price = Double.parseDouble(pay_price) * TYAppService.rate;
            } else {
                real_pay_price = Double.valueOf(pay_price);
            }
        }


        // With an applied coupon, the discount tag is shown and a negative result is clamped to 0,
        // e.g. amount 50 with a 60 coupon. The amount is then rounded half up to two places: 7 ×
        // 0.333 = 2.331 becomes 2.33.
        if (isCondition() && tysdkn_cb_choose_yb_coupon.isChecked()) {
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.VISIBLE);
            tysdkn_recharge_ybi_tv_cotent.setText(dataBean.getTitle());
            if (real_pay_price <= 0)
                real_pay_price = 0;
            isSelectDiscount = true;
        } else {
            isSelectDiscount = false;
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.INVISIBLE);
        }
        //保留两位小数
        real_pay_price = new BigDecimal(real_pay_price).setScale(2, BigDecimal
                .ROUND_HALF_UP).doubleValue();


        // The button reads the channel label followed by 支付, e.g. 余额支付 for balance.
        mPay_right_tv.setText(pay_type + "支付");
    }


    /**
     * Maps 1, 2 and 3 to the Alipay, balance and WeChat labels. Other values keep the current
     * label but still refresh the price, the balance text and the coupon count.
     */
    void choosePayType(int type) {
        switch (type) {
            case 1:
                this.pay_type = "支付宝";
                break;
            case 2:
                this.pay_type = "余额";
                break;
            case 3:
                this.pay_type = "微信";
                break;
            default:
                break;
        }
        setText();
        yue();
        notifyMoney();
    }

    /**
     * 设置充值价格的颜色
     */
    private void setTextColor(TextView item_1, TextView item_2, TextView item_3,
                              TextView item_4, TextView item_5, TextView item_6) {
        // Resets all six presets to the unselected colour and background; callers then restyle the
        // selected one.
        item_1.setTextColor(Color.parseColor("#30B8FF"));
        item_2.setTextColor(Color.parseColor("#30B8FF"));
        item_3.setTextColor(Color.parseColor("#30B8FF"));
        item_4.setTextColor(Color.parseColor("#30B8FF"));
        item_5.setTextColor(Color.parseColor("#30B8FF"));
        item_6.setTextColor(Color.parseColor("#30B8FF"));

        item_1.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        item_2.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        item_3.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        item_4.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        item_5.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        item_6.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
    }

    /***
     * 清空状态,选择当前一个
     */
    void clearStatus(int type) {
        item_1.setSelected(false);
        item_2.setSelected(false);
        item_3.setSelected(false);
        item_4.setSelected(false);
        item_5.setSelected(false);
        item_6.setSelected(false);
        // Preset index to amount: 1→50, 2→100, 3→200, 4→300, 5→500, 6→1000. An index outside 1–6
        // leaves pay_price unchanged and no preset selected. setText and notifyMoney then
        // recompute price and coupon count for the new amount.
        switch (type) {
            case 1:
                this.pay_price = "50";
                item_1.setSelected(true);
                setTextColor(item_1, item_2, item_3, item_4, item_5, item_6);
                item_1.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_select);
                item_1.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                this.pay_price = "100";
                item_2.setSelected(true);
                setTextColor(item_1, item_2, item_3, item_4, item_5, item_6);
                item_2.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_select);
                item_2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 3:
                this.pay_price = "200";
                item_3.setSelected(true);
                setTextColor(item_1, item_2, item_3, item_4, item_5, item_6);
                item_3.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_select);
                item_3.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 4:
                this.pay_price = "300";
                item_4.setSelected(true);
                setTextColor(item_1, item_2, item_3, item_4, item_5, item_6);
                item_4.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_select);
                item_4.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 5:
                this.pay_price = "500";
                item_5.setSelected(true);
                setTextColor(item_1, item_2, item_3, item_4, item_5, item_6);
                item_5.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_select);
                item_5.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 6:
                this.pay_price = "1000";
                item_6.setSelected(true);
                setTextColor(item_1, item_2, item_3, item_4, item_5, item_6);
                item_6.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_select);
                item_6.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
        setText();
        notifyMoney();
    }

    /**
     * Click handler for the six preset items; each instance carries its 1-based preset index.
     */
    class PresetClick implements View.OnClickListener {
        int type;

        public PresetClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            PayTyFragment.type = type;
            defSel(type);
        }
    }

    /**
     * Click handler carrying a choosePayType index (1 to 3).
     */
    class PayTypeClick implements View.OnClickListener {
        int type;

        public PayTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            choosePayType(type);
        }
    }

    private void defSel(int type) {
        // Clearing the field fires the text watcher with empty text, which leaves pay_price
        // untouched.
        mInput_et.setText("");
        mInput_et.setCursorVisible(false);
        // The preset then sets pay_price, and the coupon box is re-evaluated against the new
        // amount with the same rule as the text watcher.
        clearStatus(type);

        if (isCondition()) {
            tysdkn_cb_choose_yb_coupon.setChecked(true);
        } else {
            if (dataBean != null) {
                tysdkn_cb_choose_yb_coupon.setChecked(false);
                tysdkn_tv_selected_discount.setText(Html.fromHtml
                        ("<font color=#F4340E size=10sp>不满足使用条件</font>"));
            }
        }

    }

    private void cleanSelect() {

    }

    @Override
    void onScreenOrientationChange(boolean isVer) {

    }

    private void doVis() {

        if (dataBean == null) {
            return;
        } else {

            double amount = this.real_pay_price;
            if (isSelectDiscount) { // 当前是否已选优惠券
                amount = amount + dataBean.getValue();
            }
            float condition = Float.parseFloat(dataBean.getCondition());

            if (amount < condition) {
                // 不满足再显示
                if (max == 0) {
                    tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
                    tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_change_discount.setClickable(false);

                } else {
                    tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                    tysdkn_tv_change_discount.setClickable(true);
                    tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
                }
                tysdkn_recharge_tv_ybi_discount.setText("");

            } else {
                tysdkn_recharge_tv_ybi_discount.setText("-￥" + dataBean.getValue());
                tysdkn_tv_change_discount.setClickable(true);
                tysdkn_recharge_tv_ybi_discount.setText(dataBean.getTitle());
            }

        }


    }

    /**
     * Runs only when TYAppService.usermoney is set. The cached value is shown at once, then
     * getpayaccount replaces it with the fetched balance when that is non-null; a failed fetch
     * shows the error message.
     */
    private void yue() {
        BigDecimal usermoney = TYAppService.usermoney;
        if (usermoney != null) {
            mYue_right.setText(usermoney.toString() + "元");

            NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
                @Override
                public void onSuccess(NewZJInfo data) {
                    String money = data.balance;
                    if (money != null) {
                        mYue_right.setText(money + "元");
                    }
                }

                @Override
                public void onFail(OnetError error) {
                    show(error.getMsg());
                }
            });
        }
    }


    /**
     * 充值监听
     */
    private void notifyMoney() {
        // Recounts usable coupons from couponList for the current pay_price; it does nothing until
        // doChargeChoose has stored a non-empty list.
        if (couponList != null) {
            if (couponList.getData().size() > 0) {
                Log.e("TAG", couponList.toString());

                List<MyCouponListBean.DataBean> data = couponList.getData();
                max = 0;
                List<MyCouponListBean.DataBean> list = new ArrayList<MyCouponListBean.DataBean>();
                for (MyCouponListBean.DataBean bean :
                        data) {
                    // A coupon counts when its condition is at most pay_price and its type is 5.
                    // Example: conditions 50 and 100 of type 5 and 200 of type 3, with pay_price
                    // 100, give max 2.
                    if (Float.parseFloat(bean.getCondition()) <= Float.parseFloat(pay_price)) {
                        if (bean.getType() == 5) {
                            list.add(bean);
                            max++;
                        }

                    }
                }
                tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                tysdkn_tv_change_discount.setClickable(true);
                // With a coupon applied, the row stays enabled and keeps the coupon title; only
                // max is updated.
                if (isSelectDiscount) return;

                if (max == 0) {
                    tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
                    tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_change_discount.setClickable(false);
                } else {
                    tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                    tysdkn_tv_change_discount.setClickable(true);
                    tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
                }

            }
        }
    }

    /**
     * 充值时获取优惠券
     */
    private void doChargeChoose() {
        // Requests the user's coupons with token and appid from TYAppService; the failure path
        // only logs.
        NetHandler.getMyCouponList(TYAppService.token, TYAppService.appid, 1, new NewNetCallBack<MyCouponListBean>() {
            @Override
            public void onSuccess(MyCouponListBean data) {
                // A non-empty list is stored in couponList and counted with the same rule as
                // notifyMoney. The count parses pay_price, so a preset or typed amount must be in
                // place when the response arrives.
                if (data != null && data.getData().size() > 0) {

                    couponList = data;
                    Log.e("TAG", couponList.toString());

                    List<MyCouponListBean.DataBean> datas = couponList.getData();
                    max = 0;
                    List<MyCouponListBean.DataBean> list = new ArrayList<MyCouponListBean.DataBean>();
                    for (MyCouponListBean.DataBean bean : datas) {
                        if (Float.parseFloat(bean.getCondition()) <= Float.parseFloat(pay_price)) {
                            if (bean.getType() == 5) {
                                list.add(bean);
                                max++;
                            }

                        }
                    }
                    tysdkn_tv_selected_discount.setText("没有可用优惠券");
                    notifyMoney();
                } else {
                    // For an empty or null response, the count is zero and the coupon row is
                    // disabled.
                    tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
                    tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_change_discount.setClickable(false);
                }
            }

            @Override
            public void onFail(OnetError error) {
                Log.e("TAG", error.toString());
            }
        });
    }


    /**
     * 显示支付方式列表
     */
    public void showPayMethodList(final List<String> payWays) {
        // initPay first sets the label from the first code, so it agrees with the first check mark
        // shown below.
        initPay(payWays);
        final List<ImageView> imageViews = new ArrayList<>();
        if (payWays != null && payWays.size() > 0) {
            for (int i = 0; i < payWays.size(); i++) {
                String payMethod = payWays.get(i);
                RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout rl = new RelativeLayout(mContext);
                rp.leftMargin = 66;//设置组件的左边缘和父组件的左边缘的距离
                rp.rightMargin = 66;
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                rlp.topMargin = 10;//设置组件的顶边缘和父组件顶边缘之间的距离(像素)
                RadioButton rb = new RadioButton(mContext);
                // Button ids are 1-based list positions; switchPayMethod turns an id back into an
                // index with id − 1.
                int id = i + 1;
                rb.setId(id);//设置id
                rb.setButtonDrawable(null);
                rb.setCompoundDrawablePadding(3);
                rb.setGravity(Gravity.CENTER);
                rb.setTextSize(10);
                rb.setTextColor(0xff333333);
                rb = showItemPayMethod(payMethod, rb);
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "v" + v.getId());
                        switchPayMethod(v.getId(), imageViews, payWays);
                    }
                });
                rl.addView(rb, rlp);

                // 选中标记放在按钮右侧
                rlp = new RelativeLayout.LayoutParams(36, 36);
                // The 36×36 px check mark sits to the right of the button, so the button needs its
                // id before this rule is added; only the first entry's mark starts visible.
                rlp.addRule(RelativeLayout.RIGHT_OF, rb.getId());
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(Ry.drawable.tysdk_pay_method_select);
                imageViews.add(i, imageView);
                if (i == 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                rl.addView(imageView, rlp);
                // Each channel is a RelativeLayout row inside the radio group, so the buttons are
                // not direct RadioButton children of the group; the check marks track the
                // selection instead.
                tysdkn_pay_radiogroup.addView(rl, rp);
            }
        }
        setText();
    }

    /**
     * 跟据支付方式设置项目的图标与文字
     */

    public RadioButton showItemPayMethod(String payMethod, RadioButton
            rb) {
        Drawable drawable = null;
        String text = null;
        String[] texts = {"支付宝", "微信", "余额"};//文字
        int[] images = {
                Ry.drawable.tysdkn_alipay_icon,
                Ry.drawable.tysdkn_wechat_icon_new,
                Ry.drawable.tysdkn_recharge_yue,
        };
        // Codes map to three icon-and-label pairs: the Alipay codes, the six WeChat codes, and
        // gamepay or ptb for balance. An unknown code leaves the button with no icon and no text.
        if ("alipay".equals(payMethod) || "alipayh5".equals(payMethod) || "z_pay_ali_pay"
                .equals(payMethod)) {
            drawable = getResources().getDrawable(images[0]);
            text = texts[0];
        } else if ("nowweixin".equals(payMethod) || "weixin".equals
                (payMethod) || "officialweixin".equals(payMethod) ||
                "spay_small".equals(payMethod) || "fu_iou_small"
                .equals(payMethod) || "z_pay_wei_xin".equals(payMethod)) {
            drawable = getResources().getDrawable(images[1]);
            text = texts[1];
        } else if ("gamepay".equals(payMethod)) {
            drawable = getResources().getDrawable(images[2]);
            text = texts[2];
        } else if ("ptb".equals(payMethod)) {
            drawable = getResources().getDrawable(images[2]);
            text = texts[2];
        }
        // 这一步必须要做否则不会显示.
        rb.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        rb.setText(text);
        return rb;
    }

    /**
     * position − 1 indexes both the marker list and payWays, which stay aligned because
     * showPayMethodList fills them in the same loop.
     */
    public void switchPayMethod(int position, List<ImageView> imageViews, List<String>
            payWays) {
        // initPay resets the label to the first entry's, so a code matching none of the branches
        // below keeps that label while payway still takes the clicked code.
        initPay(payWays);
        // 全隐藏掉
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(View.INVISIBLE);
        }
        int index = position - 1;
        // 只显示选中的
        imageViews.get(index).setVisibility(View.VISIBLE);
        String payWay = payWays.get(index);
        if ("alipay".equals(payWay)
                ||
                "alipayh5".equals(payWay) || "z_pay_ali_pay".equals(payWay)) {
            pay_type = "支付宝";
        } else if ("nowweixin".equals(payWay) ||
                "weixin".equals(payWay) || "officialweixin".equals
                (payWay)
                || "spay_small".equals(payWay) || "fu_iou_small".equals
                (payWay) || "z_pay_wei_xin".equals(payWay)
                ) {
            pay_type = "微信";
        } else if ("ptb".equals(payWay) || "gamepay".equals(payWay)) {
            pay_type = "余额";
        }
        // The clicked code becomes payway, which toPay sends; setText then updates the button
        // label.
        payway = payWay;
        setText();
    }

    /**
     * Sets the initial pay_type label from the first code, using the same code groups as
     * switchPayMethod; an empty or null list leaves pay_type unchanged.
     */
    public void initPay(List<String> payWays) {
        if (payWays == null || payWays.isEmpty()) return;
        String payWay = payWays.get(0);
        if ("alipay".equals(payWay) ||
                "alipayh5".equals(payWay) || "z_pay_ali_pay"
                .equals(payWay)) {
            pay_type = "支付宝";
        } else if ("nowweixin".equals(payWay) ||
                "weixin".equals(payWay) || "officialweixin".equals
                (payWay)
                || "spay_small".equals(payWay) || "fu_iou_small"
                .equals
                        (payWay) || "z_pay_wei_xin".equals(payWay)) {
            pay_type = "微信";
        } else if ("ptb".equals(payWay) || "gamepay".equals(payWay)) {
            pay_type = "余额";
        }
    }
}
