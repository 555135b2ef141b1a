// Stand-in for ExoPlayer's analytics collector (not served here; the decompiled code names it app.player.AdLoadResult): called members only.
package app.player;

import app.task2.PeriodKey;

public abstract class AdLoadResult {
    public PeriodQueue periodQueue;

    public abstract Object createEvent(PeriodKey periodId);

    public abstract void sendEvent(Object eventTime, int eventId, PlayerEvent event);

    public static class PeriodQueue {
        public Object readingPeriod;
    }
}
