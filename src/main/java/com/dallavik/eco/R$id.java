/*
 * Holds Android view ID resource values as mutable public static int fields, one per view name.
 * Each value is distinct within the class and from every value in com.norbefen.permission.R$id.
 */
package com.dallavik.eco;

public final class R$id {
    /**
     * Fields are sorted by name, and their values rise in the same order, so a new entry keeps
     * that pairing only if its value lies between its neighbours' values.
     */
    public static int btn_plant_new_tree = 2131361989;
    public static int fl_tree_area = 2131362295;
    public static int iv_back = 2131362369;
    public static int iv_eco_banner = 2131362400;
    public static int iv_eco_bottom_banner = 2131362401;
    public static int iv_tree_stage = 2131362471;
    public static int ll_eco_facts = 2131362541;
    public static int pb_tree_progress = 2131362953;
    public static int tv_energy_current = 2131363300;
    public static int tv_energy_next = 2131363301;
    public static int tv_hero_co2 = 2131363330;
    public static int tv_hero_distance = 2131363331;
    public static int tv_hero_steps = 2131363332;
    public static int tv_hero_tree_days = 2131363333;
    public static int tv_total_co2 = 2131363525;
    public static int tv_total_distance = 2131363527;
    public static int tv_total_steps = 2131363529;
    public static int tv_tree_count = 2131363530;
    public static int tv_tree_progress_hint = 2131363531;
    public static int tv_tree_stage_hint = 2131363532;
    public static int tv_tree_stage_label = 2131363533;
    public static int tv_tree_stage_name = 2131363534;
    public static int tv_trees_grown = 2131363535;
    public static int tv_week_co2 = 2131363560;
    public static int tv_week_steps = 2131363564;
    public static int tv_week_trees = 2131363567;
}
