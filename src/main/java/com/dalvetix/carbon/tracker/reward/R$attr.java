/*
 * Maps four attribute names to int resource IDs, all sharing 0x7f04 in their upper 16 bits.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$attr {
  public static int glowColor = 0x7f040218;
  public static int glowRadius = 0x7f040219;
  public static int strokeColor = 0x7f04042e;
  public static int strokeWidth = 0x7f04042f;
}
