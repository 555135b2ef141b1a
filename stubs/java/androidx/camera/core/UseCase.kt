// Stand-in for CameraX's UseCase (this host has no camera device): what a camera is bound to.
package androidx.camera.core

abstract class UseCase
