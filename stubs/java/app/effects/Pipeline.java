// Stand-in for a media-effect surface processor (not served here; the decompiled code names it app.effects.Pipeline): called members only.
package app.effects;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import app.render.RenderContext;
import java.util.HashMap;
import java.util.Map;

public abstract class Pipeline implements SurfaceTexture.OnFrameAvailableListener {
    public RenderContext executor;
    public SurfaceConfig renderer;
    public Handler handler;
    public int inputCount;
    public final Map<FrameSink, Surface> outputSurfaces = new HashMap<>();
}
