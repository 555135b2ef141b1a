/*
 * Holds Android dimension resource IDs as mutable public static int fields, one per dimension
 * name.
 */
package com.norbefen.permission;

public final class R$dimen {
    /**
     * The ten gnt_ values run consecutively from 2131165382 to 2131165391 in name order, so each
     * equals gnt_ad_indicator_height plus its position counted from zero.
     */
    public static int gnt_ad_indicator_height = 2131165382;
    public static int gnt_ad_indicator_text_size = 2131165383;
    public static int gnt_ad_indicator_top_margin = 2131165384;
    public static int gnt_ad_indicator_width = 2131165385;
    public static int gnt_default_margin = 2131165386;
    public static int gnt_no_margin = 2131165387;
    public static int gnt_no_size = 2131165388;
    public static int gnt_text_row_weight = 2131165389;
    public static int gnt_text_size_large = 2131165390;
    public static int gnt_text_size_small = 2131165391;
}
