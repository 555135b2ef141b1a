/*
 * Holds Android drawable resource IDs as mutable public static int fields, one per drawable name,
 * listed in name order with rising values.
 */
package com.norbefen.permission;

public final class R$drawable {
    public static int bg_btn_guide_green = 2131230923;
    public static int bg_stat_card = 2131231032;
    public static int bg_step_num_circle = 2131231035;
    public static int dialog_battery_bg = 2131231104;
    public static int dialog_bg_button = 2131231105;
    public static int dialog_bg_dialog = 2131231106;
    public static int dialog_bg_item = 2131231107;
    /**
     * The selected and unselected checkbox IDs are adjacent, so the unselected ID is the selected
     * ID plus one.
     */
    public static int ic_checkbox_selected = 2131231253;
    public static int ic_checkbox_unselected = 2131231254;
    public static int ic_close = 2131231259;
    public static int ic_close_white = 2131231262;
    public static int ic_question_circle = 2131231381;
}
