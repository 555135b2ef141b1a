// Stand-in for play-services-base's GoogleApiClient callbacks (not served here; app.location's client builders take them): bare types.
package com.google.android.gms.common.api;

public final class GoogleApiClient {
    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
