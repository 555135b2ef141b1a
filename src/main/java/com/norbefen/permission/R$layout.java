/*
 * Holds six Android layout resource IDs as mutable public static int fields, one per layout name.
 */
package com.norbefen.permission;

public final class R$layout {
    public static int activity_autostart_guide = 2131558431;
    public static int dialog_autostart_permission = 2131558506;
    public static int dialog_battery_permission = 2131558508;
    public static int dialog_optimize = 2131558536;
    public static int dialog_why_permission = 2131558547;
    public static int item_guide_step = 2131558592;
}
