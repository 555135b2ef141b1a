/*
 * Holds thirty-eight static, non-final int fields for theme drawables. Their values rise by one
 * from 2131231762 to 2131231799 in declaration order, which is also name order.
 */
package com.android.theme;

public final class R$drawable {
  /**
   * The eighteen bg fields come first, ending at theme_bg_wallpaper_title_bar.
   */
  public static int theme_bg_btn_gradient = 2131231762;

  public static int theme_bg_btn_primary = 2131231763;

  public static int theme_bg_card = 2131231764;

  public static int theme_bg_coin_balance = 2131231765;

  public static int theme_bg_dialog = 2131231766;

  public static int theme_bg_input = 2131231767;

  public static int theme_bg_nav_bar = 2131231768;

  public static int theme_bg_outer_redeem_card = 2131231769;

  public static int theme_bg_page = 2131231770;

  public static int theme_bg_screen_card = 2131231771;

  public static int theme_bg_screen_input = 2131231772;

  public static int theme_bg_screen_nav_bar = 2131231773;

  public static int theme_bg_screen_page = 2131231774;

  public static int theme_bg_screen_tab_bar = 2131231775;

  public static int theme_bg_screen_title_bar = 2131231776;

  public static int theme_bg_spinner = 2131231777;

  public static int theme_bg_wallpaper_tab_bar = 2131231778;

  public static int theme_bg_wallpaper_title_bar = 2131231779;

  /**
   * The eighteen icon fields follow, taking values 2131231780 to 2131231797.
   */
  public static int theme_ic_arrow_back = 2131231780;

  public static int theme_ic_arrow_right = 2131231781;

  public static int theme_ic_close = 2131231782;

  public static int theme_ic_coin = 2131231783;

  public static int theme_ic_coin_bubble = 2131231784;

  public static int theme_ic_invite = 2131231785;

  public static int theme_ic_language = 2131231786;

  public static int theme_ic_menu = 2131231787;

  public static int theme_ic_settings = 2131231788;

  public static int theme_ic_share = 2131231789;

  /**
   * Tab icons come in selected and unselected pairs for four tabs, with selected first. Each
   * unselected value is therefore one above its partner; for example, coins is 2131231790 and
   * 2131231791.
   */
  public static int theme_ic_tab_coins_selected = 2131231790;

  public static int theme_ic_tab_coins_unselected = 2131231791;

  public static int theme_ic_tab_health_selected = 2131231792;

  public static int theme_ic_tab_health_unselected = 2131231793;

  public static int theme_ic_tab_me_selected = 2131231794;

  public static int theme_ic_tab_me_unselected = 2131231795;

  public static int theme_ic_tab_steps_selected = 2131231796;

  public static int theme_ic_tab_steps_unselected = 2131231797;

  /**
   * The last two fields sort after the icons by name and hold the two highest values.
   */
  public static int theme_tab_title_bar = 2131231798;

  public static int theme_wallpaper = 2131231799;
}
