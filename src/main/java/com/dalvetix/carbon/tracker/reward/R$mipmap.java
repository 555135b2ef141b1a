/*
 * Holds the ic_launcher and ic_launcher_round identifiers, consecutive values 2131755008 and
 * 2131755009, in non-final static fields.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$mipmap {
    public static int ic_launcher = 2131755008;
    public static int ic_launcher_round = 2131755009;
}
