// Stand-in for a class of the Unity Ads SDK's store bridge (not served here), under the name the first commit calls: called members only, no-op.
package com.unity3d.services.store.core.api;

public class Store {
    public static void a(Integer id, String value) {}
}
