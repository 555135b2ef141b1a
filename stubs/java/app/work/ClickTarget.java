// Stand-in for an ExoPlayer internal listener wrapper (not served here; the decompiled code names it app.work.ClickTarget): called members only.
package app.work;

public class ClickTarget {
    public Object owner;
}
