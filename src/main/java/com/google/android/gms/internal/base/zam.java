/*
 * Subclass of ActionBase whose only constructor passes 10 to the superclass.
 */
package com.google.android.gms.internal.base;

import actions.ActionBase;

public final class zam extends ActionBase {
    public zam() {
        super(10);
    }
}
