// Stand-in for an internal class of the Moloco SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.moloco.sdk.internal.unity_bridge.internal;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.publisher.MolocoAdError;

public class a_2$a {
    public static void a(MolocoUnityLoadCallback callback, String value, MolocoAdError error) {}
}
