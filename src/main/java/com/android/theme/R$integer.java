/*
 * Three static, non-final int fields for animation durations, with values in name order.
 */
package com.android.theme;

public final class R$integer {
  public static int theme_anim_duration_long = 2131427399;

  public static int theme_anim_duration_medium = 2131427400;

  public static int theme_anim_duration_short = 2131427401;
}
