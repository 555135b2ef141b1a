// Stand-in for CameraX's Preview: the use case that would show the camera picture in a PreviewView.
// The stand-in camera has no picture, so the preview stays blank.
package androidx.camera.core

class Preview private constructor() : UseCase() {
    var surfaceProvider: SurfaceProvider? = null
        private set

    fun interface SurfaceProvider {
        fun onSurfaceRequested()
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build() = Preview()
    }
}
