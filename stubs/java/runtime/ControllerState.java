// Stand-in for Jetpack Compose runtime's recomposer states (Compose is not in this build), under the name the first commit gives it: the states it is called with.
package runtime;

public enum ControllerState {
    Inactive,
    ShutDown
}
