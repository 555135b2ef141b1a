/*
 * Holds one static int field, theme_is_light, which is not final.
 */
package com.android.theme;

public final class R$bool {
  public static int theme_is_light = 2131034119;
}
