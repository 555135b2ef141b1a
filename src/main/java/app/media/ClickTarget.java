package app.media;

/**
 * One registered conversion in ConverterRegistry: resources of fromClass can become toClass.
 */
public final class ClickTarget {
    public final Class fromClass;
    public final Class toClass;

    public ClickTarget(Class fromClass, Class toClass) {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }
}
