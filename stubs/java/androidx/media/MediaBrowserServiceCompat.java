// Stand-in for androidx.media's MediaBrowserServiceCompat (not served here; Unity's ScarAdapterBase takes one): a bare type.
package androidx.media;

public abstract class MediaBrowserServiceCompat {
}
