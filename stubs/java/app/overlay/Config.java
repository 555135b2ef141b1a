// Stand-in for a media-effect GL renderer (not served here; the decompiled code names it app.overlay.Config): called members only.
package app.overlay;

import android.view.Surface;

public abstract class Config {
    public Object display;
    public Object context;
    public int textureId;
    public int secureTextureId;

    public abstract void registerSurface(Surface surface);
}
