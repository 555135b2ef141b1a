/*
 * Gives each animation resource name an int ID; every value shares the 0x7f01 upper half, so
 * fade_in = 0x7f010022 has entry index 0x0022, or 34.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$anim {
  public static int anim_scale_press = 0x7f01000c;
  public static int dialog_scale_in = 0x7f01001f;
  public static int dialog_share_enter = 0x7f010020;
  public static int dialog_share_exit = 0x7f010021;
  public static int fade_in = 0x7f010022;
  public static int fade_out = 0x7f010023;
  public static int slide_down_out = 0x7f010036;
  public static int slide_up_in = 0x7f010037;
}
