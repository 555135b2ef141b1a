// Stand-in for ExoPlayer's assertions (not served here; metadata.MetadataRenderer names it mediautil.Checks): called members only.
package mediautil;

public final class Checks {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
