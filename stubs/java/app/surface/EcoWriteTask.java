// Stand-in for a media-effect internal task (not served here; the decompiled code names it app.surface.EcoWriteTask): called members only.
package app.surface;

import app.effects.FrameSink;

public class EcoWriteTask {
    public EcoWriteTask(FrameSink sink) {
    }
}
