// Stand-in for ExoPlayer's playback info update, under the obfuscated name TaskRunnable kind 18 uses (not served here): fields only.
package androidx.recyclerview.widget;

public class F_2 {
    public int c;
    public boolean d;
    public int e;
    public Object f;
}
