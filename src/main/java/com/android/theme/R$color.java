/*
 * Holds sixty-three static int fields for theme colors, numbered consecutively in declaration
 * order, so each value is unique within the class. None is final, so readers fetch the current
 * field value at run time rather than a value fixed into their own code.
 */
package com.android.theme;

public final class R$color {
  /**
   * Fields are sorted by name, and their values follow the same order, so a field's position gives
   * its offset from this first value.
   */
  public static int theme_color_btn_store = 2131100590;

  public static int theme_color_divider = 2131100591;

  public static int theme_color_error = 2131100592;

  public static int theme_color_feedback_card_cs = 2131100593;

  public static int theme_color_feedback_card_user = 2131100594;

  public static int theme_color_gradient_end = 2131100595;

  public static int theme_color_gradient_start = 2131100596;

  public static int theme_color_icon_coupon = 2131100597;

  public static int theme_color_info = 2131100598;

  public static int theme_color_nav_selected = 2131100599;

  public static int theme_color_nav_unselected = 2131100600;

  public static int theme_color_navigation_bar = 2131100601;

  public static int theme_color_pill_tab_bar = 2131100602;

  public static int theme_color_pill_tab_indicator = 2131100603;

  /**
   * Worked example of that ordering: this is the fifteenth field, and 2131100604 minus the first
   * value 2131100590 is 14.
   */
  public static int theme_color_primary = 2131100604;

  public static int theme_color_primary_20 = 2131100605;

  public static int theme_color_primary_40 = 2131100606;

  public static int theme_color_ring_bg = 2131100607;

  public static int theme_color_ring_progress_end = 2131100608;

  public static int theme_color_ring_progress_start = 2131100609;

  /**
   * The five screen card and tab fields run from here to theme_color_screen_tab_text_unselected,
   * on consecutive values.
   */
  public static int theme_color_screen_card_divider = 2131100610;

  public static int theme_color_screen_tab_bar = 2131100611;

  public static int theme_color_screen_tab_indicator = 2131100612;

  public static int theme_color_screen_tab_text_selected = 2131100613;

  public static int theme_color_screen_tab_text_unselected = 2131100614;

  public static int theme_color_skeleton = 2131100615;

  public static int theme_color_skeleton_highlight = 2131100616;

  public static int theme_color_status_bar = 2131100617;

  public static int theme_color_success = 2131100618;

  /**
   * The fourteen surface fields run from here to theme_color_surface_wallpaper_title_bar, taking
   * values 2131100619 to 2131100632.
   */
  public static int theme_color_surface = 2131100619;

  public static int theme_color_surface_card = 2131100620;

  public static int theme_color_surface_coin_pill = 2131100621;

  public static int theme_color_surface_dialog = 2131100622;

  public static int theme_color_surface_drawer = 2131100623;

  public static int theme_color_surface_input = 2131100624;

  public static int theme_color_surface_input_field = 2131100625;

  public static int theme_color_surface_nav = 2131100626;

  public static int theme_color_surface_overlay = 2131100627;

  public static int theme_color_surface_screen = 2131100628;

  public static int theme_color_surface_screen_card = 2131100629;

  public static int theme_color_surface_screen_title_bar = 2131100630;

  public static int theme_color_surface_wallpaper_nav = 2131100631;

  public static int theme_color_surface_wallpaper_title_bar = 2131100632;

  public static int theme_color_switch_track_active = 2131100633;

  public static int theme_color_switch_track_inactive = 2131100634;

  /**
   * The seven text fields run from here to theme_color_text_tertiary.
   */
  public static int theme_color_text_accent = 2131100635;

  public static int theme_color_text_disabled = 2131100636;

  public static int theme_color_text_on_primary = 2131100637;

  public static int theme_color_text_primary = 2131100638;

  public static int theme_color_text_secondary = 2131100639;

  public static int theme_color_text_step_count = 2131100640;

  public static int theme_color_text_tertiary = 2131100641;

  /**
   * The six wallpaper fields run from here to theme_color_wallpaper_tab_text_unselected.
   */
  public static int theme_color_wallpaper_card = 2131100642;

  public static int theme_color_wallpaper_card_divider = 2131100643;

  public static int theme_color_wallpaper_tab_bar = 2131100644;

  public static int theme_color_wallpaper_tab_indicator = 2131100645;

  public static int theme_color_wallpaper_tab_text_selected = 2131100646;

  public static int theme_color_wallpaper_tab_text_unselected = 2131100647;

  public static int theme_color_warning = 2131100648;

  /**
   * The four week fields close the class, and the last of them holds the highest value,
   * 2131100652.
   */
  public static int theme_color_week_label_active = 2131100649;

  public static int theme_color_week_label_inactive = 2131100650;

  public static int theme_color_week_ring_bg = 2131100651;

  public static int theme_color_week_ring_progress = 2131100652;
}
