// Stand-in for ExoPlayer's analytics event time (not served here; the decompiled code names it app.report.Report): a type only.
package app.report;

public class Report {
}
