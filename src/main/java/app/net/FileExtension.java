/*
 * Cache file suffixes; toString returns the suffix itself, for example ".json".
 */
package app.net;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String suffix;

    FileExtension(String str) {
        this.suffix = str;
    }

    @Override
    public final String toString() {
        return this.suffix;
    }
}
