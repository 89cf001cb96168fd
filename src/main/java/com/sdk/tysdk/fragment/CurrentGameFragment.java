/*
 * Hosts a two-tab page, gifts and discounts, and swaps one child fragment into a single container
 * through the child fragment manager. onCreateView inflates the layout and initView binds views,
 * builds the child list with a parallel list of shown flags, wires both tabs and picks the first
 * tab. That choice comes from two stored times, where a value above zero is treated as a new
 * message, or else from the "child" argument. showFragment clears the matching red dot through
 * hideMsgRed, then commits a replace for the chosen child and a remove for the other. cleanVis
 * runs before a tab indicator is made visible, so only one indicator shows.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;

import java.util.ArrayList;

/* 首页 功能 分发 ： 礼包 折扣 */
@SuppressLint("ValidFragment")
public class CurrentGameFragment extends NewBaseF {

    private FragmentManager manager;
    private FragmentTransaction transaction;

    /**
     * Parallel to showFragments: entry i there is the shown flag for entry i here. The raw list
     * holds Boolean values, which showFragment casts back.
     */
    ArrayList<NewBaseF> fragments = new ArrayList<>();
    ArrayList showFragments = new ArrayList<>();
    /**
     * Both children are created once per instance, so the identity checks in showFragment and the
     * indexOf lookups keep matching them.
     */
    private RechargeDiscountFra rechargeDiscountFra = new RechargeDiscountFra(onFragJumpListener);
    private GiftCenterFra giftCenterFra = new GiftCenterFra(onFragJumpListener);

    public static final String TAG = "CurrentGameFragment";
    private View tysdkn_curgame_recharge_view, tysdkn_curgame_gift_view;
    private RelativeLayout tysdkn_curgame_account;//账号
    private RelativeLayout tysdkn_curgame_recharge;//充值
    private RelativeLayout tysdkn_curgame_gift;//礼包
    private ImageView tysdkn_popwind_gift_item_red, tysdkn_popwind_discount_item_red;//消息盒子红点

    public CurrentGameFragment(OnFragJumpListener jumpListener) {
        super(jumpListener);
    }

    /**
     * "child" is stored only when it is non-empty, and a Bundle is always attached, so initView
     * can read getArguments without a null check.
     */
    public static CurrentGameFragment newInstance(String child, OnFragJumpListener listener) {
        Bundle args = new Bundle();
        if (child != null && !child.isEmpty()) {
            args.putString("child", child);
        }
        CurrentGameFragment fragment = new CurrentGameFragment(listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_homepager, null, false);
        initView(view);
        return view;
    }

    /**
     * Type 1 is the gift dot and 2 the discount dot; any other value does nothing. A dot that is
     * already gone is left alone. Otherwise it is hidden, the activity is told to clear its badge
     * only once both dots are gone (both cases pass 1), and the stored time for that key is reset
     * to 0, so the next initView finds no new message. The host activity must be a TYActivity or
     * the cast fails.
     */
    public void hideMsgRed(int type) {
        switch (type) {
            case 1://礼包
                if (tysdkn_popwind_gift_item_red.getVisibility() == View.VISIBLE) {
                    tysdkn_popwind_gift_item_red.setVisibility(View.GONE);
                    if (tysdkn_popwind_discount_item_red.getVisibility() == View.GONE) {
                        ((TYActivity) getActivity()).clearRedMsg(1);
                    }
                    TYRUtils.setIsBlockNewMsgTime(getActivity().getApplicationContext(), 0, "newMsgGiftTime");
                }
                break;
            case 2://折扣
                if (tysdkn_popwind_discount_item_red.getVisibility() == View.VISIBLE) {
                    tysdkn_popwind_discount_item_red.setVisibility(View.GONE);
                    if (tysdkn_popwind_gift_item_red.getVisibility() == View.GONE) {
                        ((TYActivity) getActivity()).clearRedMsg(1);
                    }
                    TYRUtils.setIsBlockNewMsgTime(getActivity().getApplicationContext(), 0, "newMsgDiscountTime");
                }
                break;
        }
    }

