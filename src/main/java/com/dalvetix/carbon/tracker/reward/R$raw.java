/*
 * Maps each raw resource name to its int identifier in a non-final static field, sorted by name.
 */
package com.dalvetix.carbon.tracker.reward;

public final class R$raw {
    public static int auto_step = 2131886081;
    public static int auto_step_greet = 2131886082;
    public static int coin_flow = 2131886083;
    public static int coin_reward_effect = 2131886084;
    /**
     * Values skip from coin_reward_effect at 2131886084 to sfx_bubble at 2131886091. After that,
     * the eight sfx_ fields are consecutive, up to 2131886098.
     */
    public static int sfx_bubble = 2131886091;
    public static int sfx_click = 2131886092;
    public static int sfx_coin = 2131886093;
    public static int sfx_gift = 2131886094;
    public static int sfx_loading = 2131886095;
    public static int sfx_popup = 2131886096;
    public static int sfx_spin = 2131886097;
    public static int sfx_water = 2131886098;
}
