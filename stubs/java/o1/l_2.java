// Stand-in for Compose's LayoutDirection (Compose is not in this build), under the obfuscated name ui.painter.Painter calls.
package o1;

public enum l_2 {
    Ltr,
    Rtl
}
