/*
 * Integer identifiers for the wallet's text resources, including labels for its three transaction
 * tabs.
 */
package com.android.wallet;

public final class R$string {
    /**
     * Because these fields are non-final, the compiler does not inline their values, so each use
     * reads the current static field.
     */
    public static int wt_coming_soon = 2131953196;
    public static int wt_coupons = 2131953197;
    public static int wt_filter_coins = 2131953198;
    public static int wt_my_wallet = 2131953199;
    public static int wt_no_transactions = 2131953200;
    public static int wt_redeem = 2131953201;
    public static int wt_store = 2131953202;
    public static int wt_tab_consumption = 2131953203;
    public static int wt_tab_income = 2131953204;
    public static int wt_tab_refund = 2131953205;
    public static int wt_wallet = 2131953206;
}
