// Stand-in for a CameraX internal (not served here; the decompiled code names it app.surface.MediaGroup): a type only.
package app.surface;

public class MediaGroup {
}
