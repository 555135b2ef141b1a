// Stand-in for ExoPlayer's media period id (not served here; the decompiled code names it app.task2.PeriodKey): called members only.
package app.task2;

public class PeriodKey {
    public Object uid;
    public int adGroupIndex = -1;

    public boolean isAd() {
        return adGroupIndex != -1;
    }
}
