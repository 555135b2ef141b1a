// Stand-in for the Matomo SDK's TrackHelper: builds an event or screen hit with custom dimensions
// and hands it to a Tracker.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {
    /**
     * Each with() call passes this same live map to the tracker, unlike Matomo, which builds a
     * fresh TrackMe on every call.
     */
    private final Map<String, String> hit = new LinkedHashMap<>();

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public TrackHelper dimension(int id, String value) {
        hit.put("dimension" + id, value);
        return this;
    }

    public EventBuilder event(String category, String action) {
        hit.put("e_c", category);
        hit.put("e_a", action);
        return new EventBuilder();
    }

    public Screen screen(String path) {
        hit.put("url", path);
        return new Screen();
    }

    public class EventBuilder {
        public EventBuilder name(String name) {
            hit.put("e_n", name);
            return this;
        }

        public EventBuilder value(Float value) {
            hit.put("e_v", String.valueOf(value));
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(hit);
        }
    }

    public class Screen {
        public Screen title(String title) {
            hit.put("action_name", title);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(hit);
        }
    }
}
