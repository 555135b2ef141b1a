/*
 * Maps sixteen string names used by this package to int identifiers held in mutable static fields.
 */
package com.google.accompanist.drawablepainter;

public final class R$string {
    public static int close_drawer = 2131951788;
    public static int close_sheet = 2131951789;
    public static int default_error_message = 2131951891;
    public static int default_popup_window_title = 2131951892;
    public static int dropdown_menu = 2131951920;
    public static int in_progress = 2131952310;
    public static int indeterminate = 2131952311;
    public static int navigation_menu = 2131952588;
    public static int not_selected = 2131952596;
    /**
     * off and on are separate entries with values 19 apart, 2131952606 and 2131952625. By
     * contrast, range_end and range_start are adjacent.
     */
    public static int off = 2131952606;
    public static int on = 2131952625;
    public static int range_end = 2131952760;
    public static int range_start = 2131952761;
    public static int selected = 2131952875;
    public static int tab = 2131952982;
    public static int template_percent = 2131952996;
}
