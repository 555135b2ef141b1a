/*
 * Pairs an attribute array with index fields. StrokeGlowTextView_strokeColor is 2 and picks
 * 2130969646 from StrokeGlowTextView, so reordering the array breaks every index.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$styleable {
    public static int[] StrokeGlowTextView = {2130969112, 2130969113, 2130969646, 2130969647};
    public static int StrokeGlowTextView_glowColor = 0;
    public static int StrokeGlowTextView_glowRadius = 1;
    public static int StrokeGlowTextView_strokeColor = 2;
    public static int StrokeGlowTextView_strokeWidth = 3;
}