    private void initView(View view) {

        tysdkn_curgame_recharge = (RelativeLayout) view.findViewById(Ry.id.tysdkn_curgame_recharge);
        tysdkn_curgame_gift = (RelativeLayout) view.findViewById(Ry.id.tysdkn_curgame_gift);
        tysdkn_curgame_gift_view = view.findViewById(Ry.id.tysdkn_curgame_gift_view);
        tysdkn_curgame_recharge_view = view.findViewById(Ry.id.tysdkn_curgame_recharge_view);

        //消息盒子红点
        tysdkn_popwind_gift_item_red = (ImageView) view.findViewById(Ry.id.tysdkn_popwind_gift_item_red);
        tysdkn_popwind_discount_item_red = (ImageView) view.findViewById(Ry.id.tysdkn_popwind_discount_item_red);

        // This must run before any showFragment call, because showFragment finds each child by its
        // index in fragments.
        initFragment();


        //点击折扣
        tysdkn_curgame_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanVis();
                tysdkn_curgame_recharge_view.setVisibility(View.VISIBLE);
                showFragment(rechargeDiscountFra);

            }
        });

        //点击礼包
        tysdkn_curgame_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanVis();
                tysdkn_curgame_gift_view.setVisibility(View.VISIBLE);
                showFragment(giftCenterFra);
            }
        });

        //提示是否有新的消息
        long giftMsgTime = TYRUtils.getIsBlockNewMsgTime(getActivity().getApplicationContext(), "newMsgGiftTime");
        long discountMsgTime = TYRUtils.getIsBlockNewMsgTime(getActivity().getApplicationContext(), "newMsgDiscountTime");
        // Example: gift 500 and discount 300 give 500, which equals the gift time, so the gift tab
        // opens and the discount dot shows. Gift 0 and discount 300 fall to the discount branch.
        // Equal times above zero pick the gift tab.
        long currentNewMsgTime = giftMsgTime > discountMsgTime ? giftMsgTime : discountMsgTime;
        if (currentNewMsgTime > 0 && currentNewMsgTime == giftMsgTime) {
            cleanVis();
            tysdkn_curgame_gift_view.setVisibility(View.VISIBLE);
            if (discountMsgTime > 0) {
                tysdkn_popwind_discount_item_red.setVisibility(View.VISIBLE);
            } else {
                tysdkn_popwind_discount_item_red.setVisibility(View.GONE);
            }
            // This also runs hideMsgRed(1), which hides the gift dot and resets its stored time.
            showFragment(giftCenterFra);
        } else if (discountMsgTime > 0) {
            cleanVis();
            tysdkn_curgame_recharge_view.setVisibility(View.VISIBLE);
            if (giftMsgTime > 0) {
                tysdkn_popwind_gift_item_red.setVisibility(View.VISIBLE);
            } else {
                tysdkn_popwind_gift_item_red.setVisibility(View.GONE);
            }
            showFragment(rechargeDiscountFra);
        } else {
            tysdkn_popwind_discount_item_red.setVisibility(View.GONE);
            tysdkn_popwind_gift_item_red.setVisibility(View.GONE);
            //默认加载礼包
            if (getArguments().getString("child") == null || getArguments().getString("child").isEmpty()) {
                showFragment(giftCenterFra);
            } else {
                if (getArguments().getString("child").equals(GiftCenterFra.TAG)) {
                    cleanVis();
                    tysdkn_curgame_gift_view.setVisibility(View.VISIBLE);
                    showFragment(giftCenterFra);
                }
            }
        }

    }

    private void initFragment() {
        // Clearing first keeps a second onCreateView from adding duplicate entries. After this,
        // gift sits at index 0 and discount at index 1.
        fragments.clear();
        showFragments.clear();
        fragments.add(giftCenterFra);
        fragments.add(rechargeDiscountFra);
        //showFragments 与 fragments 数量相同 全部赋值为false
        for (int i = 0; i < fragments.size(); i++) {
            showFragments.add(i, false);
        }
    }

    /*************
     * 方法实现清空被选中状态
     ********/
    final void cleanVis() {
        // INVISIBLE keeps each indicator's layout space, so the tab row does not shift.
        tysdkn_curgame_recharge_view.setVisibility(View.INVISIBLE);
        tysdkn_curgame_gift_view.setVisibility(View.INVISIBLE);

    }


    /**************
     * 加载
     *******************/
    final void showFragment(Fragment fragment) {
        //当加载某一个Fragment时,隐藏小红点
        if (fragment == giftCenterFra) {
            hideMsgRed(1);
        } else if (fragment == rechargeDiscountFra) {
            hideMsgRed(2);
        }
        // indexOf returns -1 for a fragment not in the list, so every flag becomes false and each
        // child is then removed.
        for (int i = 0; i < showFragments.size(); i++) {
            if (i == fragments.indexOf(fragment)) {
                showFragments.set(i, true);//被加载的Fragment为true
            } else {
                showFragments.set(i, false);
            }
        }
        manager = getChildFragmentManager();
        for (int i = 0; i < showFragments.size(); i++) {
            // Each child gets its own transaction. The chosen child replaces whatever is in the
            // container and the others are removed.
            transaction = manager.beginTransaction();
            if (fragments.get(i) != null) {
                if ((boolean) showFragments.get(i)) {//如果showFragment等于这个Fragment
                    transaction.replace(Ry.id.tysdkn_curgame_fra, fragments.get(i));
                } else {
                    transaction.remove(fragments.get(i));
                }
                transaction.commit();
            } else {
                // A null entry ends the loop, so children after it get no transaction.
                return;
            }

        }

    }

    /**
     * Runs the same three steps as the inline gift-tab listener, using the fragment it holds.
     */
    static class GiftTabClick implements View.OnClickListener {
        final CurrentGameFragment fragment;

        GiftTabClick(final CurrentGameFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(final View view) {
            this.fragment.cleanVis();
            this.fragment.tysdkn_curgame_gift_view.setVisibility(View.VISIBLE);
            this.fragment.showFragment(this.fragment.giftCenterFra);
        }
    }
}
