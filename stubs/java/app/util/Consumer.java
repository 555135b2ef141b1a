// Stand-in for a media-effect internal consumer (not served here; the decompiled code names it app.util.Consumer): called members only.
package app.util;

public interface Consumer {
    void accept(Object value);
}
