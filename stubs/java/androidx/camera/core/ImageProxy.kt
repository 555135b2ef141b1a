// Stand-in for CameraX's ImageProxy: one camera frame (YUV planes) and its size. Frames come from
// whoever feeds the stand-in camera (a test, or the start example).
package androidx.camera.core

import java.nio.ByteBuffer

interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val planes: Array<PlaneProxy>

    interface PlaneProxy {
        val buffer: ByteBuffer
        val rowStride: Int
        val pixelStride: Int
    }
}
