/*
 * Resource ID of the gma_ad_services_config XML resource, one static field.
 */
package com.android.ad;

public final class R$xml {

    public static int gma_ad_services_config = 2132148228;
}
