/*
 * Single worker thread that drains a shared list of Task objects. Producers add to queue while
 * holding its lock and must call notify on it, because the thread waits on that monitor while the
 * list is empty. Each task runs outside the lock, so producers can keep adding while it executes.
 */
package com.no.poly.artbook.relax.draw.color.view;

import java.util.ArrayList;
import java.util.List;

public final class TaskQueueThread extends Thread {
	private boolean stopped = false;
	public List<Task> queue = new ArrayList<>();
	private Task task = null;
	public volatile boolean idle = false;
	public int policy = 0;// 0: alternate between ends, 1: take from the end, 2: take from the front
	public int queueLimit = 20;

	public TaskQueueThread() {
		super("wmt.WorkThread");
	}

	@Override
	public final void run() {
		while (!stopped) {
			synchronized (queue) {
				while (!stopped && queue.isEmpty()) {
					idle = true;
					try {
						queue.wait();
					} catch (InterruptedException ex) {
					}
					idle = false;
				}
				if (!stopped) {
					if (policy == 0) {
						// Policy 0 picks an end by size parity: with 4 queued it takes the front,
						// with 3 the back.
						if (queue.size() % 2 == 0)
							task = queue.remove(0);
						else
							task = queue.remove(queue.size() - 1);
					} else if (policy == 1) {
						task = queue.remove(queue.size() - 1);
					} else if (policy == 2) {
						task = queue.remove(0);
					}
				}
			}
			if (task != null) {
				task.execute();
				synchronized (queue) {
					task = null;
				}
			}
		}
		synchronized (queue) {
			queue.clear();
		}
	}
}
