// Stand-in for a media-effect internal callback (not served here; the decompiled code names it app.result.NullResult): called members only.
package app.result;

import app.effects.FrameSink;

public class NullResult {
    public NullResult(int kind, Object owner, FrameSink sink) {
    }
}
