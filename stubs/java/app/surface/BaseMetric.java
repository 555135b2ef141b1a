// Stand-in for CameraX's internal surface provider (not served here; the decompiled code names it app.surface.BaseMetric): called members only.
package app.surface;

public interface BaseMetric {
    void handleRequest(FrameRequest request);
}
