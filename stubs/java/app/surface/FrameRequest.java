// Stand-in for CameraX's surface request (not served here; the decompiled code names it app.surface.FrameRequest): called members only; no surface is consumed.
package app.surface;

import android.util.Size;
import android.view.Surface;
import app.listener.FrameListener;
import app.render.RenderContext;

public class FrameRequest {
    public Size resolution;
    public boolean secure;

    public void addListener(RenderContext executor, FrameListener listener) {
    }

    public void provideSurface(Surface surface, RenderContext executor, Object resultListener) {
    }
}
