// Stand-in for a CameraX internal (not served here; the decompiled code names it app.community.CommunitySuspendHelper): a type only.
package app.community;

public class CommunitySuspendHelper {
}
