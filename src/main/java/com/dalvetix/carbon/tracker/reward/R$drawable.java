/*
 * Maps each drawable resource name to an int ID so code can refer to drawables by field instead of
 * by number. Every value has 0x7f in its top byte and 0x08 in the next, so only the low 16 bits,
 * the entry index, differ between fields; ic_coin = 0x7f08021f has index 0x021f, or 543. Indices
 * rise in the same order as the names sort as Java strings, character by character, which explains
 * several orderings below that differ from numeric or reading order.
 */
package com.dalvetix.carbon.tracker.reward;

/**
 * As static non-final ints these are not compile-time constants, so they cannot be used as switch
 * case labels and are read from the class at runtime rather than inlined into callers.
 */
public final class R$drawable {
  /**
   * Smallest index in the class, 0x0085; indices only grow from here to 0x043d on
   * water_progress_node_completed, the last field.
   */
  public static int ad_loading = 0x7f080085;
  public static int bg_ad_button = 0x7f0800bc;
  public static int bg_avatar_edit = 0x7f0800be;
  public static int bg_awning = 0x7f0800bf;
  public static int bg_badge_orange = 0x7f0800c0;
  public static int bg_btn_ad = 0x7f0800c1;
  public static int bg_btn_blue_rounded = 0x7f0800c2;
  public static int bg_btn_cancel = 0x7f0800c3;
  public static int bg_btn_cancel_gray = 0x7f0800c4;
  public static int bg_btn_circle_white = 0x7f0800c5;
  public static int bg_btn_confirm = 0x7f0800c6;
  public static int bg_btn_delete_account = 0x7f0800c7;
  public static int bg_btn_gradient = 0x7f0800c8;
  public static int bg_btn_green_round = 0x7f0800c9;
  public static int bg_btn_grey_rounded = 0x7f0800ca;
  /**
   * bg_btn_orange_r24 (0x00cc) sorts ahead of bg_btn_orange_rounded (0x00cd) because '2' precedes
   * 'o' at the first character where the two names differ.
   */
  public static int bg_btn_orange_r24 = 0x7f0800cc;
  public static int bg_btn_orange_rounded = 0x7f0800cd;
  public static int bg_btn_save = 0x7f0800ce;
  public static int bg_btn_start = 0x7f0800cf;
  public static int bg_card_rounded = 0x7f0800d3;
  public static int bg_chart_card = 0x7f0800d6;
  public static int bg_chip_green = 0x7f0800d7;
  public static int bg_circle_black = 0x7f0800d8;
  public static int bg_circle_gray = 0x7f0800d9;
  public static int bg_circle_orange = 0x7f0800da;
  public static int bg_circle_selector_on = 0x7f0800db;
  public static int bg_coin_balance = 0x7f0800dc;
  public static int bg_coin_bar = 0x7f0800dd;
  public static int bg_coin_dialog_crit = 0x7f0800de;
  public static int bg_dialog_ad_button = 0x7f0800df;
  public static int bg_dialog_btn_fill = 0x7f0800e0;
  public static int bg_dialog_btn_outline = 0x7f0800e1;
  public static int bg_dialog_confirm_btn = 0x7f0800e2;
  public static int bg_dialog_dark = 0x7f0800e3;
  public static int bg_dialog_dark_radius = 0x7f0800e4;
  public static int bg_dialog_dark_rounded = 0x7f0800e5;
  public static int bg_dialog_float = 0x7f0800e6;
  public static int bg_dialog_round = 0x7f0800e7;
  public static int bg_dialog_rounded = 0x7f0800e8;
  public static int bg_dialog_top_rounded = 0x7f0800e9;
  public static int bg_eco_back_btn = 0x7f0800ea;
  public static int bg_eco_card = 0x7f0800eb;
  public static int bg_eco_stat_circle = 0x7f0800ed;
  public static int bg_eco_tree_progress = 0x7f0800ee;
  public static int bg_edit_text_round = 0x7f0800ef;
  public static int bg_edittext_rounded = 0x7f0800f0;
  public static int bg_effect_fab = 0x7f0800f2;
  public static int bg_float_banner_close = 0x7f0800f8;
  public static int bg_gold_button = 0x7f0800f9;
  public static int bg_gradient_rank = 0x7f0800fa;
  public static int bg_gray_step_top_coins = 0x7f0800fb;
  public static int bg_guide_complete_card = 0x7f0800fc;
  public static int bg_guide_tip_card = 0x7f0800fd;
  public static int bg_guide_tooltip = 0x7f0800fe;
  public static int bg_guide_welcome_card = 0x7f0800ff;
  public static int bg_health_tab_indicator = 0x7f080100;
  public static int bg_help_circle = 0x7f080101;
  public static int bg_history_card = 0x7f080102;
  public static int bg_inner_card = 0x7f080103;
  public static int bg_invite_close_btn = 0x7f080104;
  public static int bg_invite_code_button = 0x7f080106;
  public static int bg_invite_dialog_card = 0x7f080107;
  public static int bg_invite_get_button = 0x7f080108;
  public static int bg_invite_header_card = 0x7f080109;
  public static int bg_invite_step_icon = 0x7f08010a;
  public static int bg_load_more_button = 0x7f08010c;
  public static int bg_luck_bar_fill = 0x7f08010d;
  public static int bg_luck_bar_track = 0x7f08010e;
  public static int bg_me_card = 0x7f08010f;
  public static int bg_order_item_card = 0x7f080111;
  /**
   * The bg_outer_redeem_ card, paid and processing fields take consecutive indices 0x0112 to
   * 0x0114, while the bg_redeem_ duplicate, paid and processing buttons sit at 0x0124 to 0x0126; a
   * state-to-drawable lookup has to pick each one by name, because the two runs do not line up by
   * a fixed offset.
   */
  public static int bg_outer_redeem_card = 0x7f080112;
  public static int bg_outer_redeem_paid_card = 0x7f080113;
  public static int bg_outer_redeem_processing_card = 0x7f080114;
  /**
   * The four bg_platform_row_ fields run discord, telegram, whatsapp, youtube at 0x0115 to 0x0118,
   * and the bg_social_btn_ set (0x0133 to 0x0136) and ic_platform_ set (0x028e to 0x0291) follow
   * the same order; position i in one set matches position i in another only through that shared
   * alphabetical order, not through any link in this class.
   */
  public static int bg_platform_row_discord = 0x7f080115;
  public static int bg_platform_row_telegram = 0x7f080116;
  public static int bg_platform_row_whatsapp = 0x7f080117;
  public static int bg_platform_row_youtube = 0x7f080118;
  public static int bg_popup_dark = 0x7f080119;
  public static int bg_power_mode = 0x7f08011a;
  public static int bg_power_mode_spinner = 0x7f08011b;
  public static int bg_progress_bar_gray = 0x7f08011c;
  public static int bg_progress_bar_green = 0x7f08011d;
  public static int bg_progress_tag = 0x7f08011e;
  public static int bg_receive_button = 0x7f080120;
  public static int bg_red_dot = 0x7f080121;
  /**
   * bg_redeem_btn_static (0x0122) sorts before bg_redeem_button (0x0123) because, after the shared
   * 'b' of the suffix, 't' precedes 'u'.
   */
  public static int bg_redeem_btn_static = 0x7f080122;
  public static int bg_redeem_button = 0x7f080123;
  public static int bg_redeem_duplicate_button = 0x7f080124;
  public static int bg_redeem_paid_button = 0x7f080125;
  public static int bg_redeem_processing_button = 0x7f080126;
  public static int bg_reel = 0x7f080127;
  public static int bg_reminder_card = 0x7f080128;
  public static int bg_reminder_day_item = 0x7f080129;
  public static int bg_reminder_icon_circle = 0x7f08012a;
  public static int bg_reminder_type_item = 0x7f08012b;
  public static int bg_review_arrow_down = 0x7f08012c;
  public static int bg_review_notice_bubble = 0x7f08012d;
  public static int bg_reward_tag = 0x7f08012e;
  public static int bg_round_button = 0x7f08012f;
  public static int bg_rules_gradient = 0x7f080130;
  public static int bg_sensor_arrow = 0x7f080131;
  public static int bg_sensor_bubble = 0x7f080132;
  public static int bg_social_btn_discord = 0x7f080133;
  public static int bg_social_btn_telegram = 0x7f080134;
  public static int bg_social_btn_whatsapp = 0x7f080135;
  public static int bg_social_btn_youtube = 0x7f080136;
  public static int bg_spo2_measure_card = 0x7f080137;
  public static int bg_submit_button = 0x7f08013e;
  public static int bg_tab_selector = 0x7f08013f;
  public static int bg_tablayout_container = 0x7f080140;
  public static int bg_text_gradient = 0x7f080141;
  /**
   * Plain and _selected pairs take adjacent indices: bg_theme_preview_normal and _selected at
   * 0x0142 and 0x0143, bg_week_circle and _selected at 0x0150 and 0x0151, shape_dur_btn_normal and
   * _selected at 0x0402 and 0x0403; cb_checked and cb_unchecked likewise sit at 0x015f and 0x0160.
   */
  public static int bg_theme_preview_normal = 0x7f080142;
  public static int bg_theme_preview_selected = 0x7f080143;
  public static int bg_time_picker_box = 0x7f080144;
  public static int bg_tooltip = 0x7f080145;
  public static int bg_upi_card = 0x7f080146;
  public static int bg_vip_active_btn = 0x7f080147;
  public static int bg_vip_confirm_btn = 0x7f080148;
  public static int bg_vip_manage_btn = 0x7f080149;
  public static int bg_vip_me_card = 0x7f08014a;
  public static int bg_vip_monthly_btn = 0x7f08014b;
  public static int bg_vip_status_pill = 0x7f08014c;
  public static int bg_vip_weekly_btn = 0x7f08014d;
  public static int bg_wallet_badge = 0x7f08014e;
  public static int bg_wallet_coins = 0x7f08014f;
  public static int bg_week_circle = 0x7f080150;
  public static int bg_week_circle_selected = 0x7f080151;
  public static int bg_whatsapp_button = 0x7f080152;
  public static int btn_main_ai_go = 0x7f080157;
  public static int btn_main_history_go = 0x7f080158;
  public static int button_walk_daily_task = 0x7f08015d;
  public static int button_water_daily_task = 0x7f08015e;
  public static int cb_checked = 0x7f08015f;
  public static int cb_unchecked = 0x7f080160;
  public static int coin_bar_bg = 0x7f080161;
  /**
   * The walk progress nodes active, claim and completed are consecutive at 0x0176 to 0x0178. The
   * water side differs: daily_water_task_progress_node_active is at 0x017a, while its claim and
   * completed images are water_progress_node_claim and water_progress_node_completed near the end
   * of the class, so swapping walk for water in a field name works only for the active node.
   */
  public static int daily_walk_task_progress = 0x7f080175;
  public static int daily_walk_task_progress_node_active = 0x7f080176;
  public static int daily_walk_task_progress_node_claim = 0x7f080177;
  public static int daily_walk_task_progress_node_completed = 0x7f080178;
  public static int daily_water_task_progress = 0x7f080179;
  public static int daily_water_task_progress_node_active = 0x7f08017a;
  public static int dialog_check_in = 0x7f080184;
  public static int dialog_float_delete = 0x7f080186;
  public static int dialog_video = 0x7f080188;
  public static int eggs_bg = 0x7f08018a;
  public static int fall_main_bg = 0x7f0801da;
  public static int fall_main_bg_vip = 0x7f0801db;
  /**
   * ic_ad_settings (0x01e1) and ic_ad_tag (0x01e2) come before ic_add_white (0x01e4) because '_'
   * is 0x5F and 'd' is 0x64, so ic_ad_ sorts ahead of ic_add.
   */
  public static int ic_ad_settings = 0x7f0801e1;
  public static int ic_ad_tag = 0x7f0801e2;
  public static int ic_add_white = 0x7f0801e4;
  public static int ic_ai_health_analysis_bg = 0x7f0801e5;
  public static int ic_animation_effect = 0x7f0801e6;
  public static int ic_arrow_back = 0x7f0801e7;
  public static int ic_arrow_down = 0x7f0801e9;
  public static int ic_arrow_forward = 0x7f0801eb;
  public static int ic_arrow_left = 0x7f0801ec;
  public static int ic_arrow_right = 0x7f0801ed;
  public static int ic_arrow_up = 0x7f0801ee;
  /**
   * The twenty ic_avatar_ fields run from 0x01ef to 0x0202 in string order, so ic_avatar_10
   * through ic_avatar_19 come right after ic_avatar_1 and ic_avatar_2 follows ic_avatar_19. Adding
   * to this value does not step through avatars by number: ic_avatar_1 + 1 gives 0x7f0801f0, which
   * is ic_avatar_10, not ic_avatar_2. A number-to-avatar mapping has to go through the fields by
   * name, with ic_avatar_default (0x0203) as a separate entry right after ic_avatar_9.
   */
  public static int ic_avatar_1 = 0x7f0801ef;
  public static int ic_avatar_10 = 0x7f0801f0;
  public static int ic_avatar_11 = 0x7f0801f1;
  public static int ic_avatar_12 = 0x7f0801f2;
  public static int ic_avatar_13 = 0x7f0801f3;
  public static int ic_avatar_14 = 0x7f0801f4;
  public static int ic_avatar_15 = 0x7f0801f5;
  public static int ic_avatar_16 = 0x7f0801f6;
  public static int ic_avatar_17 = 0x7f0801f7;
  public static int ic_avatar_18 = 0x7f0801f8;
  public static int ic_avatar_19 = 0x7f0801f9;
  public static int ic_avatar_2 = 0x7f0801fa;
  public static int ic_avatar_20 = 0x7f0801fb;
  public static int ic_avatar_3 = 0x7f0801fc;
  public static int ic_avatar_4 = 0x7f0801fd;
  public static int ic_avatar_5 = 0x7f0801fe;
  public static int ic_avatar_6 = 0x7f0801ff;
  public static int ic_avatar_7 = 0x7f080200;
  public static int ic_avatar_8 = 0x7f080201;
  public static int ic_avatar_9 = 0x7f080202;
  public static int ic_avatar_default = 0x7f080203;
  public static int ic_back = 0x7f080204;
  public static int ic_battery_saver = 0x7f080205;
  public static int ic_calendar_age = 0x7f080206;
  public static int ic_cashout_wall = 0x7f08020d;
  public static int ic_check = 0x7f08020e;
  public static int ic_check_circle_empty = 0x7f08020f;
  public static int ic_check_circle_filled = 0x7f080210;
  public static int ic_check_circle_orange = 0x7f080211;
  public static int ic_check_circle_selector = 0x7f080213;
  public static int ic_clear_circle = 0x7f080219;
  public static int ic_close = 0x7f08021b;
  public static int ic_close_circle = 0x7f08021c;
  public static int ic_close_dialog = 0x7f08021d;
  public static int ic_close_white = 0x7f08021e;
  public static int ic_coin = 0x7f08021f;
  public static int ic_coin_gold = 0x7f080220;
  public static int ic_coin_pile = 0x7f080221;
  public static int ic_contact_email = 0x7f080223;
  public static int ic_coupon = 0x7f080225;
  public static int ic_daily_history_bg = 0x7f080226;
  public static int ic_delete = 0x7f080227;
  public static int ic_delete_data = 0x7f080228;
  public static int ic_double_reward = 0x7f080229;
  public static int ic_drawer_about = 0x7f08022b;
  public static int ic_drawer_beneficiary = 0x7f08022c;
  public static int ic_drawer_feedback = 0x7f08022d;
  public static int ic_drawer_help = 0x7f08022e;
  public static int ic_drawer_rate = 0x7f08022f;
  public static int ic_drawer_sound = 0x7f080230;
  public static int ic_drawer_version = 0x7f080231;
  public static int ic_drink_bg = 0x7f080232;
  public static int ic_dropdown_arrow = 0x7f080233;
  public static int ic_duration = 0x7f080234;
  public static int ic_eco_co2 = 0x7f080235;
  public static int ic_eco_leaf = 0x7f080236;
  public static int ic_eco_tree = 0x7f080237;
  public static int ic_edit = 0x7f080238;
  public static int ic_edit_wrap = 0x7f080239;
  public static int ic_effect_wand = 0x7f080244;
  public static int ic_effect_wand_paused = 0x7f080245;
  public static int ic_email = 0x7f080246;
  public static int ic_empty_box = 0x7f080247;
  public static int ic_exchange = 0x7f080249;
  public static int ic_eye_off = 0x7f08024a;
  public static int ic_eye_on = 0x7f08024b;
  public static int ic_feedback = 0x7f08024d;
  public static int ic_first_bg = 0x7f08024f;
  public static int ic_flame = 0x7f080250;
  public static int ic_flash_off = 0x7f080251;
  public static int ic_flash_on = 0x7f080252;
  public static int ic_gender = 0x7f080253;
  public static int ic_gift = 0x7f080254;
  public static int ic_gift_box = 0x7f080255;
  public static int ic_globe_check = 0x7f080256;
  public static int ic_globe_failure = 0x7f080257;
  public static int ic_globe_init = 0x7f080258;
  public static int ic_guide_coin = 0x7f08025a;
  public static int ic_guide_double_coin = 0x7f08025b;
  public static int ic_guide_hand = 0x7f08025c;
  public static int ic_guide_welcome_light = 0x7f08025d;
  /**
   * ic_health_selected, _selector and _unselected are consecutive (0x025e to 0x0260), as are the
   * main, second and third triples; the me triple is split because ic_me_share (0x0277) sorts
   * between ic_me_selector and ic_me_unselected, and the vip set has only ic_vip_selected and
   * ic_vip_unselected at 0x02d2 and 0x02d3.
   */
  public static int ic_health_selected = 0x7f08025e;
  public static int ic_health_selector = 0x7f08025f;
  public static int ic_health_unselected = 0x7f080260;
  public static int ic_help_outline = 0x7f080261;
  public static int ic_help_white = 0x7f080262;
  public static int ic_info_tip = 0x7f080263;
  public static int ic_invite = 0x7f080264;
  public static int ic_invite_arrow_left = 0x7f080265;
  public static int ic_invite_arrow_right = 0x7f080266;
  public static int ic_invite_bg = 0x7f080267;
  public static int ic_invite_coins = 0x7f080268;
  public static int ic_invite_phone = 0x7f080269;
  public static int ic_language = 0x7f08026b;
  public static int ic_main_selected = 0x7f080270;
  public static int ic_main_selector = 0x7f080271;
  public static int ic_main_unselected = 0x7f080272;
  public static int ic_me_family = 0x7f080273;
  public static int ic_me_invite = 0x7f080274;
  public static int ic_me_selected = 0x7f080275;
  public static int ic_me_selector = 0x7f080276;
  public static int ic_me_share = 0x7f080277;
  public static int ic_me_unselected = 0x7f080278;
  /**
   * The three medal fields are consecutive at 0x0279 to 0x027b, and because their numbers are
   * single digits the string order matches the numeric order 1, 2, 3.
   */
  public static int ic_medal_1 = 0x7f080279;
  public static int ic_medal_2 = 0x7f08027a;
  public static int ic_medal_3 = 0x7f08027b;
  public static int ic_menu = 0x7f08027c;
  public static int ic_message = 0x7f08027d;
  public static int ic_money_bag = 0x7f08027e;
  public static int ic_more_settings = 0x7f08027f;
  public static int ic_no_subscribe_bg = 0x7f080284;
  public static int ic_notice = 0x7f080285;
  public static int ic_notification = 0x7f080286;
  public static int ic_notification_settings = 0x7f080287;
  public static int ic_official_media_button_bg = 0x7f080288;
  public static int ic_official_media_button_top = 0x7f080289;
  public static int ic_order_history = 0x7f08028a;
  public static int ic_person = 0x7f08028c;
  public static int ic_phone = 0x7f08028d;
  public static int ic_platform_discord = 0x7f08028e;
  public static int ic_platform_telegram = 0x7f08028f;
  public static int ic_platform_whatsapp = 0x7f080290;
  public static int ic_platform_youtube = 0x7f080291;
  public static int ic_pointer = 0x7f080292;
  public static int ic_profile_settings = 0x7f080293;
  public static int ic_refresh = 0x7f080296;
  public static int ic_reminder_bell_add = 0x7f080297;
  public static int ic_reminder_exercise = 0x7f080298;
  public static int ic_reminder_heart = 0x7f080299;
  public static int ic_reminder_meal = 0x7f08029a;
  public static int ic_reminder_medicine = 0x7f08029b;
  public static int ic_reminder_water = 0x7f08029c;
  public static int ic_report_bg = 0x7f08029d;
  public static int ic_report_chart = 0x7f08029e;
  /**
   * ic_reset (0x029f) precedes ic_reset1 (0x02a0) because a name that is a prefix of another sorts
   * first; start_btn and start_btn_bg at 0x040e and 0x040f follow the same rule.
   */
  public static int ic_reset = 0x7f08029f;
  public static int ic_reset1 = 0x7f0802a0;
  public static int ic_review_arrow_down = 0x7f0802a1;
  public static int ic_review_arrow_up = 0x7f0802a2;
  public static int ic_route = 0x7f0802a9;
  public static int ic_ruler = 0x7f0802aa;
  public static int ic_scale = 0x7f0802ab;
  public static int ic_second_bg = 0x7f0802ad;
  public static int ic_second_selected = 0x7f0802ae;
  public static int ic_second_selector = 0x7f0802af;
  public static int ic_second_unselected = 0x7f0802b0;
  public static int ic_setting = 0x7f0802b1;
  public static int ic_share = 0x7f0802b2;
  public static int ic_share_coins = 0x7f0802b3;
  public static int ic_signature = 0x7f0802b4;
  public static int ic_smile = 0x7f0802b5;
  public static int ic_star = 0x7f0802b6;
  public static int ic_step_goal = 0x7f0802b7;
  public static int ic_store = 0x7f0802b8;
  public static int ic_subscribe_bg = 0x7f0802ba;
  public static int ic_subscribe_crown = 0x7f0802bb;
  public static int ic_theme = 0x7f0802bc;
  public static int ic_third_bg = 0x7f0802bd;
  public static int ic_third_selected = 0x7f0802be;
  public static int ic_third_selector = 0x7f0802bf;
  public static int ic_third_unselected = 0x7f0802c0;
  public static int ic_tip_icon = 0x7f0802c1;
  public static int ic_tooltip_arrow = 0x7f0802c2;
  public static int ic_tooltip_arrow_left = 0x7f0802c3;
  public static int ic_trash = 0x7f0802c4;
  public static int ic_trophy = 0x7f0802ca;
  public static int ic_upi_logo = 0x7f0802cb;
  public static int ic_vip = 0x7f0802cc;
  public static int ic_vip_active_crown = 0x7f0802cd;
  public static int ic_vip_crown = 0x7f0802ce;
  public static int ic_vip_first_bg = 0x7f0802cf;
  public static int ic_vip_no_ads = 0x7f0802d0;
  public static int ic_vip_rays = 0x7f0802d1;
  public static int ic_vip_selected = 0x7f0802d2;
  public static int ic_vip_unselected = 0x7f0802d3;
  public static int ic_walk = 0x7f0802d4;
  public static int ic_wallet = 0x7f0802d5;
  public static int ic_warning_triangle = 0x7f0802d6;
  public static int ic_water_bottle = 0x7f0802d7;
  public static int ic_water_cup = 0x7f0802d8;
  public static int ic_water_drop = 0x7f0802d9;
  public static int ic_whatsapp = 0x7f0802da;
  public static int ic_whatsapp_btn = 0x7f0802db;
  public static int ic_withdrawal_history = 0x7f0802dc;
  /**
   * icon_about (0x02dd) follows ic_withdrawal_history (0x02dc): at the third character '_' (0x5F)
   * sorts before 'o' (0x6F), so every ic_ field precedes every icon_ field.
   */
  public static int icon_about = 0x7f0802dd;
  public static int icon_next = 0x7f0802de;
  public static int icon_pre = 0x7f0802df;
  public static int luck_coin_bg = 0x7f0802ef;
  public static int luck_progress_drawable = 0x7f0802f0;
  public static int notification_icon = 0x7f0803d9;
  /**
   * progress_redeem_bar, _drawable and _fill take 0x03e3 to 0x03e5, and progress_track_bg follows
   * at 0x03e6 since 'r' sorts before 't'.
   */
  public static int progress_redeem_bar = 0x7f0803e3;
  public static int progress_redeem_drawable = 0x7f0803e4;
  public static int progress_redeem_fill = 0x7f0803e5;
  public static int progress_track_bg = 0x7f0803e6;
  public static int rank_bg = 0x7f0803e7;
  public static int rank_list_bg_top_radius = 0x7f0803e8;
  public static int report_go = 0x7f0803e9;
  public static int selector_radio_button = 0x7f0803ec;
  public static int shape_bg_chart = 0x7f0803ed;
  public static int shape_bottom_sheet_bg = 0x7f0803ee;
  public static int shape_btn_blue_circle = 0x7f0803ef;
  /**
   * The shape_btn_ fields for discord, telegram and youtube end in _r20 (0x03f0, 0x03f7, 0x03fd),
   * while the whatsapp one is named shape_btn_join_whatsapp (0x03f2), so a platform-keyed lookup
   * cannot build all four names from one pattern.
   */
  public static int shape_btn_discord_r20 = 0x7f0803f0;
  public static int shape_btn_green_r28 = 0x7f0803f1;
  public static int shape_btn_join_whatsapp = 0x7f0803f2;
  public static int shape_btn_orange_circle = 0x7f0803f3;
  public static int shape_btn_orange_r28 = 0x7f0803f4;
  public static int shape_btn_red_r28 = 0x7f0803f5;
  public static int shape_btn_secondary_r28 = 0x7f0803f6;
  public static int shape_btn_telegram_r20 = 0x7f0803f7;
  public static int shape_btn_theme_outline_r28 = 0x7f0803f8;
  public static int shape_btn_theme_r28 = 0x7f0803f9;
  public static int shape_btn_transparent_r28 = 0x7f0803fa;
  public static int shape_btn_upi_r100 = 0x7f0803fb;
  public static int shape_btn_yellow_r28 = 0x7f0803fc;
  public static int shape_btn_youtube_r20 = 0x7f0803fd;
  public static int shape_card_bg_r16 = 0x7f0803fe;
  public static int shape_circle_status = 0x7f0803ff;
  public static int shape_dark_round_corner = 0x7f080400;
  public static int shape_dialog_bg_dark_r16 = 0x7f080401;
  public static int shape_dur_btn_normal = 0x7f080402;
  public static int shape_dur_btn_selected = 0x7f080403;
  public static int shape_float_dialog_bg = 0x7f080404;
  public static int shape_help_circle = 0x7f080405;
  public static int shape_input_bg_r12 = 0x7f080406;
  public static int shape_input_hint_bg_r24 = 0x7f080407;
  public static int shape_red_dot = 0x7f080408;
  public static int shape_spinner_popup_bg = 0x7f080409;
  public static int shape_tip_bg_r24 = 0x7f08040a;
  public static int shape_tip_bubble = 0x7f08040b;
  public static int start_btn = 0x7f08040e;
  public static int start_btn_bg = 0x7f08040f;
  public static int text_gradient_bg = 0x7f080411;
  public static int tv_gradient_text = 0x7f08043a;
  /**
   * water_go and the two water_progress_node_ fields hold the last three indices, 0x043b to
   * 0x043d, because the water_ prefix sorts after every other name in the class.
   */
  public static int water_go = 0x7f08043b;
  public static int water_progress_node_claim = 0x7f08043c;
  public static int water_progress_node_completed = 0x7f08043d;
}
