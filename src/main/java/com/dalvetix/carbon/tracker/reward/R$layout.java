/*
 * Holds one int identifier per layout name, read through the static field, so
 * R$layout.activity_main yields 2131558449. Every field is public static but not final. Their
 * values are therefore not compile-time constants: they are read at run time, any code may
 * reassign them, and they cannot serve as switch case labels. Fields run in alphabetical order of
 * name, and their values rise in that order but with gaps, so no identifier may be worked out from
 * another by adding an offset.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$layout {
    /**
     * The activity_ fields span 2131558428 to 2131558477 with holes. For example, activity_ad_test
     * is 2131558430 while the next field, activity_community_post_detail, is 2131558435, so the
     * four values between them belong to no field here.
     */
    public static int activity_about = 2131558428;
    public static int activity_ad_settings = 2131558429;
    public static int activity_ad_test = 2131558430;
    public static int activity_community_post_detail = 2131558435;
    public static int activity_community_square = 2131558436;
    public static int activity_daily_goal_settings = 2131558437;
    public static int activity_daily_history = 2131558438;
    public static int activity_health_analysis = 2131558446;
    public static int activity_image_preview = 2131558447;
    public static int activity_invite_friends = 2131558448;
    public static int activity_main = 2131558449;
    public static int activity_message = 2131558450;
    public static int activity_message_detail = 2131558451;
    public static int activity_more_settings = 2131558452;
    public static int activity_my_posts = 2131558454;
    public static int activity_notice = 2131558455;
    public static int activity_notification_settings = 2131558456;
    public static int activity_payment_settings = 2131558457;
    public static int activity_profile_settings = 2131558458;
    public static int activity_ranking = 2131558460;
    public static int activity_redeem = 2131558461;
    public static int activity_report = 2131558464;
    public static int activity_rules = 2131558466;
    public static int activity_settings = 2131558467;
    public static int activity_splash = 2131558468;
    public static int activity_theme_settings = 2131558470;
    public static int activity_track = 2131558471;
    public static int activity_transfer_history = 2131558472;
    public static int activity_vip = 2131558473;
    public static int activity_water_reminder = 2131558476;
    public static int activity_web_view = 2131558477;
    /**
     * The dialog_ fields begin at 2131558501, 24 above activity_web_view at 2131558477.
     */
    public static int dialog_add_beneficiary = 2131558501;
    public static int dialog_add_beneficiary_upi = 2131558502;
    public static int dialog_avatar = 2131558507;
    public static int dialog_bind_invite = 2131558509;
    public static int dialog_cashout_share_poster = 2131558510;
    public static int dialog_choose_payment_method = 2131558511;
    /**
     * dialog_coin_reward and dialog_coin_reward_v2 are separate fields holding 2131558512 and
     * 2131558513, so a reference to one never yields the other's value.
     */
    public static int dialog_coin_reward = 2131558512;
    public static int dialog_coin_reward_v2 = 2131558513;
    public static int dialog_community_share = 2131558514;
    public static int dialog_confirm_beneficiary = 2131558515;
    public static int dialog_confirm_payment_method = 2131558516;
    public static int dialog_delete_account = 2131558519;
    public static int dialog_delete_confirm = 2131558520;
    public static int dialog_dob_picker = 2131558521;
    public static int dialog_edit_step_goal = 2131558522;
    public static int dialog_float_confirm = 2131558523;
    public static int dialog_general_tip = 2131558524;
    public static int dialog_gold_reward = 2131558525;
    public static int dialog_idle_boost_hint = 2131558526;
    public static int dialog_join_family_confirm = 2131558529;
    /**
     * dialog_loadding and dialog_loading are two distinct fields with adjacent values, 2131558530
     * and 2131558531, and code naming either gets only that field's value.
     */
    public static int dialog_loadding = 2131558530;
    public static int dialog_loading = 2131558531;
    public static int dialog_low_reward_comfort = 2131558532;
    public static int dialog_nickname = 2131558533;
    public static int dialog_number_input = 2131558534;
    public static int dialog_official_media = 2131558535;
    public static int dialog_processing_reassure = 2131558538;
    public static int dialog_rate_us = 2131558539;
    public static int dialog_redeem_help = 2131558540;
    public static int dialog_review_notice = 2131558541;
    public static int dialog_share_friend = 2131558543;
    public static int dialog_signature = 2131558544;
    public static int dialog_water_goal = 2131558545;
    public static int dialog_weight_picker = 2131558546;
    /**
     * The fragment_ fields run from 2131558561 to 2131558571, with a single skipped value between
     * fragment_me and fragment_report_chart.
     */
    public static int fragment_coin = 2131558561;
    public static int fragment_health = 2131558562;
    public static int fragment_main = 2131558563;
    public static int fragment_me = 2131558564;
    public static int fragment_report_chart = 2131558566;
    public static int fragment_second = 2131558567;
    public static int fragment_stats_dashboard = 2131558568;
    public static int fragment_steps = 2131558569;
    public static int fragment_third = 2131558570;
    public static int fragment_water_tab = 2131558571;
    /**
     * The item_ fields range from 2131558575 to 2131558617 and skip several values, such as
     * between item_family_card at 2131558586 and item_history_group at 2131558593.
     */
    public static int item_avatar = 2131558575;
    public static int item_chart_card = 2131558576;
    public static int item_coin_auto_move = 2131558577;
    public static int item_coin_balance = 2131558578;
    public static int item_coin_check_in = 2131558579;
    public static int item_coin_eco_impact = 2131558580;
    public static int item_coin_progress_reward = 2131558581;
    public static int item_coin_section_group = 2131558582;
    public static int item_coin_section_task = 2131558583;
    public static int item_community_post = 2131558584;
    public static int item_daily_record = 2131558585;
    public static int item_family_card = 2131558586;
    public static int item_history_group = 2131558593;
    public static int item_invite_reward = 2131558594;
    public static int item_load_more = 2131558595;
    public static int item_message = 2131558596;
    public static int item_message_notice = 2131558597;
    public static int item_my_post = 2131558599;
    public static int item_ranking = 2131558603;
    public static int item_redeem_option = 2131558604;
    public static int item_rule_content = 2131558608;
    public static int item_rule_title = 2131558609;
    public static int item_spinner_dropdown = 2131558610;
    public static int item_spinner_selected = 2131558611;
    public static int item_step_goal = 2131558613;
    public static int item_transfer_order = 2131558617;
    /**
     * The layout_ fields are consecutive, from 2131558622 to 2131558628.
     */
    public static int layout_empty_history = 2131558622;
    public static int layout_guide_complete = 2131558623;
    public static int layout_guide_step7_tip = 2131558624;
    public static int layout_guide_tooltip = 2131558625;
    public static int layout_guide_welcome = 2131558626;
    public static int layout_notification = 2131558627;
    public static int layout_report_chart = 2131558628;
    /**
     * tip_popup jumps to 2131558783, which is 155 above layout_report_chart at 2131558628, and
     * tooltip_help follows at 2131558784.
     */
    public static int tip_popup = 2131558783;
    public static int tooltip_help = 2131558784;
}
