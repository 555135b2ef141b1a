// Stand-in for an ExoPlayer internal (not served here; the decompiled code names it app.lock.LockToken): a type only.
package app.lock;

public class LockToken {
}
