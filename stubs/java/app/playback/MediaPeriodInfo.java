// Stand-in for ExoPlayer's playback info (not served here; the decompiled code names it app.playback.MediaPeriodInfo): called members only.
package app.playback;

import app.task2.PeriodKey;

public class MediaPeriodInfo {
    public Timeline timeline;
    public PeriodKey periodId;
    public long startPosition;
    public long position;
}
