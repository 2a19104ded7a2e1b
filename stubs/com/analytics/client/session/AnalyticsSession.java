// Stand-in for the analytics SDK (com.analytics.client.session, also imported as com.stats.agent.core and com.gamestats.sdk.events), which is not part of the project.
package com.analytics.client.session;

import android.app.Activity;

/** The analytics calls the game makes: session pause and resume, and named events. Nothing is sent. */
public final class AnalyticsSession {

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void logEvent(String event) {
    }

    public static void logVictory(String stage) {
    }

    public static void logDefeat(String stage) {
    }
}
