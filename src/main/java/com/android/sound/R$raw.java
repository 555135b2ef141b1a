/*
 * Eight static int fields, one per sound entry, whose values rise by one in declaration order;
 * none is final.
 */
package com.android.sound;

public final class R$raw {
  public static int sfx_bubble = 2131886091;

  public static int sfx_click = 2131886092;

  public static int sfx_coin = 2131886093;

  public static int sfx_gift = 2131886094;

  public static int sfx_loading = 2131886095;

  public static int sfx_popup = 2131886096;

  public static int sfx_spin = 2131886097;

  public static int sfx_water = 2131886098;
}
