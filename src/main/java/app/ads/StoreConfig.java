/*
 * Holds four callbacks fixed at construction, three without arguments and one taking a Boolean,
 * plus two mutable flags, enabled and initialized, which start false because the constructor never
 * sets them.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StoreConfig {
    public final Function0<Unit> primaryStore;
    public final Function0<Unit> secondaryStore;
    public boolean enabled;
    public boolean initialized;
    public final Function1<Boolean, Unit> timeSource;
    public final Function0<Unit> fallbackStore;

    public StoreConfig(Function0<Unit> primaryStore, Function0<Unit> secondaryStore, Function1<Boolean, Unit> timeSource, Function0<Unit> fallbackStore) {
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        this.timeSource = timeSource;
        this.fallbackStore = fallbackStore;
    }
}
