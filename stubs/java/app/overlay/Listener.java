// Stand-in for a media-effect internal surface result callback (not served here; the decompiled code names it app.overlay.Listener): called members only.
package app.overlay;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class Listener {
    public Listener(TextureOwner owner, SurfaceTexture texture, Surface surface) {
    }
}
