/*
 * Shows the signed-in user's profile page. It renders user, coin, balance and points values that
 * are held statically on TYAppService. Each row tap either posts an event on the TYEvent bus or
 * jumps to a WebViewFragment that opens a fixed page address. onCreateView inflates the layout and
 * calls initView, which binds every view. setuserinfo then renders the cached data, and
 * getUserInfo fetches fresh data; its success callback stores the result back on TYAppService and
 * renders again. A PropertyChangeEvent also triggers a re-render. An UpdateMineEvent triggers a
 * refetch only after the real-name or phone-binding row was tapped, which the isRefresh flag
 * records.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.MineFragActionListener;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.view.ImageViewPlus;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MineFragment extends NewBaseF {
    final static public String TAG = MineFragment.class.getSimpleName();
    ImageViewPlus tysdkn_user_img;
    TextView tysdkn_tv_mine_user_name;
    TextView tysdkn_tv_mine_nick_name;
    TextView tysdkn_tv_mine_my_yu_bi;
    TextView tysdkn_tv_bind_phone_hint;
    TextView tysdkn_tv_mine_my_balance;
    ImageView tysdkn_img_new_vip;//新赠会员标签
    RelativeLayout tysdkn_rl_switch_account;
    RelativeLayout tysdkn_rl_self_motion_login;
    CheckBox tysdkn_cb_self_auto_login;
    RelativeLayout tysdkn_rl_real_name;
    RelativeLayout tysdkn_rl_bind_phone;
    RelativeLayout tysdkn_rl_alter_pay_password;
    RelativeLayout tysdkn_rl_alert_login_password;
    RelativeLayout tysdkn_rl_my_xiaohao;
    RelativeLayout tysdkn_rl_my_consume_log;
    private TextView tysdkn_tv_sdk_version;
    RelativeLayout tysdkn_layout_member_lable;
    private MineFragActionListener actionListener;
    /**
     * Holds only the phone-binding page instance; the other rows create their WebViewFragment and
     * do not keep it.
     */
    WebViewFragment webViewFragment;
    TextView tysdkn_tv_real_name_hint;
    private TextView tysdkn_tv_my_integral;   //我的积分

    /**
     * These fixed page addresses are opened by the row click handlers; unlike consumeLogUrl, they
     * do not come from the init config.
     */
    private final String realNameUrl = "https://sdk3.example/setting/realnamehtml.html";
    private final String bindPhoneUrl = "https://sdk3.example/setting/bindmobilehtml.html";
    private final String setPayPwdUrl = "https://sdk3.example/setting/changepaypasshtml.html";
    private final String changePwdUrl = "https://sdk3.example/setting/changeuserpasshtml.html";
    /**
     * Filled by setConsumeLogUrl from the init config entry whose title equals CONSUMELOG. It
     * stays null until an entry matches, and the click handler passes it on as is.
     */
    private String consumeLogUrl;
    /**
     * Set to true by the real-name and bind-phone rows. The next UpdateMineEvent clears it and
     * refetches user info once.
     */
    private boolean isRefresh;
    /**
     * setuserinfo treats only these two identity values as not verified. Any other value, null
     * included, is shown as verified.
     */
    private static final String ALLSTAR = "******************";
    private static final String MIDDLESTAR = "1****************1";
    /**
     * Used twice: as the page title of the consumption-record view and as the key matched against
     * config entry titles. Changing it changes both.
     */
    private static final String CONSUMELOG = "消费记录";

    /**
     * A non-default constructor is why the class suppresses the ValidFragment lint check. The
     * listeners live only in fields, not in the arguments Bundle.
     */
    public MineFragment(MineFragActionListener actionListener, OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
        this.actionListener = actionListener;
    }

    /**
     * The attached Bundle is empty, so getArguments() is non-null but carries nothing.
     */
    public static MineFragment newInstance(MineFragActionListener actionListener, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment(actionListener,onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    void onScreenOrientationChange(boolean isLandscape) {
    }

    public  void setMsgRedDis(boolean isVisible){
    }



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the root's XML layout parameters are not resolved
        // against container.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_mine, null, false);
        initView(view);
        // The marker is shown only when the value stored under this key is greater than zero. Zero
        // or a negative value hides it.
        if(TYRUtils.getIsBlockNewMsgTime(getActivity().getApplicationContext(),
                "newDiscountTradTime")>0){
            setMsgRedDis(true);
        }else{
            setMsgRedDis(false);
        }
        return view;
    }

    /**
     * Must run before setuserinfo and setListener, since both dereference the fields bound here.
     */
    private void initView(View view) {
        tysdkn_tv_bind_phone_hint = (TextView) view.findViewById(Ry.id.tysdkn_tv_bind_phone_hint);
        tysdkn_tv_real_name_hint = (TextView) view.findViewById(Ry.id.tysdkn_tv_real_name_hint);
        tysdkn_tv_mine_user_name = (TextView) view.findViewById(Ry.id.tysdkn_tv_mine_user_name);
        tysdkn_tv_mine_nick_name = (TextView) view.findViewById(Ry.id.tysdkn_tv_mine_nick_name);
        tysdkn_user_img = (ImageViewPlus) view.findViewById(Ry.id.tysdkn_user_img);
        tysdkn_tv_mine_my_yu_bi = (TextView) view.findViewById(Ry.id.tysdkn_tv_mine_my_yubi);
        tysdkn_layout_member_lable = (RelativeLayout) view.findViewById(Ry.id.tysdkn_layout_member_lable);
        tysdkn_tv_mine_my_balance = (TextView) view.findViewById(Ry.id.tysdkn_tv_mine_my_balance);
        tysdkn_tv_my_integral = (TextView) view.findViewById(Ry.id.tysdkn_tv_my_integral);
        tysdkn_tv_sdk_version = (TextView) view.findViewById(Ry.id.tysdkn_tv_sdk_version);
        tysdkn_rl_bind_phone = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_bind_phone);
        tysdkn_rl_real_name = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_real_name);
        tysdkn_rl_my_xiaohao = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_my_xiaohao);
        tysdkn_rl_alter_pay_password = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_alter_pay_password);
        tysdkn_rl_alert_login_password = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_alert_login_password);
        tysdkn_rl_self_motion_login = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_self_motion_login);
        tysdkn_rl_switch_account = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_switch_account);
        tysdkn_cb_self_auto_login = (CheckBox) view.findViewById(Ry.id.tysdkn_cb_self_auto_login);
        tysdkn_img_new_vip = (ImageView) view.findViewById(Ry.id.tysdkn_img_new_vip);
        tysdkn_rl_my_consume_log = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_my_consume_log);
        // The initial state comes from the saved quick-login preference. It is set before
        // setListener attaches the change listener, so this setChecked posts no AutoLoginEvent.
        boolean isShowQuikLogin = PreferencesUtils.getisShowQuikLogin(getActivity());
        tysdkn_cb_self_auto_login.setChecked(isShowQuikLogin);
        tysdkn_tv_sdk_version.setText("v4.1.1");
        Log.d(TAG, "initView");
        // Cached values appear at once. getUserInfo then re-renders if the network call succeeds.
        setuserinfo();
        getUserInfo();
        setListener();
    }

    /**
     * Each row either posts an event for other subscribers to handle or calls onJump from NewBaseF
     * with an empty extra string.
     */
    private void setListener() {
        //切换账号
        tysdkn_rl_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account switch is not done here; subscribers to SwitchUserEvent perform it.
                TYEvent.getDefault().post(new SwitchUserEvent());
            }
        });

        //自动登录
        tysdkn_cb_self_auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only posts the new state; the preference is not written in this class.
                TYEvent.getDefault().post(new AutoLoginEvent(isChecked));
            }
        });

        //快速小号
        tysdkn_rl_my_xiaohao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a null fragment with AddIDFragment's tag, so the jump listener must
                // resolve the target from the tag.
                onJump(null, AddIDFragment.TAG,"");
            }
        });
        //修改密码
        tysdkn_rl_alert_login_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJump(WebViewFragment.newInstance(changePwdUrl, "修改密码", onFragJumpListener),WebViewFragment.TAG,"");
            }
        });

        //实名认证
        tysdkn_rl_real_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the page so that the next UpdateMineEvent refetches the user and shows the
                // new verification status.
                isRefresh = true;
                onJump(WebViewFragment.newInstance(realNameUrl, "实名认证", onFragJumpListener),WebViewFragment.TAG,"");
            }
        });
        //绑定手机
        tysdkn_rl_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                webViewFragment = WebViewFragment.newInstance(bindPhoneUrl, "绑定手机", onFragJumpListener);
                onJump(webViewFragment,WebViewFragment.TAG,"");
            }
        });
        //设置支付密码
        tysdkn_rl_alter_pay_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJump(WebViewFragment.newInstance(setPayPwdUrl, "设置支付密码", onFragJumpListener),WebViewFragment.TAG,"");
            }
        });
        //消费记录
        tysdkn_rl_my_consume_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever consumeLogUrl the last setuserinfo call set; this may be null.
                onJump(WebViewFragment.newInstance(consumeLogUrl, CONSUMELOG, onFragJumpListener),WebViewFragment.TAG,"");
            }
        });
    }


    /**
     * Packs the title and URL into a JSON string and hands it to onJump as the extra, with a null
     * fragment. For example, title "a" and url "b" give {"title":"a","url":"b"}.
     */
    private void startWebView(String title, String url) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("url", url);
            onJump(null,WebViewFragment.TAG,object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders only from TYAppService statics, so the network callbacks can call it repeatedly. It
     * refreshes consumeLogUrl first, so the consumption row follows the latest init config.
     */
    final void setuserinfo() {
        TYUserInfo tyUserInfo = TYAppService.tyuserinfo;
        setConsumeLogUrl();
        if (tyUserInfo != null) {
            tysdkn_tv_mine_user_name.setText(tyUserInfo.getUsername());
            String nickName = tyUserInfo.getNickname();
            // Example: a 7-character nickname "abcdefg" becomes "abcde...", while a 5-character
            // one is shown unchanged.
            if (nickName.length()>5){
                //超过5个字符时截取前5个并补足...
                nickName =  nickName.substring(0,5)+"...";
            }
            tysdkn_tv_mine_nick_name.setText(nickName);
            tysdkn_tv_mine_nick_name.setOnClickListener(new NickNameClick(this, tyUserInfo.getNickname()));
            String avatar = tyUserInfo.getAvatar();
            // A null or empty avatar falls back to the default drawable. Otherwise
            // HttpUtils.onNetAcition loads the image into the view.
            if (!TextUtils.isEmpty(avatar)) {
                HttpUtils.onNetAcition(tysdkn_user_img, avatar, 2);
            }else {
                tysdkn_user_img.setImageResource(Ry.drawable
                        .tysdkn_center_usercenter_fg);
            }
        }
        // When an amount is null its TextView keeps its previous text, so a missing value does not
        // blank the display.
        BigDecimal tyb = TYAppService.usertyb;
        if (tyb != null) {
            tysdkn_tv_mine_my_yu_bi.setText(tyb.toString());
        }
        BigDecimal money = TYAppService.usermoney;
        if (money != null) {
            tysdkn_tv_mine_my_balance.setText(money.toString());
        }
        if(TYAppService.integral!=null){
            tysdkn_tv_my_integral.setText(TYAppService.integral);
        }
        // Identity is compared against the two masked patterns only. For example,
        // "1****************1" shows not verified, while any other string shows verified.
        if (!ALLSTAR.equals(tyUserInfo.getIdentity())&&!MIDDLESTAR.equals(tyUserInfo.getIdentity())) {
            tysdkn_tv_real_name_hint.setText("已认证");
        } else {
            tysdkn_tv_real_name_hint.setText("未认证");
        }

        String phone = tyUserInfo.getPhone();
        Log.d(TAG, "phone" + phone);
        // A non-empty phone shows the rebind label; a null or empty phone shows not bound.
        if (!TextUtils.isEmpty(phone)) {
            Log.d(TAG, "换绑" + phone);
            tysdkn_tv_bind_phone_hint.setText("换绑");
        } else {
            Log.d(TAG, "未绑定" + phone);
            tysdkn_tv_bind_phone_hint.setText("未绑定");
        }
        tysdkn_tv_bind_phone_hint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                Log.d(TAG, "tysdkn_tv_bind_phone_hint===" + text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The badge shows for any positive level. showMemberLevel only sets a background for
        // levels 1 to 6, so level 7 shows the badge but keeps the previous background.
        if (tyUserInfo.getMemberlevel() > 0) {
            tysdkn_img_new_vip.setVisibility(View.VISIBLE);
        } else {
            tysdkn_img_new_vip.setVisibility(View.GONE);
        }
        showMemberLevel(tyUserInfo);
    }

    /**
     * An empty name is rejected before any network call. On success only the cached
     * TYAppService.tyuserinfo is updated; the nickname TextView is not refreshed here.
     */
    void setNickName(final String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            AppUtils.show(getActivity(), "昵称不能为空");
            return;
        }
        NetHandler.nickNameAvatar("", nickName, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T obj) {
                AppUtils.show(getActivity(), "修改成功");
                TYAppService.tyuserinfo.setNickname(nickName);

            }

            @Override
            public <T> void onInitFail(T obj) {
                // The failure payload is cast to OnetError, so a payload of another type would
                // throw ClassCastException.
                OnetError error = (OnetError) obj;
                AppUtils.show(getActivity(), "修改失败" + error.getMsg());
            }
        });
    }

    @Subscribe
    public void onEvent(PropertyChangeEvent propertyChangeEvent) {
        // 更新币/钱信息
        getAllMoneyInfo();
    }

    /**
     * The NewZJInfo result is not read. Success just re-renders from TYAppService statics, so the
     * shown amounts change only if those fields were updated before this callback. Failure leaves
     * the old values.
     */
    private void getAllMoneyInfo() {
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onSuccess(NewZJInfo newZJInfo) {
                Log.d(TAG, "getpayaccount");
                setuserinfo();
            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    /**
     * Reads loginbean from TYAppService.tyuserinfo, so a cached user must already exist. On
     * success the shared user object is replaced for every reader of TYAppService and the page is
     * re-rendered; on failure the server message is shown.
     */
    public void getUserInfo() {
        NetHandler.getMineUserinfo(getActivity(), TYAppService.token, TYAppService.tyuserinfo.loginbean,
                new NewNetCallBack<TYUserInfo>() {
                    @Override
                    public void onSuccess(TYUserInfo tyUserInfo) {
                        TYAppService.tyuserinfo = tyUserInfo;
                        Log.d(TAG, "getMineUserinfo----" + tyUserInfo.getPhone() + "---" + System.currentTimeMillis());
                        setuserinfo();
                    }

                    @Override
                    public void onFail(OnetError error) {
                        AppUtils.show(getActivity(), error.getMsg());
                    }
                });
    }


    /**
     * An empty or null address resets the image to the default drawable instead of loading one.
     */
    public void setAvart(String avar) {
        if (!TextUtils.isEmpty(avar)) {
            if (tysdkn_user_img != null) {
                HttpUtils.onNetAcition(tysdkn_user_img, avar, 2);
            }
        } else {
            tysdkn_user_img.setImageResource(Ry.drawable
                    .tysdkn_center_usercenter_fg);
        }
    }

    /**
     * Levels outside 1 to 6, including 0, leave the label background unchanged.
     */
    void showMemberLevel(TYUserInfo tyUserInfo) {
        switch (tyUserInfo.getMemberlevel()) {
            case 1:
                setBackground(Ry.drawable.memberlevel1);
                break;
            case 2:
                setBackground(Ry.drawable.memberlevel2);
                break;
            case 3:
                setBackground(Ry.drawable.memberlevel3);
                break;
            case 4:
                setBackground(Ry.drawable.memberlevel4);
                break;
            case 5:
                setBackground(Ry.drawable.memberlevel5);
                break;
            case 6:
                setBackground(Ry.drawable.memberlevel6);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    void setBackground(int res) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tysdkn_layout_member_lable.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), res));
        } else {
            tysdkn_layout_member_lable.setBackground(ContextCompat.getDrawable(getContext(), res));
        }
    }

    /**
     * Scans every config entry, and the last one titled CONSUMELOG wins. With two matches, the
     * second entry's httpurl is kept. With none, the previous value stays. sNewInitSdkBean must be
     * non-null.
     */
    void setConsumeLogUrl() {
        List<NewInitSdkBean.IndexconfigBean> indexconfigBeans = TYAppService.sNewInitSdkBean.indexconfig;
        if (indexconfigBeans != null && indexconfigBeans.size() > 0) {
            for (int i = 0; i < indexconfigBeans.size(); i++) {
                NewInitSdkBean.IndexconfigBean indBean = indexconfigBeans.get(i);
                if (CONSUMELOG.equals(indBean.title)) {
                    consumeLogUrl = indBean.httpurl;
                }
            }
        }
    }

    /**
     * Only logs; hiding or showing the fragment does not refresh its data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.w(TAG, "hidden : " + hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMineEvent event) {
        Log.d(TAG,"onEvent");
        // The flag is cleared before refetching, so one row tap yields at most one refetch even if
        // several UpdateMineEvents arrive.
        if (isRefresh){
            Log.d(TAG,"isRefresh="+isRefresh);
            isRefresh = false;
            getUserInfo();
        }
    }

    /* Nickname tap: an edit dialog; 确定 puts the typed name on the button's tag for NickNameSubmit. */
    static class NickNameClick implements View.OnClickListener, DialogInterface.OnClickListener {
        final MineFragment fragment;
        final String nick;
        private EditText input;

        NickNameClick(MineFragment fragment, String nick) {
            this.fragment = fragment;
            this.nick = nick;
        }

        @Override
        public void onClick(View view) {
            input = new EditText(fragment.getActivity());
            input.setText(nick);
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle("修改昵称")
                    .setView(input)
                    .setPositiveButton("确定", this)
                    .setNegativeButton("取消", null)
                    .show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Button button = ((AlertDialog) dialog).getButton(which);
            button.setTag(input.getText().toString().trim());
            new NickNameSubmit(this).onClick(button);
        }
    }

    /*
     * Nested click handler of NickNameClick. It toasts on an empty name and skips a name equal to
     * the parent's nick. Otherwise it delegates to setNickName, which makes the request.
     */
    // Submits the nickname held in the clicked view's tag when it differs from the current one.
    static class NickNameSubmit implements View.OnClickListener {
        final NickNameClick parent;

        NickNameSubmit(NickNameClick parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(View view)
        {
            String nick = (String)view.getTag();
            if (TextUtils.isEmpty(nick))
            {
                Toast.makeText(this.parent.fragment.getActivity(), "名字不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // An unchanged name returns early, avoiding a needless network call.
            if (this.parent.nick.equals(nick)) {
                return;
            }
            this.parent.fragment.setNickName(nick);
        }
    }

    /*
     * Payment-account callback for MineFragment. Success re-renders from the shared statics and
     * ignores NewZJInfo; failure is dropped silently.
     */
    static class MoneyInfoCallBack implements NewNetCallBack<NewZJInfo> {
        final MineFragment fragment;

        MoneyInfoCallBack(MineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFail(OnetError error) {}

        @Override
        public void onSuccess(NewZJInfo info)
        {
            this.fragment.setuserinfo();
        }
    }
}
