/*
 * Holds Android view ID resource values as mutable public static int fields, sorted by name with
 * rising values. None of them equals any value in com.dallavik.eco.R$id.
 */
package com.norbefen.permission;

public final class R$id {
    /**
     * All 27 values in this class are distinct, so no two names share an ID, even pairs as close
     * as tv_desc and tv_description, which differ only by a suffix.
     */
    public static int auto_start_checkbox = 2131361902;
    public static int auto_start_container = 2131361903;
    public static int battery_optimization_checkbox = 2131361913;
    public static int bottom_bar = 2131361919;
    public static int btn_continue = 2131361948;
    public static int btn_done = 2131361957;
    public static int btn_go_to_settings = 2131361963;
    public static int btn_next = 2131361985;
    public static int disable_battery_container = 2131362156;
    public static int dots_container = 2131362162;
    public static int iv_close = 2131362388;
    public static int iv_step_image = 2131362463;
    public static int ll_why_permission = 2131362629;
    public static int progress_loading = 2131362966;
    public static int progress_step_image = 2131362970;
    public static int root = 2131363006;
    public static int top_bar = 2131363168;
    public static int tv_desc = 2131363275;
    public static int tv_description = 2131363276;
    public static int tv_ok = 2131363419;
    public static int tv_stat = 2131363487;
    public static int tv_step_num = 2131363491;
    public static int tv_step_text = 2131363492;
    public static int tv_subtitle = 2131363497;
    public static int tv_title = 2131363517;
    public static int tv_why_text = 2131363576;
    public static int view_pager = 2131363617;
}
