/*
 * Declares vector_tint_color and vector_tint_theme_color as consecutive identifiers in mutable
 * static fields.
 */
package com.google.accompanist.drawablepainter;

public final class R$color {
    public static int vector_tint_color = 2131100656;
    public static int vector_tint_theme_color = 2131100657;
}
