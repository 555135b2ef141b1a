// Stand-in for CameraX's dynamic range type (CameraX is a stand-in here), under the name the first
// commit gives it: its encoding and bit depth.
package profile

class AdMobInterstitialManager(val encoding: Int, val bitDepth: Int)
