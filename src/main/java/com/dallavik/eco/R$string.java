/*
 * Holds Android string resource IDs as mutable public static int fields, one per string name,
 * listed in name order with values rising in that same order.
 */
package com.dallavik.eco;

public final class R$string {
    public static int eco_bubble_steps_hint = 2131951941;
    public static int eco_bubble_tap_claim = 2131951942;
    public static int eco_card_stage_label = 2131951943;
    public static int eco_choose_next_tree = 2131951944;
    public static int eco_choose_tree_subtitle = 2131951945;
    public static int eco_choose_tree_title = 2131951946;
    public static int eco_cta = 2131951948;
    public static int eco_detail_title = 2131951949;
    public static int eco_distance_format = 2131951950;
    /**
     * The five fact strings hold consecutive values, so fact n's ID is eco_fact_1 plus n minus 1;
     * fact 4, for example, gives 2131951955.
     */
    public static int eco_fact_1 = 2131951952;
    public static int eco_fact_2 = 2131951953;
    public static int eco_fact_3 = 2131951954;
    public static int eco_fact_4 = 2131951955;
    public static int eco_fact_5 = 2131951956;
    public static int eco_facts_title = 2131951957;
    public static int eco_full_tree_message = 2131951958;
    public static int eco_full_tree_message_species = 2131951959;
    public static int eco_full_tree_title = 2131951960;
    public static int eco_impact_subtitle = 2131951961;
    public static int eco_plant_new_tree = 2131951963;
    public static int eco_plant_this_tree = 2131951964;
    /**
     * Each species name is followed by its _desc string at exactly one higher value, for example
     * eco_species_neem 2131951969 and eco_species_neem_desc 2131951970, so for all six species a
     * description ID equals its name ID plus one.
     */
    public static int eco_species_babul = 2131951965;
    public static int eco_species_babul_desc = 2131951966;
    public static int eco_species_banyan = 2131951967;
    public static int eco_species_banyan_desc = 2131951968;
    public static int eco_species_neem = 2131951969;
    public static int eco_species_neem_desc = 2131951970;
    public static int eco_species_peepal = 2131951971;
    public static int eco_species_peepal_desc = 2131951972;
    public static int eco_species_sal = 2131951973;
    public static int eco_species_sal_desc = 2131951974;
    public static int eco_species_teak = 2131951975;
    public static int eco_species_teak_desc = 2131951976;
    public static int eco_stage_energy_hint = 2131951977;
    public static int eco_stage_full_tree = 2131951978;
    public static int eco_stage_label = 2131951979;
    public static int eco_stage_label_with_species = 2131951980;
    public static int eco_stage_max_hint = 2131951981;
    /**
     * The stage-name fields follow name order: full_tree comes earlier, then sapling, seed and
     * sprout, with young_tree later, so their values carry no order beyond the alphabetical one.
     */
    public static int eco_stage_sapling = 2131951982;
    public static int eco_stage_seed = 2131951983;
    public static int eco_stage_sprout = 2131951984;
    public static int eco_stage_up_msg = 2131951985;
    public static int eco_stage_young_tree = 2131951986;
    public static int eco_steps = 2131951987;
    public static int eco_this_week = 2131951988;
    public static int eco_today_impact = 2131951989;
    public static int eco_total_co2 = 2131951991;
    public static int eco_total_distance = 2131951992;
    public static int eco_total_steps = 2131951993;
    public static int eco_tree_cycle_progress = 2131951994;
    public static int eco_tree_planting = 2131951996;
    public static int eco_tree_progress_hint = 2131951997;
    public static int eco_tree_ready_to_plant = 2131951998;
    public static int eco_trees_grown_count = 2131951999;
    public static int eco_trees_unit = 2131952001;
    public static int eco_your_tree = 2131952002;
}
