/*
 * Writes object or long values for a field described by a FieldDescriptor, returning a writer for
 * chaining.
 */
package schema;

import java.io.IOException;

public interface FieldValueWriter {
    FieldValueWriter writeObject(FieldDescriptor descriptor, Object value) throws IOException;

    FieldValueWriter writeLong(FieldDescriptor descriptor, long value) throws IOException;
}
