/*
 * Chainable writer that sets a field's name and nullability, each call returning a writer.
 */
package schema;

import java.io.IOException;

public interface FieldOptionsWriter {
    FieldOptionsWriter named(String name) throws IOException;

    FieldOptionsWriter nullable(boolean value) throws IOException;
}
