// Stand-in for ExoPlayer's media period id (not served here; TaskRunnable kind 9 names it app.task2.SourcePeriodId): a type only.
package app.task2;

public class SourcePeriodId {
}
