// Stand-in for ExoPlayer's analytics collector (not served here; the decompiled code names it app.report.Reporter): called members only.
package app.report;

import app.events.ReportEvent;
import app.player.AdLoadResult;
import app.stream.TrackKey;

public abstract class Reporter {
    public AdLoadResult.PeriodQueue periodQueue;

    public abstract Report createEvent(TrackKey periodId);

    public abstract void sendEvent(Report eventTime, int eventId, ReportEvent event);
}
