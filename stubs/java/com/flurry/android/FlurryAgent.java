// Stand-in for the Flurry analytics SDK: every call is a no-op, nothing is sent.
package com.flurry.android;

import android.content.Context;

/**
 * Analytics session and event calls, all ignored.
 */
public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
    }
}
