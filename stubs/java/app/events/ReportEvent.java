// Stand-in for an ExoPlayer analytics event (not served here; the decompiled code names it app.events.ReportEvent): called members only.
package app.events;

import app.lock.LockToken;
import app.report.Report;

public class ReportEvent {
    public ReportEvent(Report eventTime, LockToken token, int kind) {
    }
}
