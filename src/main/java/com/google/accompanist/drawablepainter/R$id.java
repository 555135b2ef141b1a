/*
 * Lists the view id values this package refers to by name, each held in a public, non-final static
 * int.
 */
package com.google.accompanist.drawablepainter;

public final class R$id {
    /**
     * The accessibility_custom_action_ fields sort as text, not by number, so _10 through _19 fall
     * between _1 and _2. Their values rise by one in that text order, from 2131361809 for _0 to
     * 2131361840 for _9, so a given number's id cannot be computed as a base plus that number.
     */
    public static int accessibility_custom_action_0 = 2131361809;
    public static int accessibility_custom_action_1 = 2131361810;
    public static int accessibility_custom_action_10 = 2131361811;
    public static int accessibility_custom_action_11 = 2131361812;
    public static int accessibility_custom_action_12 = 2131361813;
    public static int accessibility_custom_action_13 = 2131361814;
    public static int accessibility_custom_action_14 = 2131361815;
    public static int accessibility_custom_action_15 = 2131361816;
    public static int accessibility_custom_action_16 = 2131361817;
    public static int accessibility_custom_action_17 = 2131361818;
    public static int accessibility_custom_action_18 = 2131361819;
    public static int accessibility_custom_action_19 = 2131361820;
    /**
     * For example, accessibility_custom_action_2 is 2131361821, not 2131361809 plus 2 (2131361811,
     * which is the value of _10).
     */
    public static int accessibility_custom_action_2 = 2131361821;
    public static int accessibility_custom_action_20 = 2131361822;
    public static int accessibility_custom_action_21 = 2131361823;
    public static int accessibility_custom_action_22 = 2131361824;
    public static int accessibility_custom_action_23 = 2131361825;
    public static int accessibility_custom_action_24 = 2131361826;
    public static int accessibility_custom_action_25 = 2131361827;
    public static int accessibility_custom_action_26 = 2131361828;
    public static int accessibility_custom_action_27 = 2131361829;
    public static int accessibility_custom_action_28 = 2131361830;
    public static int accessibility_custom_action_29 = 2131361831;
    public static int accessibility_custom_action_3 = 2131361832;
    public static int accessibility_custom_action_30 = 2131361833;
    public static int accessibility_custom_action_31 = 2131361834;
    public static int accessibility_custom_action_4 = 2131361835;
    public static int accessibility_custom_action_5 = 2131361836;
    public static int accessibility_custom_action_6 = 2131361837;
    public static int accessibility_custom_action_7 = 2131361838;
    public static int accessibility_custom_action_8 = 2131361839;
    public static int accessibility_custom_action_9 = 2131361840;
    /**
     * The remaining tag ids are spread out, from 2131361874 to 2131363650, with gaps between each
     * one.
     */
    public static int androidx_compose_ui_view_composition_context = 2131361874;
    public static int compose_view_saveable_id_tag = 2131362112;
    public static int consume_window_insets_tag = 2131362115;
    public static int hide_in_inspector_tag = 2131362318;
    public static int inspection_slot_table_set = 2131362337;
    public static int wrapped_composition_tag = 2131363650;
}
