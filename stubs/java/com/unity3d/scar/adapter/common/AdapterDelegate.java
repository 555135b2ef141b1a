// Stand-in for the Unity SCAR adapter's delegate (ad SDK code, not served here; ScarAdapterBase takes one): a bare type.
package com.unity3d.scar.adapter.common;

public interface AdapterDelegate {
}
