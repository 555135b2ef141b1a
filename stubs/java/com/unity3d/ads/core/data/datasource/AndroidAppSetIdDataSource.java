// Stand-in for an internal data source of the Unity Ads SDK (not served here): called members only, no-op.
package com.unity3d.ads.core.data.datasource;

import kotlin.jvm.functions.Function1;

public final class AndroidAppSetIdDataSource {
    public static void a(Function1 callback, Object appSetIdInfo) {}
}
