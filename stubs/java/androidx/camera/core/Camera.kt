// Stand-in for CameraX's Camera, CameraControl and CameraInfo: the stand-in camera reports a flash
// unit; it has no torch to light.
package androidx.camera.core

class Camera internal constructor() {
    val cameraControl = CameraControl()
    val cameraInfo = CameraInfo()
}

class CameraControl internal constructor() {
    fun enableTorch(torch: Boolean) {}
}

class CameraInfo internal constructor() {
    fun hasFlashUnit() = true
}
