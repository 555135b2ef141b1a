// Stand-in for ExoPlayer's format holder (not served here; metadata.MetadataRenderer names it app.work.FormatHolder): called members only.
package app.work;

public class FormatHolder {
    public Object format;

    public void clear() {
        format = null;
    }
}
