/*
 * Resource ID of gnt_template_type, the same value listed in R$styleable.TemplateView.
 */
package com.android.ad;

public final class R$attr {

    public static int gnt_template_type = 2130969114;
}
