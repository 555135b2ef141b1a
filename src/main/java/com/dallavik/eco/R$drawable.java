/*
 * Holds Android drawable resource IDs as mutable public static int fields, one per drawable name.
 */
package com.dallavik.eco;

public final class R$drawable {
    public static int bg_eco_back_btn = 2131230954;
    public static int bg_eco_card = 2131230955;
    public static int bg_eco_energy_bar = 2131230956;
    public static int bg_eco_tree_progress = 2131230958;
    public static int ic_back = 2131231236;
    public static int ic_eco_co2 = 2131231285;
    public static int ic_eco_leaf = 2131231286;
    public static int ic_eco_tree = 2131231287;
    public static int ic_energy_leaf = 2131231304;
    /**
     * The five tree-stage fields hold consecutive values, so stage n's ID is ic_tree_stage_1 plus
     * n minus 1; stage 3, for example, gives 2131231431.
     */
    public static int ic_tree_stage_1 = 2131231429;
    public static int ic_tree_stage_2 = 2131231430;
    public static int ic_tree_stage_3 = 2131231431;
    public static int ic_tree_stage_4 = 2131231432;
    public static int ic_tree_stage_5 = 2131231433;
}
