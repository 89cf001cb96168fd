/*
 * Fills the static int fields of the nested classes with resource ids looked up by name through
 * reflection. The nested class's simple name is the resource type and the field name is the
 * resource name. Until init has run every field is 0, so it must be called before any screen uses
 * these ids. Adding an id is only a matter of declaring a field here whose name matches the
 * resource exactly.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;

import java.lang.reflect.Field;

/** Resource ids looked up by name at init. */
public class Ry
{
    public static void init(Activity activity)
    {
        // This reads every nested class, so a new type such as string only needs a class with that
        // exact simple name.
        for (Class<?> type : Ry.class.getDeclaredClasses())
        {
            for (Field f : type.getDeclaredFields())
            {
                try
                {
                    // The receiver is null because these are static fields. getIdentifier gives 0
                    // for an unknown name, so a misspelt field quietly stays 0 and lookups with it
                    // find nothing.
                    f.setInt(null, activity.getResources().getIdentifier(f.getName(), type.getSimpleName(), activity.getPackageName()));
                }
                catch (IllegalAccessException e)
                {
                    // Any field added here must be public static int, or this reflective set
                    // fails.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The simple name "layout" is the resource type used by the lookup, so renaming the class
     * breaks every id in it.
     */
    public static class layout
    {
        public static int
            tysdkn_fragment_mine, tysdkn_game_recharge_content, tysdkn_homepager, tysdkn_pay_ty_f,
            tysdkn_webview_f;
    }

    /**
     * These are view ids, used with findViewById once init has run.
     */
    public static class id
    {
        public static int
            tysdk_back_ll, tysdk_center_user_views_title, tysdk_userinfo_progressweb, tysdkn_cb_choose_coupon,
            tysdkn_cb_choose_yb_coupon, tysdkn_cb_self_auto_login, tysdkn_curgame_fra, tysdkn_curgame_gift,
            tysdkn_curgame_gift_view, tysdkn_curgame_recharge, tysdkn_curgame_recharge_view,
            tysdkn_game_pay_back, tysdkn_game_pay_bottom, tysdkn_game_pay_jf, tysdkn_game_pay_jf_dialog,
            tysdkn_game_pay_no_land_topay, tysdkn_game_pay_pay, tysdkn_game_pay_price,
            tysdkn_game_pay_refresh_iv, tysdkn_game_pay_vip_dialog, tysdkn_game_pay_yb_count_land,
            tysdkn_game_pay_zk, tysdkn_img_new_vip, tysdkn_layout_game_pay_zk, tysdkn_layout_member_lable,
            tysdkn_ll_game_pay_jf, tysdkn_ll_visible, tysdkn_ll_wx, tysdkn_pay_discount, tysdkn_pay_gridview,
            tysdkn_pay_radiogroup, tysdkn_pay_right_wdye_tv, tysdkn_pay_scrollview, tysdkn_pay_tyb_item_1,
            tysdkn_pay_tyb_item_2, tysdkn_pay_tyb_item_3, tysdkn_pay_tyb_item_4, tysdkn_pay_tyb_item_5,
            tysdkn_pay_tyb_item_6, tysdkn_pay_tyb_item_6_et, tysdkn_pay_tyb_right_pay,
            tysdkn_popwind_discount_item_red, tysdkn_popwind_gift_item_red, tysdkn_progressbar,
            tysdkn_recharge_icon_discount, tysdkn_recharge_tv_cotent, tysdkn_recharge_tv_discount,
            tysdkn_recharge_tv_ybi_discount, tysdkn_recharge_wx, tysdkn_recharge_wx_img,
            tysdkn_recharge_ybi_icon_discount, tysdkn_recharge_ybi_tv_cotent, tysdkn_recharge_yubi_ali_img,
            tysdkn_rg_pay_list_layout, tysdkn_rl_alert_login_password, tysdkn_rl_alter_pay_password,
            tysdkn_rl_bind_phone, tysdkn_rl_my_consume_log, tysdkn_rl_my_xiaohao, tysdkn_rl_pay_page,
            tysdkn_rl_real_name, tysdkn_rl_self_motion_login, tysdkn_rl_switch_account,
            tysdkn_tv_bind_phone_hint, tysdkn_tv_change_discount, tysdkn_tv_cz_history, tysdkn_tv_cz_integral,
            tysdkn_tv_game_pay_change_discount, tysdkn_tv_mine_my_balance, tysdkn_tv_mine_my_yubi,
            tysdkn_tv_mine_nick_name, tysdkn_tv_mine_user_name, tysdkn_tv_my_integral,
            tysdkn_tv_real_name_hint, tysdkn_tv_sdk_version, tysdkn_tv_select_pay, tysdkn_tv_selected_discount,
            tysdkn_tv_use_coupon, tysdkn_user_img, tysdkn_water_mark_tv1, tysdkn_water_mark_tv2,
            tysdkn_water_mark_tv3, tysdkn_water_mark_tv4, tysdkn_water_mark_tv5, tysdkn_water_mark_tv6,
            tysdkn_webview_click, tysdkn_webview_func, tysdkn_webview_func_text, tysdkn_webview_icon;
    }

    /**
     * These are drawable ids. Each field name must match the resource's file name without its
     * extension.
     */
    public static class drawable
    {
        public static int
            memberlevel1, memberlevel2, memberlevel3, memberlevel4, memberlevel5, memberlevel6,
            tysdk_pay_method_select, tysdkn_alipay_icon, tysdkn_center_usercenter_fg,
            tysdkn_recharge_icon_discount, tysdkn_recharge_icon_discount_unuse, tysdkn_recharge_item_nor,
            tysdkn_recharge_item_select, tysdkn_recharge_yue, tysdkn_wechat_icon_new, tysdkn_yubi_icon;
    }
}
