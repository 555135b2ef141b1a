// Stand-in for Jetpack Compose runtime's State (Compose is not in this build), under the name the first commit gives it: a type only.
package runtime;

public class StateValue {
}
