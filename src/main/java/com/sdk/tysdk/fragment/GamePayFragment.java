/*
 * Shows an in-game payment screen that loads the rate data and allowed payment ways from the
 * server. The player picks a way and an optional coupon, the screen recomputes the amount due, and
 * the order is sent down one of several payment routes. onCreateView reads the TYPayParam
 * argument, then initView requests the rate data, which builds the way list and sets payType and
 * payWay, while doChargeChoose fetches the coupons and counts the usable ones into max. Selection
 * state lives in payType, payWay, dataBean, discountValue and checkFlag. The coupon events, the
 * checkbox and the way switches call setData, which writes the shown totals and the price string
 * that toPay and the pay methods send. UI updates from async work go through the handler's message
 * codes 1, 2, 419 and 1000.
 */
package com.sdk.tysdk.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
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
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.SpaySmallBean;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.event.YBNumberEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.WaterMarkText;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tygrm.sdk.constan.TYRCode;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏内充值
 */
@SuppressLint("ValidFragment")
public class GamePayFragment extends NewBaseF implements PayListAdapter.IPayType {
    /**
     * Payment-way codes as they appear in the server's payway list. showItemPayMethod,
     * switchPayMethod and initPay group them into the alipay family (type 1), the weixin family
     * (type 2) and GAMEPAY (type 3).
     */
    public  final static  String
    ALIPAY = "alipay", WEIXIN = "weixin", OFFWEIXIN = "officialweixin",
            FU_IOU_SMALL = "fu_iou_small", SPAY_SMALL = "spay_small";
    public  final static String NOWWEIXIN = "nowweixin";
    public  final static  String GAMEPAY = "gamepay";
    public  final static  String ALIPAYH5 = "alipayh5";
    public  final static  String PTB = "ptb";
    /**
     * Set from canNOW() in the rate response. When true, goWxPay opens no progress dialog, hands
     * the order result to IpaynowPlugin and passes the flag on as the last argument of
     * NetHandler.WFTpay.
     */
    private boolean nowPAY = false;
    /**
     * Set true by the coupon checkbox only when the chosen coupon passes isCondition; read only in
     * setData's payType 3 branch.
     */
    private boolean checkFlag = false;
    /**
     * Coupon id sent with every order. toPay sets it to the chosen coupon's id when the checkbox
     * is ticked, otherwise to 0.
     */
    int coupon_id;
    /**
     * Money taken off the order before the rate is applied in setData. It is 0 when no coupon is
     * chosen and for a qualifying type 4 coupon, which adds points instead of money off.
     */
    private double discountValue = 0.0;
    /**
     * Coupon last delivered by MyCouponEvent; null before any choice and after NoSelectEvent.
     */
    private MyCouponListBean.DataBean dataBean;
    /**
     * Selected method: 1 alipay family, 2 weixin family, 3 the 宇币 balance (GAMEPAY). choosice also
     * accepts 4, but toPay has no branch for it. The value is 0 until initPay or a tap sets it.
     */
    private int payType;
    /**
     * Amount due as a two-decimal string, written by setData and sent as the paid amount in every
     * NetHandler pay call. toPay compares it with zero to pick the balance route.
     */
    private String price;
    /**
     * The listener is kept by NewBaseF and is also handed to the WebViewFragment and
     * ChooseDiscountFragment that this screen opens.
     */
    public GamePayFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }
    /**
     * Stores the pay parameters under the "param" key, which onCreateView reads back. Building
     * through here rather than the constructor alone guarantees the argument is present.
     */
    public static  GamePayFragment newInstance(TYPayParam mParam, OnFragJumpListener mOnFragJumpListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", mParam);
        GamePayFragment gamePayFragment = new GamePayFragment(mOnFragJumpListener);
        gamePayFragment.setArguments(bundle);
        return gamePayFragment;
    }
    public static final String TAG = "GamePayFragment";
    /**
     * Two more way codes. Both open a URL returned by the server in an external viewer, and this
     * screen reports success after a fixed 10 s delay instead of from a payment result.
     */
    public  static  final  String Z_PAY_ALI_PAY="z_pay_ali_pay";
    public  static  final  String Z_PAY_WEI_XIN="z_pay_wei_xin";
    private PayListAdapter adapter;
    private GridView tysdkn_pay_gridview;
    /**
     * Ticks use of dataBean. Its listener can untick itself when the coupon does not meet its
     * condition.
     */
    private CheckBox tysdkn_cb_choose_coupon;

    private TextView tysdkn_tv_cz_integral;
    private TextView tysdkn_tv_use_coupon;
    private ImageView tysdkn_recharge_icon_discount;
    private TextView tysdkn_recharge_tv_cotent;
    private TextView tysdkn_recharge_tv_discount;
    private TextView tysdkn_tv_cz_history;
    /**
     * Order parameters from the fragment arguments. money is the original order amount, used for
     * coupon conditions, points and the success or failure reports.
     */
    TYPayParam mParam;
    private LinearLayout tysdkn_ll_game_pay_jf;
    private TextView mNo_land_topay;
    private View mNo_land_view;
    private TextView mPrice;
    private RelativeLayout tysdkn_layout_game_pay_zk;
    private TextView mCurrentZK;
    private TextView mNeedPay;
    private TextView tysdkn_game_pay_jf;
    private ImageView tysdkn_game_pay_jf_dialog;
    private ImageView tysdkn_game_pay_vip_dialog;
    private RelativeLayout tysdkn_rl_pay_page;
    private RelativeLayout tysdkn_tv_game_pay_change_discount;
    private ProgressBar tysdkn_pb;
    /**
     * Rate response from NetHandler.getRate, null until that call succeeds. It supplies the payway
     * list, the bonus-point multiplier and the route flags checked in goAlipay and goWxPay.
     */
    private TYGameRateData tyGameRateData;
    private TextView mYb_count1;
    /**
     * Spins the refresh icon; queryBalance's success cancels it through handler message 1000.
     */
    private ObjectAnimator objectAnimator;
    private LinearLayout tysdkn_rg_pay_list_layout;
    private WaterMarkText tysdkn_water_mark_tv1;
    private WaterMarkText tysdkn_water_mark_tv2;
    private WaterMarkText tysdkn_water_mark_tv3;
    private WaterMarkText tysdkn_water_mark_tv4;
    private WaterMarkText tysdkn_water_mark_tv5;
    private WaterMarkText tysdkn_water_mark_tv6;
    private ImageView tysdkn_game_pay_refresh_iv;
    /**
     * Created for each nowPAY order in goWxPay.
     */
    private IpaynowPlugin mIpaynowplugin;
    private boolean alipayh5;
    /**
     * Applies a coupon chosen elsewhere, delivered on the main thread. A qualifying type 4 coupon
     * is ticked with no money off; any other qualifying coupon sets discountValue to its value; a
     * failing coupon unticks the box and shows the red 不满足使用条件 notice. The discount label shows
     * -￥value except for type 4. When bonus points exist, points become (int)(money × bonus), plus
     * money × value for type 4: money 100, bonus 1 and value 0.5 give 150. Ends with setData so
     * the total follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent myCouponEvent) {
        dataBean = myCouponEvent.dataBean;
        if(dataBean.getType() == 4 && isCondition()){
            tysdkn_cb_choose_coupon.setChecked(true);
            tysdkn_tv_use_coupon.setText("使用"+dataBean.getTitle());
            discountValue = 0;
        }else if (dataBean != null && isCondition() && dataBean.getType() != 4) {
            tysdkn_cb_choose_coupon.setChecked(true);
            tysdkn_tv_use_coupon.setText("使用"+dataBean.getTitle());
            discountValue = myCouponEvent.dataBean.getValue();
        } else {
            tysdkn_cb_choose_coupon.setChecked(false);
            tysdkn_tv_use_coupon.setText(Html.fromHtml("<font color=#F4340E>不满足使用条件</font>"));
            discountValue = myCouponEvent.dataBean.getValue();
        }
        tysdkn_recharge_tv_cotent.setText(dataBean.getTitle());
        if(dataBean.getType() == 4 ){
            tysdkn_recharge_tv_discount.setText("");
        }else{
            tysdkn_recharge_tv_discount.setText("-￥" + dataBean.getValue());
        }
        Log.d(TAG, "onEvent(MyCouponEvent myCouponEvent)");
        if(tyGameRateData.getBonus_points() > 0){
            int points = 0;
            if(dataBean.getType() == 4){
                Log.d(TAG,"mParam.money=="+mParam.money+"\ntyGameRateData.getBonus_points()==" +
                        ""+tyGameRateData.getBonus_points()+"\ndataBean.getValue()==\n"
                        +dataBean.getValue());

                points = (int)(mParam.money * tyGameRateData.getBonus_points() + mParam.money * dataBean.getValue());
            }else{
                points = (int)(mParam.money * tyGameRateData.getBonus_points());
            }
            tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
        }
        setData();
    }
    /**
     * Clears the coupon and the discount, then resends handler message 1 so the banner shows the
     * usable-coupon count again. Message 2 follows when that count is 0, greying the icon and
     * disabling the picker. Points fall back to (int)(money × bonus) before setData recomputes the
     * total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent noSelectEvent) {
        discountValue = 0;
        dataBean = null;
        tysdkn_cb_choose_coupon.setChecked(false);
        tysdkn_tv_use_coupon.setText("暂未选择优惠券");
        tysdkn_recharge_tv_discount.setText("");
        handler.sendEmptyMessage(1);
        if(max == 0){
            handler.sendEmptyMessage(2);
        }
        if(tyGameRateData.getBonus_points() > 0){
            int points = (int)(mParam.money * tyGameRateData.getBonus_points());
            tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
        }
        Log.d(TAG, "onEvent(NoSelectEvent noSelectEvent)");
        setData();
    }
    /**
     * Refreshes the balance label from TYAppService.usertyb.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YBNumberEvent myEvent) {
        mYb_count1.setText(TYAppService.usertyb.toString()+"个");
    }
    /**
     * Tells whether the order amount meets the coupon's condition amount, i.e. money ≥ condition;
     * false when no coupon is chosen. For payType 3 it first tries a plain double comparison.
     * Otherwise, or when that fails, it compares through AppUtils.double2BigDecimal and accepts
     * compareTo results of 1 or 0. Example: money 10 and condition "10" give compareTo 0, so the
     * coupon qualifies.
     */
    private boolean isCondition() {
        if (dataBean == null) {
            return false;
        }
        if (payType == 3 && mParam.money >= Double.valueOf(dataBean.getCondition())) {
            return true;
        } else if (payType != 3 && TYAppService.rate > 0 && TYAppService.rate < 1) {
            //百分比 浮点型是不准确 使用大数处理
            return (AppUtils.double2BigDecimal(((Double.valueOf(mParam.money))))
                    .compareTo(AppUtils.double2BigDecimal((Double.valueOf(dataBean.getCondition()))))) == 1
                    || (AppUtils.double2BigDecimal(((Double.valueOf(mParam.money))))
                    .compareTo(AppUtils.double2BigDecimal((Double.valueOf(dataBean.getCondition())))))==0;
        } else {
            Log.d(TAG,"-----"+AppUtils.double2BigDecimal((mParam.money)).compareTo(AppUtils.double2BigDecimal((Double.valueOf(dataBean.getCondition())))));
            return (AppUtils.double2BigDecimal(((mParam.money)))
                    .compareTo(AppUtils.double2BigDecimal((Double.valueOf(dataBean.getCondition())))) == 1)
                    || (AppUtils.double2BigDecimal(((mParam.money)))
                    .compareTo(AppUtils.double2BigDecimal((Double.valueOf(dataBean.getCondition())))) == 0
                    );
        }
    }
    /**
     * Reads the pay parameters before anything else, because initView's listeners and callbacks
     * all use mParam. It wires the refresh area so a tap starts the spin and fetches the balance,
     * builds the rest of the screen in initView, then starts the coupon request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParam = (TYPayParam) getArguments().getSerializable("param");
        if (mParam != null) {
            LG.e("tysdk_pay_param", mParam.toString());
        }
        View view = inflater.inflate(Ry.layout.tysdkn_game_recharge_content, null, false);
        tysdkn_game_pay_refresh_iv = view.findViewById(Ry.id.tysdkn_game_pay_refresh_iv);
        RelativeLayout tysdkn_tv_select_pay = view.findViewById(Ry.id.tysdkn_tv_select_pay);
        // Three full turns (1080°) per 2 s run, repeated 200 times, so about 402 s in all if
        // nothing cancels it.
        objectAnimator = ObjectAnimator.ofFloat(tysdkn_game_pay_refresh_iv, "rotation", 360f*3);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(200);
        tysdkn_tv_select_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objectAnimator.start();
                queryBalance();
            }
        });
        initView(view);
        //拦截点击事件
        view.setClickable(true);
        doChargeChoose();
        return view;
    }
    /**
     * Fetches the balance, shows the "remain" value from the JSON reply and schedules handler
     * message 1000 two seconds later to stop the spinning icon. A parse error or a failed call
     * leaves both the label and the animation running as they were.
     */
    private void queryBalance() {
        NetHandler.getusergamemoney(new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonObject  = new JSONObject(s);
                    String remain = jsonObject.getString("remain");
                    mYb_count1.setText(remain+"个");
                    handler.sendEmptyMessageDelayed(1000, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(OnetError e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Binds the views and attaches the click handlers. It shows the progress bar while getRate
     * loads; on success it builds the way list and the points line.
     */
    private void initView(final View view) {
        tysdkn_pay_gridview = view.findViewById(Ry.id.tysdkn_pay_gridview);
        tysdkn_cb_choose_coupon = view.findViewById(Ry.id.tysdkn_cb_choose_coupon);
        tysdkn_tv_cz_integral = view.findViewById(Ry.id.tysdkn_tv_cz_integral);
        tysdkn_tv_use_coupon = view.findViewById(Ry.id.tysdkn_tv_use_coupon);
        tysdkn_recharge_icon_discount = view.findViewById(Ry.id.tysdkn_recharge_icon_discount);
        tysdkn_recharge_tv_cotent = view.findViewById(Ry.id.tysdkn_recharge_tv_cotent);
        tysdkn_recharge_tv_discount = view.findViewById(Ry.id.tysdkn_recharge_tv_discount);
        tysdkn_tv_cz_history = view.findViewById(Ry.id.tysdkn_tv_cz_history);
        tysdkn_ll_game_pay_jf = view.findViewById(Ry.id.tysdkn_ll_game_pay_jf);
        tysdkn_rg_pay_list_layout = view.findViewById(Ry.id.tysdkn_rg_pay_list_layout);
        tysdkn_water_mark_tv1 = view.findViewById(Ry.id.tysdkn_water_mark_tv1);
        tysdkn_water_mark_tv2 = view.findViewById(Ry.id.tysdkn_water_mark_tv2);
        tysdkn_water_mark_tv3 = view.findViewById(Ry.id.tysdkn_water_mark_tv3);
        tysdkn_water_mark_tv4 = view.findViewById(Ry.id.tysdkn_water_mark_tv4);
        tysdkn_water_mark_tv5 = view.findViewById(Ry.id.tysdkn_water_mark_tv5);
        tysdkn_water_mark_tv6 = view.findViewById(Ry.id.tysdkn_water_mark_tv6);
        // Opens the order history in a WebViewFragment.
        tysdkn_tv_cz_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String historyUrl = "http://sdk.example/gameorder/run.html";
                onJump(WebViewFragment.newInstance(historyUrl, "充值记录", onFragJumpListener), WebViewFragment.TAG, "");
            }
        });
        // Re-evaluates the coupon whenever the box changes. With no coupon it forces itself
        // unticked; CompoundButton only notifies on a real change, so the nested setChecked(false)
        // ends after one extra call. A failing coupon is unticked with the red notice and
        // checkFlag set false. A ticked type 4 coupon recomputes points as (int)(money × bonus ×
        // value), e.g. 100 × 1 × 0.5 = 50.
        tysdkn_cb_choose_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(dataBean == null){
                    tysdkn_tv_use_coupon.setText("暂未选择优惠券");
                    tysdkn_cb_choose_coupon.setChecked(false);
                    return;
                }else{
                    if(isChecked){
                        if(!isCondition()){
                            tysdkn_cb_choose_coupon.setChecked(false);
                            tysdkn_tv_use_coupon.setText(Html.fromHtml("<font color=#F4340E>不满足使用条件</font>"));
                            checkFlag = false;
                        }else{
                            checkFlag = true;
                            tysdkn_tv_use_coupon.setText("使用"+dataBean.getTitle());
                        }
                        if(dataBean.getType() == 4 ){
                            int points = (int)(mParam.money * tyGameRateData.getBonus_points() * dataBean.getValue());
                            tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
                        }
                    }else{
                        checkFlag = false;
                    }
                }
                setData();
            }
        });
        tysdkn_rl_pay_page = view.findViewById(Ry.id.tysdkn_rl_pay_page);
        tysdkn_pb = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);
        mNo_land_topay = view.findViewById(Ry.id.tysdkn_game_pay_no_land_topay);
        tysdkn_game_pay_jf_dialog = view.findViewById(Ry.id.tysdkn_game_pay_jf_dialog);
        // Shows the points explanation from the SDK init data; does nothing if that data or its
        // text is absent.
        tysdkn_game_pay_jf_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TYAppService.sNewInitSdkBean == null) {
                    return;
                }
                String jifenjieshao = TYAppService.sNewInitSdkBean.jifenjieshao;
                Log.w("TYYSDK", "jifenjieshao : " + jifenjieshao);
                if(TextUtils.isEmpty(jifenjieshao)){
                    return;
                }
                Dialogs.showMessageDialog(getActivity(), "积分说明", jifenjieshao, "我知道了");
            }
        });
        tysdkn_game_pay_vip_dialog = view.findViewById(Ry.id.tysdkn_game_pay_vip_dialog);
        // Same pattern for the VIP explanation text.
        tysdkn_game_pay_vip_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TYAppService.sNewInitSdkBean == null) {
                    return;
                }
                String vipjieshao = TYAppService.sNewInitSdkBean.vipjieshao;
                if(TextUtils.isEmpty(vipjieshao)){
                    return;
                }
                Dialogs.showMessageDialog(getActivity(), "VIP说明", vipjieshao, "我知道了");
            }
        });
        mYb_count1 = view.findViewById(Ry.id.tysdkn_game_pay_yb_count_land);
        tysdkn_game_pay_jf = view.findViewById(Ry.id.tysdkn_game_pay_jf);
        tysdkn_tv_game_pay_change_discount = view.findViewById(Ry.id.tysdkn_tv_game_pay_change_discount);
        // Stores the order amount in TYRCode.money as a float parsed from its string form, then
        // opens the coupon picker with the current coupon.
        tysdkn_tv_game_pay_change_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYRCode.money = Float.parseFloat(mParam.money +"");
                onJump(ChooseDiscountFragment.newInstance(TAG, onFragJumpListener,dataBean),ChooseDiscountFragment.TAG,"");
            }
        });
        // Shows the cached balance at once; queryBalance later replaces it with the server value.
        BigDecimal usertyb = TYAppService.usertyb;
        if(usertyb != null){
            String s = usertyb.toString() + "个";
            mYb_count1.setText(s);
        }
        // The back button reports a cancelled payment with the original amount.
        view.findViewById(Ry.id.tysdkn_game_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onPayReqFail(getActivity(),"取消支付",mParam.money);
            }
        });
        mNo_land_view = view.findViewById(Ry.id.tysdkn_game_pay_bottom);
        mPrice = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_price);
        mCurrentZK = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_zk);
        tysdkn_layout_game_pay_zk=view.findViewById(Ry.id.tysdkn_layout_game_pay_zk);
        mNeedPay = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_pay);
        // The pay button; toPay reads the price and payType last written by setData and the
        // selection handlers.
        mNo_land_topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        AppUtils.setTextViewBackground(mNo_land_topay);
        // The page stays hidden behind the progress bar until getRate answers. On failure the bar
        // is hidden and the error shown, but the page stays hidden.
        tysdkn_pb.setVisibility(View.VISIBLE);
        tysdkn_rl_pay_page.setVisibility(View.GONE);
        NetHandler.getRate(new NewNetCallBack<TYGameRateData>() {
            @Override
            public void onSuccess(TYGameRateData tygameRateData) {
                tysdkn_pb.setVisibility(View.GONE);
                tysdkn_rl_pay_page.setVisibility(View.VISIBLE);
                if(tygameRateData != null){
                    GamePayFragment.this.tyGameRateData = tygameRateData;
                    showPayMethodList(tygameRateData.payway);
                    adapter = new PayListAdapter(getActivity(), tygameRateData.payway);
                    payWay = tygameRateData.payway.get(0);
                    adapter.setOnclickListener(GamePayFragment.this);
                    tysdkn_pay_gridview.setAdapter(adapter);
                }
                if(tyGameRateData.getBonus_points() == 0){
                    tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                }else{
                    tysdkn_ll_game_pay_jf.setVisibility(View.VISIBLE);
                    int points = (int)(mParam.money * tyGameRateData.getBonus_points());
                    tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
                }
                nowPAY = tygameRateData.canNOW();
                alipayh5 = tygameRateData.canAlipayH5();
            }

            @Override
            public void onFail(OnetError e) {
                tysdkn_pb.setVisibility(View.GONE);
                if (e != null) {
                    String msg = e.getMsg();
                    show(msg);
                } else {
                    show("onFail null");
                }
            }
        });
    }

    /**
     * Runs clearStatue, then simulates a tap on the way of the given type, so the coupon box is
     * re-evaluated exactly as in PayTypeClick.
     */
    void firstChoose(int type) {
        clearStatue();
        new PayTypeClick(type).onClick(null);
    }
     /**
      * Recomputes and shows the order amount, the discount badge and the amount due, storing the
      * due amount in price. For payType other than 3 the due amount is (money − discountValue) ×
      * rate: money 100, discount 10 and rate 0.8 give 90 × 0.8 = 72.00. If rate is not above 0,
      * price and the due label keep their previous values. For payType 3 it is money −
      * discountValue with no rate, e.g. 100 − 10 = 90.00.
      */
     void setData() {
         Log.d(TAG, "setData()"+mParam.money);
        BigDecimal totalPrice = (new BigDecimal(mParam.money)).setScale(2, BigDecimal.ROUND_HALF_UP); //小数点后4舍5入
        mPrice.setText("订单金额: ￥" + totalPrice.toString());
        AppUtils.getApplicationName(getActivity());
         if(payType != 3){
             // The badge appears only for 0 < rate < 1. rate × 10 gives the 折 figure, e.g. 0.85
             // shows 8.5折.
             if (TYAppService.rate > 0 && (TYAppService.rate * 10) < 10) {
                 BigDecimal rate = new BigDecimal(TYAppService.rate * 10).setScale(2, BigDecimal.ROUND_HALF_UP);
                 mCurrentZK.setText(String.valueOf(rate.doubleValue()) + "折");
                 tysdkn_layout_game_pay_zk.setVisibility(View.VISIBLE);
             }
             if(tyGameRateData != null && tyGameRateData.getBonus_points() > 0){
                 tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                 tysdkn_game_pay_jf_dialog.setVisibility(View.VISIBLE);
             }
         }else if(payType == 3){
             tysdkn_game_pay_jf.setVisibility(View.GONE);
             tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
             tysdkn_game_pay_jf_dialog.setVisibility(View.GONE);
         }
        float f_price = Float.valueOf(String.valueOf(mParam.money));
        if (payType == 3) {
            // df writes no leading digit below 1, so "0" is prefixed: 0.5 formats as ".50" and
            // becomes "0.50". For 90 the string is "090.00", which still parses to 90.0.
            String price = String.valueOf(Double.valueOf("0" + df.format(f_price - discountValue)));
            BigDecimal price1 = (new BigDecimal(price)).setScale(2, BigDecimal.ROUND_HALF_UP);
            if(isCondition() && checkFlag){
                 price1 = price1.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            // A total at or below zero is shown and stored as 0.00, which toPay then routes to
            // payYXB.
            if (Double.valueOf(price1.toString()) <= 0) {
                price1 = (new BigDecimal(0)).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            String htmlStr = "<font color='#E6454A' size='14sp'>" + price1.toString() + "元</font>";
            mNeedPay.setText(Html.fromHtml(htmlStr));
            this.price= price1.toString();
        } else {
            double v = Double.valueOf("0" + df.format(f_price - discountValue));
            double v1 = v * TYAppService.rate;
            String price = String.valueOf(v1);
            if (TYAppService.rate > 0) {
                BigDecimal price1 = (new BigDecimal(price)).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (Double.valueOf(price1.toString()) <= 0) {
                    price1 = (new BigDecimal(0)).setScale(2, BigDecimal.ROUND_HALF_UP);
                }
                String htmlStr = "<font color='#E6454A' size='14sp'>" + price1.toString() + "元</font>";
                mNeedPay.setText(Html.fromHtml(htmlStr));
                this.price = price1.toString();
                Log.d(TAG, "setData()-->price" + this.price);
            }

        }
        // Refreshes the way label after the totals are set; payType 4 and any unlisted value leave
        // it untouched.
        switch (payType) {
            case 1:
                setPayText("支付宝");
                break;
            case 2:
                setPayText("微信");
                break;
            case 3:
                setPayText("宇币");
                break;
            case 4:

                break;
        }
    }
    /**
     * For the 宇币 label it re-shows price unchanged. For any other label it parses price and
     * subtracts discountValue through df. It is called from setData and from the adapter's payType
     * callback.
     */
    @SuppressLint("SetTextI18n")
    private void setPayText(String method) {
        if (method.equals("宇币")) {
            String htmlStr = "<font color='#E6454A' size='14sp'>" + price + "元</font>";
            mNeedPay.setText(Html.fromHtml(htmlStr));
        } else {
            float f_price = Float.parseFloat(price);
            Double v = Double.valueOf(df.format(f_price - discountValue));
            if (v >= 1) {
                String htmlStr = "<font color='#E6454A' size='14sp'>" + v + "元</font>";
            } else {
                String htmlStr = "<font color='#E6454A' size='14sp'>0" + v + "元</font>";
            }
        }
    }
    /**
     * Applies a selected way type. Types 1 and 2 show the points row only when the rate data
     * grants bonus points, and they enable the coupon picker. Type 3 hides the points and the
     * picker, matching setData, which applies no rate and no points to balance payments. Type 4
     * only sets payType and shows the points text. Every case ends with setData.
     */
    void choosice(int type) {
        clearStatue();
        switch (type) {
            case 1:
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                payType = 1;
                if(tyGameRateData != null && tyGameRateData.getBonus_points() > 0){
                    tysdkn_ll_game_pay_jf.setVisibility(View.VISIBLE);
                }else{
                    tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                }
                tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                tysdkn_tv_game_pay_change_discount.setClickable(true);
                tysdkn_recharge_tv_discount.setVisibility(View.VISIBLE);
                tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);

                break;
            case 2:
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                payType = 2;
                if(tyGameRateData != null && tyGameRateData.getBonus_points() > 0){
                    tysdkn_ll_game_pay_jf.setVisibility(View.VISIBLE);
                }else{
                    tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                }
                tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                tysdkn_tv_game_pay_change_discount.setClickable(true);
                tysdkn_recharge_tv_discount.setVisibility(View.VISIBLE);
                tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                break;
            case 3:
                payType = 3;
                tysdkn_game_pay_jf.setVisibility(View.INVISIBLE);
                tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
                break;
            case 4:
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                payType = 4;
                break;
        }
        setData();
    }
    void clearStatue() {

    }
    /**
     * Hides the bottom summary bar in landscape and shows it in portrait.
     */
    @Override
    void onScreenOrientationChange(boolean isLandscape) {
        if (isLandscape) {
            mNo_land_view.setVisibility(View.GONE);
        } else {
            mNo_land_view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Click handler bound to one way type. It applies the type through choosice, then ticks the
     * coupon box if the coupon qualifies. A failing non-type-4 coupon is unticked with the red
     * notice; a failing type 4 coupon is left as it was.
     */
    private class PayTypeClick implements View.OnClickListener {
        int type;
        PayTypeClick(int type) {
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            choosice(type);
            if (isCondition()) {
                tysdkn_cb_choose_coupon.setChecked(true);
            } else if(dataBean !=null&&dataBean.getType()!=4){
                tysdkn_cb_choose_coupon.setChecked(false);
                tysdkn_tv_use_coupon.setText(Html.fromHtml("<font color=#F4340E>不满足使用条件</font>"));

            }
        }
    }
     /**
      * PayListAdapter callback. It stores the id and the way code directly and refreshes only the
      * due label through setPayText, so type here is a display label such as 宇币, not a way code.
      */
     @Override
     public void payType(String type, int payId, String pay_way) {
         payType = payId;
         payWay = pay_way;
         setPayText(type);
     }
    /**
     * Always gives two decimals but no leading digit below 1, hence the "0" prefixes wherever a
     * result can fall under 1.
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * If the rate data asks for a redirect, shows the app-pay dialog and stops. Otherwise it opens
     * the progress dialog and places the order with the original money, the discounted price, the
     * coupon id and the way code, handing aliHandler to NetHandler.Alipay. The callback itself
     * acts only for the two URL-based ways.
     */
    private void goAlipay() {
    if (tyGameRateData.canGoAppAlipay()) {
            Dialogs.toAppPayDialog(this.getActivity(), 1, TYAppService.sNewInitSdkBean.noalipay_text);
            return;
        }
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Log.e(TAG, "goalipay act is null" );
        }
        this.showDialog();
        Log.d(TAG, "price=="+price+"discountValue=="+discountValue);
        float f_price = Float.parseFloat(price);
        double ali_value = Double.valueOf("" + df.format(f_price - discountValue));
        String ali_price = "";
        if (ali_value >= 1) {
            ali_price = "" + ali_value;
        } else {
            ali_price = "0" + df.format(f_price - discountValue);
        }
        Log.w("TYYSDK", "payway : " +payWay);
        NetHandler.
            Alipay(activity
                    , mParam.roleid
                    , mParam.money
                    , price
                    , mParam.productname
                    , mParam.productdesc
                    , mParam.remark
                    , mParam.serverid
                    , mParam.attach
                    , payWay
                    , coupon_id
                    , aliHandler
                    , new NetCallBack()
            {
            @Override
            public <T> void onInitSuccess(T res) {
                Log.w("TYYSDK", "onInitSuccess : " + res);
              //首先判断是否是支付宝短连接
                if (payWay.equals(ALIPAYH5)) {
                    dismissDialog();
                    if (AppUtils.checkAliPayInstalled(getActivity())) {
                        try {
                            Log.w("TYYSDK", "startActivity : " + res);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) res));
                            getActivity().startActivity(intent);
                            TYEvent.getDefault().post(new FinishSDkEvent());
                        } catch (Exception e) {
                        }
                    } else {
                        AppUtils.show(getActivity(), "您未安装支付宝客户端！");
                    }
                } else if (payWay.equals(Z_PAY_ALI_PAY)) {
                    Uri mUri = Uri.parse((String) res);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(mIntent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                            Log.w("TYYSDK", " zfb pay success");
                        }
                    }, 10000);
                    TYEvent.getDefault().post(new FinishSDkEvent());
                }
            }
            @Override
            public <T> void onInitFail(T client) {
                if (client != null) {
                    String msg = ((ErrorMsg) client).msg;
                    show(msg);
                    AppUtils.onPayReqFail(getActivity(), msg, mParam.money);
                } else {
                    AppUtils.onPayReqFail(getActivity(), null, mParam.money);
                }
            }
        });
    }
    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    private void dismissDialog() {
        if(show!= null&&show.isShowing()) {
            show.dismiss();
        }
    }
    /**
     * Places the order through NetHandler.WXPay. On success it opens the returned
     * officialweixinconfig URI, posts FinishSDkEvent and runs GamePayWXPaySuccess after 10 s. The
     * link is opened only when the SDK init data is present, but the dialog is closed either way.
     */
    private void goOfficialWxPay() {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
           return;
        }
        final AlertDialog alertDialog = this.showDialog();
        NetHandler.WXPay(mParam.roleid, mParam.money, price, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, coupon_id,new NewNetCallBack<WXGFBean>() {
            @Override
            public void onSuccess(WXGFBean wxgfBean) {
                alertDialog.dismiss();
                String officialweixinconfig = wxgfBean.officialweixinconfig;
                if (TYAppService.sNewInitSdkBean != null) {
                    Uri mUri = Uri.parse(officialweixinconfig);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(mIntent);
                    TYEvent.getDefault().post(new FinishSDkEvent());
                    new Handler().postDelayed(new GamePayWXPaySuccess(GamePayFragment.this), 10000);
                }
            }
            @Override
            public void onFail(OnetError e) {
                show(e.getMsg());
                Log.w("TYYSDK",  "onFail");
                alertDialog.dismiss();
            }
        });
    }
    /**
     * 微信支付
     */
    private void goWxPay() {
        // Checks run in this order: an activity, an installed weixin app, the redirect dialog,
        // then the official route when canWX() holds. Before the official check, a SPAY_SMALL
        // entry in the way list replaces payWay whatever the player picked.
        final FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        if (!AppUtils.isWeixinAvailible(act)) {
            show("没有安装微信!");
            return;
        }
        if (tyGameRateData.canGoAppWechat()) {
            Dialogs.toAppPayDialog(getActivity(), 2, TYAppService.sNewInitSdkBean.nowechat_text);
            return;
        }
        if (tyGameRateData.getPayway().contains(SPAY_SMALL)) {
            payWay = SPAY_SMALL;
        }
        if (tyGameRateData.canWX()) {
            goOfficialWxPay();
            return;
        }
         // In the nowPAY flow no progress dialog is opened here.
         if(nowPAY==false){
        showDialog();
          }
        float f_price = Float.parseFloat(price);
        double real_value = Double.valueOf("" + df.format(f_price - discountValue));
        String real_price = "";
        if (real_value > 1) {
            real_price = "" + real_value;
        } else {
            real_price = "0" + df.format(f_price - discountValue);
        }
        NetHandler.WFTpay(getActivity(), mParam.roleid, mParam.money, price, coupon_id,
                mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid,
                mParam.attach, payWay, new NetCallBack() {
                    // Dispatches on payWay. SPAY_SMALL builds a mini-program request,
                    // Z_PAY_WEI_XIN opens a decoded URL, nowPAY goes to IpaynowPlugin, and
                    // anything else becomes a WAP trade through PayPlugin. The first two return
                    // early; the last two fall through to the delayed success report.
                    @Override
                    public <T> void onInitSuccess(T result) {
                        Log.w("TYYSDK", "result : " + result);
                        if (result == null) {
                            return;
                        }

                        if (payWay!=null){
                            if (payWay.equals(SPAY_SMALL)) {
                                // The mini-program request takes its token, app id, mini-program
                                // id and type from spayconfig, and returns without the delayed
                                // success report.
                                SpaySmallBean spaySmallBean = (SpaySmallBean) result;
                                RequestMsg msg = new RequestMsg();
                                msg.setTokenId(spaySmallBean.getSpayconfig().getToken_id());
                                //wx开头的，请填写微信开放平台(open.weixin.qq.com)申请的appid
                                msg.setAppId(spaySmallBean.getSpayconfig().getWx_app_id());
                                msg.setMiniProgramId(spaySmallBean.getSpayconfig().getWx_mini_id());
                                msg.setMiniProgramType(spaySmallBean.getSpayconfig().getWx_mini_type());
                                msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
                                PayPlugin.unifiedH5Pay(getActivity(), msg);
                                return;
                            }
                        }

                        if (!TextUtils.isEmpty(payWay) && payWay.equals(Z_PAY_WEI_XIN)) {
                            try {
                                ZYFPayBean zyfPayBean = (ZYFPayBean) result;
                                final Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Log.w("TYYSDK", "zyfPayBean.zpayconfig.url : " + zyfPayBean.zpayconfig.url);
                                // The URL arrives URL-encoded and is decoded as UTF-8 before it is
                                // opened.
                                Uri content_url = Uri.parse(URLDecoder.decode(zyfPayBean.zpayconfig.url, "UTF-8"));
                                intent.setData(content_url);
                                startActivity(intent);
                                TYEvent.getDefault().post(new FinishSDkEvent());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            return;
                        } else if (nowPAY) {
                            WFTData wftData = (WFTData) result;

                            if(wftData == null){
                                return;
                            }
                            // pay_info is the token handed to the plugin, whose pay call is posted
                            // to the main looper with GamePayIpaynowResult as the receiver. An
                            // empty token skips the payment.
                            final String tn = wftData.getPay_info();
                            mIpaynowplugin = IpaynowPlugin.getInstance().init(getActivity());
                            if (!TextUtils.isEmpty(tn) && mIpaynowplugin != null) {

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //调用支付接口
                                        mIpaynowplugin.setCallResultReceiver(new GamePayIpaynowResult(GamePayFragment.this)).pay(tn);
                                    }
                                });
                            }

                        } else {
                            if (result != null) {
                                WFTData wftData = (WFTData) result;
                                // The WAP request carries payamount, token id and order number;
                                // WFTPayEvent carries the original money.
                                RequestMsg msg = new RequestMsg();
                                msg.setMoney(Double.valueOf(wftData.getPayamount()));
                                msg.setTokenId(wftData.getToken_id());
                                msg.setOutTradeNo(wftData.getOrder_no());
                                //微信H5支付
                                msg.setTradeType(MainApplication.PAY_WX_WAP);
                                PayPlugin.unifiedH5Pay(getActivity(), msg);
                                TYEvent.getDefault().post(new WFTPayEvent(mParam.money));
                            }
                        }
                        // Reached only by the nowPAY and WAP paths: success is reported 10 s after
                        // dispatch, with no check of the payment result.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.w("TYYSDK", " wx pay success");
                                AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                            }
                        }, 10000);
                    }
                    @Override
                    public <T> void onInitFail(T client) {
                        if (client != null) {
                            String msg = ((ErrorMsg) client).msg;
                            AppUtils.onPayReqFail(getActivity(), msg, mParam.money);
                        } else {
                            AppUtils.onPayReqFail(getActivity(), null, mParam.money);
                        }
                    }
                }, nowPAY);
    }
    /**
     * Pays from the 宇币 balance, also used by toPay for any zero-amount order. On both outcomes it
     * closes the dialog and calls NetHandler.getpayaccount(null) before reporting. A failure
     * prefixes 支付失败 to the server message.
     */
    private void payYXB() {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        this.showDialog();
        NetHandler.TYBPay(mParam.roleid, mParam.money, price, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, "", coupon_id, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T client) {
                dismissDialog();
                NetHandler.getpayaccount(null);
                AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
            }
            @Override
            public <T> void onInitFail(T client) {
                dismissDialog();
                NetHandler.getpayaccount(null);
                ErrorMsg errorMsg = (ErrorMsg) client;
                AppUtils.onPayReqFail(getActivity(),"支付失败"+ errorMsg.msg, mParam.money);
            }
        });
    }
    /**
     * Fixes coupon_id from the checkbox, then routes the order. A price of zero, for example a
     * coupon covering the whole order, always goes to payYXB whatever payType is. A payType
     * outside 1 to 3 does nothing.
     */
    private void toPay() {
        if (dataBean != null && tysdkn_cb_choose_coupon.isChecked()) {
            coupon_id = dataBean.getId();
        } else {
            coupon_id = 0;
        }
        if (Double.valueOf(price) == 0) {
            payYXB();
            return;
        }
        Log.w("TYYSDK", "payType : " + payType);
        switch (payType) {
            case 1:
                goAlipay();
                break;
            case 2:
                goWxPay();
                break;
            case 3:
                payYXB();
                break;
        }
    }
    private AlertDialog show;
    /**
     * Keeps one progress dialog in show by dismissing any visible one before building a new 支付中
     * dialog. It is returned so callers can dismiss it directly.
     */
    public AlertDialog showDialog() {
        if(show != null && show.isShowing()){
            show.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("支付中...");
        show = builder.show();
        return show;
    }
    /**
     * Closes the progress dialog together with the view so it does not stay on screen after the
     * fragment's layout is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(show != null){
            show.dismiss();
        }
    }
    /**
     * 支付宝支付结果Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler aliHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Message 1000 carries the raw result string for PayResult, and the statuses are
            // matched as text. For 8000 the failure callback is used with a "confirming" message
            // rather than success.
            switch (msg.what) {
                case 1000:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        AppUtils.onPayReqFail(getActivity(), "支付结果确认中", mParam.money);
                    } else {
                        AppUtils.onPayReqFail(getActivity(), "支付失败", mParam.money);
                    }
                    break;
                // Any other message code is reported as a cancelled or interrupted payment.
                default:
                    AppUtils.onPayReqFail(getActivity(), "支付取消或者支付过程供遇到的问题,中断了支付", mParam.money);
                    break;
            }
        }
    };
    /**
     * 优惠券数量及刷新动画的界面更新
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 419:
                    Log.e("TAG", max + "______419");
                    tysdkn_recharge_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(false);
                    break;
                case 1000:
                    objectAnimator.cancel();
                    break;
                case 1:
                    Log.e("TAG", max + "______1");
                    tysdkn_recharge_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                    tysdkn_tv_game_pay_change_discount.setClickable(true);
                    break;
                case 2:
                    Log.e("TAG", max + "______2");
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(false);
                    break;
            }
        }
    };
    /**
     * Runs setData first so price holds the current amount. It then counts into max each coupon
     * whose condition is ≤ money and whose type is 6, 4, or 1 while TYRCode.scene is 1 (&& binds
     * before ||). Example: money 50, a type 6 coupon with condition "30" and a type 1 coupon with
     * condition "20" under scene 2 give max 1. It then sends message 1, plus 2 if nothing
     * qualified; a null or empty list sends 419.
     */
    private void doChargeAuto( MyCouponListBean bean) {
        setData();
        if (bean != null && bean.getData().size() > 0){
            Log.e("TAG",bean.toString());
            List<MyCouponListBean.DataBean> data = bean.getData();
            List<MyCouponListBean.DataBean> myChildList = new ArrayList<>();
            Log.d(TAG,this.price+"==price");
            Float aFloat = Float.parseFloat(price);
            Log.d(TAG,aFloat+"==newPrice");
            for (MyCouponListBean.DataBean dataBean : data) {
                if (Float.parseFloat(dataBean.getCondition()) <= mParam.money &&
                        (dataBean.getType() ==  6
                                || dataBean.getType() ==  1 && TYRCode.scene ==  1
                                ||dataBean.getType() == 4)) {
                    myChildList.add(dataBean);
                    max++;
                }
            }
            handler.sendEmptyMessage(1);
            if(max == 0){
                handler.sendEmptyMessage(2);
            }
        }else{
            handler.sendEmptyMessage(419);//没有优惠券
        }
    }
    /**
     * Count of usable coupons, incremented in doChargeAuto and read by handler messages 1 and 2
     * and by NoSelectEvent.
     */
    private  int max=0;
    /**
     * Requests the coupon list for the current token and app id. Success passes it to
     * doChargeAuto; failure is only logged.
     */
    private void doChargeChoose(){
        NetHandler.getMyCouponList(TYAppService.token, TYAppService.appid, 1, new NewNetCallBack<MyCouponListBean>() {
            @Override
            public void onSuccess(MyCouponListBean bean) {
                Log.e("TAG",bean.toString());
                doChargeAuto(bean);
            }
            @Override
            public void onFail(OnetError e) {
                Log.e("TAG",e.toString());
            }
        });
    }
     /**
      * Way code sent with orders; set from the first list entry, then replaced on each tap.
      */
     String payWay = "";
    /**
     * Adds one RelativeLayout per way code, each holding a RadioButton with a tick icon to its
     * right. Button ids start at 1 because RelativeLayout treats an anchor id of 0 as no rule, and
     * switchPayMethod subtracts 1 to get the list index back: the third way gets id 3 and maps to
     * index 2. The first tick starts visible and initPay selects that way.
     */
    public void showPayMethodList(final List<String> pways) {
        final List<ImageView> icons = new ArrayList<>();
        if (pways != null && pways.size() > 0) {
            for (int i = 0; i < pways.size(); i++) {
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout rl = new RelativeLayout(mContext);
                // Margins and the 36 × 36 icon size are raw pixels, not dp.
                params.leftMargin = 66;
                params.rightMargin = 66;
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonParams.topMargin = 10;
                RadioButton button = new RadioButton(mContext);
                button.setId(i + 1);
                button.setButtonDrawable(null);
                button.setCompoundDrawablePadding(3);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(10);
                button.setTextColor(0xff333333);
                showItemPayMethod(pways.get(i), button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "v"+v.getId());
                        switchPayMethod(v.getId(), icons, pways);
                    }
                });
                rl.addView(button, buttonParams);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(36, 36);
                imageParams.addRule(RelativeLayout.RIGHT_OF, button.getId());
                ImageView icon = new ImageView(mContext);
                icon.setImageResource(Ry.drawable.tysdk_pay_method_select);
                icons.add(i, icon);
                if (i == 0) {
                    icon.setVisibility(View.VISIBLE);
                    initPay(pways);
                } else {
                    icon.setVisibility(View.INVISIBLE);
                }
                rl.addView(icon, imageParams);
                tysdkn_rg_pay_list_layout.addView(rl, params);

            }
        }
    }
    /**
     * Maps a way code to its label and top icon. A code outside the three families leaves both
     * null.
     */
    public RadioButton showItemPayMethod(String payName, RadioButton rb) {
        String WEIXIN_TEXT = "微信";
        String ALIPAY_TEXT = "支付宝";
        String YB_TEXT = "宇币";
        String[] names = {ALIPAY_TEXT, WEIXIN_TEXT, YB_TEXT};
        int[] pic = {Ry.drawable.tysdkn_alipay_icon, Ry.drawable.tysdkn_wechat_icon_new, Ry.drawable.tysdkn_yubi_icon};
        Drawable draw = null;
        String text = null;
        if (ALIPAY.equals(payName) || ALIPAYH5.equals(payName) || Z_PAY_ALI_PAY.equals(payName)) {
            draw = getResources().getDrawable(pic[0]);
            text = names[0];
        } else if (NOWWEIXIN.equals(payName) || WEIXIN.equals(payName) || OFFWEIXIN.equals(payName) || SPAY_SMALL.equals(payName) || FU_IOU_SMALL.equals(payName) || Z_PAY_WEI_XIN.equals(payName)) {
            draw = getResources().getDrawable(pic[1]);
            text = names[1];
        } else if (GAMEPAY.equals(payName)) {
            draw = getResources().getDrawable(pic[2]);
            text = names[2];
        }
        rb.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
        rb.setText(text);
        return rb;
    }
    /**
     * Shows only the tapped tick and maps its way code to a type. An unknown code keeps the
     * previous payType but still becomes payWay. Ends with setData.
     */
    public void switchPayMethod(int index, List<ImageView> icons, List<String> pways) {
        for (int i = 0; i < icons.size(); i++) {
            icons.get(i).setVisibility(View.INVISIBLE);
        }
        icons.get(index - 1).setVisibility(View.VISIBLE);
        String pay_name = pways.get(index - 1);
        int type = payType;
        if (ALIPAY.equals(pay_name) ||ALIPAYH5.equals(pay_name) || Z_PAY_ALI_PAY.equals(pay_name)) {
            type = 1;
        } else if (NOWWEIXIN.equals(pay_name) || WEIXIN.equals(pay_name) || OFFWEIXIN.equals(pay_name) || SPAY_SMALL.equals(pay_name) || FU_IOU_SMALL.equals(pay_name)|| Z_PAY_WEI_XIN.equals(pay_name)) {
            type = 2;
        } else if (GAMEPAY.equals(pay_name)) {
            type = 3;
        }
        payType = type;
        payWay = pay_name;
        setData();
    }
     /**
      * Applies the same mapping to the first code without touching the view; setData runs later
      * through the coupon flow or a tap.
      */
     public void initPay(List<String> pways) {
         String pname = pways.get(0);
         int type = payType;
         if (ALIPAY.equals(pname) ||ALIPAYH5.equals(pname) || Z_PAY_ALI_PAY.equals(pname)) {
             type = 1;
         } else if (NOWWEIXIN.equals(pname) || WEIXIN.equals(pname)|| OFFWEIXIN.equals(pname) || SPAY_SMALL.equals(pname) || FU_IOU_SMALL.equals(pname) || Z_PAY_WEI_XIN.equals(pname)) {
             type = 2;
         } else if (GAMEPAY.equals(pname)) {
             type = 3;
         }
         payType = type;
         payWay = pname;
     }
    private void AlipayH5() {
    }
}
