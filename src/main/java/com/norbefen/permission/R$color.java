/*
 * Holds five Android color resource IDs as mutable public static int fields, one per color name.
 */
package com.norbefen.permission;

public final class R$color {
    public static int dialog_bg = 2131099779;
    public static int dialog_btn_color = 2131099780;
    public static int dialog_high_text_color = 2131099782;
    public static int dialog_item_bg = 2131099783;
    public static int dialog_normal_text_color = 2131099784;
}
