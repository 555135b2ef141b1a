/*
 * Integer identifiers for wallpaper text resources: a target title, three target options, and
 * success and failure messages.
 */
package com.android.wallpaper;

public final class R$string {
    public static int wp_target_both = 2131953190;
    public static int wp_target_home = 2131953191;
    public static int wp_target_lock = 2131953192;
    public static int wp_target_title = 2131953193;
    public static int wp_wallpaper_failed = 2131953194;
    public static int wp_wallpaper_set = 2131953195;
}
