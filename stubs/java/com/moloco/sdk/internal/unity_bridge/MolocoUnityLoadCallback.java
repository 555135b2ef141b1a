// Stand-in for an internal class of the Moloco SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.moloco.sdk.internal.unity_bridge;

public interface MolocoUnityLoadCallback {
}
