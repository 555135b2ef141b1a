// Stand-in for ExoPlayer's media period id (not served here; TaskRunnable kind 21 names it source.PeriodId): a type only.
package source;

public class PeriodId {
}
