package com.android.ad;

public final class R$styleable {
    /**
     * Holds the gnt_template_type attribute ID, the same value as R$attr.gnt_template_type.
     */
    public static int[] TemplateView = {
        2130969114
    };

    /**
     * Offset of the gnt_template_type attribute's value in the {@link #TemplateView} array.
     */
    public static int TemplateView_gnt_template_type = 0;
}
