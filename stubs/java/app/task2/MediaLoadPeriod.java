// Stand-in for ExoPlayer's progressive media period (not served here; TaskRunnable kind 0 names it app.task2.MediaLoadPeriod): called members only.
package app.task2;

import extractor.SeekMap;

public class MediaLoadPeriod {
    public Object icyHeaders;
    public SeekMap seekMap;
    public long durationUs;
    public boolean lengthKnown;
    public boolean live;
    public int dataType;
    public boolean prepared;
    public Listener listener;

    public void maybeFinishPrepare() {
    }

    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }
}
