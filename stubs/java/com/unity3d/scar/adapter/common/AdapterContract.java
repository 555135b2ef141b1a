// Stand-in for the Unity SCAR adapter's interface (ad SDK code, not served here; ScarAdapterBase implements it): a bare type.
package com.unity3d.scar.adapter.common;

public interface AdapterContract {
}
