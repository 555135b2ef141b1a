// Stand-in for Google Mobile Ads' AdapterStatus: one adapter's initialisation state.
package com.google.android.gms.ads.initialization;

/**
 * A concrete class lacking getLatency, unlike the library's AdapterStatus interface.
 */
public class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State initializationState;
    private final String description;

    public AdapterStatus(State initializationState, String description) {
        this.initializationState = initializationState;
        this.description = description;
    }

    public State getInitializationState() {
        return initializationState;
    }

    public String getDescription() {
        return description;
    }
}
