// Stand-in for a media-effect internal surface result callback (not served here; the decompiled code names it app.effects.TextureCallback): called members only.
package app.effects;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import app.surface.FrameRequest;

public class TextureCallback {
    public TextureCallback(Pipeline pipeline, FrameRequest request, SurfaceTexture texture, Surface surface) {
    }
}
