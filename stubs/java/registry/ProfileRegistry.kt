// Stand-in for CameraX's table from camera2 dynamic range profiles to its dynamic ranges (CameraX is
// a stand-in here), under the name the first commit gives it: the stand-in camera has no 10-bit
// profiles, so the table is empty.
package registry

import profile.AdMobInterstitialManager

object ProfileRegistry {
    val profiles: Map<Long, AdMobInterstitialManager> = emptyMap()
}
