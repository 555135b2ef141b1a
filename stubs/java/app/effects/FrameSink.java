// Stand-in for a media-effect output surface provider (not served here; the decompiled code names it app.effects.FrameSink): called members only.
package app.effects;

import android.view.Surface;
import app.render.RenderContext;
import app.result.NullResult;

public interface FrameSink {
    Surface getSurface(RenderContext executor, NullResult onClose);
}
