// Stand-in for the analytics agent's session-pause task (Umeng-like): records the pause.
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;

public class PauseTask implements Runnable {
    private final AnalyticsAgent agent;
    private final String name;

    public PauseTask(AnalyticsAgent agent, Context context) {
        this.agent = agent;
        this.name = context.getClass().getName();
    }

    @Override
    public void run() {
        agent.record("pause " + name);
    }
}
