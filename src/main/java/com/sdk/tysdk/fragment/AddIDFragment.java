/*
 * onCreateView builds a name field with an add button above a list, then fills the list from the
 * signed-in user's login bean. Adding calls NetHandler.addNewmmId, appends the parsed sub-account
 * and refreshes the list. A tap runs through a chain of static classes: SubAccountClick asks for
 * confirmation, SetDefaultClick calls NetHandler.setDefaultId, and SetDefaultCallBack reaches back
 * through the stored references to call switchUser, which posts SwitchUserEvent. The list rows and
 * subs must stay in the same order, because a tapped position indexes subs directly.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.Loginbean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/* 我的小号: the sub-accounts of this game; add one, or pick one to play with (SubAccountClick). */
@SuppressLint("ValidFragment")
public class AddIDFragment extends NewBaseF {
    public static final String TAG = "AddIDFragment";
    /**
     * After showList this is the login bean's own list, so additions change
     * TYAppService.tyuserinfo as well.
     */
    List<Loginbean.SubaccountBean> subs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Read by the add button and cleared after a successful add.
     */
    private EditText name;

    public AddIDFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        LinearLayout page = page(c, "我的小号");
        name = new EditText(c);
        name.setHint("小号名称");
        LinearLayout add = new LinearLayout(c);
        add.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        add.addView(button(c, "添加小号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty.
                addId(name.getText().toString().trim());
            }
        }));
        page.addView(add);
        ListView listView = new ListView(c);
        adapter = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SubAccountClick(this));
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        showList();
        return page;
    }

    private void showList() {
        // Reassigned on every call, so subs always follows the login bean's current list.
        subs = TYAppService.tyuserinfo.getLoginbean().getSubaccount();
        // Cleared first, so repeated calls never duplicate rows; nickname "alt" with mem_id 123
        // shows as "alt  (123)".
        adapter.clear();
        for (Loginbean.SubaccountBean s : subs) {
            adapter.add(s.nickname + "  (" + s.getMem_id() + ")");
        }
    }

    private void addId(String nick) {
        // Empty names are rejected before any network call.
        if (TextUtils.isEmpty(nick)) {
            show("小号名称不能为空");
            return;
        }
        NetHandler.addNewmmId(nick, TYAppService.mem_id, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // the answer is the new sub-account {mem_id, nickname}
                subs.add(JsonUtil.parseJsonToBean(result, Loginbean.SubaccountBean.class));
                name.setText("");
                show("添加成功");
                // The new entry is already in the login bean's list, so reading it again shows it.
                showList();
            }

            @Override
            public void onFail(OnetError e) {
                // A null error falls back to the generic failure text.
                show(e == null ? "添加失败" : e.getMsg());
            }
        });
    }

    void switchUser() {
        TYEvent.getDefault().post(new SwitchUserEvent());
    }

    /* A tapped sub-account: confirm, then make it the default one (SetDefaultClick). */
    static class SubAccountClick implements AdapterView.OnItemClickListener {
        final AddIDFragment fragment;

        SubAccountClick(AddIDFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows were added in list order with no header, so the position indexes subs directly.
            Loginbean.SubaccountBean sub = fragment.subs.get(position);
            // Cancel has no listener, so it only closes the dialog.
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle("切换小号")
                    .setMessage("确定使用小号 " + sub.nickname + " 进入游戏吗？")
                    .setPositiveButton("确定", new SetDefaultClick(this, sub.getMem_id()))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /* Confirmed: the sub-account becomes the default, then the user is switched (SetDefaultCallBack). */
    static class SetDefaultClick implements DialogInterface.OnClickListener {
        final SubAccountClick subAccountClick;
        /**
         * The chosen sub-account's mem_id, sent as the new default.
         */
        final String cpId;

        SetDefaultClick(SubAccountClick subAccountClick, String cpId) {
            this.subAccountClick = subAccountClick;
            this.cpId = cpId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The server answer is handled by SetDefaultCallBack.
            NetHandler.setDefaultId(cpId, new SetDefaultCallBack(this));
        }
    }

    static class SetDefaultCallBack implements NewNetCallBack<String> {
        final SetDefaultClick setDefaultClick;

        SetDefaultCallBack(final SetDefaultClick setDefaultClick) {
            this.setDefaultClick = setDefaultClick;
        }

        @Override
        public void onSuccess(final String result) {
            // The answer's content is ignored; success alone triggers the switch.
            this.setDefaultClick.subAccountClick.fragment.switchUser();
        }

        @Override
        public void onFail(final OnetError onetError) {
        }
    }
}
