// Stand-in for Jetpack Compose runtime's set of modified state values (Compose is not in this build), under the name the first commit gives it.
package collection;

import java.util.HashSet;
import java.util.Set;

public class ValueSet {
    private final Set<Object> values = new HashSet<>();

    public boolean add(Object value) {
        return values.add(value);
    }
}
