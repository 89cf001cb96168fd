package com.sdk.tysdk.run;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;

/* 登录: 快速登录(已保存账号) 或 账号密码登录/注册界面 */
public class LoginRun implements Runnable {
    public static OnLoginListener sLoginListener;
    private final Activity activity;
    private final OnLoginListener listener;
    private final boolean quick;
    private Dialog dialog;

    public LoginRun(Activity activity, OnLoginListener loginListener) {
        this(activity, loginListener, true);
    }

    // quick 为 false 时(切换账号)总是显示登录界面
    public LoginRun(Activity activity, OnLoginListener loginListener, boolean quick) {
        this.activity = activity;
        this.listener = loginListener;
        this.quick = quick;
        sLoginListener = loginListener;
    }

    @Override
    public void run() {
        String[] account = PreferencesUtils.getAccount(activity);
        if (quick && PreferencesUtils.getisShowQuikLogin(activity) && account != null) {
            login(account[0], account[1]);
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        int p = (int) (16 * activity.getResources().getDisplayMetrics().density);
        final EditText user = new EditText(activity);
        user.setHint("用户名");
        user.setSingleLine(true);
        final EditText pwd = new EditText(activity);
        pwd.setHint("密码");
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(activity);
        login.setText("登录");
        Button regist = new Button(activity);
        regist.setText("注册");
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(login, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(regist, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView title = new TextView(activity);
        title.setText("账号登录");
        title.setTextSize(18);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(p, p, p, p);
        root.addView(title);
        root.addView(user);
        root.addView(pwd);
        root.addView(buttons);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String u = user.getText().toString().trim(), pw = pwd.getText().toString();
                if (check(u, pw)) {
                    login(u, pw);
                }
            }
        });
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String u = user.getText().toString().trim(), pw = pwd.getText().toString();
                if (!check(u, pw)) {
                    return;
                }
                NetHandler.NewAccountRegiste(u, pw, new NewNetCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        login(u, pw);
                    }

                    @Override
                    public void onFail(OnetError e) {
                        fail(e, TYSDKManager.isShowregistErrorMsg);
                    }
                });
            }
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private boolean check(String user, String pwd) {
        if (TextUtils.isEmpty(user)) {
            AppUtils.show(activity, "用户名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppUtils.show(activity, "密码不能为空");
            return false;
        }
        return true;
    }

    private void login(final String user, final String pwd) {
        TYAppService.small_mem_id = null; // dologin sets it only for an account with sub-accounts
        NetHandler.dologin(activity, user, pwd, new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onSuccess(TYUserInfo info) {
                TYAppService.tyuserinfo = info;
                ACache.get(activity).put("tyuserinfo", info, 86400);
                PreferencesUtils.saveAccount(activity, user, pwd);
                if (dialog != null) {
                    dialog.dismiss();
                }
                String memId = TextUtils.isEmpty(TYAppService.small_mem_id) ? TYAppService.mem_id : TYAppService.small_mem_id;
                listener.loginSuccess(new LoginSucParam(TYAppService.token, memId), TYSDKManager.getInstance().getRealNameInfo());
            }

            @Override
            public void onFail(OnetError e) {
                fail(e, TYSDKManager.isShowLogingErrorMsg);
            }
        });
    }

    private void fail(OnetError e, boolean showMsg) {
        ErrorMsg err = e != null ? e : new ErrorMsg(-1, "登录失败");
        if (showMsg) {
            AppUtils.show(activity, err.msg);
        }
        if (TYSDKManager.getInstance().getCanLoginErrorCB()) {
            listener.loginError(new ErrorMsg(err.code, err.msg));
        }
        // 快速登录失败时显示登录界面
        if (dialog == null) {
            showDialog();
        }
    }
}
