/*
 * Builds and shows the SDK's modal dialogs on the given activity and returns them already showing.
 * Two of them replace the positive button's default click handling through onButton, so the
 * caller's View listener decides what happens next. The web dialog hosts a ProgressWebView that
 * loads a URL with the token as a request header. The pay-password dialog hands the typed text or
 * the forget action to a PayPassCallBack.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.ui.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

/* SDK 对话框 */
public final class Dialogs {

    public static AlertDialog showPermissionTip(Activity activity, View.OnClickListener listener) {
        // The null listener only creates the button. Its real handler is attached after show(),
        // once getButton can return it.
        AlertDialog d = new AlertDialog.Builder(activity).setTitle("权限申请")
                .setMessage("登录需要存储权限, 请授权后重试").setPositiveButton("去授权", null).show();
        // Replacing the listener also removes the automatic dismiss, so dismiss true restores it
        // before the caller runs.
        return onButton(d, listener, true);
    }

    public static AlertDialog showUpdata(Activity activity, View.OnClickListener listener) {
        // Because it cannot be cancelled and the button never dismisses, this dialog stays up
        // until the caller's listener acts, for example by leaving the app.
        AlertDialog d = new AlertDialog.Builder(activity).setTitle("版本更新").setMessage("发现新版本, 请更新后进入游戏")
                .setCancelable(false).setPositiveButton("立即更新", null).show();
        return onButton(d, listener, false);
    }

    public static Dialog showWebview(Activity activity, String title, String url, String token) {
        ProgressWebView web = new ProgressWebView(activity, null);
        web.setContext(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        Map<String, String> headers = new HashMap<>();
        // The token header goes only with this first request, not with later navigations inside
        // the page.
        headers.put("token", token);
        web.loadUrl(url, headers);
        Dialog d = new Dialog(activity);
        d.setTitle(title);
        d.setContentView(web);
        d.show();
        // The layout is set after show(), so the window fills the screen instead of wrapping its
        // content.
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return d;
    }

    public static AlertDialog showTYPayPassDialog(Activity activity, String amount, final PayPassCallBack callBack) {
        final EditText pwd = new EditText(activity);
        pwd.setHint("请输入支付密码");
        // The password variation hides the typed characters. The text may be empty, and pay still
        // receives it.
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(activity).setTitle("支付金额: " + amount).setView(pwd)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons dismiss the dialog on their own after the callback.
                        callBack.pay(pwd.getText().toString());
                    }
                })
                .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.forget();
                    }
                }).show();
    }

    public static AlertDialog showMessageDialog(Activity activity, String title, String msg, String button) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton(button, null).show();
    }

    public static AlertDialog toAppPayDialog(Activity activity, int kind, String text) {
        // kind 1 selects the first title, and any other value selects the second.
        return new AlertDialog.Builder(activity).setTitle(kind == 1 ? "支付宝支付" : "微信支付")
                .setMessage(text).setPositiveButton("知道了", null).show();
    }

    // 按钮直接收到 View 点击; dismiss 为 false 时对话框保持显示
    private static AlertDialog onButton(final AlertDialog d, final View.OnClickListener listener, final boolean dismiss) {
        // The dialog must already be showing, or getButton returns null.
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismiss) {
                    d.dismiss();
                }
                listener.onClick(v);
            }
        });
        return d;
    }
}
