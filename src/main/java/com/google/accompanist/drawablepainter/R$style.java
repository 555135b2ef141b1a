/*
 * Holds the single style identifier DialogWindowTheme, 2132017448, as a non-final static.
 */
package com.google.accompanist.drawablepainter;

public final class R$style {
    public static int DialogWindowTheme = 2132017448;
}
