// Stand-in for ExoPlayer's media period id (not served here; the decompiled code names it app.stream.TrackKey): a type only.
package app.stream;

public class TrackKey {
}
