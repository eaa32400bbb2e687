// Stand-in for the analytics agent's task runner (Umeng-like): runs the task at once.
package com.no.poly.artbook.relax.draw.color.view;

public class TaskRunner {
    public static void execute(Runnable task) {
        task.run();
    }
}
