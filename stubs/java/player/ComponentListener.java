// Stand-in for ExoPlayer's player component listener and the player, listener set and analytics
// collector it reaches (not served here; TaskRunnable kinds 8, 9, 17 and 21 name it
// player.ComponentListener): called members only, no-op.
package player;

import android.view.Surface;
import video.VideoSize;

public class ComponentListener {
    public Player player;

    public static class Player {
        public VideoSize videoSize;
        public ListenerSet listeners;
        public AnalyticsCollector analyticsCollector;

        public void setVideoOutput(Surface surface) {
        }
    }

    public static class ListenerSet {
        public void sendEvent(int eventFlag, Object event) {
        }
    }

    public static class AnalyticsCollector {
        public PeriodQueueTracker periodQueueTracker;

        public Object generateEventTime(Object periodId) {
            return null;
        }

        public void sendEvent(Object eventTime, int eventFlag, Object event) {
        }
    }

    public static class PeriodQueueTracker {
        public Object readingPeriod;
    }
}
