// Stand-in for a media-effect GL renderer (not served here; the decompiled code names it app.effects.SurfaceConfig): called members only.
package app.effects;

import android.view.Surface;

public abstract class SurfaceConfig {
    public Object display;
    public Object context;
    public int textureId;

    public abstract void registerSurface(Surface surface);
}
