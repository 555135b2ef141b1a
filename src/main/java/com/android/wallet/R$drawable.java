/*
 * Holds integer identifiers for the wallet's drawable resources, one static field per resource
 * name.
 */
package com.android.wallet;

public final class R$drawable {
    /**
     * These fields are not final, so code can reassign them at runtime and readers always see the
     * current value.
     */
    public static int wt_bg_coin_badge = 2131231806;
    public static int wt_bg_redeem_btn = 2131231807;
    public static int wt_bg_tab_selected = 2131231808;
    public static int wt_bg_transaction_card = 2131231809;
    public static int wt_bg_wallet_card = 2131231810;
    public static int wt_ic_arrow_forward = 2131231811;
    public static int wt_ic_back = 2131231812;
    public static int wt_ic_coupon = 2131231813;
    public static int wt_ic_store = 2131231814;
}
