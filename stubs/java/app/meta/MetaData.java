// Stand-in for ExoPlayer's media metadata (not served here; the decompiled code names it app.meta.MetaData): a type only.
package app.meta;

public class MetaData {
}
