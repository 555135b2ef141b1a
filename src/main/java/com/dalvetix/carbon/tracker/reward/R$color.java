/*
 * Maps each color resource name to an int ID so code can refer to colors by field instead of by
 * number. Every value has 0x7f in its top byte and 0x06 in the next, leaving the low 16 bits as
 * the entry index; for example red = 0x7f060385 has index 0x0385, or 901. Indices rise in the same
 * order as the names sort as strings, so a name's position in that order fixes where its index
 * falls among its neighbours.
 */
package com.dalvetix.carbon.tracker.reward;

/**
 * The fields are static but not final, so they are not compile-time constants: javac does not
 * inline them, they cannot be used as switch case labels, and any code in the process can reassign
 * one at runtime.
 */
public final class R$color {
  public static int about_divider = 0x7f060019;
  public static int ad_end_color = 0x7f06001c;
  public static int ad_start_color = 0x7f06001d;
  public static int auxiliary_text_color = 0x7f060035;
  /**
   * Like every field here this is a resource ID, not an ARGB color: the int 0x7f06003a has to be
   * resolved through the app's resources to get the color it names.
   */
  public static int black = 0x7f06003a;
  public static int blue = 0x7f06003b;
  public static int btn_main_bg = 0x7f060046;
  public static int dialog_content_text_color = 0x7f060085;
  public static int gold = 0x7f06009a;
  public static int gradient_end = 0x7f06009b;
  public static int gradient_start = 0x7f06009c;
  public static int gray_dddddd = 0x7f06009d;
  public static int gray_disabled = 0x7f06009e;
  public static int gray_light = 0x7f06009f;
  public static int gray_text_disabled = 0x7f0600a0;
  public static int green = 0x7f0600a1;
  public static int grey_text_color = 0x7f0600a2;
  public static int main_text_color = 0x7f060258;
  public static int nav_selected = 0x7f060370;
  public static int nav_unselected = 0x7f060371;
  public static int orange = 0x7f060375;
  public static int page_bg = 0x7f060376;
  public static int page_card_bg = 0x7f060377;
  public static int primary_blue = 0x7f060379;
  public static int primary_green = 0x7f06037c;
  public static int progress_color = 0x7f060383;
  public static int purple_500 = 0x7f060384;
  public static int red = 0x7f060385;
  public static int reminder_heart_color = 0x7f060386;
  public static int reminder_meal_color = 0x7f060387;
  public static int reminder_medicine_color = 0x7f060388;
  public static int report_btn_gradient_unselect = 0x7f060389;
  public static int report_change_date_has_next = 0x7f06038a;
  public static int report_change_date_no_next = 0x7f06038b;
  public static int report_chart_bar_color = 0x7f06038c;
  public static int report_chart_bar_text_color = 0x7f06038d;
  public static int report_chart_bg = 0x7f06038e;
  public static int report_date = 0x7f06038f;
  public static int report_rg_bg = 0x7f060390;
  public static int report_row_one = 0x7f060391;
  public static int report_tab_end = 0x7f060392;
  public static int report_tab_start = 0x7f060393;
  public static int ring_bg = 0x7f060394;
  public static int ring_progress = 0x7f060395;
  public static int secondary_text_color = 0x7f060398;
  public static int setting_divider = 0x7f06039d;
  public static int step_dialog_bg = 0x7f06039e;
  public static int switch_active_color = 0x7f06039f;
  public static int switch_track_active = 0x7f0603a6;
  public static int switch_track_color = 0x7f0603a7;
  public static int switch_track_inactive = 0x7f0603a8;
  public static int text_daily_gray = 0x7f0603a9;
  public static int text_day_selector = 0x7f0603aa;
  public static int text_gray = 0x7f0603ab;
  public static int text_gray_light = 0x7f0603ac;
  public static int text_white = 0x7f0603ad;
  public static int title_bg_color = 0x7f0603ed;
  public static int week_ring_bg = 0x7f0603f2;
  public static int week_step_progress = 0x7f0603f3;
  public static int week_step_text_complete = 0x7f0603f4;
  public static int white = 0x7f0603f5;
  public static int yellow = 0x7f0603f6;
}
