/*
 * Maps the view names used by the wallet screens to integer identifiers, one static field each,
 * for code that looks views up by identifier.
 */
package com.android.wallet;

public final class R$id {
    /**
     * These are mutable statics rather than constant expressions, so none of them can be used as a
     * case label in a switch statement.
     */
    public static int btn_redeem = 2131361992;
    public static int card_wallet = 2131362066;
    public static int iv_back = 2131362369;
    public static int iv_icon_store = 2131362417;
    public static int ll_wallet_coins = 2131362622;
    public static int ll_wallet_coupons = 2131362623;
    public static int ll_wallet_store = 2131362624;
    public static int ll_wallet_title = 2131362625;
    public static int progress_bar = 2131362962;
    public static int tv_ad_value = 2131363190;
    public static int tv_amount = 2131363196;
    public static int tv_balance = 2131363214;
    public static int tv_coins_label = 2131363242;
    public static int tv_coupons_label = 2131363258;
    public static int tv_date_header = 2131363270;
    public static int tv_empty = 2131363298;
    public static int tv_source = 2131363484;
    public static int tv_store_label = 2131363495;
    /**
     * The three tab label identifiers match the income, consumption and refund tab strings in the
     * wallet's string resources.
     */
    public static int tv_tab_consumption = 2131363501;
    public static int tv_tab_income = 2131363502;
    public static int tv_tab_refund = 2131363506;
    public static int tv_time = 2131363512;
    public static int tv_title = 2131363517;
    public static int tv_wallet_title = 2131363551;
    public static int view_indicator = 2131363604;
    public static int view_pager = 2131363617;
}
