/*
 * Resource IDs for network error, no-connection and no-ad reward strings.
 */
package com.android.ad;

public final class R$string {

    public static int network_error = 2131952589;

    public static int network_no_connect = 2131952591;

    public static int no_ad_reward_toast = 2131952594;
}
