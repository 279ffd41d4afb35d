/*
 * Lazily creates the app-wide analytics Tracker on the first request and hands the same one back
 * on every later call for the life of the Application.
 */
package br.anima.sol;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class ApplicationSolAluno extends Application {

    private static final String TRACKING_ID = "UA-XXXXXXXX-X";
    private Tracker mTracker;

    /**
     * Synchronized so two threads asking at once still build only one Tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
