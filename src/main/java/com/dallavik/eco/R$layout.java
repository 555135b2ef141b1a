/*
 * Holds one Android layout resource ID in a mutable public static int field.
 */
package com.dallavik.eco;

public final class R$layout {
    public static int activity_eco_detail = 2131558439;
}
