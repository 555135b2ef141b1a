/*
 * Error for showing an ad before it has loaded: the factory builds the message and arguments from
 * a ClickTarget, and getDomain returns "GMA".
 */
package com.unity3d.scar.adapter.common;

import metadata.ClickTarget;
import kotlin.jvm.internal.Intrinsics;

public final class AdNotLoadedError extends AdError2 {
    public static AdNotLoadedError createNotLoadedError(ClickTarget target) {
        // Intrinsics.stringPlus appends placementId by string conversion, so a null id gives a
        // message ending in "null".
        String message = Intrinsics.stringPlus("Cannot show ad that is not loaded for placement ", target.placementId);
        return new AdNotLoadedError(AdErrorCode.AD_NOT_LOADED_ERROR, message, new Object[]{target.placementId, target.requestId, message});
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }

    public AdNotLoadedError(Enum code, String message, Object[] args) {
        super(code, message, args);
    }
}
