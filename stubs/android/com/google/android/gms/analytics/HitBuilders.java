// Stand-in for Google Analytics hit builders: an event is a plain map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> mMap = new HashMap<String, String>();

        public EventBuilder setCategory(String category) {
            mMap.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mMap.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mMap.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return mMap;
        }
    }
}
