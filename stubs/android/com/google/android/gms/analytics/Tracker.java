// Stand-in for the Google Analytics tracker: events are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
    }
}
