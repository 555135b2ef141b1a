/*
 * Maps two dimension names to resource IDs with the 0x7f07 prefix.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$dimen {
  public static int activity_horizontal_margin = 0x7f070051;
  public static int activity_vertical_margin = 0x7f070052;
}
