// Stand-in for ExoPlayer's playback info with its timeline, period and period id (not served here;
// TaskRunnable kind 18 names it engine.PlaybackState): called members only.
package engine;

public class PlaybackState {
    public Timeline timeline;
    public MediaPeriodId periodId;
    public long discontinuityStartPositionUs;
    public long positionUs;

    public abstract static class Timeline {
        public abstract boolean isEmpty();

        public abstract Period getPeriodByUid(Object periodUid, Period period);
    }

    public static class Period {
        public long positionInWindowUs;
    }

    public static class MediaPeriodId {
        public Object periodUid;
        public int adGroupIndex = -1;

        public boolean isAd() {
            return adGroupIndex != -1;
        }
    }
}
