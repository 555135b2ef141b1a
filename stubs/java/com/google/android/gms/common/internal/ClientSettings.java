// Stand-in for play-services-base's client settings (not served here; app.location's client builders use them): called members only.
package com.google.android.gms.common.internal;

import android.content.Context;

public class ClientSettings {
    public static ClientSettings createDefault(Context context) {
        return new ClientSettings();
    }
}
