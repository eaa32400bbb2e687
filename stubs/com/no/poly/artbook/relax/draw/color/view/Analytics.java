// Stand-in for the analytics event API (Umeng MobclickAgent.onEvent-like): each event is recorded
// locally by the analytics agent stand-in, as "event <id> <label>" or "event <id> <action> <label>".
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

public class Analytics {
    public static void logEvent(Context context, String event, String label) {
        AnalyticsAgent.AgentFactory.getInstance().record("event " + event + " " + label);
    }

    public static void logEvent(Context context, String event, String action, String label) {
        AnalyticsAgent.AgentFactory.getInstance().record("event " + event + " " + action + " " + label);
    }
}
