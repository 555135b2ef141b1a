/*
 * Two static, non-final int fields whose values differ by two.
 */
package com.android.theme;

public final class R$string {
  public static int theme_app_name = 2131952997;

  public static int theme_city_name = 2131952999;
}
