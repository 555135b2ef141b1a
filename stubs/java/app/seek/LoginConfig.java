// Stand-in for ExoPlayer's unseekable seek map (not served here; the decompiled code names it app.seek.LoginConfig).
package app.seek;

public class LoginConfig implements MediaInfo {
    private final long durationUs;

    public LoginConfig(long durationUs) {
        this.durationUs = durationUs;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public boolean isSeekable() {
        return false;
    }
}
