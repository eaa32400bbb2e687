// Stand-in for the analytics agent (an Umeng-like page/session tracker) that the app's screens
// report to. The service cannot be had here: the agent records page starts/ends, resumes/pauses
// and events locally, in order, in records.
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsAgent {
    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    public PageTracker pageTracker = new PageTracker();
    public boolean contextReady;
    public boolean configReady;

    public void init(Context context) {
        contextReady = context != null;
        configReady = true;
    }

    void record(String entry) {
        records.add(entry);
    }

    public class PageTracker {
        public void onPageStart(String page) {
            record("page_start " + page);
        }

        public void onPageEnd(String page) {
            record("page_end " + page);
        }
    }

    public static class AgentFactory {
        private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

        public static AnalyticsAgent getInstance() {
            return INSTANCE;
        }
    }
}
