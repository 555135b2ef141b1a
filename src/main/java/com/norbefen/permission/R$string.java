/*
 * Holds Android string resource IDs as mutable public static int fields, in name order, with
 * values rising from 2131952648 to 2131952671 without a gap.
 */
package com.norbefen.permission;

public final class R$string {
    /**
     * Autostart and battery each have instructions, subtitle and title entries at three
     * consecutive values, so each title ID is its instructions ID plus two.
     */
    public static int perm_autostart_instructions = 2131952648;
    public static int perm_autostart_subtitle = 2131952649;
    public static int perm_autostart_title = 2131952650;
    public static int perm_battery_instructions = 2131952651;
    public static int perm_battery_subtitle = 2131952652;
    public static int perm_battery_title = 2131952653;
    public static int perm_btn_continue = 2131952654;
    public static int perm_btn_done = 2131952655;
    public static int perm_btn_go_to_settings = 2131952656;
    public static int perm_btn_next = 2131952657;
    public static int perm_btn_ok = 2131952658;
    public static int perm_dialog_continue_limited = 2131952659;
    public static int perm_dialog_go_to_settings = 2131952660;
    public static int perm_dialog_title = 2131952661;
    public static int perm_enable_autostart = 2131952662;
    public static int perm_note = 2131952663;
    /**
     * The optimize strings pair a description with a title for each variant, and each title ID is
     * its description's ID plus two.
     */
    public static int perm_optimize_desc_pedometer = 2131952664;
    public static int perm_optimize_desc_reward = 2131952665;
    public static int perm_optimize_title_pedometer = 2131952666;
    public static int perm_optimize_title_reward = 2131952667;
    public static int perm_protected_app = 2131952668;
    public static int perm_user_guide = 2131952669;
    public static int perm_why_permissions = 2131952670;
    public static int perm_why_permissions_title = 2131952671;
}
