// Stand-in for ExoPlayer's player implementation (not served here; the decompiled code names it app.media.ImageInfo): called members only.
package app.media;

import android.view.Surface;
import app.meta.MetaData;
import app.report.Reporter;

public abstract class ImageInfo {
    public MetaData metadata;
    public Listeners listeners;
    public Reporter reporter;

    public abstract void setSurface(Surface surface);

    public interface Listeners {
        void queueEvent(int eventId, Object event);
    }
}
