// Stand-in for the Unity Ads SCAR adapter's base error (ad SDK code, not served here): a code, a
// message and its arguments; each error names its domain.
package com.unity3d.scar.adapter.common;

public abstract class AdError2 {
    public final Enum code;
    public final String message;
    public final Object[] args;

    public AdError2(Enum code, String message, Object[] args) {
        this.code = code;
        this.message = message;
        this.args = args;
    }

    public abstract String getDomain();
}
