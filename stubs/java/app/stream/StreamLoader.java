// Stand-in for ExoPlayer's progressive media period (not served here; the decompiled code names it app.stream.StreamLoader): called members only.
package app.stream;

import app.seek.MediaInfo;

public abstract class StreamLoader {
    public MediaInfo seekInfo;
    public Object header;
    public long durationUs;
    public boolean fixedLength;
    public boolean isLive;
    public int dataType;
    public boolean prepared;
    public Listener listener;

    public abstract void prepare();

    public interface Listener {
        void onInfoChanged(long durationUs, boolean isSeekable, boolean isLive);
    }
}
