/*
 * Pairs a field name with a property map and compares and hashes descriptors by both parts, so a
 * descriptor with an equal name and equal properties matches as a map key; toString shows only the
 * property values.
 */
package schema;

import java.util.Collections;
import java.util.Map;

final public class FieldDescriptor {

  final public String name;
  final public Map properties;

  /**
   * Keeps the map as given, so later changes to that map alter equality and the hash code.
   */
  public FieldDescriptor(String name, Map properties) {
    this.name = name;
    this.properties = properties;
  }

  /**
   * Creates a descriptor with no properties; two such descriptors with the same name are equal.
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.EMPTY_MAP);
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    } else if (!(object instanceof FieldDescriptor)) {
      return false;
    } else {
      FieldDescriptor descriptor = (FieldDescriptor)object;
      String otherName = descriptor.name;
      // Both the name and the properties must be non-null here, or equals throws
      // NullPointerException.
      return this.name.equals(otherName) && this.properties.equals(descriptor.properties);
    }
  }

  @Override
  public final int hashCode() {
    byte multiplier = 31;
    // Computes 31 times the name hash plus the map hash; with no properties the map hash is 0, so
    // the result is 31 times the name hash.
    int result = this.name.hashCode() * multiplier + this.properties.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    // Prints only the property values, not their keys.
    return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
  }
}
