/*
 * Exposes the single menu identifier activity_main_drawer as a mutable static int.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$menu {
    public static int activity_main_drawer = 2131689472;
}
