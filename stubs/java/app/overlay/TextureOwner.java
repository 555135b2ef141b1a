// Stand-in for a media-effect surface processor (not served here; the decompiled code names it app.overlay.TextureOwner): called members only.
package app.overlay;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import app.effects.FrameSink;
import app.render.RenderContext;
import java.util.HashMap;
import java.util.Map;

public abstract class TextureOwner implements SurfaceTexture.OnFrameAvailableListener {
    public RenderContext executor;
    public Config renderer;
    public Handler handler;
    public int inputCount;
    public SurfaceTexture texture;
    public SurfaceTexture secureTexture;
    public final Map<FrameSink, Surface> outputSurfaces = new HashMap<>();
}
