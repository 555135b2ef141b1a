/*
 * Discovers and runs androidx Startup Initializer classes that a metadata Bundle lists, building
 * each one's dependencies first and caching each created result by class. discoverComponents
 * collects the keys whose value equals the androidx_startup string resource and that name
 * Initializer classes, then calls initializeComponent on each. initializeComponent walks
 * depth-first: a tracker set holds the classes being built on the current path, so meeting one
 * again is a cycle, and initializedComponents lets later requests reuse results. A double-checked
 * singleton gives the shared instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import androidx.startup.Initializer;
import androidx.startup.R;
import androidx.startup.StartupException;
import androidx.tracing.Trace;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {

    public static final Object lock = new Object();
    /**
     * The field must be volatile so that the unlocked first check never sees a partly constructed
     * instance.
     */
    public static volatile AppInitializer instance;
    public final Context appContext;

    public final HashMap initializedComponents;
    public final HashSet discoveredClasses;

    public static AppInitializer getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(ctx);
                }
            }
        }
        return instance;
    }

    public AppInitializer(Context ctx) {
        // Only the application context is kept, so an Activity passed as ctx is not held for the
        // singleton's lifetime.
        this.appContext = ctx.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public final void discoverComponents(Bundle metadata) {
        String marker = appContext.getString(R.string.androidx_startup);
        // A null Bundle returns after the marker is read, so no component is discovered or run.
        if (metadata == null) return;

        try {
            HashSet currentTracker = new HashSet();
            for (String key : metadata.keySet()) {
                // getString with a null default gives null for missing or non-String values, so
                // those keys fail the equals test.
                if (marker.equals(metadata.getString(key, null))) {
                    Class resolved = Class.forName(key);

                    // Other classes are skipped; an unknown class name aborts with StartupException.
                    if (Initializer.class.isAssignableFrom(resolved)) {
                        discoveredClasses.add(resolved);
                    }
                }
            }

            // discoveredClasses is a field, so a second call walks earlier classes again, and
            // those return their cached results.
            for (Object clazz : discoveredClasses) {
                initializeComponent((Class) clazz, currentTracker);
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }

    public final Object initializeComponent(Class targetClass, HashSet currentTracker) {
        boolean isTracing = Trace.isEnabled();

        try {
            if (isTracing) {
                // androidx's beginSection truncates the label to the platform's limit.
                Trace.beginSection(targetClass.getSimpleName());
            }

            // Example: if A depends on B and B depends on A, building A adds A, then B, then meets
            // A in the tracker; the IllegalStateException is wrapped by B's catch and again by
            // A's.
            if (currentTracker.contains(targetClass)) {
                throw new IllegalStateException("Cannot initialize " + targetClass.getName() + ". Cycle detected.");
            }

            if (!initializedComponents.containsKey(targetClass)) {
                currentTracker.add(targetClass);

                try {
                    // Any failure here, including a cycle found in a dependency, is rethrown as
                    // StartupException.
                    Initializer initializer = (Initializer) targetClass.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();

                    if (!dependencies.isEmpty()) {
                        for (Object depClass : dependencies) {
                            // Dependencies that are already cached are skipped, so a dependency
                            // shared by many components is created once.
                            if (!initializedComponents.containsKey(depClass)) {
                                initializeComponent((Class) depClass, currentTracker);
                            }
                        }
                    }

                    // create runs only after every dependency is built, so their results are
                    // already in initializedComponents.
                    Object createdObj = initializer.create(appContext);
                    // The class leaves the tracker once it is built, so a later component that
                    // depends on it is not taken for a cycle.
                    currentTracker.remove(targetClass);
                    initializedComponents.put(targetClass, createdObj);
                    return createdObj;
                } catch (Throwable t) {
                    throw new StartupException(t);
                }
            } else {
                // A cached result is returned without running the initializer again.
                return initializedComponents.get(targetClass);
            }
        } finally {
            // The section is closed whether or not tracing opened one.
            Trace.endSection();
        }
    }
}
