/*
 * Answers which classes a source type can be turned into for a requested target, using the
 * registered list of ClickTarget converters, each with a fromClass and a toClass.
 */
package app.media;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConverterRegistry {
    public final ArrayList converters;

    /**
     * Both branches create the same empty list, so converterCount has no effect.
     */
    public ConverterRegistry(int converterCount) {
        switch (converterCount) {
            case 1:
                converters = new ArrayList<>();
                return;
            default:
                converters = new ArrayList<>();
                return;
        }
    }

    public synchronized ArrayList findConvertibleTypes(Class source, Class target) {
        ArrayList result = new ArrayList<>();
        // A direct assignment short-circuits: the result is just target, and no converter is
        // consulted.
        if (target.isAssignableFrom(source)) {
            result.add(target);
            return result;
        }
        Iterator<ClickTarget> iterator = converters.iterator();
        while (iterator.hasNext()) {
            ClickTarget converter = iterator.next();
            boolean isIntermediate = converter.fromClass.isAssignableFrom(source) && target.isAssignableFrom(converter.toClass);
            if (isIntermediate) {
                // Keeps the first occurrence of each toClass, in list order.
                if (!result.contains(converter.toClass)) {
                    result.add(converter.toClass);
                }
            }
        }

        return result;
    }
}
