/*
 * Holds one static, non-final int field, theme_redeem_button_lottie.
 */
package com.android.theme;

public final class R$raw {
  public static int theme_redeem_button_lottie = 2131886099;
}
