// Stand-in for the analytics agent's session-resume task (Umeng-like): records the resume.
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

public class ResumeTask implements Runnable {
    private final AnalyticsAgent agent;
    private final String name;

    public ResumeTask(AnalyticsAgent agent, Context context) {
        this.agent = agent;
        this.name = context.getClass().getName();
    }

    @Override
    public void run() {
        agent.record("resume " + name);
    }
}
