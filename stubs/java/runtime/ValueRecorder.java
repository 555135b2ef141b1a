// Stand-in for Jetpack Compose runtime's composition that records the state values it reads (Compose is not in this build), under the name the first commit gives it.
package runtime;

import java.util.HashSet;
import java.util.Set;

public class ValueRecorder {
    private final Set<Object> read = new HashSet<>();

    public void record(Object value) {
        read.add(value);
    }
}
