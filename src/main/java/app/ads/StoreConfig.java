package app.ads;

import app.functions.Action;
import app.functions.ValueCallback;

public final class StoreConfig {
    public final Action primaryStore;
    public final Action secondaryStore;
    /**
     * These two flags start false and can change; the other fields are fixed at construction.
     */
    public boolean enabled;
    public boolean initialized;
    public final ValueCallback timeSource;
    public final Action fallbackStore;

    public StoreConfig(Action primaryStore, Action secondaryStore, ValueCallback timeSource, Action fallbackStore) {
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        this.timeSource = timeSource;
        this.fallbackStore = fallbackStore;
    }
}
