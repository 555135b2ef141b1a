/*
 * Five static, non-final int fields for shape radii, with consecutive values in name order.
 */
package com.android.theme;

public final class R$dimen {
  public static int theme_shape_button_radius = 2131166057;

  public static int theme_shape_card_radius = 2131166058;

  public static int theme_shape_chip_radius = 2131166059;

  public static int theme_shape_dialog_radius = 2131166060;

  public static int theme_shape_input_radius = 2131166061;
}
